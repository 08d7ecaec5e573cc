// Stand-in for the China Unicom sign-in SDK's authorization screen (sign-in service; not rebuilt here): the app only names the class to close it.
package com.sdk.mobile.manager.login.cucc;

import android.app.Activity;

public class OauthActivity extends Activity {
}
