/*
 * ButterKnife.bind in SSRAdapter.ViewHolder's constructor locates this binder by the holder's
 * binary class name plus the _ViewBinding suffix. It fills title, selectLayout and chkMeal from
 * the card view, and unbind later clears them.
 */
package com.daltador.k78m.mai.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class SSRAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SSRAdapter.ViewHolder target;

  @UiThread
  public SSRAdapter$ViewHolder_ViewBinding(SSRAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type throws; the quoted field name appears only in that
    // message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.selectLayout = Utils.findRequiredViewAsType(source, R.id.select_layout, "field 'selectLayout'", LinearLayout.class);
    target.chkMeal = Utils.findRequiredViewAsType(source, R.id.select_meal, "field 'chkMeal'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SSRAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so calling it again fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.selectLayout = null;
    target.chkMeal = null;
  }
}
