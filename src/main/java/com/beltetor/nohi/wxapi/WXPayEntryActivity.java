/*
 * Activity that implements the WeChat SDK event handler; onReq ignores requests, and onResp reads
 * the response type without storing or acting on it.
 */
package com.beltetor.nohi.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        baseResp.getType();


    }
}
