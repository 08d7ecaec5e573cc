/*
 * Butter Knife binding that fills the activity's three view fields by id from the given root view,
 * and sets them back to null on unbind. findRequiredViewAsType fails if a view is missing or has
 * another type.
 */
package com.beltetor.nohi.view.activity.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.isuu.base.view.CircleImageView;
import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;

public class CompleteUserHeardActivity_ViewBinding implements Unbinder {
    private CompleteUserHeardActivity target;

    public CompleteUserHeardActivity_ViewBinding(CompleteUserHeardActivity target) {
        // Uses the window's decor view as the root, so the lookup covers the whole content of the
        // window.
        this(target, target.getWindow().getDecorView());
    }

    public CompleteUserHeardActivity_ViewBinding(CompleteUserHeardActivity target, View source) {
        this.target = target;

        target.uploadUserHeardReturn = Utils.findRequiredViewAsType(source, R.id.upload_user_heard_return, "field 'uploadUserHeardReturn'", ImageView.class);
        target.uploadUserHeardImage = Utils.findRequiredViewAsType(source, R.id.upload_user_heard_image, "field 'uploadUserHeardImage'", CircleImageView.class);
        target.uploadUserHeardNext = Utils.findRequiredViewAsType(source, R.id.upload_user_heard_next, "field 'uploadUserHeardNext'", RoundTextView.class);
    }

    @Override
    public void unbind() {
        CompleteUserHeardActivity target = this.target;
        // A second unbind call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.uploadUserHeardReturn = null;
        target.uploadUserHeardImage = null;
        target.uploadUserHeardNext = null;

        this.target = null;
    }
}
