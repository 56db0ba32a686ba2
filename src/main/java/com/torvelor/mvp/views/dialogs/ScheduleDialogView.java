/*
 * Shows a single-choice filter as a bottom-sheet dialog. setupDialog binds the shared
 * filter_dialog layout, reads the options, type, default position and calling class from the
 * fragment arguments, and for one calling screen loads the saved city and date from
 * BaseApplication. setupRecyclerView styles the header by type, marks the saved choice, and
 * configures the adapter. Tapping an option posts FilterEvent and dismisses at once, so there is
 * no confirm step.
 */
package com.torvelor.mvp.views.dialogs;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torvelor.R;
import com.torvelor.adapters.FilterAdapter;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseDialogView;
import com.torvelor.events.FilterEvent;
import com.torvelor.network.models.FilterData;
import com.torvelor.utils.DrawableHelper;
import com.torvelor.views.MontserratTextView;
import com.torvelor.views.decorators.DividerItemDecorator;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class ScheduleDialogView extends BaseDialogView {
    @BindView(R.id.rvFilterOptions)
    RecyclerView mRvFilterOptions;

    @BindView(R.id.main_container)
    View mMainContainer;

    @BindView(R.id.tvTitle)
    MontserratTextView mTvTitle;

    @BindView(R.id.btClose)
    Button mBtClose;

    private Unbinder mUnBinder;
    private FilterAdapter mAdapter;
    /**
     * Set only when the calling class is "MoviesListPresenter"; otherwise both stay null and no
     * item's flag is touched.
     */
    private FilterData mSelectedCity;
    private FilterData mSelectedDate;

    /**
     * Passed to the adapter as its default element position. It is 0 when the argument is absent.
     */
    private int mDefaultPosition = 0;
    /**
     * Starts as an empty list, but the argument read replaces it, and the replacement may be null
     * if the key is missing.
     */
    private ArrayList<? extends FilterData> mFilterData = new ArrayList<>();
    private int mFilterType;
    private String mCallingClass;

    public ScheduleDialogView(DialogFragment fragment) {
        super(fragment);
    }

    public BottomSheetDialog setupDialog() {
        BottomSheetDialog lDialog = new BottomSheetDialog(getActivity());
        View lContentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.filter_dialog,
                null,
                false
        );
        lDialog.setContentView(lContentView);
        // Binding comes before the argument read so that setupRecyclerView can use the views as
        // soon as it runs.
        mUnBinder = ButterKnife.bind(this, lContentView);
        if(getFragment().getArguments() != null) {
            mCallingClass = getFragment().getArguments().getString("schedule.filter.calling.class");
            mFilterData = getFragment().getArguments().getParcelableArrayList("schedule.array.data");
            // This needs the "schedule.filter.calling.class" argument to be present, because
            // equalsIgnoreCase is called on the value read from it.
            if(mCallingClass.equalsIgnoreCase("MoviesListPresenter")) {
                mSelectedCity = BaseApplication.getInstance().getCitySelect();
                mSelectedDate = BaseApplication.getInstance().getDateSelect();
            }
            mFilterType = getFragment().getArguments().getInt("schedule.filter.type");
            mDefaultPosition = getFragment().getArguments().getInt("schedule.filter.default.position");
        }

        setupRecyclerView();

        // Forces the Material bottom-sheet container to the expanded state when the dialog
        // appears, instead of the default collapsed height.
        lDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        return lDialog;
    }

    /**
     * Order matters: the header is styled, then the selection flags are set, and only then are the
     * data, the selected city and the default position given to the adapter, so it sees the final
     * flags.
     */
    public void setupRecyclerView() {
        setupDialogCommonData();

        mAdapter = new FilterAdapter();
        mAdapter.setFilterType(mFilterType);

        // Holds the index to mark as selected. The date pass below writes into the same variable.
        int city = -1;
        if (mSelectedCity != null) {
            city = -1;
            // Clears every flag, then keeps the index of the last item whose name matches the
            // saved city, ignoring case. For example, items "Lima" and "Cusco" with a saved
            // "cusco" give city = 1.
            for (FilterData data : mFilterData) {
                data.setSelected(false);
                if (data.getFilterItemName().equalsIgnoreCase(mSelectedCity.getFilterItemName())) {
                    city = mFilterData.indexOf(data);
                }
            }
            if (city != -1) {
                mFilterData.get(city).setSelected(true);
            }
        }

        // Runs after the city pass and again clears every flag first. When a name matches it
        // records that index and marks only that item, so any flag left by the city pass is
        // dropped.
        if (mSelectedDate != null) {
            for (FilterData data : mFilterData) {
                data.setSelected(false);
                if (data.getFilterItemName().equalsIgnoreCase(mSelectedDate.getFilterItemName())) {
                    city = mFilterData.indexOf(data);
                }
            }
            if (city != -1) {
                mFilterData.get(city).setSelected(true);
            }
        }

        // The adapter gets both the flagged list and the saved city object, plus the default
        // position.
        mAdapter.setData(mFilterData);
        mAdapter.setSelectedCity(mSelectedCity);
        mAdapter.setDefaultElementPosition(mDefaultPosition);

        // Type 5 uses a two-column grid without a divider in this branch. All other types use a
        // vertical list with a divider added here.
        if (mFilterType != 5) {
            mRvFilterOptions.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            DividerItemDecorator decorator = new DividerItemDecorator(getActivity(), getActivity().getResources().
                    getDrawable(R.drawable.divider_background, null));
            mRvFilterOptions.addItemDecoration(decorator);
        } else {
            mRvFilterOptions.setLayoutManager(new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false));
        }

        // Adds a divider for every type except 7, independently of the branch above, so type 5's
        // grid also gets one here.
        if(mFilterType != 7){
            DividerItemDecorator decorator = new DividerItemDecorator(getActivity(), getActivity().getResources().
                    getDrawable(R.drawable.divider_background, null));
            mRvFilterOptions.addItemDecoration(decorator);
        }

        mRvFilterOptions.setAdapter(mAdapter);
        // A tap posts FilterEvent with the item, its position, the filter type and the calling
        // class, then dismisses. The post happens before dismissal, so the event is out while the
        // dialog still exists.
        mAdapter.setOnItemClickLListener(new FilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(FilterData data, int filterType, int position) {
                getBus().post(new FilterEvent(data, position, filterType, mCallingClass));
                getFragment().dismiss();
            }
        });
    }

    /**
     * Bound to the close button only. Dismissing this way posts no event.
     */
    @OnClick(R.id.btClose)
    public void close() {
        getFragment().dismiss();
    }

    /**
     * Each handled type sets the background, title text and a leading icon, with some types also
     * changing the text colour and close icon. Types 4 and 0, and any other unhandled value, keep
     * the layout defaults.
     */
    private void setupDialogCommonData() {

        switch (mFilterType) {
            case 1:
                mMainContainer.setBackground(getActivity().getResources().getDrawable(R.drawable.background_gradient_primary));
                mTvTitle.setText(getActivity().getText(R.string.schedule_filter_title_city));
                // DrawableHelper tints the icon with cp_gray_ultra_light before it is placed to
                // the left of the title. The same chain is repeated for types 2, 3, 7 and 8 with
                // other icons or colours.
                Drawable drawableCity = DrawableHelper.withContext(mTvTitle.getContext())
                        .withDrawable(R.drawable.ic_point)
                        .withColor(R.color.cp_gray_ultra_light)
                        .tint()
                        .get();
                mTvTitle.setCompoundDrawablesWithIntrinsicBounds(drawableCity, null, null, null);
                break;
            case 2:
                mMainContainer.setBackground(getActivity().getResources().getDrawable(R.drawable.background_gradient_primary_dark));
                mTvTitle.setText(getActivity().getText(R.string.schedule_filter_title_cinema));
                Drawable drawableCinema = DrawableHelper.withContext(mTvTitle.getContext())
                        .withDrawable(R.drawable.ic_cines)
                        .withColor(R.color.cp_gray_ultra_light)
                        .tint()
                        .get();
                mTvTitle.setCompoundDrawablesWithIntrinsicBounds(drawableCinema, null, null, null);
                break;
            case 3:
                mMainContainer.setBackground(getActivity().getResources().getDrawable(R.drawable.background_gradient_red));
                mTvTitle.setText(getActivity().getText(R.string.schedule_filter_title_date));
                Drawable drawableDate = DrawableHelper.withContext(mTvTitle.getContext())
                        .withDrawable(R.drawable.ic_calendar)
                        .withColor(R.color.cp_gray_ultra_light)
                        .tint()
                        .get();
                mTvTitle.setCompoundDrawablesWithIntrinsicBounds(drawableDate, null, null, null);
                break;
            case 5:
                mMainContainer.setBackgroundColor(getActivity().getResources().getColor(R.color.cp_gray_ultra_light));
                mRvFilterOptions.setBackgroundColor(getActivity().getResources().getColor(R.color.cp_gray_light));
                mTvTitle.setText(R.string.movie_theater_filter_title_cinema);
                mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_salas, 0, 0, 0);
                mTvTitle.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                mBtClose.setBackgroundResource(R.drawable.ic_close_primary);
                break;
            case 6:
                mMainContainer.setBackground(getActivity().getResources().getDrawable(R.drawable.background_gradient_red));
                mTvTitle.setText(R.string.movie_theater_day_selector);
                // Unlike the other types, this icon is taken from resources as is, without
                // tinting.
                mTvTitle.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.ic_calendar_white),
                        null, null, null);
                break;
            case 7:
                mMainContainer.setBackgroundColor(getActivity().getResources().getColor(R.color.white_25Percent));
                mTvTitle.setText(R.string.join_us_favorite_filter);
                Drawable drawable = DrawableHelper.withContext(mTvTitle.getContext())
                        .withDrawable(R.drawable.ic_cines)
                        .withColor(R.color.colorPrimary)
                        .tint()
                        .get();
                mTvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable,
                        null, null, null);
                mTvTitle.setTextColor(mTvTitle.getContext().getResources().getColor(R.color.colorPrimary));
                mBtClose.setBackgroundResource(R.drawable.ic_close_primary);
                break;
            case 8:
                mMainContainer.setBackground(getActivity().getResources().getDrawable(R.drawable.background_gradient_primary_dark));
                // This is the only case that sets a literal string instead of a string resource.
                mTvTitle.setText("Filtros adicionales");
                Drawable drawableMore = DrawableHelper.withContext(mTvTitle.getContext())
                        .withDrawable(R.drawable.ic_cines)
                        .withColor(R.color.cp_gray_ultra_light)
                        .tint()
                        .get();
                mTvTitle.setCompoundDrawablesWithIntrinsicBounds(drawableMore, null, null, null);
                break;
        }
    }

    /**
     * Requires setupDialog to have run. A second call throws, because the binding rejects a
     * repeated unbind.
     */
    public void onDismiss() {
        mUnBinder.unbind();
    }
}
