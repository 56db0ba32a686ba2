package com.torvelor.network.models.consessions;

import java.io.Serializable;

/**
 * A product offered in an upsell deal and how many of it the user picked; at most
 * maximumAvailable units per deal. price is in cents. Serializable: the picked list travels to
 * the confirmation screen as an Intent extra.
 */
public class ConcessionItemsUpsell implements Serializable {

    /**
     * There is no constructor or setter: the fields are filled from the upsell JSON by Gson (see
     * ConcessionUpsell).
     */
    private String id;
    /**
     * Identifies the deal this product belongs to, because the same product can appear in more
     * than one deal.
     */
    private String dealId;
    private String description;
    private String extendedDescription;
    private String descriptionExpire;
    private String urlItemGraphic;
    /**
     * In cents, like priceInCents in ConcessionItems, but held as a double.
     */
    private double price;
    private int recognitionPointsCost;
    private int recognitionMaxQuantity;
    /**
     * Caps selectedQuantity for this deal.
     */
    private int maximumAvailable;
    private boolean restrictToLoyalty;
    private int selectedQuantity;

    public String getId() {
        return id;
    }

    public String getDealId() {
        return dealId;
    }

    public String getDescription() {
        return description;
    }

    public String getExtendedDescription() {
        return extendedDescription;
    }

    public String getDescriptionExpire() {
        return descriptionExpire;
    }

    public String getUrlItemGraphic() {
        return urlItemGraphic;
    }

    public double getPrice() {
        return price;
    }

    public int getRecognitionPointsCost() {
        return recognitionPointsCost;
    }

    public int getRecognitionMaxQuantity() {
        return recognitionMaxQuantity;
    }

    public int getMaximumAvailable() {
        return maximumAvailable;
    }

    public boolean isRestrictToLoyalty() {
        return restrictToLoyalty;
    }

    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    /**
     * Callers check maximumAvailable before adding a unit.
     */
    public void addQuantity() {
        selectedQuantity++;
    }

    public void subtractQuantity() {
        selectedQuantity--;
    }
}
