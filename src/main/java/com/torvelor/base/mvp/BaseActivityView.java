/*
 * Holds the screen's shared widgets and a weak reference to its activity, and carries out the
 * toolbar, message dialog, AlertDialog, wait overlay, keyboard and snack bar actions that
 * presenters ask for. The constructor binds the widgets and installs the toolbar as the action
 * bar; every other method relies on those bound fields. Methods that need the activity check the
 * weak reference first and do nothing once it is gone. The message dialog is a panel inside the
 * layout, reused for each message. The booking and Interbank dialogs are AlertDialogs kept in
 * fields, so a new one replaces the old one.
 */
package com.torvelor.base.mvp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.otto.Bus;
import com.torvelor.R;
import com.torvelor.base.BaseActivity;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * Screen-level view shared by every activity: binds the base layout (toolbar, wait overlay and
 * message dialog, see activity_base*.xml) together with the subclass fields, and offers the
 * toolbar, dialog, overlay and keyboard actions the presenters delegate to it.
 */
public class BaseActivityView {

    /**
     * Widget fields filled by the ButterKnife binding in the constructor.
     */
    Toolbar mToolbar;
    View mAppBar;
    View mWaitOverlay;
    View mDialogContainer;
    TextView mDialogTitle;
    TextView mDialogMessage;
    ImageView mDialogHeader;
    ImageView mDialogFooter;
    TextView mDialogPositive;
    TextView mDialogNegative;

    /**
     * A weak reference, so this view does not keep a finished activity alive. getActivity can then
     * return null, which the methods below check.
     */
    private final WeakReference<BaseActivity> mActivity;
    private final Bus mBus = BusProvider.getInstance();

    private AlertDialog mDialogBooking;
    private AlertDialog mDialogInterBank;

    public BaseActivityView(BaseActivity activity) {
        mActivity = new WeakReference<>(activity);
        // The subclass binding (or this class's own when a subclass has none) runs here, so the
        // subclass constructors can use their fields right after super().
        ButterKnife.bind(this, activity);
        // Makes the bound toolbar the activity's action bar; setToolBarTitle goes through
        // getSupportActionBar and relies on this.
        activity.setSupportActionBar(mToolbar);
    }

    public BaseActivity getActivity() {
        return mActivity.get();
    }

    public Context getContext() {
        // The same object as getActivity, typed as a Context, and also null once the activity is
        // gone.
        return mActivity.get();
    }

