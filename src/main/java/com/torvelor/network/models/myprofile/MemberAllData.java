package com.torvelor.network.models.myprofile;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's loyalty record shown on the profile: the benefits earned and the purchase history.
 */
public class MemberAllData {

    private List<Benefits> benefitList;
    private MemberTransactionDetails memberTransactionDetails;

    public List<Benefits> getBenefitList() {
        return benefitList;
    }

    public MemberTransactionDetails getMemberTransactionDetails() {
        return memberTransactionDetails;
    }

    /**
     * The purchase history, newest first.
     */
    public static class MemberTransactionDetails {

        /**
         * Kept in the order received; nothing here sorts it, so newest first depends on the
         * response.
         */
        private ArrayList<MemberTransactions> arrayListTrans;

        public ArrayList<MemberTransactions> getArrayListTrans() {
            return arrayListTrans;
        }
    }
}
