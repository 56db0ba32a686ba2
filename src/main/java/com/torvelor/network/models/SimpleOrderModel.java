package com.torvelor.network.models;

/**
 * One line of an order summary: an item, how many of it and its unit price in cents.
 */
public class SimpleOrderModel {

    private String id;
    private String description;
    private String descriptionAlt;
    /**
     * The quantity; setCant changes it in place when the user edits the order.
     */
    private int cant;
    /**
     * The unit price in cents, so a line total is cant × price: 2 × 1550 = 3100 cents.
     */
    private int price;

    public SimpleOrderModel(String id, String description, String descriptionAlt, int cant, int price) {
        this.id = id;
        this.description = description;
        this.descriptionAlt = descriptionAlt;
        this.cant = cant;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionAlt() {
        return descriptionAlt;
    }

    public int getCant() {
        return cant;
    }

    public void setCant(int cant) {
        this.cant = cant;
    }

    public int getPrice() {
        return price;
    }
}
