/*
 * Shows a bottom-sheet dialog in which the user can tick several filter options and then confirm
 * or clear them. setupDialog inflates the layout, binds the views, reads the option lists and
 * settings from the fragment arguments, and calls setupRecyclerView. setupRecyclerView styles the
 * header, copies earlier selections from BaseApplication onto the option objects, and attaches the
 * adapter. The confirm, close and title taps post bus events and dismiss the fragment. onDismiss
 * releases the view bindings, so it must only run after setupDialog.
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
import com.torvelor.adapters.MultiselectionFilterAdapter;
import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseDialogView;
import com.torvelor.events.ClearFiltersEvent;
import com.torvelor.events.MultiselectionFilterEvent;
import com.torvelor.network.models.FilterData;
import com.torvelor.network.models.FormatFilterData;
import com.torvelor.network.models.GenresFilterData;
import com.torvelor.network.models.LanguageFilterData;
import com.torvelor.utils.DrawableHelper;
import com.torvelor.views.MontserratTextView;
import com.torvelor.views.decorators.DividerItemDecorator;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class MultiselectionDialogView extends BaseDialogView {
    @BindView(R.id.rvFilterOptions)
    RecyclerView mRvFilterOptions;

    @BindView(R.id.main_container)
    View mMainContainter;

    @BindView(R.id.tvTitle)
    MontserratTextView mTvTitle;

    @BindView(R.id.btFilter)
    MontserratTextView mBtFilter;

    @BindView(R.id.btClose)
    Button mBtClose;

    private Unbinder mUnbinder;
    private MultiselectionFilterAdapter mAdapter;
    /**
     * Option lists from the fragment arguments. mFilterData goes to the adapter unchanged; the
     * genre, format, language and censure lists first have their selected flags restored from
     * shared application state.
     */
    private ArrayList<FilterData> mFilterData;
    private ArrayList<FilterData> mFilterDataGenre;
    private ArrayList<FilterData> mFilterDataFormat;
    private ArrayList<FilterData> mFilterDataLanguage;
    private ArrayList<FilterData> mFilterDataCensure;
    /**
     * Chooses the header styling and the layout manager. It stays 0 when the fragment has no
     * arguments, which gives an unstyled header and the two-column grid.
     */
    private int mFilterType;
    /**
     * Passed unchanged into the adapter and into MultiselectionFilterEvent.
     */
    private String mCallingClass;

    public MultiselectionDialogView(DialogFragment fragment) {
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
        // Binding has to happen right after the content view is set, because setupRecyclerView and
        // the show listener both use the bound fields.
        mUnbinder = ButterKnife.bind(this, lContentView);
        if (getFragment().getArguments() != null) {
            mFilterData = getFragment().getArguments().getParcelableArrayList("schedule.array.data");
            mFilterDataGenre = getFragment().getArguments().getParcelableArrayList("schedule.array.data.genre");
            mFilterDataFormat = getFragment().getArguments().getParcelableArrayList("schedule.array.data.format");
            mFilterDataLanguage = getFragment().getArguments().getParcelableArrayList("schedule.array.data.language");
            mFilterDataCensure = getFragment().getArguments().getParcelableArrayList("schedule.array.data.censure");
            mFilterType = getFragment().getArguments().getInt("schedule.filter.type");
            mCallingClass = getFragment().getArguments().getString("schedule.filter.calling.class");
        }

        // Runs only after the arguments are read, because both the styling and the selection
        // restore depend on mFilterType and the lists.
        setupRecyclerView();

        // A BottomSheetDialog opens in its collapsed state. This listener finds the Material
        // bottom-sheet container once the dialog is shown and forces it fully expanded, so the
        // whole list is visible.
        lDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // ScheduleDialogView inflates the same layout but never binds or shows this button. This
        // dialog needs it because choices are only sent when the user confirms.
        mBtFilter.setVisibility(View.VISIBLE);
        return lDialog;
    }

    /**
     * Builds the option list. It styles the header first, then restores saved selections into the
     * option objects, and only then hands the lists to the adapter, so the adapter receives items
     * whose flags are already set.
     */
    public void setupRecyclerView() {


        setupDialogCommonData();

        mAdapter = new MultiselectionFilterAdapter();

        // Restores by position: for each item, indexOf gives its index and the stored list is read
        // at that same index. The stored list must therefore be at least as long, line up item by
        // item and hold GenresFilterData. Flags are only ever set to true here, never cleared. For
        // example, if stored index 2 is selected, mFilterDataGenre item 2 is marked selected.
        if(BaseApplication.getInstance().getGenreDataSelect() != null) {
            for (FilterData data : mFilterDataGenre) {
                if (((GenresFilterData) BaseApplication.getInstance().getGenreDataSelect().get(mFilterDataGenre.indexOf(data))).isSelected()) {
                    data.setSelected(true);
                }
            }
        }
        // Same positional restore as for genres, with the stored list holding FormatFilterData
        // elements.
        if(BaseApplication.getInstance().getFormatDataSelect() != null) {
            for (FilterData data : mFilterDataFormat) {
                if (((FormatFilterData) BaseApplication.getInstance().getFormatDataSelect().get(mFilterDataFormat.indexOf(data))).isSelected()) {
                    data.setSelected(true);
                }
            }
        }
        // Same positional restore, with the stored list holding LanguageFilterData elements.
        if(BaseApplication.getInstance().getLanguageDataSelect() != null) {
            for (FilterData data : mFilterDataLanguage) {
                if (((LanguageFilterData) BaseApplication.getInstance().getLanguageDataSelect().get(mFilterDataLanguage.indexOf(data))).isSelected()) {
                    data.setSelected(true);
                }
            }
        }
        // Censure is a single choice. Every flag is cleared, then the match is made by
        // case-insensitive name and the last match wins. For example, items "A" and "B" with a
        // stored "b" give selected = 1, so only item 1 ends up set.
        if(BaseApplication.getInstance().getCensureSelect() != null) {
            int selected = -1;
            for (FilterData data : mFilterDataCensure) {
                data.setSelected(false);
                if (data.getFilterItemName().equalsIgnoreCase(BaseApplication.getInstance().getCensureSelect().getFilterItemName())) {
                    selected = mFilterDataCensure.indexOf(data);
                }
            }
            if (selected != -1) {
                mFilterDataCensure.get(selected).setSelected(true);
            }
        }

        // All five lists and the calling class go to the adapter together; only the censure flags
        // may have been reset here.
        mAdapter.setFilterData(mFilterData, mFilterDataGenre, mFilterDataFormat, mFilterDataLanguage, mFilterDataCensure, mCallingClass);
        mAdapter.setFilterType(mFilterType);


        // Types 4 and 8 show a single vertical column. Every other type, including the default 0,
        // uses a two-column grid.
        switch (mFilterType) {
            case 4:
            case 8:
                mRvFilterOptions.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                break;
            default:
                mRvFilterOptions.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                break;
        }
        mRvFilterOptions.setAdapter(mAdapter);

        //Divider

        DividerItemDecorator decorator = new DividerItemDecorator(getActivity(), getActivity().getResources().
                getDrawable(R.drawable.divider_background, null));
        // Adds one divider decoration whatever the layout. Calling setupRecyclerView again would
        // add a further decoration to the same RecyclerView.
        mRvFilterOptions.addItemDecoration(decorator);
    }

    /**
     * Bound to the close button, and also called after each event is posted, so every exit path
     * goes through the fragment's dismiss.
     */
    @OnClick(R.id.btClose)
    public void close() {
        getFragment().dismiss();
    }

    /**
     * The event carries only the filter type and the calling class, not the chosen items. It is
     * posted before dismissal, so the dialog is still open when it is posted.
     */
    @OnClick(R.id.btFilter)
    public void sendSelectedFilters(){
        MultiselectionFilterEvent event = new MultiselectionFilterEvent(mFilterType, mCallingClass);
        getBus().post(event);
        close();
    }

    /**
     * Only types 8, 5 and 4 change the header. Any other type keeps the layout's defaults.
     */
    private void setupDialogCommonData() {

        switch (mFilterType) {
            case 8:
                mMainContainter.setBackground(getActivity().getResources().getDrawable(R.drawable.background_gradient_primary_dark));
                mTvTitle.setText(R.string.movie_filter_clear);
                break;
            case 5:
                mMainContainter.setBackgroundColor(getActivity().getResources().getColor(R.color.cp_gray_ultra_light));
                mRvFilterOptions.setBackgroundColor(getActivity().getResources().getColor(R.color.cp_gray_light));
                mTvTitle.setText(R.string.movie_theater_filter_title_cinema);
                mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_salas, 0, 0, 0);
                mTvTitle.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                mBtClose.setBackgroundResource(R.drawable.ic_close_primary);
                break;
            case 4:
                mMainContainter.setBackground(getActivity().getResources().getDrawable(R.drawable.background_gradient_primary_dark));
                mTvTitle.setText(getActivity().getText(R.string.schedule_filter_title_genre));
                Drawable drawableCity = DrawableHelper.withContext(mTvTitle.getContext())
                        .withDrawable(R.drawable.ic_genero)
                        .withColor(R.color.cp_gray_ultra_light)
                        .tint()
                        .get();
                mTvTitle.setCompoundDrawablesWithIntrinsicBounds(drawableCity, null, null, null);
                break;
        }
    }

    /**
     * Throws if called twice, because the binding's unbind rejects a second call. It also requires
     * setupDialog to have assigned mUnbinder.
     */
    public void onDismiss() {
        mUnbinder.unbind();
    }

    /**
     * The title is clickable for every filter type. A tap posts ClearFiltersEvent and closes the
     * dialog without sending the current selections.
     */
    @OnClick(R.id.tvTitle)
    public void onClickTitleMoreFilters() {
        ClearFiltersEvent lEvent = new ClearFiltersEvent();
        getBus().post(lEvent);
        close();
    }
}
