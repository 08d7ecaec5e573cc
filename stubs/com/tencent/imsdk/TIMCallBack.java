// Stand-in for the legacy Tencent IM SDK callback (the SDK needs native libs and Tencent's server; see V2TIMManager).
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
