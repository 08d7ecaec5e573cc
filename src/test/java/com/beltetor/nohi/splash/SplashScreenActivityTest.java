/*
 * Starts the splash screen through its full Robolectric lifecycle and checks that the first view
 * of its layout shows the app name.
 */
package com.beltetor.nohi.splash;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetor.nohi.R;
import com.beltetor.nohi.view.activity.splash.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void showsItsLayout() {
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The content frame's first child is the inflated layout root, and the name is taken as
        // that root's first child, so reordering the layout breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView name = (TextView) root.getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), name.getText().toString());
    }
}
