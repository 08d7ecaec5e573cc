// Stand-in for the NetEase Yidun one-tap login SDK (sign-in service; not rebuilt here): answers from this device's own line number and fails when it has none.
package com.netease.nis.quicklogin;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

/**
 * The "carrier" here is the device itself: the number is TelephonyManager.getLine1Number() (needs
 * READ_PHONE_STATE). onePass hands that number, as digits only, as both the login token and the access
 * token; the backend stand-in reads the login token back as the phone number (/api/login type 5).
 */
public class QuickLogin {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String failure;

    private QuickLogin(Context context) {
        this.context = context;
    }

    public static QuickLogin getInstance(Context context, String businessId) {
        return new QuickLogin(context.getApplicationContext());
    }

    /** There is no authorization page here, so the look is not used. */
    public void setUnifyUiConfig(UnifyUiConfig config) {
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        String number = lineNumber();
        String msg = failure;
        main.post(() -> {
            if (number == null) {
                listener.onGetMobileNumberError("", msg);
            } else {
                listener.onGetMobileNumberSuccess("", mask(number));
            }
        });
    }

    public void onePass(QuickLoginTokenListener listener) {
        String number = lineNumber();
        String msg = failure;
        main.post(() -> {
            if (number == null) {
                listener.onGetTokenError("", msg);
            } else {
                listener.onGetTokenSuccess(number, number);
            }
        });
    }

    /** The line number as digits, or null with the reason in {@link #failure}. */
    private String lineNumber() {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            failure = "READ_PHONE_STATE not granted";
            return null;
        }
        String number;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            number = tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            failure = "line number refused: " + e.getMessage();
            return null;
        }
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            failure = "this device reports no line number";
            return null;
        }
        return digits;
    }

    /** e.g. 138****8000 */
    private static String mask(String digits) {
        String n = digits.length() > 11 ? digits.substring(digits.length() - 11) : digits;
        return n.length() == 11 ? n.substring(0, 3) + "****" + n.substring(7) : n;
    }
}
