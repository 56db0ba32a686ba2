package com.torvelor.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.torvelor.R;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.base.mvp.BaseActivityView;
import com.torvelor.fragments.MyBenefitsFragment;
import com.torvelor.mvp.models.activities.MyProfileMainModel;
import com.torvelor.mvp.presenters.activities.MyProfileMainPresenter;

/**
 * The member's benefits on their own screen, opened from a notification (extra query =
 * "BENEFITS", the only list asked for).
 */
public class MemberPurchasesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_purchases);
    }

    @Override
    protected BaseActivityPresenter setPresenterInstance() {
        BaseActivityPresenter presenter = new MyProfileMainPresenter(new MyProfileMainModel(getIntent().getExtras()), new BaseActivityView(this),
                p -> p.goToFragment(new MyBenefitsFragment(), ""));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        presenter.setToolbarTitle(R.string.member_benefits_title);
        return presenter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
