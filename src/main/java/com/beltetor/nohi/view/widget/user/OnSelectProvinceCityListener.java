/*
 * Callback receiving the chosen work province, city and district, plus province and city codes.
 */
package com.beltetor.nohi.view.widget.user;

public interface OnSelectProvinceCityListener {
     void onFinish(String workProvince, String workCity, String workDistrict, String workProvinceCode, String workCityCode);

}
