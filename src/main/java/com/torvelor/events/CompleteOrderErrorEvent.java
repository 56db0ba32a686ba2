/*
 * Carries an order failure's result code, with an optional message and code; the three
 * constructors fill progressively more fields.
 */
package com.torvelor.events;

/**
 * An order could not be completed; result is the error code.
 */
public class CompleteOrderErrorEvent {
    private int mResult;
    private String mMessage;
    private String mCode;

    /**
     * Fields the chosen constructor does not set stay null; for example, new
     * CompleteOrderErrorEvent(5) returns null from both getMessage and getCode.
     */
    public CompleteOrderErrorEvent(int result) {
        mResult = result;
    }

    public CompleteOrderErrorEvent(int result, String message) {
        mResult = result;
        mMessage = message;
    }

    public CompleteOrderErrorEvent(int result, String message, String code) {
        mResult = result;
        mMessage = message;
        mCode = code;
    }

    public int getResult() {
        return mResult;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getCode() {
        return mCode;
    }
}
