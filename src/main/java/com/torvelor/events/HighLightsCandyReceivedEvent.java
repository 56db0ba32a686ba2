/*
 * Hands the received candy store highlight response to its listeners; the response is kept as
 * given, with no copy or null check, and cannot be replaced afterwards.
 */
package com.torvelor.events;

import com.torvelor.network.models.responses.HighlightsCandyResponse;

/**
 * The candy store highlight arrived.
 */
public class HighLightsCandyReceivedEvent {
    private final HighlightsCandyResponse mHighlightsCandyResponse;

    public HighLightsCandyReceivedEvent(HighlightsCandyResponse highlightsCandyResponse) {
        mHighlightsCandyResponse = highlightsCandyResponse;
    }

    public HighlightsCandyResponse getHighlightsCandyResponse() {
        return mHighlightsCandyResponse;
    }
}
