package com.beltetor.nohi.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetor.nohi.TestSession;

/** Small screen helpers of the setting tests. */
final class Ui {

    private Ui() {
    }

    /** The row view at this adapter position of a laid-out list. */
    static View row(Activity a, int recyclerId, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(recyclerId);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The envelope code the backend answers to an empty POST with this token. */
    static int apiCode(String path, String token) {
        return TestSession.call("POST", path, token, "", null).get("code").getAsInt();
    }
}
