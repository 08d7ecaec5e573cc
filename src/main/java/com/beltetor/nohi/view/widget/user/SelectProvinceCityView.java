/*
 * Shows a popup where the user picks a province, then a city, then a district, from one shared
 * list. show stores the callback and calls setNormalDataView, which loads provinces from
 * AreaLocalDBUtils. Each row tap reaches setItemData, which reads tabPosition to find the level,
 * records the name and code through setTabName, and loads the chosen entry's children into the
 * list. A tapped row's position indexes straight into provinceCityDBEntities or cityBeanList, so
 * row order must match those lists. When a city has no district list, or a district is chosen,
 * onFinish receives the tab texts and codes and the popup closes.
 */
package com.beltetor.nohi.view.widget.user;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.app.AreaLocalDBUtils;
import com.beltetor.nohi.module.entity.ProvinceCityAreaEntity;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup that owns the tab row, the list and the selection state: tabPosition, the current city and
 * district lists, and the two recorded codes.
 */
public class SelectProvinceCityView extends BasePopupWindow {
    private static final String TAG = "SelectProvinceCityView";
    /**
     * Kept to resolve tab colors through ContextCompat and to load provinces from
     * AreaLocalDBUtils.
     */
    private Context context;
    /**
     * 选择省市区
     */
    private TextView viewSelectProvinceCityTitleName,viewSelectProvinceCityClose, viewSelectProvinceCityText1, viewSelectProvinceCityText2,
            viewSelectProvinceCityText3;

    /**
     * Underlines for the three tabs. Only the tab whose level is still being chosen shows its
     * underline.
     */
    private View viewSelectProvinceCityTextLine1,viewSelectProvinceCityTextLine2, viewSelectProvinceCityTextLine3, viewSelectProvinceCityLine;

    private RecyclerView recyclerViewSelectProvinceCity;

    /**
     * One adapter serves all three levels; setData swaps its rows whenever the level changes.
     */
    private SelectProvinceCityViewAdapter selectProvinceCityViewAdapter;
    /**
     * 0-省 1-市 2-区（县）
     */
    private int tabPosition = 0;

    /**
     * Set by show. It receives the names and codes when a selection finishes.
     */
    private OnSelectProvinceCityListener onSelectProvinceCityListener;

    /**
     * 本地数据库中获取的省市区数据
     */
    private List<ProvinceCityAreaEntity> provinceCityDBEntities;

    /**
     * Cities of the province picked at level 0. They are read again when the user taps the city
     * tab or picks a city.
     */
    private List<ProvinceCityAreaEntity.CityBean> cityBeanList;

    /**
     * Districts of the picked city. Null means the city has no district level, so the pick ends at
     * the city.
     */
    private List<ProvinceCityAreaEntity.CityBean.AreaBean> areaBeanList;

    /**
     * Recorded by setTabName at levels 0 and 1 and handed to onFinish. They keep their previous
     * values until a new pick overwrites them.
     */
    private String province_code;
    private String city_code;

