package com.torvelor.network.models.args;

/**
 * A registration: the new member's data, the ubigeo codes chosen (state, city and suburb are the
 * departamento, provincia and distrito), the loyalty code of the favourite cinema (0 for none),
 * the user session, and the reCAPTCHA token that proves a person filled the form.
 */
public class CreateMemberArgs {

    private String firstName;
    private String lastName;
    private String secondName;
    private String idType;
    private String nationalID;
    private String dateOfBirth;
    private String email;
    private String gender;
    private String password;
    private String mobilePhone;
    private String state;
    private String city;
    private String suburb;
    /**
     * Being an int it can never be null, which is why "no favourite" has to be sent as 0.
     */
    private int preferredComplex;
    private String userSessionId;
    private boolean sendNewsletter;
    private boolean termsAccepted;
    /**
     * A reCAPTCHA token is single-use and short-lived, so a retried registration needs a fresh
     * one.
     */
    private String recaptchaToken;

    /**
     * Parameter order follows the field order. State, city and suburb are adjacent Strings, so
     * swapping them compiles without warning.
     */
    public CreateMemberArgs(String firstName, String lastName, String secondName, String idType,
                            String nationalID, String dateOfBirth, String email, String gender,
                            String password, String mobilePhone, String state, String city,
                            String suburb, int preferredComplex, String userSessionId,
                            boolean sendNewsletter, boolean termsAccepted, String recaptchaToken) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.secondName = secondName;
        this.idType = idType;
        this.nationalID = nationalID;
        this.dateOfBirth = dateOfBirth;
        this.email = email;
        this.gender = gender;
        this.password = password;
        this.mobilePhone = mobilePhone;
        this.state = state;
        this.city = city;
        this.suburb = suburb;
        this.preferredComplex = preferredComplex;
        this.userSessionId = userSessionId;
        this.sendNewsletter = sendNewsletter;
        this.termsAccepted = termsAccepted;
        this.recaptchaToken = recaptchaToken;
    }
}
