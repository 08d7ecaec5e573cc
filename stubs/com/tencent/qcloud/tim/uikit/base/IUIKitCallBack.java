// Stand-in for the TUIKit callback (TUIKit is a Tencent source module, not served; this kit is drawn over the IM SDK stand-in).
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
