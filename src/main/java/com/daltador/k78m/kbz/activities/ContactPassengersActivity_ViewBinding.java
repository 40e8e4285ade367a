/*
 * Connects a ContactPassengersActivity's toolbar, passenger RecyclerView and continue button to
 * views under a root, and clears them in unbind. No click listeners are bound, so unbind only
 * nulls the three fields.
 */
package com.daltador.k78m.kbz.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class ContactPassengersActivity_ViewBinding implements Unbinder {
  private ContactPassengersActivity target;

  @UiThread
  public ContactPassengersActivity_ViewBinding(ContactPassengersActivity target) {
    // The decor view root lets each lookup search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactPassengersActivity_ViewBinding(ContactPassengersActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_passengers, "field 'mRecyclerView'", RecyclerView.class);
    target.mContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'mContinue'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactPassengersActivity target = this.target;
    // Calling unbind a second time throws, since target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mContinue = null;
  }
}
