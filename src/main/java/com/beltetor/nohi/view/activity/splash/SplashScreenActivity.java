/*
 * Only shows the activity_splash_screen layout, with no timer, presenter or routing.
 */
package com.beltetor.nohi.view.activity.splash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.beltetor.nohi.R;

public class SplashScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
    }
}
