/*
 * Keeps guest purchases in a local SQLite table, one row per booking id. SQLiteOpenHelper calls
 * onCreate when the database is first opened and onUpgrade when the version passed to the
 * constructor goes up. saveGuestPurchase writes through a database handle the caller supplies,
 * which must be writable because it runs an insert.
 */
package com.torvelor.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torvelor.mvp.models.activities.OrderConfirmationModel;
import com.torvelor.network.models.responses.CompleteOrderResponse;
import com.torvelor.network.models.responses.OrderResponse;
import com.google.gson.Gson;

/**
 * The purchases made as a guest, kept on the device ("DBGuestPurchases") since no member account
 * holds them: one row per booking, with what the confirmation showed and the order itself.
 */
public class GuestPurchasesSQLiteHelper extends SQLiteOpenHelper {

    private static final String TABLE = "guest_purchases";

    /**
     * The name and version go straight to SQLiteOpenHelper; raising the version triggers
     * onUpgrade, which wipes every stored purchase.
     */
    public GuestPurchasesSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // booking_id is the primary key, which lets INSERT OR REPLACE overwrite the earlier row of
        // a booking instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "booking_id TEXT PRIMARY KEY, "
                + "cinema_id TEXT, "
                + "cinema_name TEXT, "
                + "area_name TEXT, "
                + "formats_languages TEXT, "
                + "seats TEXT, "
                + "total_cents INTEGER, "
                + "is_booking INTEGER, "
                + "is_concession INTEGER, "
                + "order_json TEXT, "
                + "created INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades drop the table instead of migrating it, so every saved guest purchase is lost
        // when the version rises; onCreate then rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Stores the confirmed purchase; saving the same booking again replaces its row. */
    public void saveGuestPurchase(SQLiteDatabase db, OrderConfirmationModel model) {
        CompleteOrderResponse response = model.getOrder();
        // The total comes from the order nested in the get-order info, while the booking id comes
        // from the complete-order info of the same response.
        OrderResponse order = response.getGetOrderResponseInfo().getOrder();
        // Values are bound in the column order listed; flags become the SQLite boolean constants,
        // the order is kept whole as Gson JSON, and created is the save time in epoch
        // milliseconds.
        db.execSQL("INSERT OR REPLACE INTO " + TABLE + " (booking_id, cinema_id, cinema_name, area_name, formats_languages, "
                        + "seats, total_cents, is_booking, is_concession, order_json, created) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{
                        response.getCompleteOrderResponseInfo().getVistaBookingId(),
                        model.getCinemaId(),
                        model.getCinemaName(),
                        model.getAreaName(),
                        model.getFormatsAndLanguages(),
                        model.getSeatData(),
                        order.getTotalValueCents(),
                        model.isCompleteBooking() ? Constants.TRUE_BOOLEAN_SQLITE : Constants.FALSE_BOOLEAN_SQLITE,
                        model.isConcession() ? Constants.TRUE_BOOLEAN_SQLITE : Constants.FALSE_BOOLEAN_SQLITE,
                        new Gson().toJson(order),
                        System.currentTimeMillis()});
    }
}
