package com.torvelor.network;

import com.torvelor.network.models.MiddleWareError;

/**
 * Receives the outcome of one request launched through {@link RequestsLauncher}, on the main
 * thread. The int is the HTTP status code, or -101 when the backend could not be reached.
 */
public interface APICallResponseListener<T> {

    void onResponse(T response);

    /**
     * The overloads differ only in the second argument, so a call passing a bare null there does
     * not compile.
     */
    void onFailure(int httpCode, MiddleWareError error);

    void onFailure(int httpCode, Throwable throwable);
}
