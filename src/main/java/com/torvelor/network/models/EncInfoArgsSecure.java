package com.torvelor.network.models;

/**
 * Request body that carries the Padlook-encrypted JSON of the real arguments.
 */
public class EncInfoArgsSecure {

    /**
     * The field name is the JSON key of the request body.
     */
    private String encInfo;

    public EncInfoArgsSecure(String encInfo) {
        this.encInfo = encInfo;
    }

    public String getEncInfo() {
        return encInfo;
    }
}
