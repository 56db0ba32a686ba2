/*
 * Shows a bottom sheet that offers extra concession items in a two-column grid, with accept and
 * cancel buttons that report the choice as events on the bus. setupDialog inflates the layout,
 * binds the buttons and looks up the recycler view. It must run before populate, which attaches
 * the item adapter. The adapter is kept in a field so that getConcessionItemsUpsell can later read
 * the items back from it. Accept only posts its event and leaves the dialog open, while cancel
 * posts and also dismisses; a caller can toggle the accept button through
 * setButtonAcceptUpsellEnabled.
 */
package com.torvelor.mvp.views.dialogs;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.apg.mobile.roundtextview.RoundLayout;
import com.torvelor.R;
import com.torvelor.base.mvp.BaseDialogView;
import com.torvelor.events.ConcessionsUpsellCancelButtonClickEvent;
import com.torvelor.events.ConcessionsUpsellNextButtonClickEvent;
import com.torvelor.network.models.consessions.ConcessionItemsUpsell;
import com.torvelor.views.adapters.CandyUpsellItemAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class CartUpsellDialogView extends BaseDialogView {

    @BindView(R.id.button_accept_container) RoundLayout btNextAcceptContainer;
    @BindView(R.id.button_accept) TextView btAccept;

    private Unbinder mUnBinder;
    private RecyclerView mRvItemsUpsell;
    private CandyUpsellItemAdapter mAdapterUpsell;

    public CartUpsellDialogView(DialogFragment fragment) {
        super(fragment);
    }

    public BottomSheetDialog setupDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        // A tap outside the sheet does not close it.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        View parentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_upsell_layout, null, false);
        bottomSheetDialog.setContentView(parentView);
        mUnBinder = ButterKnife.bind(this, parentView);

        // Once shown, the sheet opens fully expanded and cannot be dragged down to hide.
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setHideable(false);
            }
        });
        // The recycler is not bound by annotation, so it is fetched here after setContentView;
        // populate relies on this field.
        mRvItemsUpsell = bottomSheetDialog.findViewById(R.id.rv_candy_upsell_recycler);
        return bottomSheetDialog;
    }

    public void populate(ArrayList<ConcessionItemsUpsell> concessionItemsUpsell) {
        // Only the first call builds the adapter from the given list. Later calls reuse that
        // adapter and its list, and only attach a fresh two-column grid layout.
        if(mAdapterUpsell == null) {
            mAdapterUpsell = new CandyUpsellItemAdapter(getActivity(), concessionItemsUpsell, 5);
        }

        mRvItemsUpsell.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvItemsUpsell.setAdapter(mAdapterUpsell);
    }

    @OnClick(R.id.button_accept)
    public void close() {
        // Posts with an empty string argument and leaves any dismissal to whoever handles the
        // event.
        getBus().post(new ConcessionsUpsellNextButtonClickEvent(""));
    }

    @OnClick(R.id.button_cancel)
    public void closeLeft() {
        getBus().post(new ConcessionsUpsellCancelButtonClickEvent());
        getFragment().dismiss();
    }

    public void setButtonAcceptUpsellEnabled(boolean isEnabled) {
        btAccept.setEnabled(isEnabled);
        // The container uses the accent colour when the button is enabled and light grey when it
        // is not.
        btNextAcceptContainer.setBgColor(getActivity().getResources().getColor(isEnabled ? R.color.colorAccent : R.color.cp_gray_lite));
    }

    /**
     * populate must have run first, since the adapter is created there.
     */
    public ArrayList<ConcessionItemsUpsell> getConcessionItemsUpsell() {
        return mAdapterUpsell.getConcessionItemsUpsell();
    }

    public void onDismiss() {
        getFragment().dismiss();
    }
}
