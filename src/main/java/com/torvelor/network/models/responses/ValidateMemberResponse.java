package com.torvelor.network.models.responses;

import com.torvelor.network.models.myprofile.ProfileData;

import java.util.List;

/**
 * Answer of the member validation (sign-in): result 0 when the credentials are right, 18 when they
 * are rejected, and the member. The app keeps it as the saved member.
 */
public class ValidateMemberResponse {

    private int result;
    private LoyaltyMember loyaltyMember;

    /**
     * 0 means the credentials were accepted and 18 means they were rejected. Check this before
     * using loyaltyMember.
     */
    public int getResult() {
        return result;
    }

    public LoyaltyMember getLoyaltyMember() {
        return loyaltyMember;
    }

    /**
     * The validated member: the profile plus the loyalty data the validation adds (card number,
     * ID type kept in the work zip code, favourite cinemas, member tag and the consent to
     * profiling by third parties).
     */
    public static class LoyaltyMember extends ProfileData {

        private String address1;
        private String cardNumber;
        /**
         * Holds the member's ID type, not a postcode.
         */
        private String workZipCode;
        private List<String> preferredComplexList;
        private String memberIdTag;
        private boolean allowProfilingByThirdParty;

        /**
         * Delegates to getFirsName of ProfileData, so both names return the same value.
         */
        public String getFirstName() {
            return getFirsName();
        }

        public String getAddress1() {
            return address1;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public String getWorkZipCode() {
            return workZipCode;
        }

        public List<String> getPreferredComplexList() {
            return preferredComplexList;
        }

        public String getMemberIdTag() {
            return memberIdTag;
        }

        public boolean isAllowProfilingByThirdParty() {
            return allowProfilingByThirdParty;
        }
    }
}
