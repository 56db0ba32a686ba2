/*
 * Holds the member's profile as read-only values: every field is private and has only a getter,
 * and the class declares no constructor or setter that assigns them, so they stay at their
 * defaults unless something writes the private fields directly, such as a JSON mapper. The nested
 * balance lists are handed out as the stored objects.
 */
package com.torvelor.network.models.myprofile;

import java.util.List;

/**
 * The member's profile. State, suburb and city are the departamento, provincia and distrito of
 * the ubigeo; the preferred complex is the loyalty code of the favourite cinema.
 */
public class ProfileData {

    private String memberId;
    private String userName;
    private String firstName;
    private String middleName;
    private String lastName;
    private String secondName;
    /**
     * Stored as received, not built from the name parts above, so it can differ from them.
     */
    private String fullName;
    private String gender;
    /**
     * Kept as unparsed text; any parsing is left to the caller.
     */
    private String dateOfBirth;
    private String nationalID;
    private String email;
    private String mobilePhone;
    private String homePhone;
    private String address;
    private String state;
    private String suburb;
    private String city;
    /**
     * A primitive int, so it reads 0 when no value was filled in, not null.
     */
    private int preferredComplex;
    private String maritalStatus;
    /**
     * A primitive boolean, so it reads false when no value was filled in.
     */
    private boolean sendNewsletter;
    private String memberLevelName;
    /**
     * Null when no value was filled in; the getter returns this list object itself, so a caller
     * who changes it changes this profile.
     */
    private List<BalanceType> balanceList;
    /**
     * Same rules as balanceList: null when not filled in, and returned without a copy.
     */
    private List<BalanceType> expiryPointsList;

    public String getMemberId() {
        return memberId;
    }

    public String getUserName() {
        return userName;
    }

    public String getFirsName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getSecondName() {
        return secondName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getGender() {
        return gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getNationalID() {
        return nationalID;
    }

    public String getEmail() {
        return email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getAddress() {
        return address;
    }

    public String getState() {
        return state;
    }

    public String getSuburb() {
        return suburb;
    }

    public String getCity() {
        return city;
    }

    public int getPreferredComplex() {
        return preferredComplex;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public boolean isSendNewsletter() {
        return sendNewsletter;
    }

    public String getMemberLevelName() {
        return memberLevelName;
    }

    public List<BalanceType> getBalanceList() {
        return balanceList;
    }

    public List<BalanceType> getExpiryPointsList() {
        return expiryPointsList;
    }
}
