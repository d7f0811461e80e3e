/*
 * Fetches firmware metadata as XML over HTTP(S) on a background thread and fills the shared
 * FirmwareInfo singleton with the version, the download URL and per-language descriptions.
 * doInBackground reads the whole body into memory and then walks it with an XmlPullParser,
 * handling FWVersion, DownloadURL, Description and DescriptionKor elements. Description text is
 * split into language-keyed entries by parseDescription. The description map is handed to
 * FirmwareInfo and persisted to FotaPrefs each time a description element is handled.
 * onPostExecute reports the filled instance or a failure to the listener, which must be set,
 * together with the URL, before start.
 */
package app.elvotor;

import android.os.AsyncTask;
import android.util.Log;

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

import app.fota.FotaPrefs;
import app.resources3.DataSyncManager;
import logging.FotaLogger;

public class FirmwareInfoFetcher extends AsyncTask<String, Void, FirmwareInfo>
{
    private static final String TAG = FirmwareInfoFetcher.class.getSimpleName() ;
    private FirmwareCallback listener;
    private String url;
    /**
     * Accumulates entries across all description elements of one response and is shared by
     * reference with FirmwareInfo. A repeated key overwrites the earlier value.
     */
    private HashMap<String,String> descriptions = new HashMap<>();

    /**
     * A character state machine: state 0 waits for '<', state 1 collects the tag name up to '>',
     * state 2 collects text up to the next '<' and stores it under the upper-cased tag name, and
     * state 3 skips the closing tag up to '>'. Example: "<en>\nHello\n</en>" stores EN -> "Hello".
     * Text outside tags is ignored.
     */
    private void parseDescription(String description)
    {
        String begin = "<";
        String end = ">";
        String nationType = "";
        String finalDescription = "";

        Log.d(TAG, "descriptionParser description length: " + description.length());
        int state = 0;

        for (int i = 0; i < description.length(); i++)
        {
            char ch = description.charAt(i);

            if ((state == 0) && (ch == begin.charAt(0)))
            {
                state = 1;
            }
            else if (state == 1)
            {
                if (ch != end.charAt(0))
                {
                    nationType += ch;
                }
                else
                {
                    // Together with the loop increment, this skips the character right after '>',
                    // such as the newline that follows an opening tag.
                    i++;
                    state = 2;
                }
            }
            else if (state == 2)
            {
                if (ch == begin.charAt(0))
                {
                    Log.d(TAG,"descriptionNationtype: " + nationType);
                    Log.d(TAG, "descriptionParser parsedDescription: " + finalDescription);

                    descriptions.put(nationType.toUpperCase(), finalDescription);
                    nationType = "";
                    finalDescription = "";
                    state = 3;
                }
                else
                {
                    // A newline directly before the closing '<' is dropped, so the stored text has
                    // no trailing line break. Newlines inside the text are kept.
                    if (ch == '\n')
                    {
                        char nextChar = description.charAt(i + 1);

                        if (nextChar == begin.charAt(0)) {
                            continue;
                        } else {
                            finalDescription += ch;
                        }
                    }
                    else
                    {
                        finalDescription += ch;
                    }
                }
            }
            else if ((state == 3) && (ch == end.charAt(0)))
            {
                state = 0;
            }
        }
    }

