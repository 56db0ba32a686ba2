/*
 * Gives every activity a shared outer layout and a presenter that is registered on the event bus.
 * setContentView inflates a wrapper layout chosen by the subclass's simple name and places the
 * subclass layout inside its container_base view. It then asks the subclass for its presenter and
 * registers it. onStop and onDestroy forward to that presenter, and onDestroy also unregisters it.
 */
package com.torvelor.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.torvelor.R;
import com.torvelor.base.mvp.BaseActivityPresenter;
import com.torvelor.utils.BusProvider;

public abstract class BaseActivity extends AppCompatActivity {

    private BaseActivityPresenter mPresenter;

    @Override
    public void setContentView(int layoutResID) {

        // Any subclass whose simple name is not listed below keeps this default wrapper; matching
        // is on the exact runtime class name, so renaming a subclass changes its wrapper.
        int rootViewId = R.layout.activity_base;

        String className = this.getClass().getSimpleName();

        switch (className) {
            case "DashboardActivity":
                rootViewId = R.layout.activity_base_bottom_nav;
                break;
            case "AddNewCardActivity":
                rootViewId = R.layout.activity_base_add_new_card;
                break;
            case "ConcessionsBuyProcessActivity":
                rootViewId = R.layout.activity_base_concessions_buy_process;
                break;
            case "BuyProcessActivity":
                rootViewId = R.layout.activity_base_buy_process;
                break;
        }

        final ViewGroup rootView = (ViewGroup) getLayoutInflater().inflate(rootViewId, null);
        final ViewGroup containerChild = rootView.findViewById(R.id.container_base);
        // Inflated with attachToRoot false and then added by hand, so the content gets layout
        // params from the container.
        final View contentView = this.getLayoutInflater().inflate(layoutResID, containerChild, false);
        containerChild.addView(contentView);
        super.setContentView(rootView);

        // Created only after super.setContentView, because the BaseActivityPresenter constructor
        // already sets toolbar colours on the view.
        mPresenter = setPresenterInstance();
        BusProvider.register(mPresenter);
    }

    protected abstract BaseActivityPresenter setPresenterInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        BusProvider.unregister(mPresenter);
    }

    /**
     * Counts the support fragment manager's back-stack entries, which goToFragment adds only for
     * non-empty tags.
     */
    public int getBackStackCount() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }
}
