package com.samsung.android.hostmanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import app.account3.DebugFlags;
import app.account3.PreferenceUtils;
import broadcast.BroadcastSender;
import app.dump.HmLog;
import app.provider4.ImplementationFactoryA;
import app.provider4.ImplementationFactoryB;
import app.resources3.DataSyncManager;
import app.storage.StorageContextUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Synchronization of the host's configured Wi-Fi networks with the wearable.
 */
public class WifiAPDataHandler {

    private static final String LOG_TAG = "WifiAPDataHandler";

    private static WifiAPDataHandler instance = null;

    private final String networkChangedKey= "wifi_network_chaged";

    private Context context = null;

    private HandlerThread handlerThread = null;
    private Handler handler = null;
    private Message msg = null;
    private WifiManager wifiManager = null;
    
    private int mStatus = -2;
    private static int timeoutMs = 60000;
    private static String wifiConfigFileName = "wifi_wpaconf.xml";
    private static String wpaSupplicantFileName = "wpa_supplicant.conf";
    private static String backupRequestAction = "com.sec.android.intent.action.REQUEST_BACKUP_WIFIWPACONF";
    private String dataPath = null;
    private static boolean IS_IDLE = true;
    
    private MessageDigest msgDigest = null;
    
    private String peerAddress = null;
    private boolean mGearConnected = false;
    private LinkedList<WifiNetworkData> cachedWifiData = null;
    public List<WifiNetworkData> networkList = null;
    
    private final String apInfoChanged = "is_ap_changed";
    private final String workAroundName = "pref_wifi_status";




    public static WifiAPDataHandler getInstance(Context context) {
        HmLog.logError(LOG_TAG,"getInstance");
        if (instance != null) {
            return instance;
        }

        instance = new WifiAPDataHandler();
        instance.init(context==null? DataSyncManager.getContext():context);

        return instance;
    }
    private static class ConfigEntry {
        public String psk = null;
        public String wepKey = null;
        public int frequency = -1;
    }
    private class WifiMessageCallback implements Handler.Callback {
        private int retry = 0;
        @Override
        public boolean handleMessage(Message msg) {
            WifiAPDataHandler.this.msg = handler.obtainMessage();

            switch (msg.what) {
                case 1 : {
                    HmLog.logDebug(LOG_TAG, "START");
                    if(msg.arg1 == 2) {
                        HmLog.logDebug(LOG_TAG, "GearConnected Called");
                        mgrGearConnected();
                    }else if(msg.arg1 == 1){
                        HmLog.logDebug(LOG_TAG, "NetWork_changed Called");
                        mgrNetworkChanged();
                    }
                    break;
                }
                // STEP 1. Enabling WiFi
                case 2 : {
                    HmLog.logDebug(LOG_TAG, "CHECK_WIFI");
                    checkWifiState();
                    break;
                }
                /**
                 * STEP 2. Start to Get/Send WiFi AP Data
                 */
                case 3: {
                    HmLog.logDebug(LOG_TAG, "EXCHANGE_WIFI_DATA");
                    exchangeWifiData();
                    break;
                }          

                case 4: {
                    HmLog.logDebug(LOG_TAG, "REQUEST_WIFI_DATA");
                    getWifiData(0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        WifiAPDataHandler.this.msg.what = 10;
                        WifiAPDataHandler.this.handler.sendMessage(WifiAPDataHandler.this.msg);
                    }
                    break;
                }

                /**
                 * STEP 3. Sending WiFi AP Data
                 */
                case 5: {
                    HmLog.logDebug(LOG_TAG, "PROCESS_WIFI_CONFIG "+mStatus);
                    String key = (String)msg.obj;
                    processWifiConfig(key);
                    break;
                }
                case 6: {
                    HmLog.logDebug(LOG_TAG, "WIFI_STATE_CHANGED");
                    onWifiStateChanged(msg.arg1);
                    break;
                }
                case 7: {
                    HmLog.logDebug(LOG_TAG, "WIFI_NETWORK_CONNECTED");
                    onNetworkConnected();
                    break;
                }
                case 8: {
                    HmLog.logDebug(LOG_TAG, "WAIT_FOR_FILES");
                    waitForFiles(msg.obj);
                    break;
                }
                case 10: {
                    HmLog.logDebug(LOG_TAG, "SHUTDOWN");
                    shutdownWifi();
                    break;
                }
                case 11: {
                    HmLog.logDebug(LOG_TAG, "TIMEOUT");
                    timeoutWifi();
                    break;
                }
                case 12: {
                    HmLog.logDebug(LOG_TAG, "CLEANUP");
                    cleanup();
                    break;
                }
                default:
                    break;
            }

            return true;
        }

