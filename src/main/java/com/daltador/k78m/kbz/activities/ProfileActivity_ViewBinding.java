/*
 * Binds a toolbar and four LinearLayout rows of ProfileActivity's layout, looked up by id, to its
 * fields, and nulls them again on unbind. The one-argument constructor roots the lookups at the
 * window's decor view. unbind throws if called after the bindings were cleared.
 */
package com.daltador.k78m.kbz.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup fail with an error naming the
    // field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMyProfile = Utils.findRequiredViewAsType(source, R.id.my_profile, "field 'mMyProfile'", LinearLayout.class);
    target.mChangePassword = Utils.findRequiredViewAsType(source, R.id.change_password, "field 'mChangePassword'", LinearLayout.class);
    target.mFrequentFlyerProgram = Utils.findRequiredViewAsType(source, R.id.frequent_flyer_program, "field 'mFrequentFlyerProgram'", LinearLayout.class);
    target.mLogOut = Utils.findRequiredViewAsType(source, R.id.log_out, "field 'mLogOut'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMyProfile = null;
    target.mChangePassword = null;
    target.mFrequentFlyerProgram = null;
    target.mLogOut = null;
  }
}
