/*
 * Connects each @BindView field of EditUserInfoActivity to its view by id, and clears those fields
 * again on unbind. The one-argument constructor searches the activity window's decor view, so it
 * can only run after the layout is set; the two-argument form accepts any root view. Every lookup
 * is required: a missing id or a view of another type throws, with the field name in the message.
 */
package com.beltetor.nohi.view.activity.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.isuu.base.view.AppBoldTextView;
import com.isuu.base.view.CircleImageView;
import com.beltetor.nohi.R;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

/**
 * Holds the activity only between construction and unbind.
 */
public class EditUserInfoActivity_ViewBinding implements Unbinder {
  private EditUserInfoActivity target;

  /**
   * Uses the whole window as the search root, so every id must be somewhere in the content view.
   */
  public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the class given; the quoted
    // string names the field in the error.
    target.editUserHomeInfoAppbar = Utils.findRequiredViewAsType(source, R.id.edit_user_home_info_appbar, "field 'editUserHomeInfoAppbar'", AppTitleBarLayout.class);
    target.editUserHomeInfoUserHeard = Utils.findRequiredViewAsType(source, R.id.edit_user_home_info_user_heard, "field 'editUserHomeInfoUserHeard'", CircleImageView.class);
    target.editUserHomeInfoName = Utils.findRequiredViewAsType(source, R.id.edit_user_home_info_name, "field 'editUserHomeInfoName'", TextView.class);
    target.editUserHomeInfoItem0 = Utils.findRequiredViewAsType(source, R.id.edit_user_home_info_item0, "field 'editUserHomeInfoItem0'", RelativeLayout.class);
    target.editUserHomeInfoSex = Utils.findRequiredViewAsType(source, R.id.edit_user_home_info_sex, "field 'editUserHomeInfoSex'", TextView.class);
    target.editUserHomeInfoItem1 = Utils.findRequiredViewAsType(source, R.id.edit_user_home_info_item1, "field 'editUserHomeInfoItem1'", RelativeLayout.class);
    target.editUserHomeInfoBirthday = Utils.findRequiredViewAsType(source, R.id.edit_user_home_info_birthday, "field 'editUserHomeInfoBirthday'", TextView.class);
    target.editUserHomeInfoItem2 = Utils.findRequiredViewAsType(source, R.id.edit_user_home_info_item2, "field 'editUserHomeInfoItem2'", RelativeLayout.class);
    target.editUserHomeInfoPlace = Utils.findRequiredViewAsType(source, R.id.edit_user_home_info_place, "field 'editUserHomeInfoPlace'", TextView.class);
    target.editUserHomeInfoItem3 = Utils.findRequiredViewAsType(source, R.id.edit_user_home_info_item3, "field 'editUserHomeInfoItem3'", RelativeLayout.class);
    target.editUserHomeInfoBirthdayTitle = Utils.findRequiredViewAsType(source, R.id.edit_user_home_info_birthday_title, "field 'editUserHomeInfoBirthdayTitle'", AppBoldTextView.class);
  }

  @Override
  public void unbind() {
    EditUserInfoActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binder stops pointing at the
    // activity.
    this.target = null;

    // Setting the fields to null lets the views be released once the activity is gone.
    target.editUserHomeInfoAppbar = null;
    target.editUserHomeInfoUserHeard = null;
    target.editUserHomeInfoName = null;
    target.editUserHomeInfoItem0 = null;
    target.editUserHomeInfoSex = null;
    target.editUserHomeInfoItem1 = null;
    target.editUserHomeInfoBirthday = null;
    target.editUserHomeInfoItem2 = null;
    target.editUserHomeInfoPlace = null;
    target.editUserHomeInfoItem3 = null;
    target.editUserHomeInfoBirthdayTitle = null;
  }
}
