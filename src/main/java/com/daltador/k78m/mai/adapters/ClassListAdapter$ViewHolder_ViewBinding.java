/*
 * Connects the fields of ClassListAdapter.ViewHolder to the views of one fare class card and later
 * clears them. The constructor finds each view by id in source with Utils.findRequiredViewAsType,
 * which fails with the quoted field name when a view is missing or has the wrong type. unbind
 * nulls the target and each field, so it can run only once.
 */
package com.daltador.k78m.mai.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class ClassListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClassListAdapter.ViewHolder target;

  @UiThread
  public ClassListAdapter$ViewHolder_ViewBinding(ClassListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.className = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'className'", TextView.class);
    target.classDesc = Utils.findRequiredViewAsType(source, R.id.class_desc, "field 'classDesc'", TextView.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
    target.seats = Utils.findRequiredViewAsType(source, R.id.seats, "field 'seats'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.select, "field 'select'", CheckBox.class);
    target.classCard = Utils.findRequiredViewAsType(source, R.id.class_card, "field 'classCard'", CardView.class);
    target.classHeader = Utils.findRequiredViewAsType(source, R.id.fare_class_header, "field 'classHeader'", LinearLayout.class);
    target.classBackground = Utils.findRequiredViewAsType(source, R.id.fare_class_background, "field 'classBackground'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassListAdapter.ViewHolder target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped first, which makes any further unbind call fail at the check
    // above.
    this.target = null;

    target.className = null;
    target.classDesc = null;
    target.weight = null;
    target.seats = null;
    target.price = null;
    target.select = null;
    target.classCard = null;
    target.classHeader = null;
    target.classBackground = null;
  }
}
