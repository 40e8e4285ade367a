/*
 * Builds the HTTP stack behind APIService lazily, on the first call to KBZ(). An OkHttp client
 * adds three headers to every outgoing request and uses long timeouts. Retrofit wraps that client
 * with a Gson converter and a base URL that a system property can override. getApiService()
 * exposes the generated interface to APIClient.
 */
package com.daltador.k78m.api.kbz;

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
     * Created on the first KBZ() call and never reset, so changing the base-URL property after
     * that point has no effect.
     */
    private static RestClient KBZ_INSTANCE;
    private APIService service;

    public RestClient() {
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        HttpUrl originalHttpUrl = originalRequest.url();

                        HttpUrl url = originalHttpUrl.newBuilder()
                                .build();

                        // The headers are read on every request, so a new Application.AUTH_TOKEN
                        // assigned after the client was built is still sent. header() replaces any
                        // header of the same name already on the request.
                        Request newRequest = originalRequest.newBuilder()
                                .header("Authorization", SecurityUtils.getAuthorization())
                                .header("client-agent", "ANDROID")
                                .header("AUTH_TOKEN", Application.AUTH_TOKEN)
                                .url(url)
                                .method(originalRequest.method(), originalRequest.body())
                                .build();

                        return chain.proceed(newRequest);
                    }
                })
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .build();

        service = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(System.getProperty("k78m.kbz.url", "https://ffp.airline.example/blackeagle/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(APIService.class);
    }

    public APIService getApiService() {
        return service;
    }

    public static RestClient KBZ() {
        if (KBZ_INSTANCE == null)
            KBZ_INSTANCE = new RestClient();

        return KBZ_INSTANCE;
    }
}
