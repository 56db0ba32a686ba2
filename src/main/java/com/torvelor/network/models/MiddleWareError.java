/*
 * Carries the error fields of a failed request; the constructor fills only message and
 * descriptionError, leaving code and codeError null and availableBooking false.
 */
package com.torvelor.network.models;

/**
 * Error body of the backend for a failed request.
 */
public class MiddleWareError {

    private String code;
    private String codeError;
    private String descriptionError;
    private String message;
    private boolean availableBooking;

    public MiddleWareError(String message) {
        this.message = message;
        // The same text goes in both fields, so a caller reading either getter gets the message.
        this.descriptionError = message;
    }

    public String getCode() {
        return code;
    }

    public String getCodeError() {
        return codeError;
    }

    public String getDescriptionError() {
        return descriptionError;
    }

    public String getMessage() {
        return message;
    }

    public boolean getAvailableBooking() {
        return availableBooking;
    }
}
