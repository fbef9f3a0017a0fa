package com.ixdelin.mobile.module.product.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds RxProductApi on a base URL. Every call is checked when the service is built, and sends
 * its request on OkHttp's threads once subscribed.
 */
public final class RxProductApiFactory {

    /**
     * Retrofit throws on a baseUrl whose path does not end in "/".
     */
    public static RxProductApi create(String baseUrl)
    {
        // Results arrive on OkHttp's threads, so callers must move them before touching views.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .validateEagerly(true)
                .build()
                .create(RxProductApi.class);
    }
}
