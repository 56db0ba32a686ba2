/*
 * Shows three system permission states on a settings screen and reports the user's switch toggles
 * as bus events. The constructor reads whether notifications are enabled, whether do-not-disturb
 * policy access is granted and whether the app may write system settings. For each one it sets a
 * switch and its activated or disabled label, and the show methods can be called again to refresh
 * them. A user toggle posts a NotificationsOnOffEvent with code 1, 2 or 3 for the matching switch,
 * and tapping the notice text posts a TermsAndConditionsNotifEvent.
 */
package com.torvelor.mvp.views.fragments;

import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.torvelor.R;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.events.NotificationsOnOffEvent;
import com.torvelor.events.TermsAndConditionsNotifEvent;
import com.torvelor.utils.BusProvider;

public class PushNotificationView extends BaseFragmentView {

    @BindView(R.id.tvStatePush)
    public TextView tvStatePush;
    @BindView(R.id.tvStateNotDisturb)
    public TextView tvStateNotDisturb;
    @BindView(R.id.tvStateSystemConfiguration)
    public TextView tvStateSystemConfiguration;
    @BindView(R.id.swActivarNotificaciones)
    public SwitchCompat swActivarNotificaciones;
    @BindView(R.id.swActivarNotDisturb)
    public SwitchCompat swActivarNotDisturb;
    @BindView(R.id.swActivarSystemConfiguration)
    public SwitchCompat swActivarSystemConfiguration;
    @BindView(R.id.tvAvisoNotificaciones)
    TextView mtvAvisoNotificaciones;


    NotificationManager notificationManager;
    BaseFragment bf;

    public PushNotificationView(BaseFragment f, View v) {
        super(f, v);
        // Stored once here and read by showStateNotDisturb; the show calls below need the switches
        // and labels to be bound already.
        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        bf = f;
        showState();
        showStateNotDisturb();
        showStateSystemConfiguration();

    }

    public void showState() {
        // areNotificationsEnabled reports whether the user allows this app's notifications at all,
        // whatever the switch currently shows.
        if (NotificationManagerCompat.from(bf.getContext()).areNotificationsEnabled()) {
            swActivarNotificaciones.setChecked(true);
            tvStatePush.setText(R.string.st_activated);
        } else {
            swActivarNotificaciones.setChecked(false);
            tvStatePush.setText(R.string.st_disabled);
        }
    }

    public void showStateNotDisturb() {
        // True only when the app has been granted access to change the do-not-disturb policy.
        if (notificationManager.isNotificationPolicyAccessGranted()) {
            swActivarNotDisturb.setChecked(true);
            tvStateNotDisturb.setText(R.string.st_activated);
        } else {
            swActivarNotDisturb.setChecked(false);
            tvStateNotDisturb.setText(R.string.st_disabled);
        }
    }

    public void showStateSystemConfiguration() {
        // canWrite reports whether this app may modify system settings.
        if (Settings.System.canWrite(bf.getContext())){
            swActivarSystemConfiguration.setChecked(true);
            tvStateSystemConfiguration.setText(R.string.st_activated);
        } else {
            swActivarSystemConfiguration.setChecked(false);
            tvStateSystemConfiguration.setText(R.string.st_disabled);
        }
    }


    @OnCheckedChanged(R.id.swActivarNotificaciones)
    public void onCheckedChanged()

    {
        // The setChecked calls in the show methods also fire this handler. isPressed is true only
        // during a touch, so a refresh posts no event and only a user tap does.
        if (swActivarNotificaciones.isPressed()) {
            getBus().post(new NotificationsOnOffEvent(1));
        }
    }

    @OnCheckedChanged(R.id.swActivarNotDisturb)
    public void onNotDisturbCheckedChanged()

    {
        if (swActivarNotDisturb.isPressed()) {
            getBus().post(new NotificationsOnOffEvent(2));
        }
    }

    @OnCheckedChanged(R.id.swActivarSystemConfiguration)
    public void onSystemConfigurationCheckedChanged() {
        if (swActivarSystemConfiguration.isPressed()) {
            getBus().post(new NotificationsOnOffEvent(3));
        }
    }

    @OnClick(R.id.tvAvisoNotificaciones)
    public void onTermNotif(){
        BusProvider.getInstance().post(new TermsAndConditionsNotifEvent());
    }

}
