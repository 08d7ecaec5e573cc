// Stand-in for the Tencent IM SDK connection listener (see V2TIMManager): kicked by a newer login, or the relay lost.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onConnectSuccess() {
    }

    public void onConnectFailed(int code, String error) {
    }

    public void onKickedOffline() {
    }
}
