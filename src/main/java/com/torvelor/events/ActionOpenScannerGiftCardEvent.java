package com.torvelor.events;

/**
 * The gift card QR icon was tapped on the payment form.
 */
public class ActionOpenScannerGiftCardEvent {
}
