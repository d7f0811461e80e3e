/*
 * Builds a TLS SSLContext whose only trust manager checks certificates against a keystore bundled
 * as a raw resource, picked by a boolean resource flag. The constructor loads that BKS keystore,
 * initializes an X509 TrustManagerFactory from it, and keeps the first X509TrustManager the
 * factory yields. The check and issuer methods pass straight through to that delegate. Each
 * getSSLContext call builds a new instance and stores it in the static field, so
 * getX509TrustManager returns the delegate of the most recent instance, or null before any call.
 */
package com.samsung.android.weather.network.v1.ssl;

import android.content.Context;
import android.content.res.Resources;

import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.networkv1plugin.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CMATrustManager implements X509TrustManager {

    /**
     * Overwritten by every getSSLContext call and read by getX509TrustManager.
     */
    private static CMATrustManager myTrustManager;
    private X509TrustManager trustManager;

    public static SSLContext getSSLContext(Context context) {
        SSLContext sslContext = null;
        myTrustManager = new CMATrustManager(context);
        TrustManager[] managers = new TrustManager[]{myTrustManager};

        try {
            sslContext = SSLContext.getInstance("TLS");
            if (sslContext != null) {
                // Null key managers mean no client certificate is offered, and a null random uses
                // the default source.
                sslContext.init(null, managers, null);
            }
        } catch (NoSuchAlgorithmException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } catch (KeyManagementException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        }

        // Null if the TLS context could not be created or initialized, because those errors are
        // only logged.
        return sslContext;
    }

    private X509TrustManager getTrustManager() {
        return trustManager;
    }

    /**
     * Returns the inner factory-built trust manager, not this wrapper.
     */
    public static X509TrustManager getX509TrustManager() {
        if (myTrustManager != null) {
            return myTrustManager.getTrustManager();
        }

        return null;
    }

    public CMATrustManager(Context context) {
        InputStream in = null;

        try {
            KeyStore keyStore = KeyStore.getInstance("BKS");

            // The flag decides which of the two bundled keystores is trusted.
            if (context.getResources().getBoolean(R.bool.cma_new_api)) {
                in = context.getResources().openRawResource(R.raw.cmanewapikeystore);
            } else {
                in = context.getResources().openRawResource(R.raw.cmakeystore);
            }

            // A wrong password makes load throw IOException, which is caught and logged below.
            keyStore.load(in, "cmapass".toCharArray());

            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance("X509");
            trustFactory.init(keyStore);

            trustManager = getX509TrustManager(trustFactory);

            if (trustManager == null) {
                // This exception is caught by the generic handler below, so it is logged rather
                // than propagated.
                throw new IllegalStateException("ERROR");
            }
        } catch (GeneralSecurityException e) {
            // Security failures are rethrown unchecked, unlike the resource and I/O errors below.
            throw new RuntimeException(e);
        } catch (Resources.NotFoundException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } catch (IOException e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } catch (Exception e) {
            SLog.e("", "" + e.getLocalizedMessage());
        } finally {
            // Closes the resource stream on success and on every caught failure.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    SLog.e("", "" + e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Returns the first X509TrustManager the factory produced, or null if it produced none.
     */
    private X509TrustManager getX509TrustManager(TrustManagerFactory trustFactory) {
        TrustManager[] trustManagers = trustFactory.getTrustManagers();
        X509TrustManager result = null;
        for (int i = 0; i < trustManagers.length; i++) {
            if (trustManagers[i] instanceof X509TrustManager) {
                result = (X509TrustManager) trustManagers[i];
                break;
            }
        }

        return result;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkClientTrusted(chain, authType);
        SLog.d("", "checkClientTrusted OK");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Throws CertificateException when the chain does not lead to a certificate in the
        // keystore, so the log line runs only on success.
        trustManager.checkServerTrusted(chain, authType);
        SLog.d("", "checkServerTrusted OK");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // These are the certificates from the loaded keystore.
        return trustManager.getAcceptedIssuers();
    }
}
