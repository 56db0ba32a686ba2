/*
 * Hosts the add-card screen: onCreate sets the layout, and BaseActivity gets the presenter from
 * setPresenterInstance, which builds the view wrapper and hands it, with a plain model, to
 * AddNewCardPresenter.
 */
package com.torvelor.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.torvelor.R;
import com.torvelor.base.BaseActivity;
import com.torvelor.base.mvp.BaseActivityModel;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.mvp.presenters.activities.AddNewCardPresenter;
import com.torvelor.mvp.views.activities.AddNewCardView;

/**
 * Add-card form of the one-click payment, started for result 102.
 */
public class AddNewCardActivity extends BaseActivity {

    private AddNewCardView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_card);
    }

    @Override
    protected BaseActivityPresenter setPresenterInstance() {
        mView = new AddNewCardView(this);
        // Shows the up arrow; its home item reaches onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return new AddNewCardPresenter(new BaseActivityModel(), mView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The view handles the item first; only on false does the default handling run.
        return mView.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
