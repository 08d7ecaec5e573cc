/*
 * UserLoginResult extended with one int, bind_type, read and written through its accessors.
 */
package com.beltetor.nohi.module.response;

public class BindMobileResult extends UserLoginResult {

    private int bind_type;

    public int getBind_type() {
        return bind_type;
    }

    public void setBind_type(int bind_type) {
        this.bind_type = bind_type;
    }
}
