/*
 * Fetches a firmware version document over HTTP or HTTPS on a background thread, parses it as XML
 * and stores the results in the shared DeviceStubData singleton. doInBackground copies the
 * version, download URL and per-language descriptions into that singleton. The description map is
 * also saved through Util, so getMapDescription in DeviceStubData can recover it later.
 * onPostExecute then calls the listener with the singleton, or calls the failure method when
 * doInBackground returned null. Any network, URL or parse error gives null. The listener must be
 * set before run.
 */
package com.samsung.android.hostmanager.ralsanex.utils;

import android.os.AsyncTask;
import android.util.Log;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.ralsanex.data.Util;
import com.samsung.android.hostmanager.ralsanex.logs.OTALOG;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DeviceSWVersionRequest  extends AsyncTask<String, Void, DeviceStubData> {

    private static final String TAG = DeviceSWVersionRequest.class.getSimpleName();

    private DeviceStubListener listener = null;

    private String url = null;

    private static final String FW_VERSION_TAG = "FWVersion";
    private static final String FW_DOWNLOAD_URL_TAG = "DownloadURL";
    private static final String FW_DESCRIPTION_TAG = "Description";
    private static final String FW_KOR_DESCRIPTION_TAG = "DescriptionKor";//Korean support

    /**
     * Held per task, so each new request starts with an empty map, and both description tags add
     * to this same map.
     */
    private HashMap<String, String> mLanguageMap = new HashMap<String, String>();

    public void setUrl(String url) {
        this.url = url;
    }

    public void setListener(DeviceStubListener listener) {
        this.listener = listener;
    }

    public void run() {
        // Runs on the parallel pool, so two requests can write to the same DeviceStubData
        // singleton at once.
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    @Override
    protected DeviceStubData doInBackground(String... params) {
        URL uri;
        // This is the process-wide singleton, not a fresh object: fields found in the response
        // overwrite earlier values, and fields absent from it keep what an earlier request stored.
        DeviceStubData deviceData = DeviceStubData.getInstance();

        BufferedReader br = null;
        HttpURLConnection httpConnection = null;
        try {
            String requestUrl = params[0];
            uri = new URL(requestUrl);

            httpConnection = (HttpURLConnection) uri.openConnection();

                      httpConnection.setInstanceFollowRedirects(true);

            String protocol = uri.getProtocol();
            // For an https URL the connection is an HttpsURLConnection, so the cast holds. The
            // verifier must be set before getResponseCode, because that call sends the request.
            if ("https".equals(protocol)) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection)httpConnection;
                httpsConnection.setHostnameVerifier(new StrictHostnameVerifier());
            }
            if (HttpURLConnection.HTTP_OK == httpConnection.getResponseCode()) {
                StringBuilder sb = new StringBuilder();
                // The body is decoded as UTF-8 and rejoined with '\n' after each line, so
                // descriptionParser still sees the original line breaks.
                br = new BufferedReader(new InputStreamReader(httpConnection.getInputStream(), "UTF-8"));
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line).append("\n");
                }

                OTALOG.d(TAG, "response: " + sb.toString());

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(sb.toString()));
                int elementType = parser.getEventType();
                // The parser reads pull events until END_DOCUMENT. Only START_TAG events are acted
                // on, and matching on tag names ignores case, so "fwversion" also matches.
                while (elementType != XmlPullParser.END_DOCUMENT) {

                    String elementName = null;
                    switch (elementType) {
                        case XmlPullParser.START_DOCUMENT:
                        case XmlPullParser.END_TAG:
                        case XmlPullParser.TEXT:
                            break;
                        case XmlPullParser.START_TAG:
                            elementName = parser.getName();

                            if (elementName.equalsIgnoreCase(FW_VERSION_TAG)) {
                                // nextText reads the element's text and leaves the parser on its
                                // END_TAG, so the parser.next call below moves on to the following
                                // element.
                                String swVersion = parser.nextText();
                                // The version always starts with 'R', e.g. "1.2" is stored as
                                // "R1.2". An empty version stays empty.
                                if (!swVersion.isEmpty() && 'R' != swVersion.charAt(0)) {
                                    OTALOG.d(TAG, "Going to add R as the software version does not contains R in the begining.");
                                    swVersion = "R" + swVersion;
                                }
                                deviceData.setSWVersion(swVersion);
                                OTALOG.d(TAG, swVersion);
                            } else if (elementName.equalsIgnoreCase(FW_DOWNLOAD_URL_TAG)) {
                                String downloadUrl = parser.nextText();
                                deviceData.setDownloadURL(downloadUrl);
                                OTALOG.d(TAG, downloadUrl);
                            } else if (elementName.equalsIgnoreCase(FW_DESCRIPTION_TAG)) {
                                String description = parser.nextText();
                                OTALOG.d(TAG, description);
                                // The description text holds several "<NATION>text</NATION>"
                                // blocks, which descriptionParser splits into mLanguageMap before
                                // the map is stored.
                                descriptionParser(description);
                                deviceData.setMapDescription(mLanguageMap);
                                Util.setLatestSWVersionDownloadDescriptionMap(mLanguageMap, DataSyncManager.getContext());
                            } else if (elementName.equalsIgnoreCase(FW_KOR_DESCRIPTION_TAG)) {
                                String descriptionKor = parser.nextText();
                                OTALOG.d(TAG, descriptionKor);
                                // mLanguageMap is also filled by descriptionParser, so all
                                // languages share one map. DeviceStubData keeps this same map
                                // object, so entries added later still reach it. Both description
                                // tags pass the map to Util.
                                mLanguageMap.put("KOR", descriptionKor);
                                deviceData.setMapDescription(mLanguageMap);
                                Util.setLatestSWVersionDownloadDescriptionMap(mLanguageMap, DataSyncManager.getContext());
                            } else {
                                // Do nothing
                            }
                            break;
                        default:
                            break;
                    }
                    // Advancing here, after the switch, means each event is handled exactly once.
                    elementType = parser.next();
                }
            } else {
                int statusCode = httpConnection.getResponseCode();
                // Thrown only to reach the IOException handler below, which logs it and returns
                // null.
                throw  new IOException("status code " + statusCode + " != 200");
            }
        } catch (MalformedURLException ex) {
            OTALOG.d(TAG, ex.getMessage());
            return null;
        } catch (IOException ex) {
            OTALOG.d(TAG, ex.getMessage());
            return null;
        } catch (XmlPullParserException ex) {
            OTALOG.d(TAG, ex.getMessage());
            return null;
        } finally {
            // The reader is closed and the connection released on every path, including parse
            // errors.
            try {
                if (br != null)
                    br.close();
            } catch (IOException e) {
                OTALOG.d(TAG, e.getMessage());
            }
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }

        // Returned even when none of the expected tags appeared, so onPostExecute then reports
        // success with whatever values the singleton already held.
        return deviceData;
    }

    @Override
    protected void onPostExecute(DeviceStubData deviceStubData) {

        // Null means a failure in doInBackground.
        if (deviceStubData != null) {
            listener.onGetDeviceVersion(deviceStubData);
        } else {
            listener.onCheckDeviceVersionFailed();
        }
    }

    // Splits "<NATION>text</NATION>" blocks into the language map, keyed by upper-case nation type
    private void descriptionParser(String description) {
        // The parser is a state machine kept in start: 0 is outside a block, 1 reads the nation
        // name, 2 reads the text, and 3 skips the closing tag. For example, "<eng>\nHi\n</eng>"
        // gives state 1 collecting "eng", then '>' moving to state 2 and skipping the '\n' after
        // it. "Hi" is then collected, the '\n' before '<' is dropped, '<' stores "ENG" mapped to
        // "Hi", and state 3 runs to '>'.
        Log.d(TAG, "descriptionParser description length: "+description.length());
        String parsedDescription = "";
        String descriptionNationtype = "";
        int start = 0;
        for (int i = 0; i < description.length(); i++)
        {
            char c = description.charAt(i);

            // Any text outside a block, before the first '<' or between blocks, is ignored.
            if (start == 0 && c == '<')
            {
                start = 1;
                continue;

            }
            if (start == 1) {
                if (c == '>') {
                    start = 2;
                    // Skips the single character right after '>', which is the line break when the
                    // text starts on a new line. If the text starts on the same line, its first
                    // character is skipped instead.
                    i++;
                    continue;
                }
                descriptionNationtype += c;

                continue;

            }
            if (start == 2) {
                if (c == '<') {
                    Log.d(TAG, "descriptionNationtype: " + descriptionNationtype);
                    Log.d(TAG, "descriptionParser parsedDescription: " + parsedDescription);
                    // A repeated nation name replaces the earlier entry, and keys are upper-cased,
                    // so "eng" and "ENG" share one entry.
                    mLanguageMap.put(descriptionNationtype.toUpperCase(), parsedDescription);
                    parsedDescription = "";
                    descriptionNationtype = "";
                    start = 3;
                } else {
                    if (c == '\n' ) {
                        // A line break just before the closing tag is dropped, while line breaks
                        // inside the text are kept.
                        if (description.charAt(i + 1) != '<') {
                            parsedDescription += c;
                        }
                    } else {
                        parsedDescription += c;
                    }
                }
            } else if (start == 3 && c == '>') {
                start = 0;
            }
        }
    }
}
