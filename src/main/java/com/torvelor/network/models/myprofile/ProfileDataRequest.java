package com.torvelor.network.models.myprofile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A change of the member's profile: only the values given to the builder are sent, so one request
 * can update the contact data, the password or the favourite cinemas alone. BaseApplication
 * turns the values into the JSON body (lists become arrays, everything else text).
 */
public class ProfileDataRequest {

    /**
     * Holds only the keys that were set. A key set twice keeps its last value.
     */
    private final Map<String, Object> hashData;

    private ProfileDataRequest(Map<String, Object> hashData) {
        // The builder's map is used as is, not copied, so values added to the builder after
        // build() also appear in a request already built.
        this.hashData = hashData;
    }

    public Map<String, Object> getHashData() {
        return hashData;
    }

    /**
     * Builds the request for the member of a user session.
     */
    public static class Bulder {

        private final Map<String, Object> hashData = new HashMap<>();

        public Bulder(String userSessionId) {
            // Every request carries the session id, even when it is null, since HashMap accepts
            // null values.
            hashData.put("userSessionId", userSessionId);
        }

        public Bulder withPhone(String phone) {
            // A null value still puts the key, so a with call given null still sends that field.
            hashData.put("phone", phone);
            return this;
        }

        public Bulder withAddress1(String address1) {
            hashData.put("address1", address1);
            return this;
        }

        public Bulder withEmail(String email) {
            hashData.put("email", email);
            return this;
        }

        public Bulder withDepartment(String department) {
            hashData.put("department", department);
            return this;
        }

        public Bulder withProvince(String province) {
            hashData.put("province", province);
            return this;
        }

        public Bulder withDistrict(String district) {
            hashData.put("district", district);
            return this;
        }

        /**
         * The loyalty code of the favourite cinema.
         */
        public Bulder withPreferredComplex(int preferredComplex) {
            // Stored as an Integer, and turned into text with the other values when the body is
            // built.
            hashData.put("preferredComplex", preferredComplex);
            return this;
        }

        public Bulder withMemberLogin(String memberLogin) {
            hashData.put("memberLogin", memberLogin);
            return this;
        }

        /**
         * S, C, D or V (single, married, divorced, widowed).
         */
        public Bulder withMaritalStatus(String maritalStatus) {
            hashData.put("maritalStatus", maritalStatus);
            return this;
        }

        public Bulder withSendNewsletter(boolean sendNewsletter) {
            hashData.put("sendNewsletter", sendNewsletter);
            return this;
        }

        public Bulder withPassword(String password) {
            hashData.put("password", password);
            return this;
        }

        /**
         * The loyalty codes of the favourite cinemas.
         */
        public Bulder withReferredComplexList(List<String> preferredComplexList) {
            // A copy is stored, so later changes to the caller's list do not reach the request. A
            // null list throws here.
            hashData.put("preferredComplexList", new ArrayList<>(preferredComplexList));
            return this;
        }

        public ProfileDataRequest build() {
            return new ProfileDataRequest(hashData);
        }
    }
}