        private void checkWifiState() {
            IS_IDLE = false;
            // WiFi state is off, we want to turn it on.
            if (!wifiManager.isWifiEnabled()) {
                if (ImplementationFactoryB.getImplementation().isProxyEnabled(wifiManager)) {
                    HmLog.logDebug(LOG_TAG, "WiFi AP is enabled. Do not exchange AP data.");
                    msg.what = 12;
                    WifiAPDataHandler.this.handler.sendMessage(msg);
                    return;
                } else {
                    HmLog.logDebug(LOG_TAG, "Enable wifi");
                    msg.what = 11;
                    wifiManager.setWifiEnabled(true);
                    mStatus = 1;
                    WifiAPDataHandler.this.handler.sendMessageDelayed(msg, timeoutMs);
                }
            } else if(mStatus != 3) {
                mStatus = 2;
            }
            // Wifi is on, continue with the data exchange
            if (mStatus == 3
                    || mStatus == 2) {
                msg.what = 3;
                WifiAPDataHandler.this.handler.sendMessage(msg);
            }
        }

        private void exchangeWifiData(){
            if (mStatus == 3
                    || mStatus == 2) {
                if(isSyncSupported()) {
                    msg.what = 4;
                }else{
                    HmLog.logDebug(LOG_TAG, "Limited wifi sync support!");
                    msg.what = 5;
                }
                WifiAPDataHandler.this.handler.sendMessage(msg);
            }

            if(mStatus == 5){
                HmLog.logDebug(LOG_TAG, "Use the local cache");
                msg.what = 5;
                WifiAPDataHandler.this.handler.sendMessage(msg);
            }
        }

        private void mgrGearConnected(){
            HmLog.logDebug(LOG_TAG, "mgrGearConnected");
            if(wifiManager.isWifiEnabled()){
                    HmLog.logDebug(LOG_TAG, "Wifi Already On. Always get inform & send again");
                    getWifiData(0);
            }
            else{
                    HmLog.logDebug(LOG_TAG, "Wifi is Not available");
                    if(networkList != null){
                        HmLog.logDebug(LOG_TAG, "Wifi Off but RAM Data exist");
                        sendWifiDataJson(WifiConfigUtils.toXml(networkList),peerAddress);
                        cleanup();
                    }
                    else if(isWifiApChanged()){
                        HmLog.logDebug(LOG_TAG, "Wifi Off & RAM  X & have change history - Force SyncNeed");
                        getWifiData(1);
                    }else{
                        HmLog.logDebug(LOG_TAG, "Wifi Off & RAM  X & no change history - skip");
                    }
            }
        }

        private void mgrNetworkChanged(){

                if(!wifiManager.isWifiEnabled()){
                    HmLog.logDebug(LOG_TAG, "Do not proceed this event since WiFi config update cannot be sent when wifi is OFF");
                    msg.what = 12;
                }
                else {
                    IS_IDLE = false;
                    mStatus = 2;
                    msg.what = 3;
                }
                    WifiAPDataHandler.this.handler.sendMessage(msg);
        }
        private void processWifiConfig(String key) {
            if (wifiManager.isWifiEnabled()) {
                List<WifiConfiguration> configs = null;
                Map<String, ConfigEntry> ssids = null;
                boolean syncProfiles = PreferenceUtils.getPreferenceDefaultTrue(context, "sync_wifi_profiles_available");

                List<WifiNetworkData> wifiData = null;

                if(mStatus == 5){
                    wifiData = new LinkedList<WifiNetworkData>(cachedWifiData);
                }
                else{
                    if(isSyncSupported()) {
                        ssids = readEncryptedSsids(key);
                        HmLog.logDebug(LOG_TAG, "Ssids list size " + ssids.size());
                        deleteFiles();
                    }
                    // Get the list of wifi configurations. Wifi must be on.
                    configs = wifiManager.getConfiguredNetworks();

                    wifiData= WifiConfigUtils.buildNetworkList(ssids, configs);
                    if(isNetworkListChanged(wifiData)){
                        networkList = wifiData;
                    }
                }

                if (syncProfiles) {
                    if( SAPHolder.isBtDevice(peerAddress)) { // check if peer is connected via BT
                        HmLog.logDebug(LOG_TAG, "SSID Sented");
                        sendWifiDataJson(WifiConfigUtils.toXml(wifiData),peerAddress);
                    }
                } else {
                    HmLog.logDebug(LOG_TAG, "Sync Profile option is not activated");
                }

                if(mStatus != 5){
                    cachedWifiData = new LinkedList<WifiNetworkData>(wifiData);
                }

            }
            msg.what = 10;
            WifiAPDataHandler.this.handler.sendMessage(msg);
        }

        private void shutdownWifi() {
            if (mStatus == 3) {
                    wifiManager.setWifiEnabled(false);
                    HmLog.logDebug(LOG_TAG, "Disable wifi");
                    mStatus = 4;
                    
                    msg.what = 11;
                    WifiAPDataHandler.this.handler.sendMessageDelayed(msg, timeoutMs);
            }
            else {
                    msg.what = 12;
                WifiAPDataHandler.this.handler.sendMessage(msg);
            }
        }
        private void timeoutWifi() {
            if(isSyncSupported()) {
                deleteFiles();
            }
            wifiManager.setWifiEnabled(false);
            mStatus = -2;
            msg.what = 10;
            WifiAPDataHandler.this.handler.sendMessage(msg);
        }

