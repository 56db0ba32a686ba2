/*
 * Wires the notification menu item of a PlanetConfigurationView to onNotificationClick through a
 * debounced click listener, and keeps that view in a field so unbind can detach it.
 */
package com.torvelor.mvp.views.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvelor.R;

public class PlanetConfigurationView_ViewBinding implements Unbinder {
    private PlanetConfigurationView target;

    private View view7f090424;

    public PlanetConfigurationView_ViewBinding(final PlanetConfigurationView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tvNotificationItemMenu, "method 'onNotificationClick'");
        view7f090424 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNotificationClick();
            }
        });
    }

    @Override
    public void unbind() {
        // No fields are bound on the target, so unbind only marks itself cleared and removes the
        // listener; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f090424.setOnClickListener(null);
        view7f090424 = null;
    }
}
