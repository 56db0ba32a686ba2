/*
 * A buildGET or buildPOST factory instantiates the binder class and keeps the arguments and
 * listener. launch asks the binder for its service provider and relative path, sends the call
 * asynchronously and posts one outcome to the main looper. Successful bodies are parsed with Gson
 * into the binder's response type, and error statuses are read into MiddleWareError. Transport
 * failures become -101, 408 or 0, passed along with the Throwable. Every launch creates a fresh
 * call, so launching twice sends the request twice.
 */
package com.torvelor.network;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.torvelor.network.binders.RequestBinder;
import com.torvelor.network.models.MiddleWareError;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds one request from a binder and its arguments, and hands the answer to the listener on the
 * main thread: the JSON read into the binder's response type, the backend's MiddleWareError for an
 * error status, -101 when the backend can't be reached, or the Throwable (a time-out among them).
 */
public class RequestsLauncher {

    public static final int NO_CONNECTION = -101;
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Gson instances are thread-safe, so one shared instance serves every request.
     */
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RequestBinder mBinder;
    private final Object mArgs;
    private final boolean mPost;
    @SuppressWarnings("rawtypes")
    private final APICallResponseListener mListener;

    private RequestsLauncher(Class<? extends RequestBinder> binder, Object args, boolean post,
                             APICallResponseListener<?> listener) {
        try {
            // The binder needs a no-argument constructor. Otherwise the factory throws
            // IllegalArgumentException naming the class, before any request is made.
            mBinder = binder.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(binder.getName(), e);
        }
        mArgs = args;
        mPost = post;
        mListener = listener;
    }

    public static RequestsLauncher buildGET(Class<? extends RequestBinder> binder, APICallResponseListener<?> listener) {
        return new RequestsLauncher(binder, null, false, listener);
    }

    public static RequestsLauncher buildGET(Class<? extends RequestBinder> binder, Object args, APICallResponseListener<?> listener) {
        return new RequestsLauncher(binder, args, false, listener);
    }

    public static RequestsLauncher buildPOST(Class<? extends RequestBinder> binder, Object args, APICallResponseListener<?> listener) {
        return new RequestsLauncher(binder, args, true, listener);
    }

    public void launch() {
        BaseServiceProvider.ApiService service = mBinder.getServiceProvider().getService();
        String path = mBinder.getPath(mArgs);
        // A POST body is the arguments serialised as JSON, or "{}" when args is null. A GET sends
        // no body and uses args only to build the path.
        Call<ResponseBody> call = mPost
                ? service.post(path, RequestBody.create(mArgs == null ? "{}" : GSON.toJson(mArgs), JSON))
                : service.get(path);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // An empty successful body becomes "", which Gson reads as null, so the
                        // listener then receives onResponse(null).
                        String body = response.body() == null ? "" : response.body().string();
                        // Parsing happens before the post. A body that does not fit the response
                        // type throws JsonSyntaxException into the catch below and arrives as
                        // onFailure with the status, e.g. 200, and that exception.
                        Object result = GSON.fromJson(body, mBinder.getResponseType());
                        MAIN.post(() -> deliver(result));
                    } else {
                        String body = response.errorBody() == null ? "" : response.errorBody().string();
                        // A JSON error body is read as MiddleWareError, while plain text or an
                        // empty body is wrapped as the message. For example, a 401 arrives as
                        // onFailure(401, error).
                        MiddleWareError error = readError(body);
                        int code = response.code();
                        MAIN.post(() -> mListener.onFailure(code, error));
                    }
                } catch (IOException | RuntimeException e) {
                    // This is also reached when reading a body stream throws IOException, and the
                    // reported code is still the real status.
                    int code = response.code();
                    MAIN.post(() -> mListener.onFailure(code, e));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A refused connection or a failed host lookup means the backend was not reached.
                // It is reported as NO_CONNECTION, with the exception message wrapped in a
                // MiddleWareError.
                if (t instanceof ConnectException || t instanceof UnknownHostException) {
                    MAIN.post(() -> mListener.onFailure(NO_CONNECTION, new MiddleWareError(t.getMessage())));
                } else {
                    // A time-out is reported as 408, matching the HTTP request-timeout status. Any
                    // other failure, such as a cancelled call or a reset connection, carries 0.
                    int code = t instanceof SocketTimeoutException ? 408 : 0;
                    MAIN.post(() -> mListener.onFailure(code, t));
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object result) {
        mListener.onResponse(result);
    }

    private static MiddleWareError readError(String body) {
        try {
            // Gson returns null for an empty body and throws on text that is not a JSON object.
            // Both cases fall through to a MiddleWareError built from the raw text.
            MiddleWareError error = GSON.fromJson(body, MiddleWareError.class);
            if (error != null) {
                return error;
            }
        } catch (RuntimeException ignored) {
            // not JSON: the body itself is the message
        }
        return new MiddleWareError(body);
    }
}
