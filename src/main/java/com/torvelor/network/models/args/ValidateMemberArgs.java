/*
 * Holds a member's login fields plus an encInfo slot that starts null and is filled only through
 * setEncInfo.
 */
package com.torvelor.network.models.args;

/**
 * Member credentials checked against the loyalty system; sent Padlook-encrypted.
 */
public class ValidateMemberArgs {

    private String userName;
    private String password;
    private String userSessionId;
    private String encInfo;

    public ValidateMemberArgs(String userName, String password, String userSessionId) {
        this.userName = userName;
        this.password = password;
        this.userSessionId = userSessionId;
    }

    public String getEncInfo() {
        return encInfo;
    }

    /**
     * getEncInfo returns null until this is called.
     */
    public void setEncInfo(String encInfo) {
        this.encInfo = encInfo;
    }
}
