/*
 * Lays out a seat plan as a flat grid of mColumnCount cells per row. Each adapter position maps to
 * a row and column, and the cell type comes from the seat's column marker, id and status. In
 * zoomed mode, tapping an available, disabled or selected seat toggles it: the adapter changes
 * Seat statuses in the shared rows, edits mSelectedSeats and posts an UpdateSelectedSeatsEvent.
 * Toggling a seat whose original status is the disabled code also changes the seats linked in its
 * group. Positions drawn as selected are remembered so updateSeats can repaint only those cells.
 */
package com.torvelor.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvelor.R;
import com.torvelor.events.MaxSeatsReachedEvent;
import com.torvelor.events.UpdateSelectedSeatsEvent;
import com.torvelor.network.models.seatplanmodels.Position;
import com.torvelor.network.models.seatplanmodels.Row;
import com.torvelor.network.models.seatplanmodels.Seat;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.FirebaseAnalyticsHelper;
import com.torvelor.utils.ViewUtils;

import java.util.ArrayList;

public class SeatsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * Values returned by getItemViewType. The first seven equal the Seat status codes they are
	 * mapped from. TYPE_SPACE and TYPE_INDICATOR come from the seat's id and column marker
	 * instead.
	 */
	private static final int TYPE_AVAILABLE = 0;
	private static final int TYPE_SOLD = 1;
	private static final int TYPE_HOUSE = 2;
	private static final int TYPE_DISABLED = 3;
    private static final int TYPE_RESERVED = 4;
    private static final int TYPE_DISABLED_PARTNER = 7;
    private static final int TYPE_SPACE = 11;
    private static final int TYPE_SELECTED = 33;
	private static final int TYPE_INDICATOR = 22;

	private ArrayList<Row> mRows = new ArrayList<>();
	/**
	 * Shared with callers through getSelectedSeats, setSelectedSeats and the posted event. It must
	 * be non-null before updateSeats or a tap, since both call methods on it.
	 */
	private ArrayList<Seat> mSelectedSeats;
	private int mColumnCount = 0;
	private int mRowCount = 0;
	private int mItemsWidth;
	private int mItemsPadding;
	private boolean mZoomed;
	/**
	 * Grid positions drawn or added as selected; updateSeats repaints exactly these cells once the
	 * selection becomes empty.
	 */
	private ArrayList<Integer> mSelectedPositions = new ArrayList<>();

	public SeatsRecyclerAdapter(ArrayList<Row> rows, int columnCount, boolean zoomed)
	{
		mZoomed = zoomed;
		mColumnCount = columnCount;
		mRows = rows;
		mRowCount = rows.size();
		// Splits the screen width minus 20 dp evenly over the columns, with padding at a tenth of
		// the cell. For example, 1000 px left over and 10 columns give 100 px cells with 10 px
		// padding.
		int width = (int) Math.ceil((ViewUtils.getScreenWidth() - ViewUtils.getPxFromDp(20)) / mColumnCount);
		mItemsPadding = (int) (width * 0.1F);
		mItemsWidth = width;
	}

	public void setZoom(float scale) {
		// Multiplies the current size, so zooms compound: setZoom(2) twice turns 100 px into 400
		// px. Each compound assignment truncates back to int.
		mItemsWidth *= scale;
		mItemsPadding *= scale;
		notifyDataSetChanged();
	}

	public int getMaxHeight() {
		// Uses the item width as the row height. mRowCount is only set in the constructor, so
		// later updateSeats calls leave it unchanged.
		return mRowCount * mItemsWidth;
	}

	/**
	 * The parameter mRows shadows the field, so the field is replaced first and the loops below
	 * read the new rows.
	 */
	public void updateSeats(ArrayList<Row> mRows, ArrayList<Seat> selectedSeats)
	{
		this.mRows = mRows;
		this.mSelectedSeats = selectedSeats;

		// With no selection left, this repaints every cell previously drawn as selected, then
		// forgets those positions.
		if(selectedSeats.isEmpty())
		{
			for(Integer position : mSelectedPositions)
				notifyItemChanged(position);

			mSelectedPositions.clear();
		}
		else if(!mZoomed)
		{
			// Unzoomed, it repaints each cell whose seat matches a selected one by row name and
			// id, at position row * mColumnCount + column. Zoomed, it falls through to a full
			// refresh.
			for(int i = 0; i < mRows.size(); i++)
			{
				for (int j = 0; j < mRows.get(i).getSeats().size(); j++)
				{
					for(Seat selectedSeat : mSelectedSeats) {
						Seat newSeat = mRows.get(i).getSeats().get(j);
						if(newSeat.getRowName().equalsIgnoreCase(selectedSeat.getRowName()) && newSeat.getId().equalsIgnoreCase(selectedSeat.getId())) {
							notifyItemChanged(i * mColumnCount + j);
						}
					}
				}
			}
		}
		else
			notifyDataSetChanged();
	}

	/**
	 * Returns the live row list, including statuses changed by taps.
	 */
	public ArrayList<Row> getUpdatedSeats()
	{
		return mRows;
	}

	public ArrayList<Seat> getSelectedSeats() {
		return mSelectedSeats;
	}

	public void setSelectedSeats(ArrayList<Seat> selectedSeats) {
		mSelectedSeats = selectedSeats;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Indicator cells get their own layout, whose root must be a TextView because
		// IndicatorViewHolder casts it.
		return viewType != TYPE_INDICATOR ?
				new SeatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.seats_recycler_item, parent, false)) :
				new IndicatorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.seats_recycler_indicator_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if (getItemViewType(position) == TYPE_INDICATOR) {
			IndicatorViewHolder viewHolder = (IndicatorViewHolder) holder;
			viewHolder.indicator.setText(getSeat(position).getId());
			viewHolder.indicator.setContentDescription("INDICATOR");
		} else {
			SeatViewHolder seatViewHolder = (SeatViewHolder) holder;
			// Zero means no drawable is set. Types that leave it at zero do not touch the image.
			int resource = 0;

			switch (getItemViewType(position)) {
				case TYPE_AVAILABLE:
					resource = R.drawable.available_seat_drawable;

					// Listeners are attached only when zoomed, and only for available, disabled
					// and selected cells, the three statuses switchSelectedState toggles.
					if (mZoomed) {
						seatViewHolder.itemView.setOnClickListener(new SeatClickListener(seatViewHolder, getRowIndex(position), getColumnIndex(position)));
						seatViewHolder.text.setText("");
					}

					seatViewHolder.image.setContentDescription("Butaca disponible");
					break;

				// Reserved seats are shown like sold ones
				case TYPE_RESERVED:
				case TYPE_SOLD:
					resource = R.drawable.locked_seat_drawable;

					if (mZoomed) {
						seatViewHolder.text.setTextSize(14);
						seatViewHolder.text.setText("");
					}

					seatViewHolder.image.setContentDescription("Butaca ocupada");
					break;

				case TYPE_HOUSE:
					resource = R.drawable.occupied_seat_drawable;

					if (mZoomed) {
						seatViewHolder.text.setTextSize(14);
						seatViewHolder.text.setText("");
					}

					seatViewHolder.text.setTag("Butaca bloqueada");
					break;

				case TYPE_DISABLED:
					resource = R.drawable.ic_disabled;

					if(mZoomed) {
						seatViewHolder.itemView.setOnClickListener(new SeatClickListener(seatViewHolder, getRowIndex(position), getColumnIndex(position)));
						seatViewHolder.text.setText("");
					}

					seatViewHolder.image.setContentDescription("DISABLED");
					break;

				case TYPE_DISABLED_PARTNER:
					seatViewHolder.image.setContentDescription("DISABLED_PARTNER");
					break;

				case TYPE_SELECTED:
					// setZoomedSelectedState already sets the label. The label is written again
					// with row physical name plus seat id unless the original status is the
					// disabled code.
					if (mZoomed) {
						setZoomedSelectedState(seatViewHolder, getRowIndex(position), getColumnIndex(position));
						seatViewHolder.itemView.setOnClickListener(new SeatClickListener(seatViewHolder, getRowIndex(position), getColumnIndex(position)));

						if (getSeat(position).getOriginalStatus() != 3)
							seatViewHolder.text.setText(mRows.get(getRowIndex(position)).getPhysicalName() + getSeat(position).getId());
					} else {
						// Unzoomed selected cells record their position so updateSeats can repaint
						// them when the selection is cleared.
						seatViewHolder.text.setText("");
						mSelectedPositions.add(position);
						resource = R.drawable.selected_seat_drawable;
					}

					seatViewHolder.image.setContentDescription("Butaca seleccionada");
					break;

				default:
					seatViewHolder.image.setContentDescription("Butaca");
					break;
			}

			if (resource != 0)
				seatViewHolder.image.setImageResource(resource);
		}

		// Every cell, indicators included, gets the current width and padding, so a setZoom shows
		// on the next bind.
		setItemViewWidth(holder.itemView);
	}

	/**
	 * Integer division gives the row: with 8 columns, position 17 is row 2.
	 */
	public int getRowIndex(int position)
	{
		return (int) Math.ceil(position / mColumnCount);
	}

	public int getColumnIndex(int position)
	{
		// The column is the remainder: 17 - 2 * 8 = 1.
		return position - getRowIndex(position)*mColumnCount;
	}

	public Seat getSeat(int i)
	{
		// No bounds check here. A row with fewer seats than the column index throws, while
		// getItemViewType reports such cells as TYPE_SPACE.
		return mRows.get(getRowIndex(i)).getSeats().get(getColumnIndex(i));
	}

	@Override
	public int getItemCount()
	{
		// Each row takes exactly mColumnCount cells whatever its seat count; cells beyond a row's
		// seats become spaces.
		return mRows.size() * mColumnCount;
	}

	@Override
	public int getItemViewType(int i)
	{
		int rowIndex = getRowIndex(i), colIndex = getColumnIndex(i);
		ArrayList<Seat> seats = mRows.get(rowIndex).getSeats();

		// A null seat list, or a cell past the end of a short row, falls through to TYPE_SPACE.
		if(seats != null && seats.size() > colIndex) {
			Seat seat = seats.get(colIndex);
			// Order matters: a column marker of -1 wins over a "-" id, and both win over status.
			// Unknown statuses end up as TYPE_SOLD.
			if(seat.getPosition().getColumnIndex() == -1)
				return TYPE_INDICATOR;

			if(seat.getId().equalsIgnoreCase("-"))
				return TYPE_SPACE;

			switch (seat.getStatus()) {
				case 0:
					return TYPE_AVAILABLE;
				case 33:
					return TYPE_SELECTED;
				case 4:
					return TYPE_RESERVED;
				case 2:
					return TYPE_HOUSE;
				case 3:
					return TYPE_DISABLED;
				case 7:
					return TYPE_DISABLED_PARTNER;
				// Sold and any unknown status
				default:
					return TYPE_SOLD;
			}
		}

		return TYPE_SPACE;
	}

	public void setItemViewWidth(View itemView)
	{
		itemView.getLayoutParams().width = mItemsWidth;
		setItemViewPaddings(itemView);
		// Needed because the layout params were changed in place.
		itemView.requestLayout();
	}

	public void setItemViewPaddings(View itemView)
	{
		itemView.setPadding(mItemsPadding, mItemsPadding, mItemsPadding, mItemsPadding);
	}

	private void switchSelectedState(SeatViewHolder seatViewHolder,  int rowIndex, int columnIndex)
	{
		// Seats with status 0 or 3 can be selected, and status 33 seats are released. Any other
		// status ignores the tap.
		if( mRows.get(rowIndex).getSeats().get(columnIndex).getStatus() == 0 ||  mRows.get(rowIndex).getSeats().get(columnIndex).getStatus() == 3) {

			// At most 10 seats: with 10 already chosen, the tap only posts MaxSeatsReachedEvent.
			if(mSelectedSeats.size() < 10) {
				FirebaseAnalyticsHelper.RegularPurchase.purchaseSeatsTickets("click_screen_seats", "asientos", "", null, "", null, "", null);
				setZoomedSelectedState(seatViewHolder, rowIndex, columnIndex);

				addSeatToSelected( mRows.get(rowIndex).getSeats().get(columnIndex), rowIndex, columnIndex);
				// A seat whose original status is the disabled code, and which has a group, also
				// sets each other group member to status 0.
				if ( mRows.get(rowIndex).getSeats().get(columnIndex).getOriginalStatus() == 3 && mRows.get(rowIndex).getSeats().get(columnIndex).getSeatsInGroup() != null) {
					for (int i = 0; i < mRows.get(rowIndex).getSeats().get(columnIndex).getSeatsInGroup().size(); i++) {
						// Skips the group entry that matches the tapped seat's own position.
						if ((mRows.get(rowIndex).getSeats().get(columnIndex).getSeatsInGroup().get(i).getRowIndex() !=
								mRows.get(rowIndex).getSeats().get(columnIndex).getPosition().getRowIndex())
								|| (mRows.get(rowIndex).getSeats().get(columnIndex).getSeatsInGroup().get(i).getColumnIndex() != mRows.get(rowIndex).getSeats().get(columnIndex).getPosition().getColumnIndex())) {
							// Group coordinates are mirrored into adapter positions: row rows - r
							// - 1, column (cols - 1) - c. With 5 rows, 8 columns, r=1 and c=2 this
							// gives 8 * 3 + 5 = 29, grid row 3 column 5. tmp maps the tapped seat
							// the same way.
							int linked = mColumnCount * (mRows.size() - mRows.get(rowIndex).getSeats().get(columnIndex).getSeatsInGroup().get(i).getRowIndex() - 1)
									+ ((mColumnCount - 1) - mRows.get(rowIndex).getSeats().get(columnIndex).getSeatsInGroup().get(i).getColumnIndex());
							int tmp = mColumnCount * (mRows.size() - mRows.get(rowIndex).getSeats().get(columnIndex).getPosition().getRowIndex() - 1)
									+ ((mColumnCount - 1) - mRows.get(rowIndex).getSeats().get(columnIndex).getPosition().getColumnIndex());

							addSeatToSelectedDisabled(mRows.get(getRowIndex(linked)).getSeats().get(getColumnIndex(linked)), linked, tmp, "ADD");
						}
					}
				}
			} else {
				BusProvider.getInstance().post(new MaxSeatsReachedEvent());
			}
		} else if( mRows.get(rowIndex).getSeats().get(columnIndex).getStatus() == 33) {

			// Releasing restores the drawable of the seat's original status.
			if( mRows.get(rowIndex).getSeats().get(columnIndex).getOriginalStatus() == 3)
				seatViewHolder.image.setImageResource(R.drawable.ic_disabled);
			else
				seatViewHolder.image.setImageResource(R.drawable.available_seat_drawable);

			seatViewHolder.text.setText("");
			removeSeatFromSelected( mRows.get(rowIndex).getSeats().get(columnIndex), rowIndex, columnIndex);
		}
	}

	private void setZoomedSelectedState(SeatViewHolder seatViewHolder, int rowIndex, int columnIndex) {
		seatViewHolder.text.setTextSize(5);
		seatViewHolder.image.setImageResource(R.drawable.selected_seat_drawable);
		Row row = mRows.get(rowIndex);
		Seat seat = row.getSeats().get(columnIndex);

		// Seats with the disabled original status get the disabled-selected drawable and no label.
		// Others show the row physical name followed by the seat id.
		if(seat.getOriginalStatus() == 3) {
			seatViewHolder.text.setText("");
			seatViewHolder.image.setImageResource(R.drawable.selected_seat_disabled_drawable);
		} else {
			seatViewHolder.image.setImageResource(R.drawable.selected_seat_drawable);
			seatViewHolder.text.setText(row.getPhysicalName() + row.getSeats().get(columnIndex).getId());
		}
	}

	private void addSeatToSelected(Seat seat, int rowIndex, int columnIndex)
	{
		mSelectedSeats.add(seat);
		seat.setStatus(33);
		// Uses the unmirrored mapping, matching getRowIndex and getColumnIndex.
		mSelectedPositions.add((rowIndex * mColumnCount) + columnIndex);
	}

	private void addSeatToSelectedDisabled(Seat seat, int position, int newPosition, String type)
	{
		// "ADD" sets the linked seat to status 0. Any other type sets status 7, which is drawn as
		// TYPE_DISABLED_PARTNER. Both the tapped cell and the linked cell are repainted.
		if(type.equalsIgnoreCase("ADD"))
			seat.setStatus(0);
		else
			seat.setStatus(7);

		notifyItemChanged(newPosition);
		notifyItemChanged(position);
	}

	private void removeSeatFromSelected(Seat seat, int rowIndex, int columnIndex)
	{
		ArrayList<Seat> mSelectedSeatsAux = new ArrayList<>();

		// Matches by id and row name, ignoring case. The argument seat is collected once per
		// match, so removeAll drops every entry equal to it under Seat's equals.
		for(Seat sel : mSelectedSeats) {
			if(sel.getId().equalsIgnoreCase(seat.getId()) && sel.getRowName().equalsIgnoreCase(seat.getRowName()))
				mSelectedSeatsAux.add(seat);
		}

		mSelectedSeats.removeAll(mSelectedSeatsAux);

		ArrayList<Integer> mSelectedPositionsAux = new ArrayList<>();
		// Drops every recorded copy of position row * mColumnCount + column.
		for(Integer i : mSelectedPositions) {
			if( (rowIndex * mColumnCount) + columnIndex == i)
				mSelectedPositionsAux.add(i);
		}
		mSelectedPositions.removeAll(mSelectedPositionsAux);

		removeSeatFromSelected2(seat, rowIndex, columnIndex);
	}

	private void removeSeatFromSelected2(Seat seat, int rowIndex, int columnIndex) {
		// A seat whose original status is the disabled code returns to 3 and updates its group.
		// Every other seat returns to status 0.
		if( seat.getOriginalStatus() == 3) {
			seat.setStatus(3);

			if ( mRows.get(rowIndex).getSeats().get(columnIndex).getSeatsInGroup() != null) {
				for (int i = 0; i < mRows.get(rowIndex).getSeats().get(columnIndex).getSeatsInGroup().size(); i++) {
					if ((mRows.get(rowIndex).getSeats().get(columnIndex).getSeatsInGroup().get(i).getRowIndex() !=
							mRows.get(rowIndex).getSeats().get(columnIndex).getPosition().getRowIndex())
							|| (mRows.get(rowIndex).getSeats().get(columnIndex).getSeatsInGroup().get(i).getColumnIndex() != mRows.get(rowIndex).getSeats().get(columnIndex).getPosition().getColumnIndex())) {
						int linked = mColumnCount * (mRows.size() - mRows.get(rowIndex).getSeats().get(columnIndex).getSeatsInGroup().get(i).getRowIndex() - 1)
								+ ((mColumnCount - 1) - mRows.get(rowIndex).getSeats().get(columnIndex).getSeatsInGroup().get(i).getColumnIndex());
						int tmp = mColumnCount * (mRows.size() - mRows.get(rowIndex).getSeats().get(columnIndex).getPosition().getRowIndex() - 1)
								+ ((mColumnCount - 1) - mRows.get(rowIndex).getSeats().get(columnIndex).getPosition().getColumnIndex());

						// Order matters: the recursive removal may reset the linked seat's status,
						// so addSeatToSelectedDisabled must follow it to leave status 7. The
						// recursion passes the tapped seat's row and column, not the linked
						// seat's.
						removeSeatFromSelected(mRows.get(getRowIndex(linked)).getSeats().get(getColumnIndex(linked)), rowIndex, columnIndex);
						addSeatToSelectedDisabled(mRows.get(getRowIndex(linked)).getSeats().get(getColumnIndex(linked)), linked, tmp, "REMOVE");
					}
				}
			}
		}
		else{
			seat.setStatus(0);
		}
	}

	/**
	 * Holds the cell's image and text, filled by ButterKnife through the generated binding.
	 * itemView is assigned the same view as the inherited field.
	 */
	public class SeatViewHolder extends RecyclerView.ViewHolder
	{
		View itemView;

		@BindView(R.id.image)
		ImageView image;

		@BindView(R.id.text)
		TextView text;

		public SeatViewHolder(View v)
		{
			super(v);
			ButterKnife.bind(this, v);
			itemView = v;
		}
	}

	public class IndicatorViewHolder extends RecyclerView.ViewHolder {
		TextView indicator;

		public IndicatorViewHolder(View itemView) {
			super(itemView);
			// The inflated layout's root view is itself the label.
			indicator = (TextView) itemView;
		}
	}

	/**
	 * Captures the holder and grid cell at bind time; each bind that sets a listener replaces the
	 * previous one.
	 */
	private class SeatClickListener implements View.OnClickListener
	{
		private int mRowIndex;
		private int mColumnIndex;
		private SeatViewHolder seatViewHolder;

		public SeatClickListener(SeatViewHolder seatViewHolder, int rowIndex, int columnIndex)
		{
			this.seatViewHolder = seatViewHolder;
			mRowIndex = rowIndex;
			mColumnIndex = columnIndex;
		}

		@Override
		public void onClick(View v)
		{
			switchSelectedState(seatViewHolder, mRowIndex, mColumnIndex);
			// The event carries the adapter's own selected list, the same instance that later taps
			// keep editing.
			BusProvider.getInstance().post(new UpdateSelectedSeatsEvent(mSelectedSeats));
		}
	}
}
