package com.torvelor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.torvelor.R;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.mvp.models.activities.MovieDetailModel;
import com.torvelor.mvp.presenters.activities.MovieDetailPresenter;
import com.torvelor.mvp.views.activities.MovieDetailView;

/**
 * Movie detail: gallery with the trailer, detail and schedule tabs. The extras (movie id, go to
 * buy, user session id, format/language/cinema/city/day filters) are read by MovieDetailModel.
 */
public class MovieDetailActivity extends BaseActivity {

    private MovieDetailPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail);
    }

    @Override
    protected BaseActivityPresenter setPresenterInstance() {
        mPresenter = new MovieDetailPresenter(new MovieDetailModel(getIntent().getExtras()), new MovieDetailView(this));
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
}
