/*
 * Connects the views of the contact card layout to the header holder's fields, and later detaches
 * them. The constructor stores the holder and finds each view by id under the given root, casting
 * it to the field's type. unbind clears the stored holder before nulling the fields, so it can run
 * only once.
 */
package com.daltador.k78m.mai.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.daltador.k78m.R;

public class ContactPassengerAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ContactPassengerAdapter.HeaderViewHolder target;

  @UiThread
  public ContactPassengerAdapter$HeaderViewHolder_ViewBinding(
      ContactPassengerAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // If the id is missing or the view has another type, the lookup throws, and the quoted field
    // name appears in the exception message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_spinner, "field 'title'", Spinner.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastName'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.phoneNo = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneNo'", EditText.class);
    target.phonePrefix = Utils.findRequiredViewAsType(source, R.id.phone_prefix, "field 'phonePrefix'", CountryCodePicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactPassengerAdapter.HeaderViewHolder target = this.target;
    // A second unbind finds target already null and throws here, so the fields are not nulled
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.firstName = null;
    target.lastName = null;
    target.email = null;
    target.phoneNo = null;
    target.phonePrefix = null;
  }
}
