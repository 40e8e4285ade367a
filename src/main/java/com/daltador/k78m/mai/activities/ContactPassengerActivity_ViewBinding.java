/*
 * Binds the toolbar, passenger list and continue button of a ContactPassengerActivity to views
 * found by id, and unbind clears those fields. The one-argument constructor searches the window's
 * decor view.
 */
package com.daltador.k78m.mai.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class ContactPassengerActivity_ViewBinding implements Unbinder {
  private ContactPassengerActivity target;

  @UiThread
  public ContactPassengerActivity_ViewBinding(ContactPassengerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactPassengerActivity_ViewBinding(ContactPassengerActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_passengers, "field 'mRecyclerView'", RecyclerView.class);
    target.mContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'mContinue'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactPassengerActivity target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mContinue = null;
  }
}
