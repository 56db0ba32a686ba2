package com.torvelor.network.models;

/**
 * One row of the movies list filter table: the filter type code (1 city, 3 date, 4 genre, 9
 * languages, 10 formats, 11 censure) and whether that filter has a selection.
 */
public class TypeFilterData {

    /**
     * An int code, not a label: 1 city, 3 date, 4 genre, 9 languages, 10 formats, 11 censure.
     */
    private int name;
    private boolean selected;

    /**
     * Immutable once built. A change of selection needs a new row.
     */
    public TypeFilterData(int name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public int getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
