/*
 * Builds a bottom-sheet survey dialog where the user picks a star rating and may type a comment,
 * then sends both, with the booking and cinema ids, as one event on the bus. setupDialog inflates
 * the layout, binds the annotated views and wires the rating listener, so it must run before any
 * other method touches those views. The rating listener and the send handler share the value
 * field, and the two id setters feed the same event. Both the send and the close button end by
 * dismissing the owning fragment.
 */
package com.torvelor.mvp.views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torvelor.R;
import com.torvelor.base.mvp.BaseDialogView;
import com.torvelor.events.NpsNextButtonClickEvent;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class CartNpsDialogView extends BaseDialogView {

    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.button_send)
    TextView mButtonSend;
    @BindView(R.id.button_send_container)
    View mButtonSendContainer;

    private Unbinder mUnBinder;
    /**
     * Holds the last nonzero rating as a whole number; it keeps its old value when the rating
     * drops back to zero.
     */
    private int value = 0;
    /**
     * Both ids stay empty strings when their setters are never called, so the event then carries
     * empty ids rather than null.
     */
    private String bookingId = "", cinemaId = "";

    public CartNpsDialogView(DialogFragment fragment) {
        super(fragment);
    }

    public BottomSheetDialog setupDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        // A tap outside the sheet does not close it; the close and send buttons do.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        View parentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_nps_layout, null, false);
        bottomSheetDialog.setContentView(parentView);
        mUnBinder = ButterKnife.bind(this, parentView);
        RatingBar ratingBar = parentView.findViewById(R.id.rating_bar_view);

        // Example: a rating of 3.5 enables send and stores 3. A rating of 0 disables send but
        // leaves value as it was, and the disabled button keeps that stale value from being sent.
        ratingBar.setOnRatingBarChangeListener((ratingBar1, fl, b) -> {

            if (fl != 0) {
                enableButtonNext(true);
                value = (int) fl;
            } else enableButtonNext(false);
        });

        // Once shown, the sheet opens fully expanded and cannot be dragged down to hide.
        bottomSheetDialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setHideable(false);
        });
        return bottomSheetDialog;
    }

    public String getComment() {
        return etComment.getText().toString();
    }

    public void setBookingId(String id) {
        bookingId = id;
    }

    public void setCinemaId(String id) {
        cinemaId = id;
    }

    public void enableButtonNext(boolean isEnabled) {
        mButtonSend.setEnabled(isEnabled);
        // The container turns the primary colour while a rating is set and light grey otherwise.
        mButtonSendContainer.setBackgroundColor(getActivity().getResources().getColor(isEnabled ? R.color.colorPrimary : R.color.cp_gray_lite));
    }

    @OnClick(R.id.button_send)
    public void send() {
        // The comment is read at tap time, so text typed after the last rating change is included.
        getBus().post(new NpsNextButtonClickEvent(getComment(), value, bookingId, cinemaId));
        onDismiss();
    }

    @OnClick(R.id.dialog_close)
    public void close() {
        onDismiss();
    }

    public void onDismiss() {
        getFragment().dismiss();
    }
}
