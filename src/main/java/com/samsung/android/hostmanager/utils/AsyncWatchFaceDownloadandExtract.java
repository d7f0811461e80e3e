/*
 * An AsyncTask that fetches an XML listing from SERVER_URL and takes the DownloadURL of the first
 * FirmwareInfo element. It downloads that file into a "Moden" folder inside the app's files
 * directory and unpacks it there with AssetUnzipper. setContext, setSERVER_URL and
 * setDownloadListener must be called before execute, since the background work reads all three.
 * doInBackground returns the downloaded File or null, and onPostExecute turns that into a listener
 * callback; mFailureReported stops a second failure report when a non-OK status was already
 * reported.
 */
package com.samsung.android.hostmanager.utils;

import com.samsung.android.hostmanager.log.Log;

import app.account3.AssetUnzipper;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AsyncWatchFaceDownloadandExtract extends AsyncTask<String, Integer, File> {

    public static String WATCHFACE_RESOURCE_URL = "http://firmware.example/common/support/firmware/downloadUrlList.do?prd_mdl_name=SM-R370WATCHFACES&loc=global";
    private Context mContext;
    private long mFileSize;
    private DownloadListener downloadListener;
    private String SERVER_URL;
    private String TAG = AsyncWatchFaceDownloadandExtract.class.getSimpleName();
    /**
     * Set when a non-OK HTTP status has already triggered downLoadFailed, so onPostExecute does
     * not report the same failure again.
     */
    private boolean mFailureReported;

    public AsyncWatchFaceDownloadandExtract() {
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setSERVER_URL(String url) {
        this.SERVER_URL = url;
    }

    /**
     * Returns null after any network, status or XML error, or when the listing has no FirmwareInfo
     * element; the result of downloadFile is passed through unchanged.
     */
    @Override
    protected File doInBackground(String... files) {

        BufferedReader in = null;
        StringBuffer content = new StringBuffer();
        HttpURLConnection urlConnection = null;
        File result = null;

        try {
            URL url = new URL(SERVER_URL);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setInstanceFollowRedirects(true);
            HttpURLConnection.setFollowRedirects(true);

            // A status other than 200 reports failure at once and then throws, and the IOException
            // handler below catches it, so the method returns null.
            int resCode = urlConnection.getResponseCode();
            if (HttpURLConnection.HTTP_OK != resCode) {
                downloadListener.downLoadFailed();
                mFailureReported = true;
                throw new IOException("status code " + resCode + " != " + HttpURLConnection.HTTP_OK);
            }

            in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            String tempReadStr = "";

            while ((tempReadStr = in.readLine()) != null) {
                content.append(tempReadStr);
            }

            android.util.Log.d(TAG, "Response content : " + content.toString());

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // reject DTDs and entity expansion in the server response where the parser allows it
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // feature not supported by this parser
            }
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new StringReader(content.toString())));
            // Only the first FirmwareInfo element and its first DownloadURL are used; further
            // entries are ignored.
            NodeList nodeList = doc.getElementsByTagName("FirmwareInfo");
            if (nodeList.getLength() > 0) {
                Element element = (Element) nodeList.item(0);
                result = downloadFile(element.getElementsByTagName("DownloadURL")
                        .item(0).getTextContent());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return result;
    }


    /**
     * Returns the saved File only when both the transfer and the unzip succeed. It returns null on
     * a malformed URL, a connection error, a non-OK status, a write error or a failed unzip.
     */
    private File downloadFile(String requestUrl) {

        URL url = null;
        try {
            url = new URL(requestUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        android.util.Log.d(TAG, "requestUrl: " + requestUrl);


        HttpURLConnection urlConnection = null;
        InputStream in = null;
        OutputStream outStream = null;
        File outFile=null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        urlConnection.setInstanceFollowRedirects(true);
        try {
            int resCode = urlConnection.getResponseCode();
            if (HttpURLConnection.HTTP_OK != resCode) {
                downloadListener.downLoadFailed();
                mFailureReported = true;
                throw new IOException("status code " + resCode + " != " + HttpURLConnection.HTTP_OK);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        String mFwDownloadPath = mContext.getFilesDir()+"/Moden";
        File fileslocation = new File(mFwDownloadPath);
        // mkdir creates only the last directory level, which is enough here because the files
        // directory itself already exists.
        if (!fileslocation.exists())
            fileslocation.mkdir();

        // the file name is the last '='-separated part of the URL
        String[] string = requestUrl.split("\\=");
        String mFwFileName = string[string.length - 1];

        android.util.Log.d(TAG, "2- mFwDownloadPath: " + mFwDownloadPath + ", mFwFileName: " + mFwFileName);

        outFile = new File(mFwDownloadPath, mFwFileName);
        try {
            long dsize = 0;
            int size = 0;

            in = new BufferedInputStream(urlConnection.getInputStream());
            outStream = new FileOutputStream(outFile);
            byte[] buf = new byte[1024];

            while ((size = in.read(buf)) != -1) {
                outStream.write(buf, 0, size);
                // dsize counts bytes written since the last flush, and resetting it spaces the
                // flushes about 1 MB apart.
                dsize += size;
                // flush after every 1 MB written
                if (dsize > 1024 * 1024) {
                    outStream.flush();
                    dsize = 0;
                }

            }
            // now extract the downloaded zip file; an archive that does not unpack is a failure.
            if (!new AssetUnzipper(mFwDownloadPath+"/"+mFwFileName, mFwDownloadPath).unzipArchive()) {
                // A null result leads onPostExecute to report failure, because mFailureReported is
                // still false on this path.
                outFile = null;
            }

        } catch (IOException e) {
            e.printStackTrace();
            outFile = null;
        } finally {
            // This cleanup runs on both success and error paths; a failure to flush or close is
            // only logged and does not change the returned file.
            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            urlConnection.disconnect();

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return outFile;
    }

    @Override
    protected void onPostExecute(File file) {
        // Runs on the main thread once doInBackground returns; a non-null file means success, and
        // a null one reports failure unless a status error already reported it.
        if (file != null) {
            downloadListener.downLoadCompleted();
        } else if (!mFailureReported) {
            downloadListener.downLoadFailed();
        }
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * The abstract methods are package-private, so a listener subclass must live in this package
     * to implement them.
     */
    public abstract static class DownloadListener {
        abstract void downLoadCompleted();
        abstract void downLoadFailed();
    }
}
