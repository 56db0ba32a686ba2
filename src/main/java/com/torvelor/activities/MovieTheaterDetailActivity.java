package com.torvelor.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.torvelor.R;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.events.GPSPermissionGrantedEvent;
import com.torvelor.mvp.models.activities.MovieTheaterDetailModel;
import com.torvelor.mvp.presenters.activities.MovieTheaterDetailPresenter;
import com.torvelor.mvp.views.activities.MovieTheaterDetailView;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.Constants;

/**
 * Cinema detail: distance, favourite heart, billboard and services tabs. The extras (cinema id
 * "cinema.detail.key", format filter "cinema.format.key") are read by MovieTheaterDetailModel.
 */
public class MovieTheaterDetailActivity extends BaseActivity {

    private MovieTheaterDetailPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_theater_detail);
    }

    @Override
    protected BaseActivityPresenter setPresenterInstance() {
        MovieTheaterDetailView view = new MovieTheaterDetailView(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mPresenter = new MovieTheaterDetailPresenter(new MovieTheaterDetailModel(getIntent().getExtras()), view);
        return mPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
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
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constants.LOCATION_PERMISSION_REQUEST_CODE
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            BusProvider.getInstance().post(new GPSPermissionGrantedEvent());
        }
    }
}
