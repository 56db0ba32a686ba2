/*
 * Acts as the shared presenter for activities: it forwards dialog, overlay, toolbar and keyboard
 * calls to its BaseActivityView, and runs fragment navigation through the activity's support
 * FragmentManager in the view's main container. BaseActivity obtains it from setPresenterInstance
 * after the content view is set, and registers it on the bus. Fragments shown through goToFragment
 * receive a reference to it. Navigation and lookup methods first fetch the activity from the view,
 * and return early, null or false when it is absent.
 */
package com.torvelor.base.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torvelor.R;
import com.torvelor.activities.DashboardActivity;
import com.torvelor.activities.PDFReaderActivity;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.BaseFragment;
import com.torvelor.utils.BusProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Bus;

public class BaseActivityPresenter {

    private BaseActivityView mView;
    private BaseActivityModel mModel;
    /**
     * Set and read through setHasToFinish and hasToFinish; this class itself does not act on it.
     */
    private boolean mHasToFinish = false;

    protected Bus getBus() {
        return mBus;
    }

    private Bus mBus = BusProvider.getInstance();

    public BaseActivityPresenter(BaseActivityModel model, BaseActivityView view) {
        mModel = model;
        mView = view;
        // Runs during construction, so the view's toolbar must already exist; BaseActivity creates
        // the presenter right after super.setContentView.
        view.setToolBarBackAndTitleColors(R.color.white, R.color.colorPrimary, false);
    }

