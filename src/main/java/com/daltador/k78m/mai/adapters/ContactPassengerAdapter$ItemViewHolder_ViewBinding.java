/*
 * Fills the passenger holder's fields from the passenger card layout and releases them again,
 * acting as a ButterKnife Unbinder. The constructor keeps the holder and then finds every field by
 * id under the given root, casting each view to the field's type. A missing or mistyped view makes
 * the lookup throw, so the layout must contain all of these ids. unbind takes the holder out of
 * the binding before clearing its fields, so a repeat call throws instead of doing nothing.
 */
package com.daltador.k78m.mai.adapters;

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
   * This is the holder whose fields get filled. unbind sets it to null, and that null marks the
   * binding as used up.
   */
  private ContactPassengerAdapter.ItemViewHolder target;

  /**
   * The annotation requires the UI thread because this touches views. source is the inflated card
   * root that the holder wraps.
   */
  @UiThread
  public ContactPassengerAdapter$ItemViewHolder_ViewBinding(
      ContactPassengerAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup searches only below source. Ids that the contact card also uses, such as
    // title_spinner, first_name, last_name and email, therefore resolve to this card's own views.
    target.cardHeader = Utils.findRequiredViewAsType(source, R.id.passenger_card_header, "field 'cardHeader'", TextView.class);
    target.skySmileNo = Utils.findRequiredViewAsType(source, R.id.sky_smile_no, "field 'skySmileNo'", EditText.class);
    target.btnSkySmileNo = Utils.findRequiredViewAsType(source, R.id.btn_skysmile_no, "field 'btnSkySmileNo'", ImageButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_spinner, "field 'title'", Spinner.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.title_gender, "field 'gender'", Spinner.class);
    target.nrc = Utils.findRequiredViewAsType(source, R.id.rbNrc, "field 'nrc'", RadioButton.class);
    target.passport = Utils.findRequiredViewAsType(source, R.id.rbPassport, "field 'passport'", RadioButton.class);
    target.foId = Utils.findRequiredViewAsType(source, R.id.id_no, "field 'foId'", EditText.class);
    target.expDate = Utils.findRequiredViewAsType(source, R.id.passport_exp_date, "field 'expDate'", EditText.class);
    target.dob = Utils.findRequiredViewAsType(source, R.id.date_of_birth, "field 'dob'", EditText.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastName'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    // issuingCountry is a picker from the country code library rather than a platform widget, and
    // its cast is checked the same way as the others.
    target.issuingCountry = Utils.findRequiredViewAsType(source, R.id.countryPicker, "field 'issuingCountry'", CountryCodePicker.class);
    target.expDateLayout = Utils.findRequiredViewAsType(source, R.id.passport_exp_date_label, "field 'expDateLayout'", TextInputLayout.class);
    target.docTypeLayout = Utils.findRequiredViewAsType(source, R.id.doc_type_layout, "field 'docTypeLayout'", LinearLayout.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'tilEmail'", TextInputLayout.class);
    target.layoutSkySmileNo = Utils.findRequiredViewAsType(source, R.id.layout_skysmileno, "field 'layoutSkySmileNo'", TextInputLayout.class);
    target.dateOfBirthErrorText = Utils.findRequiredViewAsType(source, R.id.date_of_birth_error, "field 'dateOfBirthErrorText'", TextView.class);
    target.expDateErrorText = Utils.findRequiredViewAsType(source, R.id.passport_exp_date_error, "field 'expDateErrorText'", TextView.class);
    target.ssr = Utils.findRequiredViewAsType(source, R.id.ssr, "field 'ssr'", TextView.class);
    target.otherSSR = Utils.findRequiredViewAsType(source, R.id.otherSSR, "field 'otherSSR'", TextView.class);
  }

  /**
   * CallSuper means any subclass that overrides this must still call it, so the holder is still
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    ContactPassengerAdapter.ItemViewHolder target = this.target;
    // The stored reference is copied into a local first, so the fields can still be reached and
    // nulled after this.target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardHeader = null;
    target.skySmileNo = null;
    target.btnSkySmileNo = null;
    target.title = null;
    target.gender = null;
    target.nrc = null;
    target.passport = null;
    target.foId = null;
    target.expDate = null;
    target.dob = null;
    target.firstName = null;
    target.lastName = null;
    target.email = null;
    target.issuingCountry = null;
    target.expDateLayout = null;
    target.docTypeLayout = null;
    target.tilEmail = null;
    target.layoutSkySmileNo = null;
    target.dateOfBirthErrorText = null;
    target.expDateErrorText = null;
    target.ssr = null;
    target.otherSSR = null;
  }
}
