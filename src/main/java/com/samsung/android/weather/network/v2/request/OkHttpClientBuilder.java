package com.samsung.android.weather.network.v2.request;

import android.text.TextUtils;

import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.WeatherSDKNetwork;

import java.io.IOException;
import java.net.Proxy;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the OkHttpClient of a weather provider: fixed query parameters (keys, format, version)
 * added to every request, an optional proxy, and a log line per request at the level set in
 * WeatherSDKNetwork.Config ("basic": request and status, "body": also the response body).
 * When the system property "weather.server" holds a URL (for example "http://127.0.0.1:8080"),
 * every request goes to that server instead of the provider's host.
 */
public class OkHttpClientBuilder {
    public static final String SERVER_PROPERTY = "weather.server";
    private static final long MAX_LOGGED_BODY = 4096;

    private final List<Map.Entry<String, String>> mQueryParams = new ArrayList<>();
    private Proxy mProxy;

    public OkHttpClientBuilder addQueryParam(Map.Entry<String, String> param) {
        if (param != null) {
            mQueryParams.add(param);
        }
        return this;
    }

    public OkHttpClientBuilder addQueryParam(String name, String value) {
        return addQueryParam(new AbstractMap.SimpleEntry<>(name, value));
    }

    public OkHttpClientBuilder proxy(Proxy proxy) {
        mProxy = proxy;
        return this;
    }

    public OkHttpClient build() {
        final List<Map.Entry<String, String>> params = new ArrayList<>(mQueryParams);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (mProxy != null) {
            builder.proxy(mProxy);
        }
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl.Builder url = request.url().newBuilder();
                for (Map.Entry<String, String> param : params) {
                    url.addQueryParameter(param.getKey(), param.getValue());
                }
                HttpUrl server = getServerOverride();
                if (server != null) {
                    url.scheme(server.scheme()).host(server.host()).port(server.port());
                }
                request = request.newBuilder().url(url.build()).build();
                return log(chain.proceed(request));
            }
        });
        return builder.build();
    }

    private static HttpUrl getServerOverride() {
        String server = System.getProperty(SERVER_PROPERTY);
        return TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
    }

    private static Response log(Response response) throws IOException {
        WeatherSDKNetwork.Config config = WeatherSDKNetwork.getConfig();
        String level = config != null ? config.getHttpLogBody() : null;
        if (level == null) {
            return response;
        }
        SLog.d("", "HTTP " + response.request().method() + " " + response.request().url()
                + " -> " + response.code());
        if (WeatherSDKNetwork.HTTP_LOG_BODY.equals(level)) {
            SLog.d("", "HTTP body: " + response.peekBody(MAX_LOGGED_BODY).string());
        }
        return response;
    }
}
