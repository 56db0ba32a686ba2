/*
 * Wires the dashboard's bottom navigation and toolbar action views to bus events, and rebuilds the
 * toolbar from the login state each time the menu is prepared. Tab picks go through the listener
 * set in the constructor; toolbar taps go through onOptionsItemSelected. updateHandleRegister and
 * onResume both invalidate the menu, so the badge and the register button follow later changes.
 */
package com.torvelor.mvp.views.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torvelor.R;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityView;
import com.torvelor.events.CinesButtonClickEvent;
import com.torvelor.events.DulceriaButtonClickEvent;
import com.torvelor.events.GoToRegisterEvent;
import com.torvelor.events.HomeButtonClickEvent;
import com.torvelor.events.MoreButtonClickEvent;
import com.torvelor.events.MoviesButtonClickEvent;
import com.torvelor.events.ProfileButtonClickEvent;
import com.torvelor.events.SearchMenuEvent;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.views.MontserratTextView;

import butterknife.BindView;

/**
 * Dashboard screen: the bottom navigation (Inicio, Películas, Cines, Dulcería, Más) and the
 * toolbar menu (profile badge, search, join us). Taps become bus events for DashboardPresenter.
 */
public class DashboardView extends BaseActivityView {

    @BindView(R.id.bottom_navigation)
    BottomNavigationView mBottomNavigation;

    /**
     * True hides the "Únete" toolbar button; it is only offered on the home tab.
     */
    private boolean mHideRegister = false;

    public DashboardView(BaseActivity activity) {
        super(activity);
        // Returning true for every item lets the navigation mark the tapped tab, even for an id
        // outside the five handled cases, which posts nothing.
        mBottomNavigation.setOnItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.nav_inicio:
                    getBus().post(new HomeButtonClickEvent());
                    break;
                case R.id.nav_peliculas:
                    getBus().post(new MoviesButtonClickEvent());
                    break;
                case R.id.nav_cines:
                    getBus().post(new CinesButtonClickEvent());
                    break;
                case R.id.nav_dulceria:
                    getBus().post(new DulceriaButtonClickEvent());
                    break;
                case R.id.nav_mas:
                    getBus().post(new MoreButtonClickEvent());
                    break;
            }
            return true;
        });
    }

    @Override
    public int getMainContainerView() {
        return R.id.dashboard_container;
    }

    /**
     * Zero until the navigation has been laid out.
     */
    public int getBottomNavHeight() {
        return mBottomNavigation.getHeight();
    }

    public BottomNavigationView getNavigationView() {
        return mBottomNavigation;
    }

    /**
     * Marks the tab without firing its listener, so the presenter's own navigation is not
     * repeated.
     */
    public void setBottomNavSelectedItem(int itemId) {
        MenuItem item = mBottomNavigation.getMenu().findItem(itemId);
        if (item != null) {
            item.setChecked(true);
        }
    }

    /**
     * Invalidating makes the system prepare the menu again, which applies the new flag.
     */
    public void updateHandleRegister(boolean hideRegister) {
        mHideRegister = hideRegister;
        invalidateOptionsMenu();
    }

    public void openChrome(String url) {
        BaseActivity activity = getActivity();
        if (activity == null) return;
        // Uses a plain view intent, so whichever installed app handles the URL opens it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Back from login or profile: the toolbar badge follows the session.
     */
    public void onResume() {
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BaseActivity activity = getActivity();
        if (activity == null) return false;
        activity.getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        BaseActivity activity = getActivity();
        if (activity == null) return false;

        // Three badge states follow: initials when logged in with a loaded user, a spinner when
        // logged in with no user yet, and the login button when not logged in.
        boolean logged = AccountManagerUtility.userAlreadyLogged(activity);
        final MenuItem profile = menu.findItem(R.id.menu_profile);
        final MenuItem search = menu.findItem(R.id.menu_search);
        final MenuItem register = menu.findItem(R.id.menu_register);

        // The profile, search and register items and their FrameLayout action views are assumed
        // present in main_menu.
        FrameLayout profileView = (FrameLayout) profile.getActionView();
        View vProfile = profileView.findViewById(R.id.menu_profile_button);
        View vLogin = profileView.findViewById(R.id.menu_login_button);
        View vProgress = profileView.findViewById(R.id.progressBar);
        if (logged && BaseApplication.getInstance().getCurrentUser() != null) {
            MontserratTextView initials = profileView.findViewById(R.id.menu_profile_name);
            initials.setText(BaseApplication.getInstance().getCurrentUser().getInitials().toUpperCase());
            vProgress.setVisibility(View.GONE);
            vLogin.setVisibility(View.GONE);
            vProfile.setVisibility(View.VISIBLE);
        } else {
            // A stored account whose member is still being validated shows the progress.
            vProgress.setVisibility(logged ? View.VISIBLE : View.GONE);
            vProfile.setVisibility(View.GONE);
            vLogin.setVisibility(logged ? View.GONE : View.VISIBLE);
        }
        // Listeners are attached again on every preparation; the badge and the login button both
        // post ProfileButtonClickEvent.
        vProfile.setOnClickListener(v -> onOptionsItemSelected(profile));
        vLogin.setOnClickListener(v -> onOptionsItemSelected(profile));

        ImageView searchButton = ((FrameLayout) search.getActionView()).findViewById(R.id.menu_search_button);
        searchButton.setOnClickListener(v -> onOptionsItemSelected(search));

        View registerButton = ((FrameLayout) register.getActionView()).findViewById(R.id.menu_register_button);
        // Register shows only to a signed-out user, and only while updateHandleRegister has not
        // asked to hide it.
        register.setVisible(!logged && !mHideRegister);
        registerButton.setOnClickListener(v -> onOptionsItemSelected(register));
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_profile:
                getBus().post(new ProfileButtonClickEvent());
                return true;
            case R.id.menu_search:
                getBus().post(new SearchMenuEvent());
                return true;
            case R.id.menu_register:
                getBus().post(new GoToRegisterEvent());
                return true;
            default:
                return false;
        }
    }
}
