package com.torvelor.mvp.presenters.activities;

import android.app.Activity;

import com.squareup.otto.Subscribe;
import com.torvelor.R;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseActivityView;
import com.torvelor.events.LogoutEvent;
import com.torvelor.events.LogoutInvalidCredentialsEvent;
import com.torvelor.events.MyProfileEvent;
import com.torvelor.mvp.models.activities.MyProfileMainModel;
import com.torvelor.utils.SessionManager;

import java.util.function.Consumer;

/**
 * Presenter of the member screens that read MyProfileMainModel (the profile, and the benefits
 * screen of MemberPurchasesActivity): their tabs and lists read the member's data when they are
 * built, so the data is loaded first and the screen's content opened once it has all arrived.
 * A member whose stored password is refused is told so and logged out; so is one who logs out
 * from the profile (LogoutEvent, also heard by the screens below).
 */
public class MyProfileMainPresenter extends BaseActivityPresenter {

    private final Consumer<BaseActivityPresenter> mShowContent;

    public MyProfileMainPresenter(MyProfileMainModel model, BaseActivityView view, Consumer<BaseActivityPresenter> showContent) {
        super(model, view);
        mShowContent = showContent;
        // The overlay goes up before the request is sent, so the screen stays covered until
        // onProfileDataLoaded closes it.
        showWaitOverlay();
        model.requestProfileData();
    }

    @Subscribe
    public void onProfileDataLoaded(MyProfileEvent event) {
        // Other MyProfileEvent types pass through untouched; only PROFILE_DATA_LOADED closes the
        // overlay and builds the content.
        if (event.getTypeEvent() != MyProfileMainModel.PROFILE_DATA_LOADED) return;
        closeWaitOverlay();
        mShowContent.accept(this);
    }

    @Subscribe
    public void onLogoutInvalidCredentialsEvent(LogoutInvalidCredentialsEvent event) {
        Activity activity = getmView().getActivity();
        // The event can arrive after the screen has gone. Then no dialog is shown and no logout
        // runs from here.
        if (activity == null) return;
        closeWaitOverlay();
        showDialog(activity.getString(R.string.st_attention), activity.getString(R.string.st_updated_data),
                "", activity.getString(R.string.accept), null, v -> {
                    closeDialog();
                    // The logout runs only once the member accepts the dialog.
                    SessionManager.onLogout(activity);
                });
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        Activity activity = getmView().getActivity();
        if (activity == null) return;
        SessionManager.onLogout(activity);
    }
}
