package com.torvelor.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.torvelor.R;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.mvp.models.activities.MyProfileMainModel;
import com.torvelor.mvp.presenters.activities.MyProfileMainPresenter;
import com.torvelor.mvp.views.activities.MyProfileMainView;

/**
 * The member's profile: "Mi perfil" and "Mis datos" tabs. The cinemas extra
 * (SessionManager.PROFILE_CINEMAS_KEY) is read by MyProfileMainModel, which the tabs' presenters
 * take from this screen's presenter; the tabs are built once the member's data has arrived.
 */
public class MyProfileMainActivity extends BaseActivity {

    private MyProfileMainView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile_main);
    }

    @Override
    protected BaseActivityPresenter setPresenterInstance() {
        mView = new MyProfileMainView(this);
        BaseActivityPresenter presenter = new MyProfileMainPresenter(new MyProfileMainModel(getIntent().getExtras()), mView,
                mView::setupPagerWithTabs);
        presenter.setToolbarTitle(R.string.my_profile_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return presenter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mView.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