    public boolean popBackStack(String tag) {

        try {
            BaseActivity activity = mView.getActivity();

            if (activity == null) {
                return false;
            }

            // findFragmentByTag also finds a fragment added without a back-stack entry, which
            // goToFragment does when the tag is empty.
            Fragment findFragment = getFindFragment(tag);
            if (findFragment != null) {
                // The fragment with this tag is known to the fragment manager:
                // pop the entries above it, leaving it on top
                activity.getSupportFragmentManager().popBackStack(tag, 0);
                // True means the pop was queued; FragmentManager.popBackStack runs asynchronously,
                // so the back stack is not yet updated on return.
                return true;
            } else {
                // The fragment with this tag is not in the back-stack
                return false;
            }

        } catch (Exception e) {
            // Any exception is recorded to Crashlytics and reported as false instead of
            // propagating.
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    public void onDestroy() {}

    public void onStop() {}

    public void loadTermsAndConditionsFor(String type) {

        BaseActivity activity = mView.getActivity();

        if (activity != null) {

            // Reads the URL from the bootstrap data held by BaseApplication, which
            // BaseActivityModel.onResponse stores when that request succeeds.
            String url = BaseApplication.getInstance().getBootStrapData().getTermsAndConditionsUrlFor(type);

            Intent i = new Intent(activity, PDFReaderActivity.class);
            i.putExtra("PDF_READER_URL", url);
            activity.startActivity(i);
        }
    }

    public void goToFragment(BaseFragment fragment, String tag) {

        BaseActivity activity = mView.getActivity();

        if (activity == null)
            return;

        // Lets the fragment reach this presenter through getActivityPresenter.
        fragment.setActivityPresenter(this);

        FragmentManager activitySupportFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction t1 = activitySupportFragmentManager.beginTransaction();
        t1.replace(mView.getMainContainerView(), fragment, tag);
        // An empty tag replaces the current fragment without a back-stack entry, so Back does not
        // return to the previous one; goToFragment(f, "") leaves no history, while goToFragment(f,
        // "home") adds an entry named home.
        if (!tag.isEmpty()) t1.addToBackStack(tag);
        try {
            t1.commit();
        } catch (IllegalStateException e) {
            FragmentManager activitySupportFragmentManager2 = activity.getSupportFragmentManager();
            FragmentTransaction t2 = activitySupportFragmentManager2.beginTransaction();
            t2.replace(mView.getMainContainerView(), fragment, tag);
            if (!tag.isEmpty()) t2.addToBackStack(tag);
            t2.commitAllowingStateLoss();
        }
    }

    public Fragment getCurrentFragment() {
        FragmentActivity activity = mView.getActivity();

        if (activity == null) {
            return null;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Returns whichever fragment currently occupies the main container, or null if none does.
        return fragmentManager.findFragmentById(mView.getMainContainerView());
    }

    public Fragment getFindFragment(String tag) {
        FragmentActivity activity = mView.getActivity();

        if (activity == null) {
            return null;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(tag);
    }

    /**
     * Every dialog method passes its arguments unchanged to the view; the title and button
     * parameters carry text, not resource ids.
     */
    public void showDialog(String titleId, String positiveButtonTextId, String negativeButtonTextId, String subtitleId, View.OnClickListener acceptButtonListener, View.OnClickListener cancelListener) {
        mView.showDialog(titleId, positiveButtonTextId, negativeButtonTextId, subtitleId, acceptButtonListener, cancelListener);
    }

    public void showDialog(String titleId, Spannable mdnsg, String positiveButtonTextId, String negativeButtonTextId, View.OnClickListener acceptButtonListener, View.OnClickListener cancelListener) {
        mView.showDialog(titleId, mdnsg, positiveButtonTextId, negativeButtonTextId, acceptButtonListener, cancelListener);
    }

    public void showDialog(String titleId, String subtitleId, String positiveButtonTextId,
                           String negativeButtonTextId, Drawable header, Drawable footer,
                           View.OnClickListener acceptButtonListener, View.OnClickListener cancelListener) {
        mView.showDialog(titleId, subtitleId, positiveButtonTextId, negativeButtonTextId, header, footer , acceptButtonListener, cancelListener);
    }

    public void showDialogBooking(String title, String subtitle, String positiveButtonTextId, String negativeButtonTextId,
                                  View.OnClickListener acceptButtonListener, View.OnClickListener cancelListener) {
        mView.showDialogBooking(title,subtitle,positiveButtonTextId,negativeButtonTextId,acceptButtonListener,cancelListener);
    }

    public void showDialogSeeCardMember(Context context, String textTitle, String textCode, String textTitleBonus, Bitmap blackBarCode) {
        mView.showDialogSeeCardMember(context, textTitle, textCode, textTitleBonus,blackBarCode);
    }

    public void showDialogValidateCardInterBank(Context context, String titlePromotion, String descriptionPromotion, String TerminosyCondiciones, View.OnClickListener listener) {
        mView.showDialogValidateCardInterBank(context, titlePromotion,descriptionPromotion,TerminosyCondiciones,listener);
    }

    public void expandToolBar() {
        mView.expandToolBar();
    }

    public void collapseToolBar() {
        mView.collapseToolBar();
    }

    public boolean isDialogOpen() {
        return mView.isDialogOpen();
    }

    public void closeDialog() {
        mView.closeDialog();
    }

    public void closeDialogBooking() {mView.closeDialogBooking();}

    public void closeDialogValidateInterBank() {
        mView.closeDialogValidateCardInterBank();
    }

    /**
     * The overlay and keyboard calls below only forward; their behaviour lives in the
     * BaseActivityView implementation.
     */
    public void showWaitOverlay() {
        mView.showWaitOverlay();
    }

    public void showWaitOverlay(boolean transparent) {
        mView.showWaitOverlay(transparent);
    }

    public boolean isWaitOverlayOpen() {
        return mView.isWaitOverlayOpen();
    }

    public void closeWaitOverlay() {
        mView.closeWaitOverlay();
    }

    public void setToolbarTitle(int titleId) {
        mView.setToolBarTitle(titleId);
    }

    public void setToolbarTitle(final String title) {
        mView.setToolBarTitle(title);
    }

    public boolean hideKeyboard() {
        return mView.hideKeyboard();
    }

    public void showKeyboard(View v) {
        mView.showKeyboard(v);
    }

    public boolean isKeyboardOpen() {
        return mView.isKeyboardOpen();
    }

    public boolean hasToFinish() {
        return mHasToFinish;
    }

    public void setHasToFinish(boolean hasToFinish) {
        mHasToFinish = hasToFinish;
    }

    public boolean isOnline() {
        return BaseApplication.getInstance().isOnline();
    }

    public BaseActivityView getmView() {
        return mView;
    }

    /**
     * Pops only the top back-stack entry, asynchronously, and does nothing without an activity.
     */
    public void popBackStack() {
        FragmentActivity activity = mView.getActivity();

        if (activity == null) {
            return;
        }

        activity.getSupportFragmentManager().popBackStack();
    }

    public BaseActivityModel getmModel() {
        return mModel;
    }

    /**
     * Replaces the model used by this presenter; the bus and view stay the same.
     */
    public void setmModel(BaseActivityModel mModel) {
        this.mModel = mModel;
    }


    public void showDialogTimeout(Activity activity){
        // Builds a close-only dialog: the positive text is empty and its listener null, while the
        // close listener dismisses the dialog and ends the screen.
        showDialog(activity.getResources().getString(R.string.st_time_out), activity.getResources().getString(R.string.st_msg_internet_access),
                "", activity.getResources().getString(R.string.st_cd_action_close),
                null, (view) -> {
                    closeDialog();
                    if(activity instanceof DashboardActivity){
                        // On the dashboard, finishAffinity closes it together with the activities
                        // below it in the task; any other activity finishes only itself.
                        activity.finishAffinity();
                    }else{
                        activity.finish();
                    }
                });
    }


}