        private void waitForFiles(Object obj) {
            long timeout = 0;
            File file = new File(dataPath, wpaSupplicantFileName);
            
            if (file.exists() && file.length() > 0) {
                timeout = 1000;
                retry = 0;
                msg.what = 5;
            } else {
                if(++retry <=2) { 
                    timeout = (retry == 2) ? 15000 : 5000;
                    msg.what = 8;
                } else {
                    retry = 0;
                    msg.what = 5;
                }
            }
            
            msg.obj = obj;
            WifiAPDataHandler.this.handler.sendMessageDelayed(msg, timeout);
        }

        private void onNetworkConnected() {
            if (mStatus == 3 && null != wifiManager) {
                HmLog.logDebug(LOG_TAG, "Disconnect from the network since connection is not user activated");
                wifiManager.disconnect();
            }
            updateWifiApChanged(true);
            getWifiData(0);
        }

        private void onWifiStateChanged(int state) {
            HmLog.logDebug(LOG_TAG, "WIFI_STATE_CHANGED " + state);
            if (state == WifiManager.WIFI_STATE_ENABLED) {
                if (mStatus == 1) {
                    // Wifi was enabled by us: stop the timeout and check the state again
                    handler.removeMessages(11);
                    mStatus = 3;
                    msg.what = 2;
                    WifiAPDataHandler.this.handler.sendMessage(msg);
                } else {
                    mStatus = 2;
                }
            } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                if (mStatus == 4) {
                    handler.removeMessages(11);
                    msg.what = 12;
                    WifiAPDataHandler.this.handler.sendMessage(msg);
                }
                mStatus = 0;
            }
        }
    }

    public static class NetworkListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (null == action) {
                return;
            }

            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) || action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                HmLog.logDebug(LOG_TAG, "onWifiNetworkConnected() Received");
                if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    WifiAPDataHandler apHandler = WifiAPDataHandler.getInstance(DataSyncManager.getContext());
                    if (apHandler.handler != null) {
                        apHandler.handler.obtainMessage(6, intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN), 0).sendToTarget();
                    }
                }
                NetworkInfo netInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if(netInfo!=null && netInfo.getType()==ConnectivityManager.TYPE_WIFI && 
                        netInfo.getState()==NetworkInfo.State.CONNECTED) {

                    HmLog.logDebug(LOG_TAG, "onWifiNetworkConnected() Checked");
                    WifiAPDataHandler.getInstance(DataSyncManager.getContext()).onWifiNetworkConnected();
                }
                else {
                    HmLog.logDebug(LOG_TAG, "onWifiNetworkConnected() : is not Wifi Type Connected ");
                }
            }
        }
    }

    private String getParameterValue(String netString, String desired){
        if (netString == null || desired == null) {
            HmLog.logDebug(LOG_TAG,  "parameter is null");
            return null;
        }
        
        String pattern = desired + "=";
        int valueStart = netString.indexOf(pattern, 0);
        if (valueStart == -1) {
            return null;
        }
        
        int pos = valueStart + pattern.length();
        int valueEnd = netString.indexOf('\t', pos);
        if (pos > netString.length() || pos < 0 || valueEnd > netString.length() || valueEnd < 0) {
             HmLog.logDebug(LOG_TAG,  "pos error");
             return null;
        }
        
        String value = null;
        try {
            value = netString.substring(pos, valueEnd);
            if (value != null && value.length() > 1 && value.charAt(0) == '"' && value.charAt(value.length() - 1) == '"') {
                HmLog.logDebug(LOG_TAG,  "valueLength error");
                value = value.substring(1, value.length() - 1);
            }           
        }catch(java.lang.StringIndexOutOfBoundsException e) {
            HmLog.logError(LOG_TAG,  "getParameterValue() StringIndexOutOfBoundsException catched");
            return null;
        }
        
        return value;
    }
    
    public static String unquoteSsid(String string) {
        if (string == null || string.equals("")) {
            HmLog.logDebug(LOG_TAG, "getPrintableState:: String is NULL - skip it");
            return "";
        }
        
        String unquoted = "";
        int length = string.length();
        if (length > 2 && string.charAt(0) == '"') {
            try {
                unquoted = string.substring(1, length - 1);
            } catch (StringIndexOutOfBoundsException soex) {
                HmLog.logDebug(LOG_TAG, "OutofBoundError in Ssid = " + string + " // " + soex);
            } catch (Exception ex) {
                HmLog.logDebug(LOG_TAG, "Exception : Ssid = " + string + " // "+ ex);
            }
        } else {
            HmLog.logDebug(LOG_TAG, "getPrintableState :: String is too short - skip it");
        }
        return unquoted;
    }

    private String readStream(InputStream iStream) {
        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(iStream, "UTF-8"));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        } 
        return stringBuilder.toString();
    }

    private void loadAndSendWifiData() {
        List<WifiNetworkData> wifiData = new LinkedList<WifiNetworkData>();
        boolean syncProfiles = PreferenceUtils.getPreferenceDefaultTrue(context, "sync_wifi_profiles_available");
        int count = 0;
        try {
            if (!isSyncSupported()) {
                wifiData = WifiConfigUtils.buildNetworkList(null, wifiManager.getConfiguredNetworks());
                if (wifiData != null) {
                    count = wifiData.size();
                }
            } else {
                List<WifiConfiguration> configs = ImplementationFactoryA.getImplementation().getConfiguredNetworks(wifiManager);
                if (configs != null) {
                    count = 0;
                    for (WifiConfiguration config : configs) {
                        String ssid = unquoteSsid(config.SSID);
                        if (ssid.isEmpty()) {
                            continue;
                        }
                        HmLog.logDebug(LOG_TAG, "New style SSID : " + maskSsid(ssid));
                        String key = "";
                        boolean isWep = false;
                        if (config.preSharedKey != null && !config.preSharedKey.equals("")) {
                            HmLog.logDebug(LOG_TAG, "Psk Exist");
                            key = config.preSharedKey.matches("[0-9a-fA-F]{64}") ? config.preSharedKey : unquoteSsid(config.preSharedKey);
                        } else if (config.wepKeys != null) {
                            HmLog.logDebug(LOG_TAG, "wepKey Exist");
                            key = "";
                            for (int i = 0; i < config.wepKeys.length; i++) {
                                if (config.wepKeys[i] != null && !config.wepKeys[i].equals("")) {
                                    HmLog.logDebug(LOG_TAG, "key index is " + i);
                                    key = config.wepKeys[i];
                                }
                            }
                            if (!key.equals("")) {
                                isWep = true;
                            } else {
                                HmLog.logDebug(LOG_TAG, "wepKey Exist but could not get data");
                            }
                        } else {
                            HmLog.logDebug(LOG_TAG, "No Password");
                        }
                        wifiData.add(new WifiNetworkData(ssid, key, isWep ? "WEP" : WifiConfigUtils.getKeyManagement(config), config.hiddenSSID, WifiConfigUtils.getProxyString(config), WifiConfigUtils.getEnterpriseString(config), -1));
                        count++;
                        HmLog.logDebug(LOG_TAG, "count wifidata list " + count);
                    }
                }
            }
        } catch (SecurityException se) {
            HmLog.logDebug(LOG_TAG, "SecurityException : " + se);
        } catch (NullPointerException npe) {
            HmLog.logDebug(LOG_TAG, "NullPointerException : " + npe);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (wifiData != null && count > 0) {
            networkList = wifiData;
            if (syncProfiles) {
                if (SAPHolder.isBtDevice(peerAddress)) {
                    HmLog.logDebug(LOG_TAG, "SSID Sented");
                    sendWifiDataJson(WifiConfigUtils.toXml(wifiData), peerAddress);
                    return;
                }
                HmLog.logDebug(LOG_TAG, "is not BT Connected Type// do not send");
            } else {
                HmLog.logDebug(LOG_TAG, "Sync Profile option is not activated");
            }
        }
    }

    private Map<String, ConfigEntry> readEncryptedSsids(String key) {
        Map<String, ConfigEntry> ssids = new HashMap<String, ConfigEntry>();

        FileInputStream fiStream = null;
        
        InputStream cipherStream = null;
        String encryptedData = null;
        try {
            fiStream = new FileInputStream(dataPath + File.separator + wpaSupplicantFileName);
            cipherStream = decryptStream(fiStream, key);
        } catch (Exception ex) {
            ex.printStackTrace();
        } 
        
        if (cipherStream != null) {
            encryptedData = readStream(cipherStream);
            try {
                cipherStream.close();
            } catch (IOException ie) {
                ie.printStackTrace();
            } 
        }
        if (fiStream != null) {
            try {
                fiStream.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }   
        }

        if (encryptedData == null) {
            return Collections.emptyMap();
        }
    
        String[] networks = encryptedData.split("network=");
        for (String tag : networks) {
            if (tag == null || tag.equals("")) {
                continue;
            }
            ConfigEntry ce = new ConfigEntry();
            String ssid = getParameterValue(tag, "ssid");
            if(ssid == null || ssid.isEmpty()) {
                continue;
            }
            HmLog.logDebug(LOG_TAG,  "ssid : " + ssid);
            String psk = getParameterValue(tag, "psk");
            ce.psk = psk;
            if(psk != null && !psk.isEmpty()){
                ssid += "*";
            }
            String wep0 = getParameterValue(tag, "wep_key0");
            if(wep0 != null && wep0.isEmpty()) {
                wep0 = null;
            }
            ce.wepKey = wep0;
            String frequency = getParameterValue(tag, "frequency");
            if(frequency==null){
                ce.frequency = -1;
            }else {
                try {
                    ce.frequency = Integer.decode(frequency);
                } catch (NumberFormatException nfe) {
                    ce.frequency = -1;
                    HmLog.logError(LOG_TAG, "NumberFormatException");
                } catch (StringIndexOutOfBoundsException soe) {
                    ce.frequency = -1;
                    HmLog.logError(LOG_TAG, "StringIndexOutOfBoundsException");
                }

            }
            ssids.put(ssid, ce);
        }
        return ssids;
    }
    
    private WifiAPDataHandler() {
    }
    private void init(Context context) {
        HmLog.logError(LOG_TAG,  "init()");
        if (this.context == null && this.handler ==null && this.handlerThread ==null) {
            HmLog.logError(LOG_TAG,  "init()handler is dead so make new one");
        } else {
            return;
        }

        if (context != null) {
            this.context = context;
        }
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        this.handlerThread = new HandlerThread("WIFI_exchange");
        this.handlerThread.start();
        Looper looper = this.handlerThread.getLooper();
        this.handler = new Handler(looper, new WifiMessageCallback());
        File externalDir = this.context.getExternalFilesDir(null);
        if (null == externalDir) {
            externalDir = StorageContextUtils.getDeviceProtectedContext(this.context).getFilesDir();
        }
        this.dataPath = externalDir.getPath();
    }

    public static boolean isIdle() {
        return IS_IDLE;
    }

    private void cleanup() {
        HmLog.logDebug(LOG_TAG, "Cleanup");
        IS_IDLE = true;
        mStatus = -2;
    }

    private void prepareFiles() {
        String fileName = dataPath + File.separator + wifiConfigFileName;
        String fileName2 = dataPath + File.separator + wpaSupplicantFileName;

        final File f1 = new File(fileName);
        final File f2 = new File(fileName2);
                
        try {
            deleteFiles();
            f1.createNewFile();
            f2.createNewFile();

            if (!(f1.setWritable(true, false) && f1.setReadable(true, true))) {
                HmLog.logError(LOG_TAG,  "File set attr failed: " + fileName);
            }

            if (!(f2.setWritable(true, false) && f2.setReadable(true, true))) {
                HmLog.logError(LOG_TAG,  "File set attr failed: " + fileName2);
            }

        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }
    
    private String sendWifiInfoRequest() {
        Log.d(LOG_TAG, "Send wifi info request broadcast");
        String key = "empty";
        byte[] skeychar = new byte[15];
        // Session key of 15 characters in the range 33..121
        SecureRandom random = new SecureRandom();
        for(int i =0; i<15; i++)
            skeychar[i]=(byte)(33+random.nextInt(89));
        try{
        key = new String(skeychar,"UTF-8");
        }catch(UnsupportedEncodingException e){
            HmLog.logDebug(LOG_TAG,  "Unsupported character set "+e);
        }
        Intent intent = new Intent(backupRequestAction);
        intent.putExtra("SAVE_PATH", dataPath + File.separator);
        intent.putExtra("SESSION_KEY", key);
        intent.putExtra("SOURCE", "GearHostManager");
        intent.putExtra("ACTION", 0);
        intent.setComponent(null);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        BroadcastSender.sendBroadcast(context, intent);
        return key;
    }
    
    private void sendWifiDataJson(String wifiDataJson, String address){
        Log.d(LOG_TAG, "Send Wifi data JSON");
        if(address==null){
            address = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        }
        if(null != address && !address.isEmpty()){
            updateWifiApChanged(true);
        }
    }

    private InputStream decryptStream(InputStream encStream, String key) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] ivBytes = new byte[cipher.getBlockSize()];
        encStream.read(ivBytes);
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        sha256.update(key.getBytes("UTF-8"));
        byte[] keyBytes = new byte[16];
        System.arraycopy(sha256.digest(), 0, keyBytes, 0, keyBytes.length);
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        
        return new CipherInputStream(encStream, cipher);
    }
    
    private void deleteFiles() {
        String fileName = dataPath + File.separator + wifiConfigFileName;
        String fileName2 = dataPath + File.separator + wpaSupplicantFileName;

        final File f1 = new File(fileName);
        final File f2 = new File(fileName2);
        try {
            if (f1.exists()) {
                boolean isDeleted = f1.delete();
                HmLog.logDebug(LOG_TAG, "file1 delete"+isDeleted);
            }
            if (f2.exists()) {
                boolean isDeleted = f2.delete();
                HmLog.logDebug(LOG_TAG, "file2 delete"+isDeleted);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        
    }

    private boolean isSyncSupported(){
        if(DebugFlags.isWifiSyncEnabled()==false)return false;
        return (DebugFlags.isSdkCheckRequired()==true && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)?false:true;
    }

    public static class WifiNetworkData {
        public String ssid;
        public String psk;
        public String keySecurity;
        public boolean hidden;
        public String proxySettings;
        public String enterpriseSettings;
        public int channel;

        public WifiNetworkData(final String ssid, final String psk,
                final String keySecurity, final boolean hidden, final String proxySettings, final String enterpriseSettings, final int channel) {
            this.ssid = ssid;
            this.psk = psk;
            this.keySecurity = keySecurity;
            this.hidden = hidden;
            this.proxySettings = proxySettings;
            this.enterpriseSettings = enterpriseSettings;
            this.channel = channel;
        }
        
        public String[] getEnterpriseFields() {
            if (enterpriseSettings != null && !":::".equals(enterpriseSettings)) {
                return enterpriseSettings.split(":", -1);
            }
            return null;
        }
        public String getChannelString() {
            if (channel < 0) {                
                return "";
            }
            return Integer.toString(channel);
        }

        public String[] getProxyFields() {
            if (proxySettings != null && !":::".equals(proxySettings)) {
                return proxySettings.split(":");
            }
            return null;
        }
        
        public String describe() {
            StringBuilder sb = new StringBuilder();

            sb.append("[").append(maskSsid(ssid)).append(":").append((psk == null || psk.toString().equals("")) ? "NULL" : psk.length()).append(":").append(keySecurity)
                    .append(":").append(channel).append("]");

            return sb.toString();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();

            sb.append("[").append(ssid).append(":").append(psk).append(":").append(keySecurity)
                    .append(":").append(((hidden == true) ? "T" : "F")).append('(').append(proxySettings).append(')')
                    .append('(').append(enterpriseSettings).append(')').append(channel).append("]");

            return sb.toString();
        }
    }

    private static class WifiConfigUtils {
        private static String toXml(List<WifiNetworkData> networks) {
            String xml= null;
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.newDocument();
    
                Element networksTag = doc.createElement("configured_networks");
                doc.appendChild(networksTag);
                for (WifiNetworkData net : networks) {
                    HmLog.logDebug(LOG_TAG, "Network data " + net.describe());
                    Element netTag = doc.createElement("network");
                    networksTag.appendChild(netTag);
                    netTag.setAttribute("ssid", net.ssid);
                    Element pskTag = doc.createElement("psk");
                    pskTag.appendChild(doc.createTextNode(net.psk));
                    netTag.appendChild(pskTag);
                    Element channelTag = doc.createElement("channel");
                    channelTag.appendChild(doc.createTextNode(net.getChannelString()));
                    netTag.appendChild(channelTag);
                    if (net.hidden) {
                        Element hideTag = doc.createElement("hidden");
                        hideTag.appendChild(doc.createTextNode("true"));
                        netTag.appendChild(hideTag);
                    }
                    Element keyTag = doc.createElement("key_sec");
                    keyTag.appendChild(doc.createTextNode(net.keySecurity));
                    netTag.appendChild(keyTag);
                    String[] proxyFields = net.getProxyFields();
                    if (proxyFields != null && proxyFields.length > 1) {
                        Element proxyTag = doc.createElement("proxy");
                        Element hostTag = doc.createElement("host");
                        hostTag.appendChild(doc.createTextNode(proxyFields[0]));
                        proxyTag.appendChild(hostTag);
                        Element portTag = doc.createElement("port");
                        portTag.appendChild(doc.createTextNode(proxyFields[1]));
                        proxyTag.appendChild(portTag);
                        if (proxyFields.length > 2) {
                            Element nameTag = doc.createElement("name");
                            nameTag.appendChild(doc.createTextNode(proxyFields[2]));
                            proxyTag.appendChild(nameTag);
                            Element passwordTag = doc.createElement("password");
                            passwordTag.appendChild(doc.createTextNode(proxyFields.length > 3 ? proxyFields[3] : ""));
                            proxyTag.appendChild(passwordTag);
                        }
                        netTag.appendChild(proxyTag);
                    }

                    String[] enterpriseFields = net.getEnterpriseFields();
                    if (enterpriseFields != null) {
                        Element eapTag = doc.createElement("eap");
                        if (enterpriseFields[0] != null && !enterpriseFields[0].isEmpty()) {
                            Element childElement = doc.createElement("identity");
                            childElement.appendChild(doc.createTextNode(enterpriseFields[0]));
                            eapTag.appendChild(childElement);
                        }
                        if (enterpriseFields[1] != null && !enterpriseFields[1].isEmpty()) {
                            Element childElement = doc.createElement("password");
                            childElement.appendChild(doc.createTextNode(enterpriseFields[1]));
                            eapTag.appendChild(childElement);
                        }
                        if (enterpriseFields[2] != null && !enterpriseFields[2].isEmpty()) {
                            Element childElement = doc.createElement("eap_method");
                            childElement.appendChild(doc.createTextNode(enterpriseFields[2]));
                            eapTag.appendChild(childElement);
                        }
                        if (enterpriseFields[3] != null && !enterpriseFields[3].isEmpty()) {
                            Element childElement = doc.createElement("ph2_method");
                            childElement.appendChild(doc.createTextNode(enterpriseFields[3]));
                            eapTag.appendChild(childElement);
                        }

                        netTag.appendChild(eapTag);
                    }
                }
                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                Transformer transformer = transformerFactory.newTransformer();
                DOMSource source = new DOMSource(doc);
                StringWriter writer = new StringWriter();
                StreamResult result = new StreamResult(writer);
                transformer.transform(source, result);
                xml = writer.toString();
            } catch (ParserConfigurationException pce) {
                pce.printStackTrace();
            } catch (TransformerConfigurationException tce) {
                tce.printStackTrace();
            } catch (TransformerException te) {
                te.printStackTrace();
            }
            return xml;
        }

        private static String toHex(String string, String charsetName) {
            StringBuilder sb = new StringBuilder();
            byte[] bytes = null;
            try {
                bytes = string.getBytes(charsetName);
            } catch (UnsupportedEncodingException e) {
                HmLog.logError(LOG_TAG,  "UnsupportedEncodingException " + charsetName);
            }
            if (bytes != null) {
                for (byte b : bytes) {
                    sb.append(Character.forDigit((b & 0xF0) >> 4, 16));
                    sb.append(Character.forDigit(b & 0x0F, 16));
                }
            }
            return sb.toString();
        }

        private static String getProxyString(WifiConfiguration cfg) {
            StringBuilder sb = new StringBuilder();
            if (cfg == null) {
                sb.append(":::");
                return sb.toString();
            }
            ProxyInfo pi = ImplementationFactoryB.getImplementation().getProxy(cfg);
            if (pi != null) {
                sb.append(pi.getHost()).append(':').append(pi.getPort()).append(':').append(getProxyCredentials(pi));
            } else {
                sb.append(":::");
            }
            return sb.toString();
        }

        private static String getProxyCredentials(ProxyInfo pi) {
            StringBuilder sb = new StringBuilder();
            if (pi == null) {
                sb.append(":");
                return sb.toString();
            }
            String name = ImplementationFactoryB.getImplementation().getHost(pi);
            String password = ImplementationFactoryB.getImplementation().getExclusionList(pi);
            sb.append((name == null) ? "" : name).append(':').append((password == null) ? "" : password);
            return sb.toString();
        }
    
        private static String getKeyManagement(WifiConfiguration netConf) {
            String sec = "NONE";
    
            if (netConf != null && netConf.allowedKeyManagement != null) {
                if (netConf.allowedKeyManagement.get(KeyMgmt.IEEE8021X)) {
                    sec = "IEEE8021X";
                } else if (netConf.allowedKeyManagement.get(KeyMgmt.NONE)) {
                    sec = "NONE";
                } else if (netConf.allowedKeyManagement.get(KeyMgmt.WPA_EAP)) {
                    sec = "WPA_EAP";
                } else if (netConf.allowedKeyManagement.get(KeyMgmt.WPA_PSK)) {
                    sec = "WPA_PSK";
                }
            }
            return sec;
        }
    
        private static String getEapMethodName(WifiEnterpriseConfig netConf) {
            int method = netConf.getEapMethod();
            String name = "";
            switch (method) {
            case WifiEnterpriseConfig.Eap.PEAP:
                name = "PEAP";
                break;
            case WifiEnterpriseConfig.Eap.TLS:
                name = "TLS";
                break;
            case WifiEnterpriseConfig.Eap.TTLS:
                name = "TTLS";
                break;
            case WifiEnterpriseConfig.Eap.PWD:
                name = "PWD";
                break;
            case WifiEnterpriseConfig.Eap.SIM:
                name = "SIM";
                break;
            case WifiEnterpriseConfig.Eap.AKA:
                name = "AKA";
                break;
            }
            return name;
        }

        private static String getPhase2MethodName(WifiEnterpriseConfig netConf) {
            int method = netConf.getPhase2Method();
            String name = "";
            switch (method) {
            case WifiEnterpriseConfig.Phase2.NONE:
                break;
            case WifiEnterpriseConfig.Phase2.PAP:
                name = "PAP";
                break;
            case WifiEnterpriseConfig.Phase2.MSCHAP:
                name = "MSCHAP";
                break;
            case WifiEnterpriseConfig.Phase2.MSCHAPV2:
                name = "MSCHAPV2";
                break;
            case WifiEnterpriseConfig.Phase2.GTC:
                name = "GTC";
                break;
            }
            return name;
        }

        private static String getEnterpriseString(WifiConfiguration cfg) {
            StringBuilder sb = new StringBuilder();
            WifiEnterpriseConfig entCfg = (cfg != null ? cfg.enterpriseConfig : null);
            if (entCfg == null) {
                sb.append(":::");
            } else {
                sb.append(entCfg.getIdentity()).append(':')
                        .append(entCfg.getPassword()).append(':')
                        .append(getEapMethodName(entCfg)).append(':')
                        .append(getPhase2MethodName(entCfg));
            }
            return sb.toString();
        }

        private static List<WifiNetworkData> buildNetworkList(Map<String, ConfigEntry> ssids, List<WifiConfiguration> configs) {
            List<WifiNetworkData> networks = new LinkedList<WifiNetworkData>();
            String charsets[] = { "UTF-8", "EUC-KR" };

            if (ssids == null) {
                ssids = Collections.emptyMap();
                HmLog.logDebug(LOG_TAG, "Ssids is null");
            }

            if (configs == null) {
                HmLog.logDebug(LOG_TAG, "Configs == null");
                return networks;
            }

            for (WifiConfiguration config : configs) {
                ConfigEntry entry = null; 
                boolean isWep = false;
                String psk = (config.preSharedKey == null) ? "" : "*";
                if (config.SSID == null || config.SSID.length() < 2) {
                    HmLog.logDebug(LOG_TAG, "SSID is NULL - skip it");
                    continue;
                }
                String ssid = unquoteSsid(config.SSID);
                entry = ssids.get(ssid + psk);

                if (entry == null) {
                    for (int i= 0; i<2; i++) {
                        String charset = charsets[i];
                        String hexAscii = toHex(ssid, charset);
                        entry = ssids.get(hexAscii + psk);
                        if (entry != null) {
                            HmLog.logDebug(LOG_TAG, ssid + " is found " + charset);
                            break;
                        }
                    }
                }
                
                String encryptedPsk = "";
                if (entry != null) {
                    encryptedPsk = entry.wepKey;
                    if(encryptedPsk != null) {
                        isWep = true;
                    } else {
                        encryptedPsk = entry.psk;
                    }
                }
                
                if (encryptedPsk != null && "*".equals(encryptedPsk) || encryptedPsk == null) {
                    encryptedPsk = "";
                }
                WifiNetworkData net = new WifiNetworkData(ssid, encryptedPsk, isWep ? "WEP" : getKeyManagement(config), config.hiddenSSID, getProxyString(config), getEnterpriseString(config), 0);
                networks.add(net);
            }
            return networks;
        }
    }



    private String md5Hash(String in) {
        if (msgDigest == null) {
            try {
                msgDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            }
        }   
        if (msgDigest != null) {
            String digest = "";
            try {
                byte[] bytes = in.getBytes("UTF-8");
                msgDigest.update(bytes, 0, bytes.length);
                digest = new BigInteger(1, msgDigest.digest()).toString(16);
            } catch (UnsupportedEncodingException e) {
                HmLog.logError(LOG_TAG,  "Unsupported character set "+e);
            }
            return digest;
        }
        return "";
    }

    public boolean isNetworkListChanged(List<WifiNetworkData> newList){
        Set<String> listOld = new HashSet<String>();
        Set<String> listNew = new HashSet<String>();

        if(networkList!=null) {
            for (WifiNetworkData aNetworkList : networkList) {
                listOld.add(md5Hash(aNetworkList.toString()));
            }
        } else
            listOld.add("0");

        Log.d(LOG_TAG, "Read "+listOld.size()+" network records");

        for (WifiNetworkData aNewList : newList) {
            listNew.add(md5Hash(aNewList.toString()));
        }

        boolean changed = true;
        if(listOld.size()==listNew.size()&&listOld.containsAll(listNew))
            changed=false;
        else
            Log.d(LOG_TAG, "Saved "+listNew.size()+" network records");

        HmLog.logDebug(LOG_TAG, "Wifi networks settings changed = "+changed);
        return changed;
    }

    public static String maskSsid(String ssid) {
        if (ssid.length() > 1) {
            StringBuffer sb = new StringBuffer(ssid);
            for (int i = 0 ; i<ssid.length()-1 ; i++) {
                if ( i%2 == 1 ) {
                    try {
                        sb.setCharAt(i, '*');
                    } catch (IndexOutOfBoundsException ioe) {
                        HmLog.logDebug(LOG_TAG, "Error at Encrypt SSID "+ioe);
                    }
                }
            }
            ssid =sb.toString();
        }
        return ssid;
    }

    public boolean isWifiApChanged(){
        if(context==null){
            HmLog.logDebug(LOG_TAG, "getWifiAPChanged :: Context is NULL");
            return true;
        }
        final SharedPreferences workaroundData = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(workAroundName, Context.MODE_PRIVATE);
        return workaroundData.getBoolean(apInfoChanged,true);
    }

    public void getWifiData(int containsData){
        HmLog.logError(LOG_TAG, "getWifidata"+containsData);
        switch(containsData){

            case 1: {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                    msg.what = 2;
                    handler.sendMessage(msg);
                }else{
                    HmLog.logDebug(LOG_TAG, "is Higher than N_OS");
                    loadAndSendWifiData();
                }
                break;
            }

            case 2: {
                HmLog.logError(LOG_TAG, "should never happened TO get Local data");
                break;
            }

            case 0: {
                if (!isSyncSupported()) {
                    msg.what = 5;
                    handler.sendMessage(msg);
                }
                else{
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        prepareFiles();
                        String key = sendWifiInfoRequest();
                        msg.what = 8;
                        msg.obj = key;
                        handler.sendMessageDelayed(msg,5000);
                    }else{
                        HmLog.logDebug(LOG_TAG, "is Higher than N_OS");
                        loadAndSendWifiData();
                    }
                }
                break;
            }
            default: {
                HmLog.logError(LOG_TAG, "getWifidata:: mStatus" + containsData);
                break;
            }
        }
    }

    public void onWifiNetworkConnected(){
        HmLog.logDebug(LOG_TAG, "onWifiNetworkConnected() is idle : "+isIdle());
        if (handler != null) {
            Message msg = handler.obtainMessage(7);
            handler.sendMessage(msg);
        }
    }
    public void updateWifiApChanged(boolean check)
    {
        HmLog.logDebug(LOG_TAG, "updateWifiAPChanged ="+check);
        final SharedPreferences.Editor workaroundData = StorageContextUtils.getDeviceProtectedContext(context).getSharedPreferences(workAroundName, Context.MODE_PRIVATE).edit();
        workaroundData.putBoolean(apInfoChanged,check);
        workaroundData.apply();
    }

}
