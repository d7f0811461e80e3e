/*
 * Decodes gzip-compressed Volley response bodies into a String. getInputString first asks
 * isGZipStream whether the headers declare gzip encoding, and only then inflates the raw byte
 * array. It returns null for a null or non-gzip response, so plain bodies must be read elsewhere.
 */
package com.samsung.android.weather.network.v1.request;

import com.android.volley.NetworkResponse;
import com.samsung.android.weather.common.base.utils.SLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class GzipHelper {

    public String getInputString(NetworkResponse volleyResponse) {
        if (null == volleyResponse) {
            return null;
        }

        if (isGZipStream(volleyResponse) == false) {
            return null;
        }

        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        GZIPInputStream zIn = null;
        // Starts empty, so a read failing part-way returns the text gathered so far, or empty text
        // if nothing was read, rather than null.
        String stringReceived = "";

        try {
            zIn = new GZIPInputStream(new ByteArrayInputStream(volleyResponse.data));
            inputStreamReader = new InputStreamReader(zIn);
            bufferedReader = new BufferedReader(inputStreamReader);
            String rd = "";
            // readLine strips line terminators, so lines are joined with no separator: a body
            // "a\nb" comes back as "ab".
            while ((rd = bufferedReader.readLine()) != null) {
                stringReceived += rd;
            }

        } catch (IOException e) {
            SLog.d("", "" + e.getLocalizedMessage());
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    SLog.d("", "" + e.getLocalizedMessage());
                }
            }

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    SLog.d("", "" + e.getLocalizedMessage());
                }
            }
            if (zIn != null) {
                try {
                    zIn.close();
                } catch (IOException e) {
                    SLog.d("", "" + e.getLocalizedMessage());
                }
            }
        }
        return stringReceived;
    }

    public boolean isGZipStream(NetworkResponse volleyResponse) {
        if (null == volleyResponse) {
            return false;
        }

        // Tries the capitalised header name, then the lowercase one. The value must equal gzip
        // exactly, so "GZIP" or "gzip, br" yields false.
        String contentEncoding = volleyResponse.headers.get("Content-Encoding");
        if (null == contentEncoding) {
            contentEncoding = volleyResponse.headers.get("content-encoding");
        }

        if (null != contentEncoding && contentEncoding.equals("gzip") == true) {
            return true;
        }

        return false;
    }

}
