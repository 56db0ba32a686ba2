package com.torvelor.network.models.expandable;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * A cinema group of the showtimes list: the cinema's name as title, its address and id, and its
 * rows of sessions.
 */
public class ExpandableSession extends ExpandableGroup<ExpandableSessionChild> {

    /**
     * The field and getter keep the spelling "adress".
     */
    private String adress;
    private String cinemaId;

    /**
     * The title is the cinema's display name, shown on the group header.
     */
    public ExpandableSession(String title, List<ExpandableSessionChild> items, String adress, String cinemaId) {
        super(title, items);
        this.adress = adress;
        this.cinemaId = cinemaId;
    }

    public String getAdress() {
        return adress;
    }

    public String getCinemaId() {
        return cinemaId;
    }
}
