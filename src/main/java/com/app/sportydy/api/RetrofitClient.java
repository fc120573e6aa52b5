/*
 * Builds the app's single Retrofit, with Gson conversion and RxJava2 call adapters, over an OkHttp
 * client with one interceptor. Callers get the lazily created instance through getInstance() and
 * make API interfaces with create(). Every request then passes through route(), which redirects it
 * by its base_type header and adds the stored token.
 */
package com.app.sportydy.api;

import com.app.sportydy.utils.PreferenceManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app. A request's base_type header names its server: the header is removed
 * and the request goes to AppConfig's root for that value. The stored session token rides along in
 * the "token" header.
 */
public class RetrofitClient {
    private static RetrofitClient instance;
    private final Retrofit retrofit;

    private RetrofitClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(RetrofitClient::route)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.INSTANCE.getHTTPS_ADDRESS_SPORT())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) instance = new RetrofitClient();
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    private static Response route(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String baseType = request.header("base_type");
        if (baseType != null) {
            builder.removeHeader("base_type");
            String root = AppConfig.rootFor(baseType);
            if (root != null) {
                HttpUrl target = HttpUrl.get(root);
                // Only scheme, host and port are taken from the root. The path and query stay as
                // built against the base URL, so any path in the root itself is not applied.
                builder.url(request.url().newBuilder()
                        .scheme(target.scheme()).host(target.host()).port(target.port()).build());
            }
        }
        Object token = PreferenceManager.getInstance().getValue("token", "");
        // A token header set by the caller wins. An empty or non-String stored value adds no
        // header.
        if (request.header("token") == null && token instanceof String && !((String) token).isEmpty())
            builder.header("token", (String) token);
        return chain.proceed(builder.build());
    }
}
