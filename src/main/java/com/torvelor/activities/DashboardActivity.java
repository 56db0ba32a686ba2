package com.torvelor.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.torvelor.R;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.events.GPSPermissionGrantedEvent;
import com.torvelor.mvp.models.activities.DashboardModel;
import com.torvelor.mvp.presenters.activities.DashboardPresenter;
import com.torvelor.mvp.views.activities.DashboardView;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.Constants;

/**
 * The launcher: home with the bottom navigation. A restart after login brings the fragment to
 * reopen and a cinema waiting to become a favourite; a push notification brings its section in
 * the "section" extra, a deep link its section as the last path segment.
 */
public class DashboardActivity extends BaseActivity {

    /**
     * Extra in which a push notification carries its section.
     */
    public static final String NOTIFICATION_SECTION_KEY = "section";

    private DashboardPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        Intent intent = getIntent();
        Uri deepLink = intent.getData();
        String section = intent.getStringExtra(NOTIFICATION_SECTION_KEY);
        // A notification section wins: when both are present, the deep link is ignored.
        if (section != null) {
            // mPresenter is only set in setPresenterInstance, so that method has to have run
            // inside super.onCreate.
            mPresenter.setFlagTokenActivity(true);
            mPresenter.sendViewNotification(section);
        } else if (deepLink != null && deepLink.getLastPathSegment() != null) {
            // Reached only with a last path segment; an empty path sends nothing.
            mPresenter.sendViewDeepLink(deepLink.getLastPathSegment());
        }
    }

    @Override
    protected BaseActivityPresenter setPresenterInstance() {
        DashboardModel model = new DashboardModel();
        // Both extras read as null when the intent lacks them.
        model.setmStartingFragment(getIntent().getStringExtra(Constants.CURRENT_FRAGMENT));
        model.setLoyaltyCinemaIdToFav(getIntent().getStringExtra(Constants.CINEMA_TO_ADD_TO_FAVS));
        mPresenter = new DashboardPresenter(model, new DashboardView(this));
        return mPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only on gaining focus; losing focus leaves the layout alone.
        if (hasFocus) {
            mPresenter.handleWindowFocusChanged();
            // The margins this gives the home carousel (HomeView.setPagerMargins) only change its
            // layout params: it is laid out again so that they take effect on the screen shown.
            View pager = findViewById(R.id.pager);
            if (pager != null) {
                pager.requestLayout();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return mPresenter.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return mPresenter.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mPresenter.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes on to the presenter after the base class.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The cinemas and candy tabs ask for the location (request 123) to sort cinemas by distance.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request gives an empty result array, hence the length check; only the first
        // permission is looked at.
        if (requestCode == Constants.LOCATION_PERMISSION_REQUEST_CODE
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Posted on the shared bus to whatever subscribes to location grants.
            BusProvider.getInstance().post(new GPSPermissionGrantedEvent());
        }
    }

    @Override
    public void onBackPressed() {
        if (!mPresenter.handleBackPress()) {
            super.onBackPressed();
        }
    }
}
