// Stand-in for Huawei AppGallery Connect (push service; not rebuilt here): reads a path such as "client/app_id" from assets/agconnect-services.json, null when absent.
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AGConnectServicesConfig {
    private final Context context;

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context);
    }

    public String getString(String path) {
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            JSONObject o = new JSONObject(b.toString("UTF-8"));
            String[] parts = path.split("/");
            for (int i = 0; i < parts.length - 1; i++) {
                o = o.getJSONObject(parts[i]);
            }
            return o.optString(parts[parts.length - 1], null);
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