    /**
     * Binds the views from the inflated layout and makes the close label call dismiss(true). The
     * list gets a vertical LinearLayoutManager, but it has no rows until show calls
     * setNormalDataView.
     */
    public SelectProvinceCityView(Context context) {
        super(context);
        this.context = context;
        viewSelectProvinceCityTitleName=findViewById(R.id.view_select_province_city_title_name);
        viewSelectProvinceCityClose=findViewById(R.id.view_select_province_city_close);
        viewSelectProvinceCityText1 = findViewById(R.id.view_select_province_city_text1);
        viewSelectProvinceCityTextLine1 = findViewById(R.id.view_select_province_city_text_line1);
        viewSelectProvinceCityText2 = findViewById(R.id.view_select_province_city_text2);
        viewSelectProvinceCityTextLine2 = findViewById(R.id.view_select_province_city_text_line2);
        viewSelectProvinceCityText3 = findViewById(R.id.view_select_province_city_text3);
        viewSelectProvinceCityTextLine3 = findViewById(R.id.view_select_province_city_text_line3);
        viewSelectProvinceCityLine = findViewById(R.id.view_select_province_city_line);
        recyclerViewSelectProvinceCity = findViewById(R.id.recycler_view_select_province_city);
        viewSelectProvinceCityClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
        selectProvinceCityViewAdapter = new SelectProvinceCityViewAdapter(context);
        recyclerViewSelectProvinceCity.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewSelectProvinceCity.setAdapter(selectProvinceCityViewAdapter);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Vertical translation from 1f to 0f over 200 ms on show; dismiss runs the same path in
        // reverse.
        return getTranslateVerticalAnimation(1f, 0f, 200);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 200);
    }


    public void show(OnSelectProvinceCityListener onSelectProvinceCityListener) {
        this.onSelectProvinceCityListener = onSelectProvinceCityListener;
        // The title is drawn fake-bold each time the popup is shown.
        viewSelectProvinceCityTitleName.getPaint().setFakeBoldText(true);
        // Resetting before showing means every opening starts at level 0 with freshly loaded
        // provinces, whatever was picked last time.
        setNormalDataView();
        showPopupWindow();
    }


    /**
     * 显示省市区数据默认视图
     */
    private void setNormalDataView() {
        // Tab 1 goes back to its prompt in accent color with its underline shown, and tabs 2 and 3
        // are hidden, so only the province level is offered.
        viewSelectProvinceCityText1.setText(R.string.choose_city_text);
        viewSelectProvinceCityText1.setVisibility(View.VISIBLE);
        viewSelectProvinceCityTextLine1.setVisibility(View.VISIBLE);
        viewSelectProvinceCityText1.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        viewSelectProvinceCityText2.setText(R.string.choose_city_text);
        viewSelectProvinceCityText2.setVisibility(View.GONE);
        viewSelectProvinceCityTextLine2.setVisibility(View.GONE);
        viewSelectProvinceCityText1.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        viewSelectProvinceCityText3.setText(R.string.choose_city_text);
        viewSelectProvinceCityText3.setVisibility(View.GONE);
        viewSelectProvinceCityTextLine3.setVisibility(View.GONE);
        viewSelectProvinceCityText1.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        List<Item> items = new ArrayList<>();
        // Provinces are reread on every call. Rows are built in the same order, so a row position
        // later indexes this list directly.
        provinceCityDBEntities = AreaLocalDBUtils.getInstance().getProvinceList(context);
        for (ProvinceCityAreaEntity provinceCityAreaEntity : provinceCityDBEntities) {
            items.add(new Item(provinceCityAreaEntity.getDes(), provinceCityAreaEntity.getCode(),false));
        }
        // The level goes back to provinces before the rows change, so the next tap is handled as a
        // province pick.
        tabPosition = 0;
        selectProvinceCityViewAdapter.setData(items);
    }

    @Override
    public void dismiss() {
        // After the base dismiss, the level returns to 0.
        super.dismiss();
        tabPosition = 0;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_select_province_city);
    }


    /**
     * Returns the tab row to the city stage. Tab 2 shows the prompt, underlined and in accent
     * color, and tab 3 is hidden, while tab 1 keeps the chosen province.
     */
    private void setTabCenterName() {
        viewSelectProvinceCityText2.setText(R.string.choose_city_text);
        viewSelectProvinceCityText2.setVisibility(View.VISIBLE);
        viewSelectProvinceCityTextLine2.setVisibility(View.VISIBLE);
        viewSelectProvinceCityText2.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        viewSelectProvinceCityText3.setText(R.string.choose_city_text);
        viewSelectProvinceCityText3.setVisibility(View.GONE);
        viewSelectProvinceCityTextLine3.setVisibility(View.GONE);
        viewSelectProvinceCityText3.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * tabPosition decides which tab takes the chosen name, so callers must call this before they
     * advance the level. Level 0 stores province_code, shows the province in tab 1 in dark text
     * with no underline, and opens tab 2 as the next prompt. Level 1 does the same for the city
     * with tabs 2 and 3. Level 2 only fills tab 3.
     */
    private void setTabName(String name, String code) {
        if (tabPosition == 0) {
            province_code = code;
            viewSelectProvinceCityText1.setText(name);
            viewSelectProvinceCityText1.setVisibility(View.VISIBLE);
            viewSelectProvinceCityTextLine1.setVisibility(View.GONE);
            viewSelectProvinceCityText1.setTextColor(ContextCompat.getColor(context, R.color.colorBlack3333));
            viewSelectProvinceCityText2.setText(R.string.choose_city_text);
            viewSelectProvinceCityText2.setVisibility(View.VISIBLE);
            viewSelectProvinceCityTextLine2.setVisibility(View.VISIBLE);
            viewSelectProvinceCityText2.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else if (tabPosition == 1) {
            city_code = code;
            viewSelectProvinceCityText2.setText(name);
            viewSelectProvinceCityText2.setVisibility(View.VISIBLE);
            viewSelectProvinceCityTextLine2.setVisibility(View.GONE);
            viewSelectProvinceCityText2.setTextColor(ContextCompat.getColor(context, R.color.colorBlack3333));
            viewSelectProvinceCityText3.setText(R.string.choose_city_text);
            viewSelectProvinceCityText3.setVisibility(View.VISIBLE);
            viewSelectProvinceCityTextLine3.setVisibility(View.VISIBLE);
            viewSelectProvinceCityText3.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else if (tabPosition == 2) {
            viewSelectProvinceCityText3.setText(name);
            viewSelectProvinceCityText3.setVisibility(View.VISIBLE);
            viewSelectProvinceCityTextLine3.setVisibility(View.GONE);
            viewSelectProvinceCityText3.setTextColor(ContextCompat.getColor(context, R.color.colorBlack3333));
        }
    }


    /**
     * Renders Item rows for whichever level is current. Rows come from setData, and a tap passes
     * the bound position back to the outer setItemData.
     */
    private class SelectProvinceCityViewAdapter extends RecyclerView.Adapter<SelectProvinceCityViewAdapter.ViewHolder> {
        private Context context;
        private List<SelectProvinceCityView.Item> items;

        private SelectProvinceCityViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public SelectProvinceCityViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_view_select_province_city, parent, false);
            return new SelectProvinceCityViewAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final SelectProvinceCityView.Item item = items.get(position);
            Log.d(TAG, "onBindViewHolder: "+item.code);
            // A checked Item shows the end icon and accent text; an unchecked one hides the icon
            // and uses dark text.
            holder.itemViewSelectProvinceCityTextEndView.setVisibility(item.isCheck() ? View.VISIBLE : View.GONE);
            holder.itemViewSelectProvinceCityText.setText(item.getName());
            holder.itemViewSelectProvinceCityText.setTextColor(ContextCompat.getColor(this.context, item.isCheck() ? R.color.colorAccent : R.color.colorBlack3333));

            // All flags are cleared first, so at most one row is checked when the pick is handed
            // to setItemData.
            holder.itemViewSelectProvinceCityText.setOnClickListener(v -> {
                for (SelectProvinceCityView.Item itemChild : items) {
                    itemChild.setCheck(false);
                }
                item.setCheck(true);
                setItemData(item, position);
            });

            // 切换Tab
            viewSelectProvinceCityText1.setOnClickListener(v -> setNormalDataView());
            // Each bind reassigns the same tab handlers. Tapping tab 2 returns to level 1 and
            // rebuilds the city rows from cityBeanList in list order, so the position of a later
            // tap still indexes cityBeanList.
            viewSelectProvinceCityText2.setOnClickListener(v -> {
                // 显示市集合<省下面的数据>
                setTabCenterName();
                tabPosition = 1;
                List<SelectProvinceCityView.Item> items = new ArrayList<>();
                for (ProvinceCityAreaEntity.CityBean cityBean : cityBeanList) {
                    items.add(new SelectProvinceCityView.Item(cityBean.getDes(), cityBean.getCode(),false));
                }
                selectProvinceCityViewAdapter.setData(items);
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Replaces the whole row list and redraws every row. Callers pass a new list each time
         * instead of changing the old one.
         */
        private void setData(List<SelectProvinceCityView.Item> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView itemViewSelectProvinceCityText;
            ImageView itemViewSelectProvinceCityTextEndView;

            ViewHolder(View itemView) {
                super(itemView);
                itemViewSelectProvinceCityText = itemView.findViewById(R.id.item_view_select_province_city_text);
                itemViewSelectProvinceCityTextEndView = itemView.findViewById(R.id.item_view_select_province_city_text_end_view);
            }
        }
    }

    /**
     * 选择后操作
     *
     * @param item
     * @param position
     */
    private void setItemData(SelectProvinceCityView.Item item, int position) {
        // position must be the row's index in the list that the current level was built from.
        // Example: at level 0, a tap on row 2 records that province, sets cityBeanList to
        // provinceCityDBEntities.get(2).getChildren(), shows those cities and moves to level 1.
        if (tabPosition == 0) {
            setTabName(item.getName(),item.code);
            tabPosition = 1;
            List<SelectProvinceCityView.Item> items = new ArrayList<>();
            cityBeanList = provinceCityDBEntities.get(position).getChildren();

            for (ProvinceCityAreaEntity.CityBean cityBean : cityBeanList) {
                items.add(new SelectProvinceCityView.Item(cityBean.getDes(),cityBean.getCode(),false));
            }
            selectProvinceCityViewAdapter.setData(items);
        } else if (tabPosition == 1) {
            setTabName(item.getName(),item.code);
            tabPosition = 2;
            List<SelectProvinceCityView.Item> items = new ArrayList<>();
            // At level 1, the same position indexes cityBeanList to reach that city's districts.
            areaBeanList = cityBeanList.get(position).getChildren();
            if (null != areaBeanList) {
                for (ProvinceCityAreaEntity.CityBean.AreaBean areaBean : areaBeanList) {
                    items.add(new SelectProvinceCityView.Item(areaBean.getDes(), areaBean.getCode(),false));
                }
                selectProvinceCityViewAdapter.setData(items);
            } else {
                // A city without a district list ends the pick here: the tab texts and recorded
                // codes are reported, then the popup closes.
                onSelectProvinceCityListener.onFinish(viewSelectProvinceCityText1.getText().toString().trim(), viewSelectProvinceCityText2.getText().toString().trim(),
                        viewSelectProvinceCityText2.getText().toString().trim(),province_code,city_code);
                dismiss();
            }
        } else if (tabPosition == 2) {
            setTabName(item.getName(),item.code);
            viewSelectProvinceCityText3.setText(item.getName());
            // At level 2 the district fills tab 3, then onFinish gets the three tab texts and both
            // recorded codes before the popup closes.
            onSelectProvinceCityListener.onFinish(viewSelectProvinceCityText1.getText().toString().trim(), viewSelectProvinceCityText2.getText().toString().trim(),
                    viewSelectProvinceCityText3.getText().toString().trim(),province_code,city_code);
            dismiss();
        }
    }


    /**
     * One list row: its display name, its code from the area data, and whether it is the tapped
     * row. Rows are always created unchecked.
     */
    private class Item {

        private Item(String name, String code,boolean isCheck) {
            this.name = name;
            this.isCheck = isCheck;
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        //省/市/区名称
        private String name;
        //是否选择
        private boolean isCheck;


        public String getName() {
            return name;
        }

        private boolean isCheck() {
            return isCheck;
        }

        private void setCheck(boolean check) {
            isCheck = check;
        }
    }
}
