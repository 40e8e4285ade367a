/*
 * Binds each view field of the passenger card holder to the view with the matching id in the
 * inflated card, and clears those fields again. The constructor runs once per holder with the
 * card's root view, and every lookup must succeed. unbind() nulls every field and the stored
 * holder, and a second call throws, so it may run only once per binding.
 */
package com.daltador.k78m.kbz.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.daltador.k78m.R;

public class ContactPassengerAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind(), which is how a repeated unbind() is
   * detected.
   */
  private ContactPassengerAdapter.ItemViewHolder target;

  @UiThread
  public ContactPassengerAdapter$ItemViewHolder_ViewBinding(ContactPassengerAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.cardHeader = Utils.findRequiredViewAsType(source, R.id.passenger_card_header, "field 'cardHeader'", TextView.class);
    target.skySmileNo = Utils.findRequiredViewAsType(source, R.id.sky_smile_no, "field 'skySmileNo'", EditText.class);
    target.btnSkySmileNo = Utils.findRequiredViewAsType(source, R.id.btn_skysmile_no, "field 'btnSkySmileNo'", ImageButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_spinner, "field 'title'", Spinner.class);
    target.nrc = Utils.findRequiredViewAsType(source, R.id.rbNrc, "field 'nrc'", RadioButton.class);
    target.passport = Utils.findRequiredViewAsType(source, R.id.rbPassport, "field 'passport'", RadioButton.class);
    target.foId = Utils.findRequiredViewAsType(source, R.id.id_no, "field 'foId'", EditText.class);
    target.expDate = Utils.findRequiredViewAsType(source, R.id.passport_exp_date, "field 'expDate'", EditText.class);
    target.tiDob = Utils.findRequiredViewAsType(source, R.id.ti_dob, "field 'tiDob'", TextInputLayout.class);
    target.dob = Utils.findRequiredViewAsType(source, R.id.date_of_birth, "field 'dob'", EditText.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastName'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.phoneNo = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneNo'", EditText.class);
    target.phonePrefix = Utils.findRequiredViewAsType(source, R.id.phone_prefix, "field 'phonePrefix'", CountryCodePicker.class);
    target.expDateLayout = Utils.findRequiredViewAsType(source, R.id.passport_exp_date_label, "field 'expDateLayout'", TextInputLayout.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", TextInputLayout.class);
    target.foIdLayout = Utils.findRequiredViewAsType(source, R.id.id_label, "field 'foIdLayout'", TextInputLayout.class);
    target.nationality = Utils.findRequiredViewAsType(source, R.id.nationality, "field 'nationality'", CountryCodePicker.class);
    target.expDateErrorText = Utils.findRequiredViewAsType(source, R.id.passport_exp_date_error, "field 'expDateErrorText'", TextView.class);
    target.dateOfBirthErrorText = Utils.findRequiredViewAsType(source, R.id.date_of_birth_error, "field 'dateOfBirthErrorText'", TextView.class);
    target.ssr = Utils.findRequiredViewAsType(source, R.id.ssr, "field 'ssr'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'titleLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is read into a local and the field nulled before the views are cleared, so a
    // second call reaches the null check and fails with "Bindings already cleared." instead of
    // running again.
    ContactPassengerAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the holder stop keeping the card's view tree alive.
    target.cardHeader = null;
    target.skySmileNo = null;
    target.btnSkySmileNo = null;
    target.title = null;
    target.nrc = null;
    target.passport = null;
    target.foId = null;
    target.expDate = null;
    target.tiDob = null;
    target.dob = null;
    target.firstName = null;
    target.lastName = null;
    target.email = null;
    target.phoneNo = null;
    target.phonePrefix = null;
    target.expDateLayout = null;
    target.emailLayout = null;
    target.foIdLayout = null;
    target.nationality = null;
    target.expDateErrorText = null;
    target.dateOfBirthErrorText = null;
    target.ssr = null;
    target.titleLayout = null;
  }
}
