/*
 * Describes one ticket or voucher line of a session's ticket list, together with the quantity the
 * buyer has picked from it, and carries it through a Parcel. writeToParcel and the Parcel
 * constructor move all eighteen fields in one fixed order, and CREATOR is how the platform reaches
 * that constructor. The selection changes one at a time through addSelectedTicket and
 * subtractSelectedTicket, and hasPackageTickets is derived from packageTicketsQuantity.
 */
package com.torvelor.network.models.tickets;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A ticket type (or voucher) offered for a session, with the quantity chosen. A display sequence
 * of -999 marks a header row of the tickets list; headers have no cinema id. Package tickets
 * count for several seats each. The "bines"/"agora" promotion tickets are limited to the
 * promotion quantity.
 */
public class Ticket implements Parcelable {

    private String ticketTypeCode;
    private String hopk;
    private String voucherId;
    private String cinemaId;
    private String description;
    private String descriptionAlt;
    private String descriptionExpire;
    private String longDescription;
    private String longDescriptionAlt;
    /**
     * The price is kept in whole cents, so 1250 stands for 12.50.
     */
    private int priceInCents;
    private int loyaltyPointsCost;
    private int displaySequence;
    private boolean availableForLoyaltyMembersOnly;
    private boolean redemptionTicket;
    /**
     * This is the number of seats one package ticket counts for; 0 means a plain ticket, which is
     * the case hasPackageTickets tests.
     */
    private int packageTicketsQuantity;
    private int quantityAvailablePerOrder;
    /**
     * The number of this ticket the buyer has chosen. It starts at 0 on a new Ticket, and in this
     * class only the two counters and the Parcel constructor change it.
     */
    private int selectionQuantity;
    private int selectionQuantityTicketPromotion;

    /**
     * The no-argument constructor leaves every number at 0, every flag false and every string
     * null, so a new ticket has nothing selected and is not a package.
     */
    public Ticket() {
    }

    public String getTicketTypeCode() {
        return ticketTypeCode;
    }

    public String getHOPK() {
        return hopk;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public String getCinemaId() {
        return cinemaId;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionAlt() {
        return descriptionAlt;
    }

    public String getDescriptionExpire() {
        return descriptionExpire;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getLongDescriptionAlt() {
        return longDescriptionAlt;
    }

    public int getPriceInCents() {
        return priceInCents;
    }

    public int getLoyaltyPointsCost() {
        return loyaltyPointsCost;
    }

    public int getDisplaySequence() {
        return displaySequence;
    }

    public void setDisplaySequence(int displaySequence) {
        this.displaySequence = displaySequence;
    }

    public boolean isAvailableForLoyaltyMembersOnly() {
        return availableForLoyaltyMembersOnly;
    }

    public void setAvailableForLoyaltyMembersOnly(boolean availableForLoyaltyMembersOnly) {
        this.availableForLoyaltyMembersOnly = availableForLoyaltyMembersOnly;
    }

    public boolean isRedemptionTicket() {
        return redemptionTicket;
    }

    public int getPackageTicketsQuantity() {
        return packageTicketsQuantity;
    }

    public int getQuantityAvailablePerOrder() {
        return quantityAvailablePerOrder;
    }

    public int getSelectionQuantity() {
        return selectionQuantity;
    }

    public int getSelectionQuantityTicketPromotion() {
        return selectionQuantityTicketPromotion;
    }

    /**
     * Any positive quantity counts as a package; 0 or a negative value counts as no package.
     */
    public boolean hasPackageTickets() {
        return packageTicketsQuantity > 0;
    }

    public void addSelectedTicket() {
        // quantityAvailablePerOrder is not consulted here, so the caller must stop adding at that
        // limit.
        selectionQuantity++;
    }

    public void subtractSelectedTicket() {
        // There is no floor at zero, so the caller must only subtract from a ticket that has a
        // selection; for example, 1 goes to 0.
        selectionQuantity--;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ticketTypeCode);
        dest.writeString(hopk);
        dest.writeString(voucherId);
        dest.writeString(cinemaId);
        dest.writeString(description);
        dest.writeString(descriptionAlt);
        dest.writeString(descriptionExpire);
        dest.writeString(longDescription);
        dest.writeString(longDescriptionAlt);
        dest.writeInt(priceInCents);
        dest.writeInt(loyaltyPointsCost);
        dest.writeInt(displaySequence);
        // Both booleans travel as bytes, 1 or 0, and read back true for any non-zero byte.
        dest.writeByte(availableForLoyaltyMembersOnly ? (byte) 1 : (byte) 0);
        dest.writeByte(redemptionTicket ? (byte) 1 : (byte) 0);
        dest.writeInt(packageTicketsQuantity);
        dest.writeInt(quantityAvailablePerOrder);
        dest.writeInt(selectionQuantity);
        dest.writeInt(selectionQuantityTicketPromotion);
    }

    /**
     * The reads mirror writeToParcel exactly: nine strings, three ints, two flag bytes and four
     * ints. A field added to one side must be added to the other at the same place.
     */
    protected Ticket(Parcel in) {
        ticketTypeCode = in.readString();
        hopk = in.readString();
        voucherId = in.readString();
        cinemaId = in.readString();
        description = in.readString();
        descriptionAlt = in.readString();
        descriptionExpire = in.readString();
        longDescription = in.readString();
        longDescriptionAlt = in.readString();
        priceInCents = in.readInt();
        loyaltyPointsCost = in.readInt();
        displaySequence = in.readInt();
        availableForLoyaltyMembersOnly = in.readByte() != 0;
        redemptionTicket = in.readByte() != 0;
        packageTicketsQuantity = in.readInt();
        quantityAvailablePerOrder = in.readInt();
        selectionQuantity = in.readInt();
        selectionQuantityTicketPromotion = in.readInt();
    }

    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel source) {
            return new Ticket(source);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };
}
