package com.torvelor.network;

import com.torvelor.network.models.MiddleWareError;

/**
 * Listener with empty defaults, so that callers override only what they handle.
 */
public class APICallResponseAdapter<T> implements APICallResponseListener<T> {

    /**
     * A caller that overrides only onResponse drops failures without any trace.
     */
    @Override
    public void onResponse(T response) {
    }

    @Override
    public void onFailure(int httpCode, MiddleWareError error) {
    }

    @Override
    public void onFailure(int httpCode, Throwable throwable) {
    }
}
