/*
 * Butter Knife binding for the profile form: it looks up the nine annotated views by id under a
 * root view, casts each to its field type and assigns it to the activity. findRequiredViewAsType
 * fails when a view is missing or has the wrong type. unbind clears every field and the stored
 * target, and a second call throws. The assignment order here differs from the declaration order
 * in the activity, which has no effect because each lookup is independent.
 */
package com.beltetor.nohi.view.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.isuu.base.view.RoundTextView;
import com.beltetor.nohi.R;

public class CompleteUserInfoActivity_ViewBinding implements Unbinder {
    private CompleteUserInfoActivity target;

    public CompleteUserInfoActivity_ViewBinding(CompleteUserInfoActivity target) {
        // The one-argument form binds against the window's decor view, so every view in the window
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    public CompleteUserInfoActivity_ViewBinding(CompleteUserInfoActivity target, View source) {
        this.target = target;

        target.perfectUserInfoFinish = Utils.findRequiredViewAsType(source, R.id.perfect_user_info_finish, "field 'perfectUserInfoFinish'", ImageView.class);
        target.perfectUserInfoMan = Utils.findRequiredViewAsType(source, R.id.perfect_user_info_man, "field 'perfectUserInfoMan'", ImageView.class);
        target.perfectUserInfoWoman = Utils.findRequiredViewAsType(source, R.id.perfect_user_info_woman, "field 'perfectUserInfoWoman'", ImageView.class);
        target.perfectUserInfoName = Utils.findRequiredViewAsType(source, R.id.perfect_user_info_name, "field 'perfectUserInfoName'", AppCompatEditText.class);
        target.perfectUserInfoBirthday = Utils.findRequiredViewAsType(source, R.id.perfect_user_info_birthday, "field 'perfectUserInfoBirthday'", AppCompatTextView.class);
        target.perfectUserInfoNext = Utils.findRequiredViewAsType(source, R.id.perfect_user_info_next, "field 'perfectUserInfoNext'", RoundTextView.class);
        target.perfectUserInfoManText = Utils.findRequiredViewAsType(source, R.id.perfect_user_info_man_text, "field 'perfectUserInfoManText'", TextView.class);
        target.perfectUserInfoWomanText = Utils.findRequiredViewAsType(source, R.id.perfect_user_info_woman_text, "field 'perfectUserInfoWomanText'", TextView.class);
        // The parent layout is bound last, and its click listener depends on it being non-null
        // when initListener runs.
        target.perfectUserInfoParent = Utils.findRequiredViewAsType(source, R.id.perfect_user_info_parent, "field 'perfectUserInfoParent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CompleteUserInfoActivity target = this.target;
        // Throws on a second call, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.perfectUserInfoFinish = null;
        target.perfectUserInfoMan = null;
        target.perfectUserInfoWoman = null;
        target.perfectUserInfoName = null;
        target.perfectUserInfoBirthday = null;
        target.perfectUserInfoNext = null;
        target.perfectUserInfoManText = null;
        target.perfectUserInfoWomanText = null;
        target.perfectUserInfoParent = null;

        // Dropping the activity reference ends this binder's use; it cannot be reused afterwards.
        this.target = null;
    }
}
