/*
 * Presents a bottom sheet with two scrolling lists, years and months, for choosing an expiration
 * date, and announces confirmation with an event on the bus. setupDialog inflates and binds the
 * layout, fills both lists and sets the sheet to expand when shown. The update methods refill a
 * list later through the same preparation path. Each list keeps one adapter for the life of the
 * dialog and swaps in new items on later calls. onDismiss unbinds the views, so no update may
 * follow it.
 */
package com.torvelor.mvp.views.dialogs;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torvelor.R;
import com.torvelor.adapters.ExpirationAdapter;
import com.torvelor.base.mvp.BaseDialogView;
import com.torvelor.events.FetchExpirationEvent;
import com.torvelor.network.models.ExpirationData;
import com.torvelor.views.MontserratTextView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class ExpirationDialogView extends BaseDialogView {

    @BindView(R.id.rvYears)
    RecyclerView mRvYears;
    @BindView(R.id.rvMonths)
    RecyclerView mRvMonths;
    @BindView(R.id.btAccept)
    MontserratTextView mBtAccept;

    private Unbinder mUnbinder;
    private ExpirationAdapter mYearsAdapter;
    private ExpirationAdapter mMonthsAdapter;

    public ExpirationDialogView(DialogFragment fragment) {
        super(fragment);
    }

    public BottomSheetDialog setupDialog(ArrayList<ExpirationData> years, ArrayList<ExpirationData> months) {
        BottomSheetDialog sheetDialog = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_expiration, null, false);
        sheetDialog.setContentView(view);
        mUnbinder = ButterKnife.bind(this, view);
        // The lists are prepared after binding because preparation writes to the bound recycler
        // views.
        prepareYearsAdapter(years);
        prepareMonthsAdapter(months);
        actionsDialog(sheetDialog);
        return sheetDialog;
    }

    // Expands the bottom sheet once it is shown
    private void actionsDialog(BottomSheetDialog sheetDialog) {
        sheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                // The hideable flag is left at the dialog's default here.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    public void updateYearsAdapter(ArrayList<ExpirationData> years) {
        prepareYearsAdapter(years);
    }

    public void updateMonthsAdater(ArrayList<ExpirationData> months) {
        prepareMonthsAdapter(months);
    }

    private void prepareYearsAdapter(ArrayList<ExpirationData> years) {
        // A null list leaves the current adapter and its items untouched; an empty list is passed
        // through.
        if(years == null) return;

        // The first call creates the adapter. Later calls, such as updateYearsAdapter after
        // setupDialog, swap the items into the same adapter instance.
        if(mYearsAdapter == null) {
            mYearsAdapter = new ExpirationAdapter(years, 10);
        } else {
            mYearsAdapter.swapItems(years);
        }

        // The adapter and a new vertical layout manager are set on every call, which also covers
        // the first call, when the recycler has neither.
        mRvYears.setAdapter(mYearsAdapter);
        mRvYears.setNestedScrollingEnabled(true);
        mRvYears.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Follows the same path as the years list, with its own adapter and recycler.
     */
    private void prepareMonthsAdapter(ArrayList<ExpirationData> months) {
        if(months == null) return;

        if(mMonthsAdapter == null) {
            mMonthsAdapter = new ExpirationAdapter(months, 20);
        } else {
            mMonthsAdapter.swapItems(months);
        }

        mRvMonths.setAdapter(mMonthsAdapter);
        mRvMonths.setNestedScrollingEnabled(true);
        mRvMonths.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false));
    }

    @OnClick(R.id.btAccept)
    public void onConfirmClick() {
        getBus().post(new FetchExpirationEvent());
        // The event carries no selection, and the dialog is dismissed right after posting it.
        getFragment().dismiss();
    }

    public void onDismiss() {
        // This only releases the bound views and does not dismiss; afterwards the bound fields are
        // null, so the update methods must not run.
        mUnbinder.unbind();
    }
}
