/*
 * Drives the seat-picking step. populateMiniMapRecycler creates two SeatsRecyclerAdapter grids
 * from the same rows, column count and selected-seats list, one plain and one scaled by
 * ZOOM_SCALE. refresh redraws both. showMiniMapRecycler and showZoomedRecycler swap which
 * container is visible, and isZoomedVisible reports that state. A tap on the minimap overlay only
 * posts ShowZoomedClickEvent on the bus. showAds fills the advertising label from the
 * application's seats advertisement.
 */
package com.torvelor.mvp.views.fragments;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.BaseFragment;
import com.torvelor.base.mvp.BaseFragmentView;
import com.torvelor.events.ShowZoomedClickEvent;
import com.torvelor.network.models.Advertisement;
import com.torvelor.network.models.seatplanmodels.Row;
import com.torvelor.network.models.seatplanmodels.Seat;
import com.torvelor.views.adapters.SeatsRecyclerAdapter;

import java.util.ArrayList;

/**
 * Seat step: the whole room as a minimap; a tap opens the zoomed map where seats are picked. Both
 * maps draw the same rows and share the selected seats list, so a pick shows in both.
 */
public class SeatSelectionView extends BaseFragmentView {

    /**
     * Cell size of the zoomed map relative to the minimap.
     */
    private static final float ZOOM_SCALE = 2f;

    @BindView(R.id.seats_ads_label)
    TextView mTvSeatsAdsLabel;
    @BindView(R.id.minimap_container)
    View mMiniMapContainer;
    @BindView(R.id.rv_minimap)
    RecyclerView mRvMiniMap;
    @BindView(R.id.zoomed_container)
    View mZoomedContainer;
    @BindView(R.id.rv_zoomed)
    RecyclerView mRvZoomed;

    private SeatsRecyclerAdapter mMiniMapAdapter;
    private SeatsRecyclerAdapter mZoomedAdapter;

    public SeatSelectionView(BaseFragment fragment, View view) {
        super(fragment, view);
    }

    public void showAds() {
        // The seats advertisement held by BaseApplication supplies the label's colour, alignment
        // and text.
        Advertisement seatsAds = BaseApplication.getInstance().getAdvertisements().getSeatsAds();
        if (seatsAds.getBackgroundColor() != null) {
            // Color.parseColor throws IllegalArgumentException for a value it cannot read. The
            // catch keeps the label's existing background and lets alignment and text still be
            // applied.
            try {
                mTvSeatsAdsLabel.setBackgroundColor(Color.parseColor(seatsAds.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String textAlign = seatsAds.getTextAlign();
        // "right" is checked first, so a value holding both words aligns to the end. A value with
        // neither, such as "center", centres the text, and a null value leaves the alignment
        // unchanged.
        if (textAlign != null) mTvSeatsAdsLabel.setTextAlignment(textAlign.contains("right") ? View.TEXT_ALIGNMENT_TEXT_END :
                textAlign.contains("left") ? View.TEXT_ALIGNMENT_TEXT_START : View.TEXT_ALIGNMENT_CENTER);
        mTvSeatsAdsLabel.setVisibility(View.VISIBLE);
        mTvSeatsAdsLabel.setText(seatsAds.getDetail());
    }

    public void invalidateMenuOptions() {
        // Makes the activity prepare its options menu again.
        getActivity().invalidateOptionsMenu();
    }

    public boolean isZoomedVisible() {
        return mZoomedContainer.getVisibility() == View.VISIBLE;
    }

    public void populateMiniMapRecycler(ArrayList<Row> rows, int columnCount, ArrayList<Seat> selectedSeats) {
        mMiniMapAdapter = new SeatsRecyclerAdapter(rows, columnCount, false);
        mMiniMapAdapter.setSelectedSeats(selectedSeats);
        // Each item takes the default span of one, so each line of the grid holds columnCount
        // cells. For example, 12 columns give 12 cells per line.
        mRvMiniMap.setLayoutManager(new GridLayoutManager(getActivity(), columnCount));
        mRvMiniMap.setAdapter(mMiniMapAdapter);

        // The zoomed adapter receives the same rows and selectedSeats arguments as the minimap.
        // The true flag and setZoom are what set it apart.
        mZoomedAdapter = new SeatsRecyclerAdapter(rows, columnCount, true);
        mZoomedAdapter.setSelectedSeats(selectedSeats);
        mZoomedAdapter.setZoom(ZOOM_SCALE);
        mRvZoomed.setLayoutManager(new GridLayoutManager(getActivity(), columnCount));
        mRvZoomed.setAdapter(mZoomedAdapter);
    }

    public void refresh() {
        // Each adapter is null-checked because refresh may run before populateMiniMapRecycler. The
        // hidden grid is redrawn too, so it is current when it is shown.
        if (mMiniMapAdapter != null) mMiniMapAdapter.notifyDataSetChanged();
        if (mZoomedAdapter != null) mZoomedAdapter.notifyDataSetChanged();
    }

    public void showMiniMapRecycler() {
        // Hiding one container before showing the other leaves one map on screen, and
        // isZoomedVisible reads that state from the zoomed container.
        mZoomedContainer.setVisibility(View.GONE);
        mMiniMapContainer.setVisibility(View.VISIBLE);
        refresh();
    }

    public void showZoomedRecycler() {
        mMiniMapContainer.setVisibility(View.GONE);
        mZoomedContainer.setVisibility(View.VISIBLE);
        refresh();
    }

    @OnClick(R.id.minimap_overlay)
    public void onMiniMapClick() {
        // This only posts ShowZoomedClickEvent. Whatever handles it on the bus decides what to
        // show next.
        getBus().post(new ShowZoomedClickEvent());
    }
}
