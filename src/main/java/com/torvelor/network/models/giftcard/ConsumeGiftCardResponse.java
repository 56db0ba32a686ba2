package com.torvelor.network.models.giftcard;

/**
 * Answer of a gift-card charge; its arrival alone means the charge went through.
 */
public class ConsumeGiftCardResponse {
}
