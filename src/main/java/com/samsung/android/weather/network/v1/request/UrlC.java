/*
 * Assembles a java.net.URL from a protocol, host, port, path segments and query parameters, and
 * exposes it as a string. A Builder gathers the pieces. build joins path and query and wraps the
 * URL in a UrlC, or returns null when the URL cannot be formed.
 */
package com.samsung.android.weather.network.v1.request;

import com.samsung.android.weather.common.base.utils.SLog;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlC {

    private final URL mUrl;

    private UrlC(URL url) {
            mUrl = url;
    }

    public String getUrl() {
        return mUrl.toString();
    }

    public static final class Builder {
        private int mPort = -1;

        private String mHost;
        private String mProtocol;

        private StringBuilder mMethod = new StringBuilder();
        private StringBuilder mUrlParam = new StringBuilder();
        private StringBuilder mUrlLastParam = new StringBuilder();

        public Builder(String protocol) {
            mProtocol = protocol;
        }

        public Builder appendMethod(String method) {
            mMethod.append("/").append(method);
            return this;
        }

        public Builder appendParam(String key, String paramValue) {
            // Adds "&" only between parameters. A null value becomes an empty one, so
            // appendParam("k", null) gives "k=".
            StringBuilder paramBuilder = (mUrlParam.length() == 0) ? mUrlParam : mUrlParam.append("&");
            paramBuilder.append(key).append("=").append((paramValue != null) ? paramValue : "");
            return this;
        }

        /**
         * Kept separate so these parameters always come after every appendParam one, whatever
         * order the calls are made in.
         */
        public Builder appendParamAtLast(String key, String paramValue) {
            StringBuilder paramBuilder =
                (mUrlLastParam.length() == 0) ? mUrlLastParam : mUrlLastParam.append("&");
            paramBuilder.append(key).append("=").append((paramValue != null) ? paramValue : "");
            return this;
        }

        /**
         * Example: appendMethod("a") followed by appendSubMethod("b") gives the path "/a;b".
         */
        public Builder appendSubMethod(String method) {
            mMethod.append(";").append(method);
            return this;
        }

        public UrlC build() {

            String method = mMethod.toString();

            // The "?" is always added, even with no parameters. Example: params "k=v" and last
            // params "z=1" give "/a?k=v&z=1".
            String methodWithParam = method + "?";
            if (mUrlParam.length() == 0) {
                methodWithParam += mUrlLastParam.toString();

            } else if (mUrlLastParam.length() == 0) {
                methodWithParam += mUrlParam.toString();

            } else {
                methodWithParam += (mUrlParam.toString() + "&" + mUrlLastParam.toString());
            }

            // Create url
            try {
                // Port -1, the default, makes URL use the protocol's default port.
                URL url = new URL(mProtocol, mHost, mPort, methodWithParam);

                return new UrlC(url);

            } catch (MalformedURLException e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }

            // A malformed URL is logged and null is returned, so callers must check the result.
            return null;
        }

        /**
         * The setters return void, so they cannot be chained like the append methods.
         */
        public void setHost(String host) {
            mHost = host;
        }

        public void setPort(int port) {
            mPort = port;
        }

        public void setProtocol(String protocol) {
            mProtocol = protocol;
        }
    }
}
