package com.torvelor.network.binders;

import com.torvelor.network.models.usersessionid.UserSessionId;
import com.torvelor.network.models.voucher.VoucherDetail;

import java.lang.reflect.Type;

/**
 * GET the vouchers of the member signed in with a user session; args: the UserSessionId.
 */
public class GETVouchersBinder extends RequestBinder {

    /**
     * args must be a UserSessionId; id "abc" gives "members/vouchers?userSessionId=abc".
     */
    @Override
    public String getPath(Object args) {
        return "members/vouchers?userSessionId=" + ((UserSessionId) args).getUsersessionid();
    }

    @Override
    public Type getResponseType() {
        return VoucherDetail.class;
    }
}
