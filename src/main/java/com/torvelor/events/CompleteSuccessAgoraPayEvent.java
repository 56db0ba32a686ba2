/*
 * Carries the backend response to a registered Agora payment; the response is final, set once at
 * construction and read through its getter.
 */
package com.torvelor.events;

import com.torvelor.network.models.responses.AgoraPayResponse;

/**
 * An Agora payment was registered.
 */
public class CompleteSuccessAgoraPayEvent {
    private final AgoraPayResponse mAgoraPayResponse;

    public CompleteSuccessAgoraPayEvent(AgoraPayResponse agoraPayResponse) {
        mAgoraPayResponse = agoraPayResponse;
    }

    public AgoraPayResponse getAgoraPayResponse() {
        return mAgoraPayResponse;
    }
}
