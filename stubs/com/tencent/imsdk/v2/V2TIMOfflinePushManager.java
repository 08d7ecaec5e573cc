// Stand-in for the Tencent IM SDK offline push manager: keeps the push token and stores it with the IM relay for the logged-in account.
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;

public class V2TIMOfflinePushManager {
    private volatile V2TIMOfflinePushConfig config;

    /** Kept here and stored with the relay now, or at the next login when nobody is logged in. */
    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        this.config = config;
        V2TIMManager im = V2TIMManager.getInstance();
        if (im.getLoginUser() == null) {
            if (callback != null) V2TIMManager.onMain(callback::onSuccess);
            return;
        }
        im.run(() -> {
            upload();
            return null;
        }, V2TIMManager.adapt(callback));
    }

    /** Runs on the IM worker. */
    void upload() throws java.io.IOException {
        V2TIMOfflinePushConfig c = config;
        if (c == null) return;
        JsonObject body = new JsonObject();
        body.addProperty("business_id", c.businessID);
        body.addProperty("token", c.token);
        V2TIMManager.getInstance().post("push_config", body);
    }
}
