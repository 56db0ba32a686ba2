/*
 * Drives a profile-editing form: it fills the bound fields from a ProfileData, hosts the
 * saved-card list and the location, cinema and civil-status spinners, and reads the inputs back
 * into ProfileDataRequest objects. Save clicks are not handled here but posted on the bus as
 * MyProfileInfoEvent, with code 2 from the save-info button and 3 from the save-password button.
 * Text watchers set up in the constructor clear field errors on each edit, toggle a clear icon,
 * and count email edits in contChangeEmailTorvelor, which isValidEmailTorvelor reads later. Each
 * spinner's adapter must be installed before its index setter is called, since installing an
 * adapter resets the selection.
 */
package com.torvelor.mvp.views.fragments;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvelor.R;
import com.torvelor.adapters.MySavedCardAdapter;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.events.MyProfileInfoEvent;
import com.torvelor.network.models.SavedCard;
import com.torvelor.network.models.myprofile.ProfileData;
import com.torvelor.network.models.myprofile.ProfileDataRequest;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.FormatsHelper;
import com.torvelor.views.adapters.CustomArrayAdapter;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class MyProfileInfoView extends BaseFragmentView {

  @BindView(R.id.mpInfoTxtName) EditText mpInfoTxtName;
  @BindView(R.id.mpInfoTxtLastName) EditText mpInfoTxtLastName;
  @BindView(R.id.mpInfoTxtLastName2) EditText mpInfoTxtLastName2;
  @BindView(R.id.mpInfoGenderIcon) ImageView mpInfoGenderIcon;
  @BindView(R.id.mpInfoTxtDocType) EditText mpInfoTxtDocType;
  @BindView(R.id.mpInfoTxtNoDoc) EditText mpInfoTxtNoDoc;
  @BindView(R.id.mpInfoTxtBirthDate) EditText mpInfoTxtBirthDate;
  @BindView(R.id.mpInfoTxtEmail) EditText mpInfoTxtEmail;

  @BindView(R.id.mpInfoSpinDepartment) Spinner mpInfoSpinDepartment;
  @BindView(R.id.mpInfoSpinProv) Spinner mpInfoSpinProv;
  @BindView(R.id.mpInfoSpinDistrict) Spinner mpInfoSpinDistrict;
  @BindView(R.id.mpInfoSpinFavCinema) Spinner mpInfoSpinFavCinema;
  @BindView(R.id.mpInfoSpinCivilStatus) Spinner mpInfoSpinCivilStatus;

  @BindView(R.id.mpInfoTxtPhoneContact) EditText mpInfoTxtPhoneContact;
  @BindView(R.id.mpInfoInputLytPhoneContact) TextInputLayout mpInfoInputLytPhoneContact;
  @BindView(R.id.mpInfoInputLytAddress) TextInputLayout mpInfoInputLytAddress;
  @BindView(R.id.mpInfoTxtAddress) EditText mpInfoTxtAddress;
  @BindView(R.id.mpInfoTxtJoinDate) EditText mpInfoTxtJoinDate;

  @BindView(R.id.mpInfoTxtCurrentPass) EditText mpInfoTxtCurrentPass;
  @BindView(R.id.mpInfoTxtNewPass) EditText mpInfoTxtNewPass;
  @BindView(R.id.mpInfoInputLytCurrPass) TextInputLayout mpInfoInputLytCurrPass;
  @BindView(R.id.mpInfoInputLytNewPass) TextInputLayout mpInfoInputLytNewPass;

  @BindView(R.id.cb_newsletter) CheckBox mCbNewsletter;

  //region Tarjetas
  @BindView(R.id.fragmentPaymentOneClick_recyclerViewCards)RecyclerView recyclerViewCards;
  @BindView(R.id.fragmentPaymentOneClick_emptyCardView) View noCardsView;

  /**
   * Null until the first setRecyclerViewCards call and replaced on every later one.
   */
  MySavedCardAdapter savedCardAdapter;
  //endregion
  @BindView(R.id.mpInfoInputLytMail)TextInputLayout mpInfoInputLytMail;
  @BindView(R.id.mpInfoBtnMailDelete)View mpInfoBtnMailDelete;
  /**
   * Last result of isValidEmailTorvelor. It starts true and is returned unchanged whenever the
   * email has no '@'.
   */
  boolean isEmailTorvelor = true;
  /**
   * Counts every onTextChanged of the mail layout's EditText since construction, whether the text
   * was typed or set by code. Nothing in this class resets it.
   */
  int contChangeEmailTorvelor = 0;

  /**
   * Uses the bound fields right after super, so they must already be bound when it returns. Phone,
   * address and mail get the clear icon; the two password fields only get the error reset.
   */
  public MyProfileInfoView(BaseFragment baseFragment,View view) {
    super(baseFragment, view);
    setupTextWatcherWithIcon(this.mpInfoInputLytPhoneContact, true);
    setupTextWatcherWithIcon(this.mpInfoInputLytAddress, true);

    setupTextWatcherWithIcon(this.mpInfoInputLytCurrPass, false);
    setupTextWatcherWithIcon(this.mpInfoInputLytNewPass, false);

    setupTextWatcherWithIcon(this.mpInfoInputLytMail,true);
    // The mail delete button starts disabled, and no code in this class enables it.
    mpInfoBtnMailDelete.setEnabled(false);
    setupEmailWatcher();

  }


  //region tarjetas
  public void setRecyclerViewCards(List<SavedCard> cardsList) {
    // A new adapter and layout manager are built on each call, so the whole list is replaced
    // rather than updated.
    savedCardAdapter = new MySavedCardAdapter(cardsList);
    LinearLayoutManager llm = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    recyclerViewCards.setLayoutManager(llm);
    recyclerViewCards.setAdapter(savedCardAdapter);
  }

  public void setNoCardsViewVisibility(boolean visibility) {
    // true shows the empty-cards view. false sets it to GONE, so it also takes no space in the
    // layout.
    noCardsView.setVisibility(visibility ? View.VISIBLE : View.GONE);
  }
  //endregion

  public void fillViews(ProfileData pData)
  {

    // getString maps null to "", so the fields never show a literal null. The address below is set
    // directly, without this helper.
    mpInfoTxtName.setText(getString(pData.getFirsName()));
    mpInfoTxtLastName.setText(getString(pData.getLastName()));
    mpInfoTxtLastName2.setText(getString(pData.getSecondName()));
    // Only the exact string "Male" changes the icon. Any other value keeps the layout's default
    // image.
    if(pData.getGender().equals("Male"))
    mpInfoGenderIcon.setImageResource(R.drawable.ic_gender_male);
    mpInfoTxtNoDoc.setText(getString(pData.getNationalID()));
    mpInfoTxtBirthDate.setText(getString(FormatsHelper.getDateShortUTC(pData.getDateOfBirth())));

    mpInfoTxtEmail.setText(getString(pData.getEmail()));
    // Keeps only digits and dots. For example, "+51 987-654 321" becomes "51987654321".
    mpInfoTxtPhoneContact.setText( pData.getMobilePhone().replaceAll("[^\\d.]", ""));
    mpInfoTxtAddress.setText(pData.getAddress());

    //Civil status
    final CustomArrayAdapter adapterStatus = new CustomArrayAdapter(getActivity(),
        R.layout.spinner_item, getActivity().getResources().getStringArray(R.array.id_marital_status));
    // Setting the adapter moves the selection back to the first item, so setSpinnerCivilStatus has
    // to be called after fillViews.
    mpInfoSpinCivilStatus.setAdapter(adapterStatus);

  }

  public void setDoctTypeText(String text) {
    mpInfoTxtDocType.setText(getString(text));
  }

  //region Spinner - UBIGEO
  public void setSpinnerDepaIndex(int selection){
    // This needs the adapter from setupSpinnerDeptos to be installed first. A changed selection is
    // reported to the listener set by setListenerSpinDeptos.
    mpInfoSpinDepartment.setSelection(selection);
  }

  public void setSpinnerProvIndex(int selection){
    mpInfoSpinProv.setSelection(selection);
  }

  public void setSpinnerDisctIndex(int selection){ mpInfoSpinDistrict.setSelection(selection); }

  public void setSpinnerCivilStatus(int selection){
    mpInfoSpinCivilStatus.setSelection(selection);
  }

  public void setSpinnerCinemas(int index){
    mpInfoSpinFavCinema.setSelection(index);
  }

  public void setupSpinnerCinemas(String[] items) {
    final CustomArrayAdapter adapter = new CustomArrayAdapter(getActivity(), R.layout.spinner_item, items);
    mpInfoSpinFavCinema.setAdapter(adapter);
  }

  /**
   * Same body as setupSpinnerCinemas.
   */
  public void setupSpinnerCinemas_default(String[] items) {
    final CustomArrayAdapter adapter = new CustomArrayAdapter(getActivity(), R.layout.spinner_item, items);
    mpInfoSpinFavCinema.setAdapter(adapter);
  }

  public void setListenerSpinDeptos(AdapterView.OnItemSelectedListener listener){
    mpInfoSpinDepartment.setOnItemSelectedListener(listener);
  }
  public void setListenerSpinProv(AdapterView.OnItemSelectedListener listener){
    mpInfoSpinProv.setOnItemSelectedListener(listener);
  }

  /**
   * Replacing an adapter resets its spinner to position 0, so call the matching index setter only
   * after the setup methods for departments, provinces and districts.
   */
  public void setupSpinnerDeptos(String[] items) {
    final CustomArrayAdapter adapter = new CustomArrayAdapter(getActivity(), R.layout.spinner_item, items);
    mpInfoSpinDepartment.setAdapter(adapter);
  }

  public void setupSpinnerProvincias(String[] items) {
    final CustomArrayAdapter adapter = new CustomArrayAdapter(getActivity(), R.layout.spinner_item, items);
    mpInfoSpinProv.setAdapter(adapter);
  }

  public void setupSpinnerDistritos(String[] items) {
    final CustomArrayAdapter adapter = new CustomArrayAdapter(getActivity(), R.layout.spinner_item, items);
    mpInfoSpinDistrict.setAdapter(adapter);
  }//endregion

  /**
   * Either argument leaves the box checked. false only ticks it and leaves it enabled; true also
   * disables it and greys its tint with cp_gray, and nothing here enables it again.
   */
  public void setupCheckboxNewsletter(boolean isSendNewsletter){

    if(!isSendNewsletter){
      mCbNewsletter.setChecked(true);
    }else{
      mCbNewsletter.setChecked(isSendNewsletter);
      mCbNewsletter.setEnabled(!isSendNewsletter);
      if (isSendNewsletter) {
        mCbNewsletter.setButtonTintList(ContextCompat.getColorStateList(getActivity(), R.color.cp_gray));
      }
    }
  }

  //region Aux Click
  @OnClick({R.id.mpInfoBtnPhoneContactDelete,R.id.mpInfoBtnAddressDelete,R.id.mpInfoBtnSaveInfo,R.id.mpInfoBtnSavePass,R.id.mpInfoBtnMailDelete})
  public void auxClick(View view) {
    // Delete buttons only clear text, which in turn runs the text watchers on that field. Save
    // buttons post an event instead of reading the form here.
    switch (view.getId()){
      case R.id.mpInfoBtnPhoneContactDelete:
        mpInfoTxtPhoneContact.setText("");
        break;
      case R.id.mpInfoBtnAddressDelete:
        mpInfoTxtAddress.setText("");
        break;
      case R.id.mpInfoBtnMailDelete:
        mpInfoTxtEmail.setText("");
        break;
      case R.id.mpInfoBtnSaveInfo:
      getBus().post(new MyProfileInfoEvent(2)); //Envia el tipo de llamada( actualizar info o guardar constraseña)
        break;
      case R.id.mpInfoBtnSavePass:
        //TODO: Verificar si el campo CURRENT PASS es igual al del usuario logueado
        getBus().post(new MyProfileInfoEvent(3)); //Envia el tipo de llamada( actualizar info o guardar constraseña)
        break;
      default:
    }
  }//endregion

  public ProfileDataRequest getProfileData(String customerId,int complexId)
  {

    //Verificar lo del checkbox
    if (mCbNewsletter.isChecked()) setupCheckboxNewsletter(true);

    // Spinner values go through String.valueOf, so a spinner with no selection yields the text
    // "null". The document number is used as memberLogin, and complexId comes from the caller, not
    // from the cinema spinner.
    ProfileDataRequest cProfileData = new ProfileDataRequest.Bulder(customerId)
        .withPhone(mpInfoTxtPhoneContact.getText().toString())
        .withAddress1(mpInfoTxtAddress.getText().toString())
        .withEmail(mpInfoTxtEmail.getText().toString())
        .withDepartment(String.valueOf(mpInfoSpinDepartment.getSelectedItem()))
        .withProvince(String.valueOf(mpInfoSpinProv.getSelectedItem()))
        .withDistrict(String.valueOf(mpInfoSpinDistrict.getSelectedItem()))
        .withPreferredComplex(complexId)
        .withMemberLogin(mpInfoTxtNoDoc.getText().toString())
        .withMaritalStatus(getCivilStatus())
        .withSendNewsletter(mCbNewsletter.isChecked())
        .build();
    return  cProfileData;
  }

  public ProfileDataRequest getProfilePass(String customerId)
  {
    // Carries only the login and the new password. The current password is not included and is
    // exposed only through getCurrentPass.
    ProfileDataRequest cProfileData = new ProfileDataRequest.Bulder(customerId)
        .withMemberLogin(mpInfoTxtNoDoc.getText().toString())
        .withPassword(mpInfoTxtNewPass.getText().toString())
        .build();
    return  cProfileData;
  }

  //region OBTENER DATOS
  public String getPhonContact(){
    return mpInfoTxtPhoneContact.getText().toString();
  }

  public String getAddress(){
    return mpInfoTxtAddress.getText().toString();
  }

  public String getMail(){
    return mpInfoTxtEmail.getText().toString();
  }

  public String getCurrentPass(){
    return mpInfoTxtCurrentPass.getText().toString();
  }


  public String getNewPass(){ return mpInfoTxtNewPass.getText().toString();}

  public String getCodeDocument(){ return mpInfoTxtNoDoc.getText().toString();}

  //endregion

  //region SETEAR DATOS
  public void setErrorCurrentPass(String text){
    mpInfoInputLytCurrPass.setError(text);
  }
  public void setErrorNewPass(String text){
    mpInfoInputLytNewPass.setError(text);
  }
  public void setErrorPhone(String text){
    mpInfoInputLytPhoneContact.setError(text);
  }
  public void setErrorAddress(String text){
    mpInfoInputLytAddress.setError(text);
  }
  public void setErrorMail(String text){ mpInfoInputLytMail.setError(text); }

  public void setNewPass(String text){ mpInfoTxtNewPass.setText(text); }

  public void setCurrentPass(String text){ mpInfoTxtCurrentPass.setText(text);}

  //endregion

  //region OBTENER VALORES SPINNERS
  private String getCivilStatus(){
    // Positions 0 to 3 map to S, C, D, V, so the entry order of R.array.id_marital_status must
    // match; for example, position 2 gives "D". Any other position, including -1 for no selection,
    // gives an empty string.
    int result = mpInfoSpinCivilStatus.getSelectedItemPosition();
    String civilStatus = "";
    switch (result){
      case 0:
        civilStatus = "S";
        break;
      case 1:
        civilStatus = "C";
        break;
      case 2:
        civilStatus = "D";
        break;
      case 3:
        civilStatus = "V";
        break;
      default:
        civilStatus = "";
    }
    return civilStatus;
  }

  public int getIndexCinema()
  {
    // Returns the spinner position, or -1 if nothing is selected. Turning it into a complex id is
    // left to the caller.
    return mpInfoSpinFavCinema.getSelectedItemPosition();
  }

  //endregion

  //region UTILITARIO - Verifica el origen de dato no se nulo
  private String getString(String text) {
    // Treats null and empty alike, returning "" for both and the text unchanged otherwise.
    return text == null || text.isEmpty() ? "" : text;
  }
  //endregion

  //region SETEAR WATCHER Y BOTON "X" AL FINAL DEL EDIT TEXT
  private void setupTextWatcherWithIcon(TextInputLayout til, boolean isWithBtn) {
    // getEditText() is used without a check, so each layout passed in must wrap an EditText.
    til.getEditText().addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) { }

      @Override
      public void afterTextChanged(Editable s) {
        // Any edit clears the layout's error and collapses its error area, so errors set through
        // the setError methods last only until the next change.
        til.setError("");
        til.setErrorEnabled(false);
        if (isWithBtn) {
          Activity mainActivity = getActivity();
          // With no activity attached there is no context for the drawable, so the icon is left as
          // it was.
          if (mainActivity == null) {
            return;
          }
          // Shows the close icon at the end while the field has text and removes it once the field
          // is empty.
          til.getEditText().setCompoundDrawablesWithIntrinsicBounds(null, null, s.length() == 0 ? null : mainActivity.getDrawable(R.drawable.ic_close_primary), null);
        }
      }
    });
  }
  //endregion

  private void setupEmailWatcher(){
    mpInfoInputLytMail.getEditText().addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts each change event, not each character: pasting a whole address counts once, and
        // so does a single programmatic setText.
        contChangeEmailTorvelor++;
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }

  /**
   * Returns false only when the part after the '@' contains "torvelor", the user is logged in,
   * and the email has changed at least twice. For example, loading the profile and then one user
   * edit gives a count of 2.
   */
  public boolean isValidEmailTorvelor() {

    // Without an '@', the previous value of isEmailTorvelor is returned unchanged.
    if(mpInfoTxtEmail.getText().toString().contains("@")){
      // Takes the domain part, the text after the first '@' up to any second one.
      String concatEmail = mpInfoTxtEmail.getText().toString().split("@")[1];
      // A domain containing "torvelor" in any letter case gives false. When the user is not logged
      // in, this value is returned as is, whatever the count.
      isEmailTorvelor = !concatEmail.toLowerCase().contains("torvelor") ? true : false;

       //Controlador para validar si el email fue correcto por el usuario
      if(AccountManagerUtility.userAlreadyLogged(getActivity())){
        // A count of exactly 1 forces true; the next statement would give the same result for that
        // count.
        if(contChangeEmailTorvelor == 1) isEmailTorvelor = true;

        // Stays true if already true; otherwise it is true only while fewer than two changes have
        // been counted. For example, a torvelor domain with a count of 3 gives false, and with a
        // count of 1 gives true.
        isEmailTorvelor = isEmailTorvelor == true ? true : !(contChangeEmailTorvelor >= 2) ? true : false;
      }
    }
    return  isEmailTorvelor;
  }

  public void showInvalidEmailTorvelorError() {
    // Shows the error on the mail layout. Its watcher clears it again on the next edit.
    mpInfoInputLytMail.setError(getActivity().getString(R.string.payment_email_invalid_torvelor_error));
  }

}
