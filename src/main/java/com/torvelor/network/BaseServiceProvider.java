package com.torvelor.network;

import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.network.models.authenticate.AuthResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * One HTTP client of the backend. Its base URL is the setting R.string.api_base_url plus the
 * client's own path; once authenticated, every request carries the member's JWT.
 */
public abstract class BaseServiceProvider {

    /** Generic calls: the binders give the path and the launcher reads the JSON answer. */
    public interface ApiService {
        /**
         * A relative path is resolved against the client's base URL: "login" under a base ending
         * "auth/" gives ".../auth/login". A leading "/" resolves from the host root and drops the
         * service path.
         */
        @GET
        Call<ResponseBody> get(@Url String path);

        @POST
        Call<ResponseBody> post(@Url String path, @Body okhttp3.RequestBody body);
    }

    private ApiService mService;
    private String mToken;

    protected abstract String getServicePath();

    public void buildService() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // The token is read on every request, so authenticate and invalidateUserToken
                    // apply to later calls without a rebuild.
                    Request.Builder request = chain.request().newBuilder();
                    if (mToken != null) {
                        // header() replaces any Authorization value the request already carried.
                        request.header("Authorization", "Bearer " + mToken);
                    }
                    return chain.proceed(request.build());
                })
                .build();
        mService = new Retrofit.Builder()
                .baseUrl(BaseApplication.getContext().getString(R.string.api_base_url) + getServicePath())
                .client(client)
                .build()
                .create(ApiService.class);
    }

    public void authenticate(AuthResponse authResponse) {
        mToken = authResponse.getToken();
    }

    public void invalidateUserToken() {
        // Later requests go out without an Authorization header.
        mToken = null;
    }

    public ApiService getService() {
        // Built on first use; once built, the same service is returned.
        if (mService == null) {
            buildService();
        }
        return mService;
    }
}