    @Override
    protected FirmwareInfo doInBackground(String... str)
    {
        // The same singleton is used on every run, so fields from an earlier response remain
        // unless this response overwrites them.
        FirmwareInfo deviceStub = FirmwareInfo.getInstance();
        BufferedReader reader = null;
        HttpURLConnection urlConnection = null;

        try
        {
            String furlString = str[0];
            URL requestUrl = new URL(furlString);

            urlConnection = (HttpURLConnection) requestUrl.openConnection();

            urlConnection.setInstanceFollowRedirects(true);

            // HTTPS connections replace the default hostname check with Apache's strict hostname
            // matching.
            if ("https".equals(requestUrl.getProtocol()))
            {
              ((HttpsURLConnection)urlConnection).setHostnameVerifier(new StrictHostnameVerifier());
            }

            // A non-200 status becomes an IOException, so the result is null and onInfoFailed is
            // called.
            if (HttpURLConnection.HTTP_OK != urlConnection.getResponseCode())
            {
                int statusCode = urlConnection.getResponseCode();
                throw new IOException("status code " + statusCode + " != " + HttpURLConnection.HTTP_OK);
            }

            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

            String line;

            while ((line = reader.readLine()) != null)
            {
                // Lines are rejoined with '\n' so the description text keeps the line breaks that
                // parseDescription handles.
                sb.append(line).append("\n");
            }

            FotaLogger.log(TAG, "response: " + sb.toString());

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader(sb.toString()));

            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                if ((eventType == XmlPullParser.START_TAG))
                {
                    String name = xpp.getName();

                    // Element names are matched case-insensitively. nextText consumes the
                    // element's text, and the following next() continues after its end tag.
                    if (name.equalsIgnoreCase("FWVersion"))
                    {
                        String value;
                        value = xpp.nextText();

                        // The version is normalised to start with 'R'. Example: "1.2.3" becomes
                        // "R1.2.3", "R1.2.3" stays as it is, and an empty value stays empty.
                        if (!value.isEmpty() && value.charAt(0) != 'R')
                        {
                            FotaLogger.log(TAG, "Going to add R as the software version does not contains R in the begining.");
                            value = 'R' + value;
                        }

                        deviceStub.setVersion(value);
                        FotaLogger.log(TAG, value);
                    }
                    else if (name.equalsIgnoreCase("DownloadURL"))
                    {
                        String value = xpp.nextText();
                        deviceStub.setDownloadUrl(value);
                        FotaLogger.log(TAG, value);
                    }
                    else if (name.equalsIgnoreCase("Description"))
                    {
                        String value;
                        value = xpp.nextText();
                        FotaLogger.log(TAG, value);
                        this.parseDescription(value);
                        deviceStub.setDescriptions(descriptions);
                        FotaPrefs.setDescriptions(descriptions, DataSyncManager.getContext());
                    }
                    else if (name.equalsIgnoreCase("DescriptionKor"))
                    {
                        String value;

                        value = xpp.nextText();
                        FotaLogger.log(TAG, value);
                        // The raw text is stored under "KOR" without parsing. It replaces any KOR
                        // entry produced earlier by a Description element and is itself replaced
                        // if a later Description contains a kor tag.
                        descriptions.put("KOR", value);
                        deviceStub.setDescriptions(descriptions);

                        FotaPrefs.setDescriptions(descriptions, DataSyncManager.getContext());
                    }
                }

                eventType = xpp.next();
            }
        }
        catch (MalformedURLException e)
        {
            FotaLogger.log(TAG, e.getMessage());
            return null;
        }
        catch (IOException e)
        {
            FotaLogger.log(TAG, e.getMessage());
            return null;
        }
        catch (XmlPullParserException e)
        {
            FotaLogger.log(TAG, e.getMessage());
            return null;
        }
        finally
        {
            // Runs on both success and failure, closing the reader and releasing the connection.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    FotaLogger.log(TAG, e.getMessage());
                }
            }
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
        }

        return deviceStub;
    }

/**************************************************************************************************************************************************/

    @Override
    protected void onPostExecute(FirmwareInfo result)
    {
        if (result != null)
        {
            listener.onInfoReceived(result);
        }
        else
        {
            listener.onInfoFailed();
        }
    }

/**************************************************************************************************************************************************/

    public void start()
    {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.url);
    }

    /**************************************************************************************************************************************************/

    public void setListener(FirmwareCallback listener)
    {
        this.listener = listener;
    }

    /**************************************************************************************************************************************************/

    public void setUrl(String url)
    {
        this.url = url;
    }

}