    public Bus getBus() {
        return mBus;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Id of the container the presenter swaps fragments into.
     */
    public int getMainContainerView() {
        return R.id.container_base;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // The base view adds no menu items and reports that no menu is shown.
        return false;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    public void invalidateOptionsMenu() {
        BaseActivity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    // #region toolbar

    /**
     * Colours the toolbar background and title; withImage switches to the member toolbar look.
     */
    public void setToolBarBackAndTitleColors(int backgroundColorRes, int titleColorRes, boolean withImage) {
        BaseActivity activity = getActivity();
        if (activity == null) return;
        // With withImage the colour arguments are ignored and the member look is applied instead.
        if (withImage) {
            setToolBarImage();
            return;
        }
        mToolbar.setBackgroundColor(activity.getResources().getColor(backgroundColorRes));
        mToolbar.setTitleTextColor(activity.getResources().getColor(titleColorRes));
    }

    /**
     * Member look: dark toolbar background with a white title (icons are tinted white by the
     * screens for logged users).
     */
    public void setToolBarImage() {
        BaseActivity activity = getActivity();
        if (activity == null) return;
        mToolbar.setBackgroundResource(R.drawable.toolbar_member_background);
        mToolbar.setTitleTextColor(activity.getResources().getColor(R.color.white));
    }

    public void setToolBarTitle(int titleId) {
        BaseActivity activity = getActivity();
        if (activity == null) return;
        // Resolves the string and goes through the String overload, so both overloads end up
        // setting the action bar title.
        setToolBarTitle(activity.getString(titleId));
    }

    public void setToolBarTitle(String title) {
        BaseActivity activity = getActivity();
        if (activity == null) return;
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void hideToolbar() {
        // hideToolbar and collapseToolBar both hide the whole app bar; expandToolBar shows it
        // again.
        mAppBar.setVisibility(View.GONE);
    }

    public void expandToolBar() {
        mAppBar.setVisibility(View.VISIBLE);
    }

    public void collapseToolBar() {
        mAppBar.setVisibility(View.GONE);
    }

    // #region message dialog

    /**
     * Order of the texts is the callers': title, message, positive, negative. An empty button
     * text hides that button; a button without listener just closes the dialog.
     */
    public void showDialog(String title, String message, String positiveText, String negativeText,
                           View.OnClickListener acceptListener, View.OnClickListener cancelListener) {
        // A promotion's notice is its ticket's HTML description, with the terms link in it.
        boolean html = message != null && message.startsWith("<");
        // The message TextView is shared by every call. For plain text the link movement is
        // cleared, so it is not left over from an earlier HTML message.
        mDialogMessage.setMovementMethod(html ? LinkMovementMethod.getInstance() : null);
        // A message starting with "<" is rendered as HTML, with clickable links; a message such as
        // "Error" stays plain text.
        showDialog(title, html ? Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY) : message, positiveText, negativeText, null, null, acceptListener, cancelListener);
    }

    public void showDialog(String title, Spannable message, String positiveText, String negativeText,
                           View.OnClickListener acceptListener, View.OnClickListener cancelListener) {
        // Goes to the private overload, which accepts any CharSequence, so the spans are kept.
        showDialog(title, (CharSequence) message, positiveText, negativeText, null, null, acceptListener, cancelListener);
    }

    public void showDialog(String title, String subtitle, String positiveText, String negativeText,
                           Drawable header, Drawable footer,
                           View.OnClickListener acceptListener, View.OnClickListener cancelListener) {
        // Without the cast this call would resolve to this same String overload and call itself;
        // the cast sends it to the private CharSequence one.
        showDialog(title, (CharSequence) subtitle, positiveText, negativeText, header, footer, acceptListener, cancelListener);
    }

    private void showDialog(String title, CharSequence message, String positiveText, String negativeText,
                            Drawable header, Drawable footer,
                            View.OnClickListener acceptListener, View.OnClickListener cancelListener) {
        if (getActivity() == null) return;
        // Hides the keyboard first so it does not cover the panel.
        hideKeyboard();

        mDialogTitle.setText(title);
        // Empty or null parts are hidden, so a dialog with only a message shows no blank title
        // line.
        mDialogTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mDialogMessage.setText(message);
        mDialogMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        setDialogImage(mDialogHeader, header);
        setDialogImage(mDialogFooter, footer);
        // Both buttons are set again on every call, so texts and listeners from an earlier message
        // never carry over.
        setDialogButton(mDialogPositive, positiveText, acceptListener);
        setDialogButton(mDialogNegative, negativeText, cancelListener);

        // Shown as a panel inside the activity's layout, not as a separate window; isDialogOpen
        // and closeDialog work on this same container.
        mDialogContainer.setVisibility(View.VISIBLE);
    }

    private void setDialogImage(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    private void setDialogButton(TextView button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // A button given no listener just closes the panel when tapped.
        button.setOnClickListener(listener != null ? listener : v -> closeDialog());
    }

    public boolean isDialogOpen() {
        return mDialogContainer.getVisibility() == View.VISIBLE;
    }

    public void closeDialog() {
        mDialogContainer.setVisibility(View.GONE);
    }

    // #region other dialogs

    public void showDialogBooking(String title, String subtitle, String positiveText, String negativeText,
                                  View.OnClickListener acceptListener, View.OnClickListener cancelListener) {
        BaseActivity activity = getActivity();
        if (activity == null) return;
        // Any open booking dialog is dismissed first, so the field holds at most one.
        closeDialogBooking();
        mDialogBooking = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(subtitle)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, null)
                .setCancelable(false)
                .create();
        // The buttons exist only after show(), so their listeners are attached afterwards. Setting
        // a listener on the button view replaces AlertDialog's own handling, so a tap no longer
        // dismisses the dialog; the caller closes it with closeDialogBooking.
        mDialogBooking.show();
        mDialogBooking.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(acceptListener);
        mDialogBooking.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(cancelListener);
    }

    public void closeDialogBooking() {
        if (mDialogBooking != null) {
            mDialogBooking.dismiss();
            // Cleared so that a second close does nothing.
            mDialogBooking = null;
        }
    }

    /**
     * Member card: name, card code, bonus title and the bar code picture.
     */
    public void showDialogSeeCardMember(Context context, String textTitle, String textCode, String textTitleBonus, Bitmap barCode) {
        // Built in code on each call and not kept in a field, so only its close button or the
        // usual cancel closes it.
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = ViewUtils.getPxFromDp(20);
        content.setPadding(padding, padding, padding, padding);

        content.addView(dialogText(context, textTitle));
        ImageView code = new ImageView(context);
        code.setImageBitmap(barCode);
        // The presenter draws the code white on transparent: it needs the dark background.
        code.setBackgroundResource(R.color.colorPrimary);
        code.setAdjustViewBounds(true);
        content.addView(code);
        content.addView(dialogText(context, textCode));
        content.addView(dialogText(context, textTitleBonus));

        new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton(R.string.st_cd_action_close, null)
                .show();
    }

    private TextView dialogText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        // Empty texts hide their line, so missing card data leaves no gap.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return textView;
    }

    /**
     * Interbank card check: title, message and, when there is one, the promotion's terms link.
     */
    public void showDialogValidateCardInterBank(Context context, String title, String description, String termsUrl, View.OnClickListener listener) {
        closeDialogValidateCardInterBank();
        // For example, description "Card not valid" with termsUrl "u" becomes "Card not valid", a
        // blank line, then the terms label followed by ": u". An empty or null URL leaves just the
        // description.
        String message = TextUtils.isEmpty(termsUrl) ? description
                : description + "\n\n" + context.getString(R.string.terms_and_conditions) + ": " + termsUrl;
        mDialogInterBank = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.accept, null)
                .setCancelable(false)
                .create();
        mDialogInterBank.show();
        // As with the booking dialog, the accept button only runs the listener and does not
        // dismiss the dialog itself; closeDialogValidateCardInterBank does that.
        mDialogInterBank.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(listener);
    }

    public void closeDialogValidateCardInterBank() {
        if (mDialogInterBank != null) {
            mDialogInterBank.dismiss();
            mDialogInterBank = null;
        }
    }

    // #region wait overlay

    public void showWaitOverlay() {
        showWaitOverlay(false);
    }

    public void showWaitOverlay(boolean transparent) {
        BaseActivity activity = getActivity();
        if (activity == null) return;
        // A transparent overlay still becomes visible but leaves the screen behind it untinted;
        // otherwise it uses wait_overlay_background.
        mWaitOverlay.setBackgroundColor(activity.getResources().getColor(
                transparent ? android.R.color.transparent : R.color.wait_overlay_background));
        mWaitOverlay.setVisibility(View.VISIBLE);
    }

    public boolean isWaitOverlayOpen() {
        return mWaitOverlay.getVisibility() == View.VISIBLE;
    }

    public void closeWaitOverlay() {
        mWaitOverlay.setVisibility(View.GONE);
    }

    // #region keyboard and snack bar

    public boolean hideKeyboard() {
        Activity activity = getActivity();
        if (activity == null) return false;
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden and the result is
        // false.
        if (view == null) return false;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns whether the InputMethodManager reports that it hid the keyboard.
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyboard(View v) {
        Activity activity = getActivity();
        if (activity == null) return;
        // Focus comes first, because the input method shows only for the focused view.
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The keyboard counts as open when it covers more than 15% of the root view.
     */
    public boolean isKeyboardOpen() {
        Activity activity = getActivity();
        if (activity == null) return false;
        View root = activity.findViewById(android.R.id.content).getRootView();
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        int screenHeight = root.getHeight();
        // With a root height of 2000 px, a visible bottom of 1200 leaves 800 px covered, which is
        // more than 300, so the keyboard counts as open. A bottom of 1900 leaves 100 px, which
        // counts as closed.
        return screenHeight - r.bottom > screenHeight * 0.15;
    }

    public void showSnackBar(String text, int colorRes, int duration) {
        BaseActivity activity = getActivity();
        if (activity == null) return;
        // Anchored on container_base, the container the presenters swap fragments into.
        Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.container_base), text, duration);
        snackbar.getView().setBackgroundColor(activity.getResources().getColor(colorRes));
        snackbar.show();
    }
}
