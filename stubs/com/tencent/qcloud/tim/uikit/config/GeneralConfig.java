// Stand-in for the TUIKit general config (TUIKit is not served): the logged-in account's userSig.
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
    private String userSig;

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
