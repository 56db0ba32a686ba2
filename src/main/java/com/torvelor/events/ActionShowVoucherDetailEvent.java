package com.torvelor.events;

import com.torvelor.network.models.voucher.Voucher;

/**
 * A voucher of the member was tapped.
 */
public class ActionShowVoucherDetailEvent {
    private final Voucher mVoucher;

    public ActionShowVoucherDetailEvent(Voucher voucher) {
        // Keeps the reference it is given; the voucher is not copied.
        mVoucher = voucher;
    }

    public Voucher getVoucher() {
        return mVoucher;
    }
}
