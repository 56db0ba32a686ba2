/*
 * Binds the push-notification settings views into a PushNotificationView and connects three
 * switches and one text view to its handlers. Each switch gets a checked-change listener that
 * calls a no-argument method on the target, dropping the button and the new state. The notice text
 * gets a debounced click listener. The four listened views are kept in fields so unbind can detach
 * them after clearing the target's fields.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvelor.R;

public class PushNotificationView_ViewBinding implements Unbinder {
    private PushNotificationView target;

    private View view7f0903c2;
    private View view7f0903c1;
    private View view7f0903c3;
    private View view7f090404;

    public PushNotificationView_ViewBinding(final PushNotificationView target, View source) {
        this.target = target;

        View view;
        // Each required lookup raises an error naming the quoted field if the layout lacks that
        // id.
        target.tvStatePush = Utils.findRequiredViewAsType(source, R.id.tvStatePush, "field 'tvStatePush'", TextView.class);
        target.tvStateNotDisturb = Utils.findRequiredViewAsType(source, R.id.tvStateNotDisturb, "field 'tvStateNotDisturb'", TextView.class);
        target.tvStateSystemConfiguration = Utils.findRequiredViewAsType(source, R.id.tvStateSystemConfiguration, "field 'tvStateSystemConfiguration'", TextView.class);
        view = Utils.findRequiredView(source, R.id.swActivarNotificaciones, "field 'swActivarNotificaciones' and method 'onCheckedChanged'");
        // castView gives the field a typed SwitchCompat, while the uncast view is kept for
        // removing the listener later.
        target.swActivarNotificaciones = Utils.castView(view, R.id.swActivarNotificaciones, "field 'swActivarNotificaciones'", SwitchCompat.class);
        // Checked-change listeners run on every state change, including setChecked calls from
        // code, and are not debounced, which is why the target filters with isPressed.
        view7f0903c2 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // The handler ignores the button and checked state passed in and reads the switch
                // itself.
                target.onCheckedChanged();
            }
        });
        view = Utils.findRequiredView(source, R.id.swActivarNotDisturb, "field 'swActivarNotDisturb' and method 'onNotDisturbCheckedChanged'");
        target.swActivarNotDisturb = Utils.castView(view, R.id.swActivarNotDisturb, "field 'swActivarNotDisturb'", SwitchCompat.class);
        view7f0903c1 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onNotDisturbCheckedChanged();
            }
        });
        view = Utils.findRequiredView(source, R.id.swActivarSystemConfiguration, "field 'swActivarSystemConfiguration' and method 'onSystemConfigurationCheckedChanged'");
        target.swActivarSystemConfiguration = Utils.castView(view, R.id.swActivarSystemConfiguration, "field 'swActivarSystemConfiguration'", SwitchCompat.class);
        view7f0903c3 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onSystemConfigurationCheckedChanged();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAvisoNotificaciones, "field 'mtvAvisoNotificaciones' and method 'onTermNotif'");
        target.mtvAvisoNotificaciones = Utils.castView(view, R.id.tvAvisoNotificaciones, "field 'mtvAvisoNotificaciones'", TextView.class);
        view7f090404 = view;
        // Unlike the switches, this tap goes through a debounced click listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTermNotif();
            }
        });
    }

    @Override
    public void unbind() {
        // Copying and then nulling the field makes a repeated unbind throw before any view is
        // touched.
        PushNotificationView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The target's view fields are released first, then each listener is removed. The switches
        // need a CompoundButton cast because their stored field is a plain View.
        target.tvStatePush = null;
        target.tvStateNotDisturb = null;
        target.tvStateSystemConfiguration = null;
        target.swActivarNotificaciones = null;
        target.swActivarNotDisturb = null;
        target.swActivarSystemConfiguration = null;
        target.mtvAvisoNotificaciones = null;

        ((CompoundButton) view7f0903c2).setOnCheckedChangeListener(null);
        view7f0903c2 = null;
        ((CompoundButton) view7f0903c1).setOnCheckedChangeListener(null);
        view7f0903c1 = null;
        ((CompoundButton) view7f0903c3).setOnCheckedChangeListener(null);
        view7f0903c3 = null;
        // Clearing the listeners drops their captured reference to the target, so the views stop
        // keeping it reachable.
        view7f090404.setOnClickListener(null);
        view7f090404 = null;
    }
}
