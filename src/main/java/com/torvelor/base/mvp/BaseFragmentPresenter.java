/*
 * Gives fragment presenters one place to reach the hosting activity presenter: every screen action
 * is passed straight through to it, so dialogs, the wait overlay and the toolbar stay owned by the
 * activity. The fragment's view is kept here only so it can be unbound, and the bus is the shared
 * instance from BusProvider.
 */
package com.torvelor.base.mvp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.view.View;

import com.squareup.otto.Bus;
import com.torvelor.utils.BusProvider;

/**
 * Base of the fragment presenters: keeps the fragment's model and view and forwards the common
 * screen actions (dialogs, overlay, toolbar, keyboard) to the hosting activity presenter.
 */
public class BaseFragmentPresenter {

    private final BaseFragmentModel mBaseModel;
    private final BaseFragmentView mBaseView;
    /**
     * Protected, so subclasses can call it directly; every forwarding method below uses it without
     * a null check, so a null presenter fails on the first call.
     */
    protected BaseActivityPresenter mActivityPresenter;
    private final Bus mBus = BusProvider.getInstance();

    public BaseFragmentPresenter(BaseFragmentModel model, BaseFragmentView view, BaseActivityPresenter activityPresenter) {
        mBaseModel = model;
        mBaseView = view;
        mActivityPresenter = activityPresenter;
    }

    protected Bus getBus() {
        return mBus;
    }

    /**
     * Releases the fragment view's bindings. Call it when the fragment's views go away; after
     * that, the view's bound fields are null.
     */
    public void unBindViews() {
        mBaseView.unbind();
    }

    public void setToolbarTitle(int titleId) {
        mActivityPresenter.setToolbarTitle(titleId);
    }

    public void setToolbarTitle(String title) {
        mActivityPresenter.setToolbarTitle(title);
    }

    public void showWaitOverlay() {
        mActivityPresenter.showWaitOverlay();
    }

    public void closeWaitOverlay() {
        mActivityPresenter.closeWaitOverlay();
    }

    public boolean isWaitOverlayOpen() {
        return mActivityPresenter.isWaitOverlayOpen();
    }

    /**
     * The two showDialog overloads differ only in the message type, plain String or styled
     * Spannable, and pass both listeners on unchanged.
     */
    public void showDialog(String title, String message, String positiveText, String negativeText,
                           View.OnClickListener acceptListener, View.OnClickListener cancelListener) {
        mActivityPresenter.showDialog(title, message, positiveText, negativeText, acceptListener, cancelListener);
    }

    public void showDialog(String title, Spannable message, String positiveText, String negativeText,
                           View.OnClickListener acceptListener, View.OnClickListener cancelListener) {
        mActivityPresenter.showDialog(title, message, positiveText, negativeText, acceptListener, cancelListener);
    }

    /** Called by the hosting fragment when it resumes; screens override it. */
    public void onResume() {
    }

    public void closeDialog() {
        mActivityPresenter.closeDialog();
    }

    public void showDialogBooking(String title, String subtitle, String positiveText, String negativeText,
                                  View.OnClickListener acceptListener, View.OnClickListener cancelListener) {
        mActivityPresenter.showDialogBooking(title, subtitle, positiveText, negativeText, acceptListener, cancelListener);
    }

    public void closeDialogBooking() {
        mActivityPresenter.closeDialogBooking();
    }

    /**
     * The caller supplies the context and the ready-made bar code bitmap; nothing is taken from
     * this presenter's view.
     */
    public void showDialogSeeCardMember(Context context, String textTitle, String textCode, String textTitleBonus, Bitmap barCode) {
        mActivityPresenter.showDialogSeeCardMember(context, textTitle, textCode, textTitleBonus, barCode);
    }

    /**
     * The fragments name the picture/terms url first; the activity presenter takes it last.
     */
    public void showDialogMessageValidateCardInterBank(Activity activity, String url, String title, String message, View.OnClickListener listener) {
        // Moves url from second place to last, so title, message and url reach the activity
        // presenter in the order it expects; passing them through unchanged would show the url as
        // the title.
        mActivityPresenter.showDialogValidateCardInterBank(activity, title, message, url, listener);
    }

    public void closeDialogValidateCardInterBank() {
        mActivityPresenter.closeDialogValidateInterBank();
    }

    public void showDialogTimeout(Activity activity) {
        mActivityPresenter.showDialogTimeout(activity);
    }

    public void loadTermsAndConditionsFor(String type) {
        mActivityPresenter.loadTermsAndConditionsFor(type);
    }

}
