package com.torvelor.network.models.responses;

/**
 * One product line of an order. Name and description are replaced by the catalogue texts before
 * the order is shown.
 */
public class ConcessionResponse {

    private String itemId;
    private String name;
    private String description;
    private int dealPriceCents;

    public String getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    /**
     * Replaces the backend text with the catalogue name before display. The setters exist only for
     * that.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Price in cents: 1500 means 15.00.
     */
    public int getDealPriceCents() {
        return dealPriceCents;
    }
}
