package com.samsung.android.weather.network.v1.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import com.samsung.android.weather.network.v2.request.OkHttpClientBuilder;

import java.io.File;

/**
 * The request queue of the Volley network plugin: a disk cache in the app's cache folder and the
 * platform's HTTP stack. When the system property "weather.server" holds a URL (for example
 * "http://127.0.0.1:8080"), every request goes to that server instead of the provider's host, as
 * in the Retrofit clients.
 */
public class WeatherVolley {
    private static final String CACHE_DIR = "weather_volley";

    private WeatherVolley() {
    }

    public static RequestQueue newRequestQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), CACHE_DIR);
        HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return rewrite(originalUrl);
            }
        });
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(stack));
        queue.start();
        return queue;
    }

    static String rewrite(String url) {
        String server = System.getProperty(OkHttpClientBuilder.SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        android.net.Uri original = android.net.Uri.parse(url);
        android.net.Uri target = android.net.Uri.parse(server);
        return original.buildUpon()
                .scheme(target.getScheme())
                .encodedAuthority(target.getEncodedAuthority())
                .build().toString();
    }
}
