/*
 * Finds the meal row's title text and selectable layout by id and stores them in
 * SSRAdapter.ViewHolder. unbind drops both references so the holder no longer points at those
 * views.
 */
package com.daltador.k78m.kbz.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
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

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.selectLayout = Utils.findRequiredViewAsType(source, R.id.select_layout, "field 'selectLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SSRAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws here, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.selectLayout = null;
  }
}
