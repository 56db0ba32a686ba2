package com.torvelor.network.models.args;

/**
 * The data a member confirms to activate the account: ubigeo codes (state, city and suburb are the
 * departamento, provincia and distrito), document, e-mail and the new password.
 */
public class ValidationUpdateArgs {

    private String memberId;
    private String state;
    private String city;
    private String suburb;
    private String idType;
    private String nationalID;
    private String email;
    private String password;

    /**
     * Eight String parameters in a row, so swapping state, city, suburb, email or password
     * compiles without warning. Keep call sites in this order.
     */
    public ValidationUpdateArgs(String memberId, String state, String city, String suburb,
                                String idType, String nationalID, String email, String password) {
        this.memberId = memberId;
        this.state = state;
        this.city = city;
        this.suburb = suburb;
        this.idType = idType;
        this.nationalID = nationalID;
        this.email = email;
        this.password = password;
    }
}
