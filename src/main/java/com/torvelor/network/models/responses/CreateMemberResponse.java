package com.torvelor.network.models.responses;

/**
 * Answer of a member registration: codeError 0 when the request was taken, and the result of the
 * loyalty system: 0 member created, 3 the document is already registered, 99 the e-mail is.
 */
public class CreateMemberResponse {

    private int codeError;
    private int result;

    /**
     * 0 only means the request was taken. result still says whether the member was created.
     */
    public int getCodeError() {
        return codeError;
    }

    public int getResult() {
        return result;
    }
}
