/*
 * Models one purchase record and parcels it together with its nested line items and point entries.
 * The record keeps two separate lists of TotalPointsType, and each line keeps one more list of its
 * own. Setters on the record and on LineItems let some fields be filled in after construction.
 * LineItems compare by item name alone, so hash-based collections merge lines that share a name.
 * Every parcel write has a matching read in the same order, and the typed lists must be read with
 * the nested types' creators.
 */
package com.torvelor.network.models.myprofile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

/**
 * A purchase of the member's history (or a guest purchase kept on the device): booking id,
 * date ("/Date(ms-offset)/" or milliseconds), cinema, total in currency units, and its lines with
 * the points and visits earned. A points-adjustment-only record is a manual change of the balance.
 */
public class MemberTransactions implements Parcelable {

    /**
     * These three fields are public, so code can change them directly without a setter. The
     * getters return the same values.
     */
    public String bokingId;
    public String transactionDate;
    public String cinemaName;
    private String loyaltyCinemaId;
    /**
     * Stored as a double, so sums of many totals can pick up binary rounding; for example, 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    private double totalValue;
    private String areaName;
    private String seatData;
    private int ticketsQty;
    private boolean pointsAdjustmentOnly;
    private List<LineItems> lineItems;
    /**
     * pointsAdjustments and totalPointsType hold the same type but are separate lists, parcelled
     * one after the other. Their order must match between writeToParcel and the constructor, or
     * the two lists swap silently.
     */
    private List<TotalPointsType> pointsAdjustments;
    private List<TotalPointsType> totalPointsType;

    public MemberTransactions() {
    }

