package com.torvelor.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.torvelor.R;
import com.torvelor.base.BaseAuthenticatorActivity;
import com.torvelor.base.mvp.BaseActivityModel;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseActivityView;
import com.torvelor.fragments.LoginFragment;

/**
 * Member sign-in, also offered to Android's AccountManager for the "com.torvelor" account type.
 * The login form is LoginFragment, whose presenter reads this screen's extras
 * (LOGIN_SHOW_KEEP_AS_GUEST, LOGIN_USER_SESSION_ID, IS_CHECKOUT, seccion_previa,
 * LOGIN_GO_TO_JOIN_US and the authenticator ones) and sets the result: RESULT_OK signed in, 163
 * go on as guest; back leaves RESULT_CANCELED.
 */
public class LoginActivity extends BaseAuthenticatorActivity {

    private BaseActivityPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (savedInstanceState == null) {
            mPresenter.goToFragment(new LoginFragment(), "");
        }
    }

    @Override
    protected BaseActivityPresenter setPresenterInstance() {
        mPresenter = new BaseActivityPresenter(new BaseActivityModel(), new BaseActivityView(this));
        mPresenter.setToolbarTitle(R.string.login_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return mPresenter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
