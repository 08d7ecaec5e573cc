// Stand-in for the Tencent COS SDK (not served): stores objects in the backend stand-in (PUT {nohi.api.url}/storage/{bucket}/{key}).
package com.tencent.cos.xml;

import android.content.Context;
import android.text.TextUtils;

import com.beltetor.nohi.module.api.ApiNetwork;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CosXmlService {
    private final QCloudCredentialProvider credentialProvider;

    /**
     * The context and config are ignored here. The SDK uses the config's region and scheme to
     * choose its COS endpoint, while this stub always sends to ApiNetwork's base URL under
     * /storage/{bucket}/{key}.
     */
    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    /** Blocking upload of one file; answers the URL the storage serves it back at. */
    public String putObject(String bucket, String cosPath, String srcPath, CosXmlProgressListener progress)
            throws CosXmlClientException, CosXmlServiceException {
        // The credentials are only checked for a non-empty secret id and are never used to sign
        // the PUT, whereas the SDK signs its requests with them.
        try {
            QCloudCredentials credentials = credentialProvider.getCredentials();
            if (credentials == null || TextUtils.isEmpty(credentials.getSecretId())) {
                throw new QCloudClientException("empty secret id");
            }
        } catch (QCloudClientException e) {
            throw new CosXmlClientException("no credentials: " + e.getMessage(), e);
        }
        File file = new File(srcPath);
        String base = ApiNetwork.getBaseUrl();
        String body;
        int status;
        try (InputStream in = new FileInputStream(file)) {
            HttpURLConnection c = (HttpURLConnection) new URL(base + "/storage/" + bucket + "/" + cosPath).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(file.length());
            c.setRequestProperty("Content-Type", "application/octet-stream");
            long sent = 0;
            try (OutputStream out = c.getOutputStream()) {
                byte[] buf = new byte[16 * 1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    sent += n;
                    if (progress != null) {
                        progress.onProgress(sent, file.length());
                    }
                }
            }
            status = c.getResponseCode();
            InputStream answer = status < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (answer != null) {
                try (InputStream a = answer) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = a.read(buf)) > 0; ) {
                        bytes.write(buf, 0, n);
                    }
                }
            }
            body = bytes.toString("UTF-8");
            c.disconnect();
        } catch (IOException e) {
            throw new CosXmlClientException("upload of " + srcPath + " failed: " + e.getMessage(), e);
        }
        try {
            JSONObject o = new JSONObject(body);
            if (status != 200 || o.optInt("code") != 200) {
                throw new CosXmlServiceException("storage answered " + status + ": " + o.optString("msg"));
            }
            return o.getJSONObject("data").getString("url");
        } catch (JSONException e) {
            throw new CosXmlServiceException("storage answered " + status + ": " + body);
        }
    }
}