    public String getBokingId() {
        return bokingId;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public String getLoyaltyCinemaId() {
        return loyaltyCinemaId;
    }

    public void setLoyaltyCinemaId(String loyaltyCinemaId) {
        this.loyaltyCinemaId = loyaltyCinemaId;
    }

    public double getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getSeatData() {
        return seatData;
    }

    public int getTIcketsQty() {
        return ticketsQty;
    }

    public boolean isPointsAdjustmentOnly() {
        return pointsAdjustmentOnly;
    }

    public List<LineItems> getLineItems() {
        return lineItems;
    }

    public void setLineItems(List<LineItems> lineItems) {
        this.lineItems = lineItems;
    }

    public List<TotalPointsType> getPointsAdjustments() {
        return pointsAdjustments;
    }

    public List<TotalPointsType> getTotalPointsType() {
        return totalPointsType;
    }

    /**
     * The cinema name with each word capitalised, e.g. "CP PRIMAVERA" gives "Cp Primavera"; null
     * without a name.
     */
    public String getCapitalizedCinemaName() {
        // A null name returns early, because toLowerCase below would throw on null.
        if (cinemaName == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // Lowercasing uses the device's default locale. Splitting on a single space keeps the
        // empty pieces between repeated spaces: "CP  PRIMAVERA" gives "cp", "", "primavera", which
        // builds "Cp  Primavera " and trims to "Cp  Primavera", keeping the double space.
        for (String word : cinemaName.toLowerCase().split(" ")) {
            if (!word.isEmpty()) {
                builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            // A space follows every piece, empty or not. The final trim is therefore needed to
            // drop the last space and any produced by leading spaces; for example, " CP" becomes "
            // Cp " and then "Cp".
            builder.append(' ');
        }
        return builder.toString().trim();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twelve fields are written here and read back in the same order by the constructor.
        // Changing one side without the other misreads every field that follows.
        dest.writeString(bokingId);
        dest.writeString(transactionDate);
        dest.writeString(cinemaName);
        dest.writeString(loyaltyCinemaId);
        dest.writeDouble(totalValue);
        dest.writeString(areaName);
        dest.writeString(seatData);
        dest.writeInt(ticketsQty);
        // The flag becomes one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(pointsAdjustmentOnly ? (byte) 1 : (byte) 0);
        // Typed lists carry only the elements' contents, so the constructor names
        // LineItems.CREATOR and TotalPointsType.CREATOR. A null list comes back as null.
        dest.writeTypedList(lineItems);
        dest.writeTypedList(pointsAdjustments);
        dest.writeTypedList(totalPointsType);
    }

    protected MemberTransactions(Parcel in) {
        bokingId = in.readString();
        transactionDate = in.readString();
        cinemaName = in.readString();
        loyaltyCinemaId = in.readString();
        totalValue = in.readDouble();
        areaName = in.readString();
        seatData = in.readString();
        ticketsQty = in.readInt();
        pointsAdjustmentOnly = in.readByte() != 0;
        lineItems = in.createTypedArrayList(LineItems.CREATOR);
        pointsAdjustments = in.createTypedArrayList(TotalPointsType.CREATOR);
        totalPointsType = in.createTypedArrayList(TotalPointsType.CREATOR);
    }

    /**
     * Found by its name when a MemberTransactions is rebuilt from a parcel.
     */
    public static final Creator<MemberTransactions> CREATOR = new Creator<MemberTransactions>() {
        @Override
        public MemberTransactions createFromParcel(Parcel source) {
            return new MemberTransactions(source);
        }

        @Override
        public MemberTransactions[] newArray(int size) {
            return new MemberTransactions[size];
        }
    };

    /**
     * A line of a purchase: a ticket or a concession, with its value in currency units. Two
     * lines are equal when their item names are, so repeated items can be counted.
     */
    public static class LineItems implements Parcelable {

        private int transactionLineItemId;
        private String itemName;
        private String movieName;
        private String sessionDate;
        private boolean concessionItem;
        private String descriptionAlt;
        private double concessionsValue;
        private double boxOfficeValue;
        /**
         * An int rather than a boolean, and parcelled as an int, so any value it holds survives
         * the trip unchanged.
         */
        private int isPackageTicket;
        /**
         * Point adjustments for this line, parcelled as a typed list of TotalPointsType after
         * every other line field.
         */
        private List<TotalPointsType> pointsAdjustments;

        public LineItems() {
        }

        public int getTransactionLineItemId() {
            return transactionLineItemId;
        }

        /**
         * Setters cover the fields needed to build a line by hand. descriptionAlt, isPackageTicket
         * and pointsAdjustments have no setters, so a hand-built line leaves them at null or 0.
         */
        public void setTransactionLineItemId(int transactionLineItemId) {
            this.transactionLineItemId = transactionLineItemId;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getMovieName() {
            return movieName;
        }

        public void setMovieName(String movieName) {
            this.movieName = movieName;
        }

        public String getSessionDate() {
            return sessionDate;
        }

        public void setSessionDate(String sessionDate) {
            this.sessionDate = sessionDate;
        }

        public boolean isConcessionItem() {
            return concessionItem;
        }

        public void setConcessionItem(boolean concessionItem) {
            this.concessionItem = concessionItem;
        }

        public String getDescriptionAlt() {
            return descriptionAlt;
        }

        public double getConcessionsValue() {
            return concessionsValue;
        }

        public void setConcessionsValue(double concessionsValue) {
            this.concessionsValue = concessionsValue;
        }

        public double getBoxOfficeValue() {
            return boxOfficeValue;
        }

        public void setBoxOfficeValue(double boxOfficeValue) {
            this.boxOfficeValue = boxOfficeValue;
        }

        public int getIsPackageTicket() {
            return isPackageTicket;
        }

        public List<TotalPointsType> getPointsAdjustments() {
            return pointsAdjustments;
        }

        @Override
        public boolean equals(Object o) {
            // Only item names are compared. For example, two "Combo Pop" lines with different
            // values are equal, so a HashMap keyed by lines counts them under one key. Two lines
            // with null names are also equal.
            return o instanceof LineItems && Objects.equals(itemName, ((LineItems) o).itemName);
        }

        @Override
        public int hashCode() {
            // Matches equals: the same name gives the same hash, and a null name hashes to 0.
            return Objects.hashCode(itemName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Ten fields are written in this order, and the LineItems constructor reads them back
            // in the same order, one for one.
            dest.writeInt(transactionLineItemId);
            dest.writeString(itemName);
            dest.writeString(movieName);
            dest.writeString(sessionDate);
            dest.writeByte(concessionItem ? (byte) 1 : (byte) 0);
            dest.writeString(descriptionAlt);
            dest.writeDouble(concessionsValue);
            dest.writeDouble(boxOfficeValue);
            dest.writeInt(isPackageTicket);
            dest.writeTypedList(pointsAdjustments);
        }

        protected LineItems(Parcel in) {
            transactionLineItemId = in.readInt();
            itemName = in.readString();
            movieName = in.readString();
            sessionDate = in.readString();
            concessionItem = in.readByte() != 0;
            descriptionAlt = in.readString();
            concessionsValue = in.readDouble();
            boxOfficeValue = in.readDouble();
            isPackageTicket = in.readInt();
            pointsAdjustments = in.createTypedArrayList(TotalPointsType.CREATOR);
        }

        /**
         * The creator MemberTransactions uses to rebuild its lineItems list.
         */
        public static final Creator<LineItems> CREATOR = new Creator<LineItems>() {
            @Override
            public LineItems createFromParcel(Parcel source) {
                return new LineItems(source);
            }

            @Override
            public LineItems[] newArray(int size) {
                return new LineItems[size];
            }
        };
    }

    /**
     * Points earned of one balance type (1 points, 2 visits).
     */
    public static class TotalPointsType implements Parcelable {

        private int balanceTypeId;
        /**
         * A float, so earned points may be fractional. It is written with writeFloat and must be
         * read back with readFloat.
         */
        private float pointEarned;

        public TotalPointsType() {
        }

        public int getBalanceTypeId() {
            return balanceTypeId;
        }

        public float getPointEarned() {
            return pointEarned;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Balance type goes first, then points, and the constructor reads them in the same
            // order.
            dest.writeInt(balanceTypeId);
            dest.writeFloat(pointEarned);
        }

        protected TotalPointsType(Parcel in) {
            balanceTypeId = in.readInt();
            pointEarned = in.readFloat();
        }

        /**
         * Used by both MemberTransactions and LineItems to rebuild their lists of points.
         */
        public static final Creator<TotalPointsType> CREATOR = new Creator<TotalPointsType>() {
            @Override
            public TotalPointsType createFromParcel(Parcel source) {
                return new TotalPointsType(source);
            }

            @Override
            public TotalPointsType[] newArray(int size) {
                return new TotalPointsType[size];
            }
        };
    }
}
