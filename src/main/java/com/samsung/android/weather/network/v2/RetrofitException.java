package com.samsung.android.weather.network.v2;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A failed request, sorted by kind: HTTP (the server answered with an error status; the response
 * is kept), NETWORK (no answer: an I/O error) or UNEXPECTED (anything else, such as a parse error).
 */
public class RetrofitException extends RuntimeException {

    public enum Kind {
        HTTP,
        NETWORK,
        UNEXPECTED
    }

    private final String url;
    private final Response<?> response;
    private final Kind kind;

    RetrofitException(String message, String url, Response<?> response, Kind kind, Throwable exception) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
    }

    public static RetrofitException httpError(String url, Response<?> response) {
        String message = response.code() + " " + response.message();
        return new RetrofitException(message, url, response, Kind.HTTP, null);
    }

    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.NETWORK, exception);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.UNEXPECTED, exception);
    }

    /**
     * Sorts a throwable of a Retrofit call into one of the kinds.
     */
    public static RetrofitException asRetrofitException(Throwable throwable) {
        if (throwable instanceof RetrofitException) {
            return (RetrofitException) throwable;
        }
        if (throwable instanceof HttpException) {
            Response<?> response = ((HttpException) throwable).response();
            String url = response != null ? response.raw().request().url().toString() : null;
            return response != null ? httpError(url, response) : unexpectedError(throwable);
        }
        if (throwable instanceof IOException) {
            return networkError((IOException) throwable);
        }
        return unexpectedError(throwable);
    }

    public String getUrl() {
        return url;
    }

    public Response<?> getResponse() {
        return response;
    }

    public Kind getKind() {
        return kind;
    }
}
