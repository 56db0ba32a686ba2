/*
 * One catalogue product with its price, loyalty settings and the count the user chose, parceled so
 * it can be passed between Android components. The Parcel constructor is the only constructor, and
 * writeToParcel writes the twelve fields in exactly the order that constructor reads them.
 * selectedQuantity is parceled too, so the user's picks survive the trip. addQuantity and
 * subtractQuantity change that count by one without checking bounds, so callers must keep it
 * between zero and recognitionMaxQuantity themselves.
 */
package com.torvelor.network.models.consessions;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product of the candy catalogue and how many of it the user picked. descriptionAlt tags the
 * product: "eventos" (sold only during the fest), "upsell" (offered only as an upsell), or a digit
 * that sets its place in the list. A product with recognitionPointsCost > 0 also costs loyalty
 * points, at most recognitionMaxQuantity units (0 = no limit).
 */
public class ConcessionItems implements Parcelable {

    private String id;
    private String description;
    private String extendedDescription;
    private String descriptionAlt;
    private String descriptionExpire;
    private String categoryName;
    private String urlItemGraphic;
    /**
     * Whole cents, so a price of 12.50 is held as 1250.
     */
    private int priceInCents;
    private int recognitionPointsCost;
    private int recognitionMaxQuantity;
    private boolean restrictToLoyalty;
    /**
     * The only field that changes after construction; addQuantity and subtractQuantity alter it,
     * and it is included in the parcel.
     */
    private int selectedQuantity;

    protected ConcessionItems(Parcel in) {
        id = in.readString();
        description = in.readString();
        extendedDescription = in.readString();
        descriptionAlt = in.readString();
        descriptionExpire = in.readString();
        categoryName = in.readString();
        urlItemGraphic = in.readString();
        priceInCents = in.readInt();
        recognitionPointsCost = in.readInt();
        recognitionMaxQuantity = in.readInt();
        // The flag travels as a byte, and any nonzero byte reads as true, which matches the 1 or 0
        // written by writeToParcel.
        restrictToLoyalty = in.readByte() != 0;
        selectedQuantity = in.readInt();
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getExtendedDescription() {
        return extendedDescription;
    }

    public String getDescriptionAlt() {
        return descriptionAlt;
    }

    public String getDescriptionExpire() {
        return descriptionExpire;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getUrlItemGraphic() {
        return urlItemGraphic;
    }

    public int getPriceInCents() {
        return priceInCents;
    }

    public int getRecognitionPointsCost() {
        return recognitionPointsCost;
    }

    public int getRecognitionMaxQuantity() {
        return recognitionMaxQuantity;
    }

    public boolean isRestrictToLoyalty() {
        return restrictToLoyalty;
    }

    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    /**
     * Adds one with no upper limit: starting from 2, one call gives 3 whatever
     * recognitionMaxQuantity says.
     */
    public void addQuantity() {
        selectedQuantity++;
    }

    /**
     * Subtracts one with no lower limit: a call at 0 leaves -1, so callers should check
     * getSelectedQuantity first.
     */
    public void subtractQuantity() {
        selectedQuantity--;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeString(extendedDescription);
        dest.writeString(descriptionAlt);
        dest.writeString(descriptionExpire);
        dest.writeString(categoryName);
        dest.writeString(urlItemGraphic);
        dest.writeInt(priceInCents);
        dest.writeInt(recognitionPointsCost);
        dest.writeInt(recognitionMaxQuantity);
        // Encodes the boolean as 1 or 0 to pair with the readByte check in the Parcel constructor.
        dest.writeByte(restrictToLoyalty ? (byte) 1 : (byte) 0);
        dest.writeInt(selectedQuantity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConcessionItems> CREATOR = new Creator<ConcessionItems>() {
        @Override
        public ConcessionItems createFromParcel(Parcel in) {
            return new ConcessionItems(in);
        }

        @Override
        public ConcessionItems[] newArray(int size) {
            return new ConcessionItems[size];
        }
    };
}
