/*
 * Connects a MyProfileInfoView to the profile data layout. The constructor assigns the name,
 * document, date, contact and address fields, the five location and status spinners, the password
 * inputs, the newsletter box and the saved-card list to the target's fields. The three clear
 * buttons and the two save buttons all call auxClick with the tapped view, so one method handles
 * all five. unbind nulls the fields, detaches the five listeners and throws on a second call.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.torvelor.R;

/**
 * Binds the views of the profile data tab to the MyProfileInfoView fields; the clear, save data
 * and save password buttons all go to auxClick, which tells them apart by id.
 */
public class MyProfileInfoView_ViewBinding implements Unbinder {
  /**
   * Null once unbound; this is the only guard against a double unbind.
   */
  private MyProfileInfoView target;

  /**
   * Kept for every button with a listener so unbind can detach it; only the mail clear button is
   * also a field of the target.
   */
  private View mpInfoBtnMailDeleteView;
  private View mpInfoBtnPhoneContactDeleteView;
  private View mpInfoBtnAddressDeleteView;
  private View mpInfoBtnSaveInfoView;
  private View mpInfoBtnSavePassView;

  public MyProfileInfoView_ViewBinding(final MyProfileInfoView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or holds a different view class, so the layout
    // and these fields must change together.
    target.mpInfoTxtName = Utils.findRequiredViewAsType(source, R.id.mpInfoTxtName, "field 'mpInfoTxtName'", EditText.class);
    target.mpInfoTxtLastName = Utils.findRequiredViewAsType(source, R.id.mpInfoTxtLastName, "field 'mpInfoTxtLastName'", EditText.class);
    target.mpInfoTxtLastName2 = Utils.findRequiredViewAsType(source, R.id.mpInfoTxtLastName2, "field 'mpInfoTxtLastName2'", EditText.class);
    target.mpInfoGenderIcon = Utils.findRequiredViewAsType(source, R.id.mpInfoGenderIcon, "field 'mpInfoGenderIcon'", ImageView.class);
    target.mpInfoTxtDocType = Utils.findRequiredViewAsType(source, R.id.mpInfoTxtDocType, "field 'mpInfoTxtDocType'", EditText.class);
    target.mpInfoTxtNoDoc = Utils.findRequiredViewAsType(source, R.id.mpInfoTxtNoDoc, "field 'mpInfoTxtNoDoc'", EditText.class);
    target.mpInfoTxtBirthDate = Utils.findRequiredViewAsType(source, R.id.mpInfoTxtBirthDate, "field 'mpInfoTxtBirthDate'", EditText.class);
    target.mpInfoTxtEmail = Utils.findRequiredViewAsType(source, R.id.mpInfoTxtEmail, "field 'mpInfoTxtEmail'", EditText.class);
    target.mpInfoSpinDepartment = Utils.findRequiredViewAsType(source, R.id.mpInfoSpinDepartment, "field 'mpInfoSpinDepartment'", Spinner.class);
    target.mpInfoSpinProv = Utils.findRequiredViewAsType(source, R.id.mpInfoSpinProv, "field 'mpInfoSpinProv'", Spinner.class);
    target.mpInfoSpinDistrict = Utils.findRequiredViewAsType(source, R.id.mpInfoSpinDistrict, "field 'mpInfoSpinDistrict'", Spinner.class);
    target.mpInfoSpinFavCinema = Utils.findRequiredViewAsType(source, R.id.mpInfoSpinFavCinema, "field 'mpInfoSpinFavCinema'", Spinner.class);
    target.mpInfoSpinCivilStatus = Utils.findRequiredViewAsType(source, R.id.mpInfoSpinCivilStatus, "field 'mpInfoSpinCivilStatus'", Spinner.class);
    target.mpInfoTxtPhoneContact = Utils.findRequiredViewAsType(source, R.id.mpInfoTxtPhoneContact, "field 'mpInfoTxtPhoneContact'", EditText.class);
    target.mpInfoInputLytPhoneContact = Utils.findRequiredViewAsType(source, R.id.mpInfoInputLytPhoneContact, "field 'mpInfoInputLytPhoneContact'", TextInputLayout.class);
    target.mpInfoInputLytAddress = Utils.findRequiredViewAsType(source, R.id.mpInfoInputLytAddress, "field 'mpInfoInputLytAddress'", TextInputLayout.class);
    target.mpInfoTxtAddress = Utils.findRequiredViewAsType(source, R.id.mpInfoTxtAddress, "field 'mpInfoTxtAddress'", EditText.class);
    target.mpInfoTxtJoinDate = Utils.findRequiredViewAsType(source, R.id.mpInfoTxtJoinDate, "field 'mpInfoTxtJoinDate'", EditText.class);
    target.mpInfoTxtCurrentPass = Utils.findRequiredViewAsType(source, R.id.mpInfoTxtCurrentPass, "field 'mpInfoTxtCurrentPass'", EditText.class);
    target.mpInfoTxtNewPass = Utils.findRequiredViewAsType(source, R.id.mpInfoTxtNewPass, "field 'mpInfoTxtNewPass'", EditText.class);
    target.mpInfoInputLytCurrPass = Utils.findRequiredViewAsType(source, R.id.mpInfoInputLytCurrPass, "field 'mpInfoInputLytCurrPass'", TextInputLayout.class);
    target.mpInfoInputLytNewPass = Utils.findRequiredViewAsType(source, R.id.mpInfoInputLytNewPass, "field 'mpInfoInputLytNewPass'", TextInputLayout.class);
    target.mCbNewsletter = Utils.findRequiredViewAsType(source, R.id.cb_newsletter, "field 'mCbNewsletter'", CheckBox.class);
    // These ids are the same ones PaymentOneClickView binds, so this layout must contain the
    // saved-card list and its empty view as well.
    target.recyclerViewCards = Utils.findRequiredViewAsType(source, R.id.fragmentPaymentOneClick_recyclerViewCards, "field 'recyclerViewCards'", RecyclerView.class);
    // The empty-card view is bound as a plain View, so no cast is needed and any view class fits.
    target.noCardsView = Utils.findRequiredView(source, R.id.fragmentPaymentOneClick_emptyCardView, "field 'noCardsView'");
    target.mpInfoInputLytMail = Utils.findRequiredViewAsType(source, R.id.mpInfoInputLytMail, "field 'mpInfoInputLytMail'", TextInputLayout.class);
    // The mail clear button is both a field and a click source, so it is found once and used for
    // both.
    view = Utils.findRequiredView(source, R.id.mpInfoBtnMailDelete, "field 'mpInfoBtnMailDelete' and method 'auxClick'");
    target.mpInfoBtnMailDelete = view;
    mpInfoBtnMailDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on because auxClick has to tell the five buttons apart by id.
        target.auxClick(p0);
      }
    });
    // The description names only the method, because this button is not stored in any field of the
    // target.
    view = Utils.findRequiredView(source, R.id.mpInfoBtnPhoneContactDelete, "method 'auxClick'");
    mpInfoBtnPhoneContactDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.auxClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mpInfoBtnAddressDelete, "method 'auxClick'");
    mpInfoBtnAddressDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.auxClick(p0);
      }
    });
    // The save buttons share auxClick with the clear buttons, so one bounce of the shared handler
    // covers every button on the screen.
    view = Utils.findRequiredView(source, R.id.mpInfoBtnSaveInfo, "method 'auxClick'");
    mpInfoBtnSaveInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.auxClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mpInfoBtnSavePass, "method 'auxClick'");
    mpInfoBtnSavePassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.auxClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyProfileInfoView target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mpInfoTxtName = null;
    target.mpInfoTxtLastName = null;
    target.mpInfoTxtLastName2 = null;
    target.mpInfoGenderIcon = null;
    target.mpInfoTxtDocType = null;
    target.mpInfoTxtNoDoc = null;
    target.mpInfoTxtBirthDate = null;
    target.mpInfoTxtEmail = null;
    target.mpInfoSpinDepartment = null;
    target.mpInfoSpinProv = null;
    target.mpInfoSpinDistrict = null;
    target.mpInfoSpinFavCinema = null;
    target.mpInfoSpinCivilStatus = null;
    target.mpInfoTxtPhoneContact = null;
    target.mpInfoInputLytPhoneContact = null;
    target.mpInfoInputLytAddress = null;
    target.mpInfoTxtAddress = null;
    target.mpInfoTxtJoinDate = null;
    target.mpInfoTxtCurrentPass = null;
    target.mpInfoTxtNewPass = null;
    target.mpInfoInputLytCurrPass = null;
    target.mpInfoInputLytNewPass = null;
    target.mCbNewsletter = null;
    target.recyclerViewCards = null;
    target.noCardsView = null;
    target.mpInfoInputLytMail = null;
    // This only clears the target's field; the listener on that button is removed below through
    // mpInfoBtnMailDeleteView.
    target.mpInfoBtnMailDelete = null;

    // Detaching the listeners releases their hold on the target through the final parameter.
    mpInfoBtnMailDeleteView.setOnClickListener(null);
    mpInfoBtnMailDeleteView = null;
    mpInfoBtnPhoneContactDeleteView.setOnClickListener(null);
    mpInfoBtnPhoneContactDeleteView = null;
    mpInfoBtnAddressDeleteView.setOnClickListener(null);
    mpInfoBtnAddressDeleteView = null;
    mpInfoBtnSaveInfoView.setOnClickListener(null);
    mpInfoBtnSaveInfoView = null;
    mpInfoBtnSavePassView.setOnClickListener(null);
    mpInfoBtnSavePassView = null;
  }
}
