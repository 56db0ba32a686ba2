package com.torvelor.network.models;

/**
 * Body of the save-card request: the Padlook-encrypted JSON of a NewCard.
 */
public class NewCardSecure {

    /**
     * Has no getter: it only exists to be written as JSON, and the field name is the key.
     */
    private String encInfo;

    public NewCardSecure(String encInfo) {
        this.encInfo = encInfo;
    }
}
