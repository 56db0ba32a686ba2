/*
 * A plain mutable holder: every field has a setter, there is no constructor of its own and no
 * value is derived, so each field stays null, or 0 for the int and the float, until its setter
 * runs.
 */
package com.torvelor.network.models;

import java.util.List;

/**
 * The signed-in member as the app keeps it in memory (BaseApplication.getCurrentUser()), filled
 * from the member validation or the profile. Remaining points are the member's points balance,
 * spent and refunded locally while choosing items.
 */
public class CurrentUser {

    /**
     * Stored as given; nothing here derives it from firstName or lastName, so a caller that
     * changes the names must set the initials too.
     */
    private String initials;
    private String memberId;
    private String firstName;
    private String lastName;
    /**
     * Independent of firstName and lastName: setting those does not change fullName, which reads
     * back whatever setFullName last stored.
     */
    private String fullName;
    private String email;
    /**
     * An int, so an unset value reads as 0; preferredComplexList is kept separately, and neither
     * setter touches the other.
     */
    private int preferredComplex;
    private String gender;
    private String address;
    private String doB;
    private String departamento;
    private String provincia;
    private String distrito;
    private String homePhone;
    private String mobileNumber;
    private String nationalId;
    private String userName;
    private String loyaltyCategory;
    /**
     * A float, so fractional balances are kept; setRemainingPoints stores any value, and nothing
     * here stops the balance going below zero when points are spent.
     */
    private float remainingPoints;
    private String cardNumber;
    private String idType;
    /**
     * The getter returns the stored list itself, so changes a caller makes to it are seen by this
     * user object; the list is null until setPreferredComplexList runs.
     */
    private List<String> preferredComplexList;
    /**
     * Kept apart from memberId; each has its own setter, and neither is copied into the other.
     */
    private String memberIdtag;

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getPreferredComplex() {
        return preferredComplex;
    }

    public void setPreferredComplex(int preferredComplex) {
        this.preferredComplex = preferredComplex;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDoB(String doB) {
        this.doB = doB;
    }

    public void setDepartamento(String departamento) {
        this.departamento = departamento;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public void setDistrito(String distrito) {
        this.distrito = distrito;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getNationalId() {
        return nationalId;
    }

    public void setNationalId(String nationalId) {
        this.nationalId = nationalId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoyaltyCategory() {
        return loyaltyCategory;
    }

    public void setLoyaltyCategory(String loyaltyCategory) {
        this.loyaltyCategory = loyaltyCategory;
    }

    public float getRemainingPoints() {
        return remainingPoints;
    }

    public void setRemainingPoints(float remainingPoints) {
        this.remainingPoints = remainingPoints;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public List<String> getPreferredComplexList() {
        return preferredComplexList;
    }

    public void setPreferredComplexList(List<String> preferredComplexList) {
        this.preferredComplexList = preferredComplexList;
    }

    public String getMemberIdtag() {
        return memberIdtag;
    }

    public void setMemberIdtag(String memberIdtag) {
        this.memberIdtag = memberIdtag;
    }
}
