/*
 * Connects OtherSSRAdapter.ViewHolder to its card views: the constructor stores the title TextView
 * and the select_layout LinearLayout from the source view, and unbind nulls both.
 */
package com.daltador.k78m.mai.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltador.k78m.R;

public class OtherSSRAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OtherSSRAdapter.ViewHolder target;

  /**
   * A missing id, or a view of another class, makes the lookup throw an exception that names the
   * quoted field.
   */
  @UiThread
  public OtherSSRAdapter$ViewHolder_ViewBinding(OtherSSRAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.selectLayout = Utils.findRequiredViewAsType(source, R.id.select_layout, "field 'selectLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherSSRAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.selectLayout = null;
  }
}
