/*
 * Fetches the current temperature and air pressure for a coordinate from one of two web services
 * on an AsyncTask worker thread, then reports the result on the main thread. execute takes a
 * source code, a latitude and a longitude. doInBackground routes code 12 to fetchWni and code 13
 * to fetchAccuWeather, and turns every checked failure into a WeatherResult carrying an error
 * code. Each fetcher opens its HTTPS connections with a fresh TLS context, 1500 ms timeouts and no
 * caching. It checks the parsed values against a plausible range and throws WeatherException when
 * a value is out of range.
 */
package app.locationmonitor;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class WeatherFetcher extends AsyncTask<Object, Void, WeatherFetcher.WeatherResult> {
    public interface WeatherCallback {
        void onWeatherResult(final WeatherResult result);
    }

    /**
     * Holds either a pair of readings with errorCode 0, or a nonzero error code with both readings
     * left at 0.
     */
    static class WeatherResult {
        private float temperature = 0;
        private float pressure = 0;
        private int errorCode = 0;

        WeatherResult(float pressure, float temperature) {
            this.pressure = pressure;
            this.temperature = temperature;
        }

        WeatherResult(int errorCode) {
            this.errorCode = errorCode;
        }

        float getTemperature() {
            return temperature;
        }

        int getErrorCode() {
            return errorCode;
        }

        float getPressure() {
            return pressure;
        }
    }

    private WeatherCallback callback;

    WeatherFetcher(WeatherCallback callback) {
        this.callback = callback;
    }

    /**
     * Signals implausible or unparsable readings; doInBackground maps it to error code 6.
     */
    private class WeatherException extends Exception {

    }

    /**
     * Needs two requests: a geoposition search returns a location key, then the current-conditions
     * request for that key returns metric pressure and temperature.
     */
    private WeatherResult fetchAccuWeather(double latitude, double longitude) throws WeatherException,IOException,KeyManagementException, NoSuchAlgorithmException, JSONException {
        URL url = null;
        HttpsURLConnection conn = null;

        String key = null;
        Float temp = null;
        Float press = null;

        url = new URL("https://api.accuweather.com/locations/v1/cities/geoposition/search.json?q=" + latitude + "," + longitude + "&apikey=YOUR_API_KEY&language=en");
        conn = (HttpsURLConnection) url.openConnection();

        if (conn != null) {

            // Create the SSL connection
            SSLContext sc;
            sc = SSLContext.getInstance("TLS");
            // Null arguments make the context use the platform's default key managers, trust
            // managers and random source.
            sc.init(null, null, null);
            conn.setSSLSocketFactory(sc.getSocketFactory());

            // set Timeout and method
            conn.setConnectTimeout(1500);
            conn.setReadTimeout(1500);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);

            // Connect
            conn.connect();

            // Check if the connection was successful
            int response = conn.getResponseCode();
            // Any status other than 200 leaves key null, which ends the fetch with
            // WeatherException.
            if (response == HttpsURLConnection.HTTP_OK) {
                JSONObject json = new JSONObject(readBody(conn));

                // A reply without a Key field raises JSONException, reported as code 5.
                key = json.getString("Key");
            }
        }

        if (key == null) {
            throw new WeatherException();
        }

        url = new URL("https://api.accuweather.com/currentconditions/v1/" + key + ".json?apikey=YOUR_API_KEY&language=en&details=true&getPhotos=false&metric=true");
        conn = (HttpsURLConnection) url.openConnection();

        if (conn != null) {
            // Create the SSL connection
            SSLContext sc;
            sc = SSLContext.getInstance("TLS");
            sc.init(null, null, null);
            conn.setSSLSocketFactory(sc.getSocketFactory());

            // set Timeout and method
            conn.setConnectTimeout(1500);
            conn.setReadTimeout(1500);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);

            // Connect
            conn.connect();

            // Check if the connection was successful
            int response = conn.getResponseCode();
            if (response == HttpsURLConnection.HTTP_OK) {
                // The reply is an array and only its first entry is read; a missing field raises
                // JSONException, code 5.
                JSONArray jsonArray = new JSONArray(readBody(conn));

                press = (float) jsonArray.getJSONObject(0).getJSONObject("Pressure")
                        .getJSONObject("Metric").getDouble("Value");
                temp = (float) jsonArray.getJSONObject(0).getJSONObject("Temperature")
                        .getJSONObject("Metric").getDouble("Value");

                // Plausible bounds are pressure above 0 and at most 1500, and temperature strictly
                // between -100 and 100.
                if (press <= 0 || press > 1500) throw new WeatherException();
                if (temp <= -100 || temp >= 100) throw new WeatherException();
            }
        }

        // A non-200 reply to the second request leaves both readings null and ends in IOException,
        // code 4.
        if (temp != null && press != null) {
            return new WeatherResult(press, temp);
        }
        else {
            throw new IOException("conn is null or NOK");
        }
    }

    /**
     * Reads the whole reply as one string, then closes the reader and the connection, also when
     * reading fails.
     */
    private static String readBody(HttpsURLConnection conn) throws IOException {
        StringBuilder my_result = new StringBuilder();

        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        try {
            String line = "";
            while ((line = reader.readLine()) != null) {
                my_result.append(line);
            }
        } finally {
            reader.close();
            conn.disconnect();
        }
        return my_result.toString();
    }

    /**
     * A single request returns XML; the parser scans for temp and press elements and takes the
     * text event that follows each start tag.
     */
    private WeatherResult fetchWni(double latitude, double longitude) throws WeatherException,IOException,KeyManagementException, NoSuchAlgorithmException, XmlPullParserException {
        Float temp = null;
        Float press = null;

        URL url = new URL("https://galaxy.wni.com/api/weather.cgi?lat=" + latitude + "&lon=" + longitude);

        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

        if(conn != null) {
            // Create the SSL connection
            SSLContext sc;
            sc = SSLContext.getInstance("TLS");

            sc.init(null, null, null);
            conn.setSSLSocketFactory(sc.getSocketFactory());

            // set Timeout and method
            conn.setConnectTimeout(1500);
            conn.setReadTimeout(1500);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);

            // Connect
            conn.connect();

            int response = conn.getResponseCode();
            // Check if the connection was successful
            if (response == HttpsURLConnection.HTTP_OK) {

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    XmlPullParser parser = factory.newPullParser();
                    parser.setInput(reader);
                    int eventType = parser.getEventType();
                    // Scanning stops at the end of the document or as soon as both readings are
                    // set, so any elements after that point are ignored.
                    while(eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            if (parser.getName().equals("temp")) {
                                eventType = parser.next();
                                // An element without text gives null from getText and non-numeric
                                // text fails to parse; both surface as WeatherException below.
                                temp = Float.parseFloat(parser.getText());
                                if (temp <= -100 || temp >= 100) throw new WeatherException();
                            } else if (parser.getName().equals("press")) {
                                eventType = parser.next();
                                press = Float.parseFloat(parser.getText());
                                // Pressure is accepted here up to 15000, a wider bound than in
                                // fetchAccuWeather.
                                if (press <= 0 || press > 15000) throw new WeatherException();
                            }

                            if (temp != null && press != null) {
                                break;
                            }
                        }
                        eventType = parser.next();
                    }
                } catch (NumberFormatException | NullPointerException e) {
                    throw new WeatherException();
                } finally {
                    // The reader is closed and the connection dropped whether parsing succeeds or
                    // throws.
                    reader.close();
                    conn.disconnect();
                }
            }

        }

        // A non-200 reply, or a document lacking either element, leaves a reading null and ends in
        // IOException, code 4.
        if (temp != null && press != null) {
            return new WeatherResult(press, temp);
        }
        else {
            throw new IOException("conn is null or NOK");
        }
    }

    @Override
    protected WeatherResult doInBackground(Object... arguments) {
        WeatherResult result;

        // Arguments are unboxed in the order source, latitude, longitude, so the coordinates must
        // be passed as Double values.
        try {
            int source = (int) arguments[0];
            double latitude = (double) arguments[1];
            double longitude = (double) arguments[2];

            // An unknown source yields error code 1 without any network access.
            switch (source) {
                case 12:
                    result = fetchWni(latitude, longitude);
                    break;

                case 13:
                    result = fetchAccuWeather(latitude, longitude);
                    break;

                default:
                    // Set To Error
                    result = new WeatherResult(1);
                    break;
            }

        } catch (MalformedURLException e) {
            // Codes are 2 for a bad URL, 3 for a timeout, 4 for other I/O, 5 for XML or JSON
            // parsing, 6 for WeatherException and 7 for TLS setup. The two IOException subclasses
            // are caught before IOException itself so they keep their own codes.
            result = new WeatherResult(2);
        } catch (SocketTimeoutException e) {
            result = new WeatherResult(3);
        } catch (IOException e) {
            result = new WeatherResult(4);
        } catch (XmlPullParserException | JSONException e) {
            result = new WeatherResult(5);
        } catch (WeatherException e) {
            result = new WeatherResult(6);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            result = new WeatherResult(7);
        }

        return result;
    }

    @Override
    protected void onPostExecute(final WeatherResult result) {
        // AsyncTask runs this on the main thread after doInBackground returns, so the callback
        // receives the result there.
        callback.onWeatherResult(result);
    }
}
