/*
 * Builds a shared Retrofit client for the frequent-flyer backend and hands out the APIService that
 * Retrofit generates. An OkHttp interceptor stamps authorization, client and token headers on each
 * outgoing request, and Gson converts bodies. The base URL comes from a system property, with a
 * built-in default when the property is unset.
 */
package com.daltador.k78m.api.ffp;

import com.daltador.k78m.Application;
import com.daltador.k78m.common.helper.SecurityUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    /**
     * Created lazily by FFP() on first access and reused afterwards.
     */
    private static RestClient ffpInstance;
    private APIService service;

    public APIService getApiService() {
        return service;
    }

    private static final String ENDPOINT_UAT = "https://ffp.api.example/ffp-cms/";

    public static RestClient FFP() {
        if (ffpInstance == null) {
            ffpInstance = new RestClient();
        }
        return ffpInstance;
    }

    /**
     * The constructor is public, so each direct call builds a separate OkHttpClient and a separate
     * service alongside the shared instance.
     */
    public RestClient() {
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .addInterceptor(new Interceptor() {
                    // Attaches the authorization and client headers to every request
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The header values are read inside intercept, so a changed
                        // Application.AUTH_TOKEN takes effect on the next request without
                        // rebuilding the client.
                        Request original = chain.request();
                        HttpUrl originalHttpUrl = original.url();

                        HttpUrl url = originalHttpUrl.newBuilder().build();
                        // header() replaces any existing value of the same name, and OkHttp throws
                        // on a null value, so a missing authorization or token fails the call
                        // before it is sent.
                        Request.Builder builder = original.newBuilder()
                                .header("FFP_Authorization", SecurityUtils.getFFPAuthorization())
                                .header("client-agent", "ANDROID")
                                .header("AUTH_TOKEN", Application.AUTH_TOKEN)
                                .url(url)
                                .method(original.method(), original.body());

                        Request request = builder.build();
                        return chain.proceed(request);
                    }
                })
                .connectTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        // Retrofit rejects a base URL without a trailing slash. The default has one, so any value
        // supplied through the system property must end in "/" too.
        Retrofit ffpRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                                .baseUrl(System.getProperty("k78m.ffp.url", ENDPOINT_UAT))
                .client(client)
                .build();

        service = ffpRetrofit.create(APIService.class);
    }
}
