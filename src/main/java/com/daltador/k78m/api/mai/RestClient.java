/*
 * Builds and caches one Retrofit-backed APIService for the main endpoints and manages the security
 * token that APIClient attaches to every request. The token is kept in a static field. It is
 * replaced by a separate asynchronous authentication call once a countdown of token lookups runs
 * out. Base URL and credentials come from system properties, with built-in defaults when they are
 * unset.
 */
package com.daltador.k78m.api.mai;

import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.daltador.k78m.mai.models.AuthenticationReq;
import com.daltador.k78m.mai.models.AuthenticationRes;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    /**
     * Created lazily by MAI on first use; maiService is set only in the constructor.
     */
    private static RestClient maiInstance;
    private APIService maiService;
    private static String AuthToken="";
    // Requests left before the auth token is refreshed
    private static int callCount = 10;

    public RestClient() {

        // Upper camel case naming maps a Java field named securityToken to the JSON key
        // SecurityToken in both directions.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .create();
        Retrofit restAdapter =
                new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .baseUrl(System.getProperty("k78m.mai.url", "https://api.airline.example/AWS.svc/"))
                        .client(new OkHttpClient().newBuilder().addInterceptor(new Interceptor() {
                            @Override
                            public okhttp3.Response intercept(Chain chain) throws IOException {
                                Request request = chain.request();

                                // Rebuilds the URL unchanged and keeps the original method and
                                // body, so the only effect is adding the client-agent header to
                                // each request sent through this client.
                                HttpUrl url = request.url().newBuilder().build();
                                request = request.newBuilder().header("client-agent","ANDROID").url(url).method(request.method(), request.body()).build();

                                return chain.proceed(request);
                            }
                        }).connectTimeout(120, TimeUnit.SECONDS)
                        .readTimeout(120, TimeUnit.SECONDS)
                        .writeTimeout(90, TimeUnit.SECONDS).build())
                        .build();
        maiService = restAdapter.create(APIService.class);
    }

    public static APIService getMaiService() {
        return MAI().maiService;
    }

    private static RestClient MAI() {
        if (maiInstance == null) {
            maiInstance = new RestClient();
        }
        return maiInstance;
    }

    /**
     * Counts down one per call and refreshes when the count drops below 2. Starting at 10, calls
     * one through nine lower it to 1, and the tenth triggers a refresh and resets it to 10. The
     * refresh is only enqueued, so that tenth call, and any made before the response arrives,
     * still receives the old token.
     */
    public static String getAuthToken() {
        if(callCount<2) {
            refreshToken();
            callCount=10;
        } else {
            callCount--;
        }
        return AuthToken;
    }

    /**
     * Builds a fresh Retrofit with default Gson naming and no interceptor or custom timeouts,
     * separate from the cached service.
     */
    public static void refreshToken() {
        Retrofit restAdapter =
                new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(System.getProperty("k78m.mai.url", "https://api.airline.example/AWS.svc/"))
                        .build();
        APIService service = restAdapter.create(APIService.class);
        service.getAuthentication(new AuthenticationReq(System.getProperty("k78m.mai.agent", "YOUR_AGENT_ID"),
                System.getProperty("k78m.mai.user", "YOUR_USERNAME"), System.getProperty("k78m.mai.password", "YOUR_PASSWORD"))).enqueue(new Callback<AuthenticationRes>() {
            @Override
            public void onResponse(Call<AuthenticationRes> call, retrofit2.Response<AuthenticationRes> response) {
                // A null body, which Retrofit gives for non-success HTTP codes, leaves the
                // previous token in place.
                if(response.body() != null) {
                    AuthToken = response.body().getSecurityToken();
                    Log.d("Auth Success .. " , "token refreshed");
                }
            }

            @Override
            public void onFailure(Call<AuthenticationRes> call, Throwable t) {
                Log.e("Auth Failure .. " , "token refresh failed", t);
            }
        });
    }
}
