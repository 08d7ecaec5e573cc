// Stand-in for the TRTC audio call screen (a Tencent source module over a native SDK, not run here): shows whom it calls and a hang-up button.
package com.tencent.liteav.trtcaudiocalldemo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.model.TRTCAVCallImpl;

import java.util.ArrayList;
import java.util.List;

public class TRTCAudioCallActivity extends Activity {
    private static final String EXTRA_USERS = "call_users";

    public static void startCallSomeone(Context context, List<UserModel> models) {
        Intent intent = new Intent(context, TRTCAudioCallActivity.class);
        intent.putExtra(EXTRA_USERS, new ArrayList<>(models));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<UserModel> users = (List<UserModel>) getIntent().getSerializableExtra(EXTRA_USERS);
        if (users == null || users.isEmpty()) {
            finish();
            return;
        }
        UserModel callee = users.get(0);
        // This stub only records the callee as in a call and sends no invitation, unlike the real
        // call screen, which dials through the TRTC engine.
        TRTCAVCallImpl.sharedInstance(this).call(callee.userId);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xFF222222);
        TextView name = new TextView(this);
        name.setText(callee.userName != null && !callee.userName.isEmpty() ? callee.userName : callee.userId);
        name.setTextColor(Color.WHITE);
        name.setTextSize(24);
        root.addView(name);
        TextView status = new TextView(this);
        status.setText("正在等待对方接受邀请…");
        status.setTextColor(Color.LTGRAY);
        status.setPadding(0, 24, 0, 96);
        root.addView(status);
        Button hangup = new Button(this);
        hangup.setText("挂断");
        hangup.setOnClickListener(v -> finish());
        root.addView(hangup);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TRTCAVCallImpl.sharedInstance(this).hangup();
    }
}
