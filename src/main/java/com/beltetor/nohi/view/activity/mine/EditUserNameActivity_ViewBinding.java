/*
 * Connects each @BindView field of EditUserNameActivity to its view by id and clears them on
 * unbind. Every lookup is required and throws, naming the field, if the id is missing or the type
 * differs.
 */
package com.beltetor.nohi.view.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltetor.nohi.R;
import com.beltetor.nohi.view.widget.AppTitleBarLayout;

public class EditUserNameActivity_ViewBinding implements Unbinder {
  private EditUserNameActivity target;

  /**
   * Searches the window's decor view, so the layout must already be set.
   */
  public EditUserNameActivity_ViewBinding(EditUserNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditUserNameActivity_ViewBinding(EditUserNameActivity target, View source) {
    this.target = target;

    target.userNameEditAppbar = Utils.findRequiredViewAsType(source, R.id.user_name_edit_appbar, "field 'userNameEditAppbar'", AppTitleBarLayout.class);
    target.userNameEditName = Utils.findRequiredViewAsType(source, R.id.user_name_edit_name, "field 'userNameEditName'", AppCompatEditText.class);
    target.userNameEditClose = Utils.findRequiredViewAsType(source, R.id.user_name_edit_close, "field 'userNameEditClose'", ImageView.class);
    target.editNameParent = Utils.findRequiredViewAsType(source, R.id.edit_name_parent, "field 'editNameParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EditUserNameActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameEditAppbar = null;
    target.userNameEditName = null;
    target.userNameEditClose = null;
    target.editNameParent = null;
  }
}
