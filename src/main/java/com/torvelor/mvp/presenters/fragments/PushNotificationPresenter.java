/*
 * Sets the notifications toolbar title, has the view redraw its three states on resume, and turns
 * taps into system settings intents. A NotificationsOnOffEvent picks the settings screen by its
 * type code, and a TermsAndConditionsNotifEvent opens the in-app PDF reader on a fixed document
 * URL.
 */
package com.torvelor.mvp.presenters.fragments;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.squareup.otto.Subscribe;
import com.torvelor.R;
import com.torvelor.activities.PDFReaderActivity;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.base.mvp.BaseFragmentPresenter;
import com.torvelor.events.NotificationsOnOffEvent;
import com.torvelor.events.TermsAndConditionsNotifEvent;
import com.torvelor.mvp.views.fragments.PushNotificationView;
import com.torvelor.utils.Constants;

/**
 * Presenter of the notification settings. The switches only reflect what the system allows, so a
 * tap opens the matching system settings screen and the switches are read again on return.
 */
public class PushNotificationPresenter extends BaseFragmentPresenter {

    private final PushNotificationView mView;

    public PushNotificationPresenter(BaseFragmentModel model, PushNotificationView view, BaseActivityPresenter activityPresenter) {
        super(model, view, activityPresenter);
        mView = view;
        setToolbarTitle(R.string.notifications_title);
    }

    /**
     * Each state is read fresh here, so a change made in a system settings screen shows once this
     * screen resumes.
     */
    public void onResume() {
        mView.showState();
        mView.showStateNotDisturb();
        mView.showStateSystemConfiguration();
    }

    @Subscribe
    public void onNotificationsOnOff(NotificationsOnOffEvent event) {
        FragmentActivity activity = mView.getActivity();
        // Nothing opens once the view is detached from its activity.
        if (activity == null) return;
        Intent intent;
        switch (event.getType()) {
            // CODE_NOTIFICATION opens this app's notification settings, CODE_NOT_DISTURB the
            // do-not-disturb access list, and any other code the modify-system-settings screen for
            // this package, addressed by a package: URI.
            case Constants.CODE_NOTIFICATION:
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                break;
            case Constants.CODE_NOT_DISTURB:
                intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                break;
            default:
                intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        }
        activity.startActivity(intent);
    }

    @Subscribe
    public void onTermsAndConditionsNotif(TermsAndConditionsNotifEvent event) {
        FragmentActivity activity = mView.getActivity();
        if (activity == null) return;
        Intent intent = new Intent(activity, PDFReaderActivity.class);
        // The reader takes the document to show from the PDF_READER_URL extra.
        intent.putExtra("PDF_READER_URL", Constants.URL_DISCOVER_PDF_NOTIF);
        activity.startActivity(intent);
    }
}
