/*
 * Holds firmware metadata (version, download URL and a language-keyed description map) in a lazily
 * created singleton that FirmwareInfoFetcher fills while parsing the server response. clear drops
 * the instance, so the next getInstance starts with empty strings and no descriptions.
 * toRalsanexData wraps the descriptions for the host side and falls back to the copy persisted in
 * FotaPrefs when none are set in memory.
 */
package app.elvotor;

import com.samsung.android.hostmanager.aidl.RALSANEXData;

import java.util.HashMap;

import app.fota.FotaPrefs;
import app.resources3.DataSyncManager;
import logging.FotaLogger;

public class FirmwareInfo
{
    private static final String TAG = "d";
    private static FirmwareInfo instance;
    private String version = "";
    private String downloadUrl ="";
    /**
     * Null until set or loaded. setDescriptions stores the caller's map by reference, so later
     * changes made by the fetcher to that map are visible here.
     */
    private HashMap<String,String> descriptions;

/**************************************************************************************************************************************************/

    private FirmwareInfo()
    {
    }

/**************************************************************************************************************************************************/

    public static void clear() {
        FotaLogger.log(TAG, "clearing the data from the device stub data instance: " + instance);
        instance = null;
    }

/**************************************************************************************************************************************************/

    public static FirmwareInfo getInstance()
    {
        // Lazily creates the shared instance. Every caller sees the same fields until clear is
        // called.
        if (instance == null)
        {
            instance = new FirmwareInfo();
        }

        return instance;
    }

/**************************************************************************************************************************************************/

    public String getDownloadUrl()
    {
        return this.downloadUrl;
    }

/**************************************************************************************************************************************************/

    public RALSANEXData toRalsanexData()
    {

        // Example: after clear, the new instance has no descriptions, so they are reloaded from
        // preferences once and then kept in this field.
        if (this.descriptions == null)
        {
           this.descriptions = FotaPrefs.getDescriptions(DataSyncManager.getContext());
        }

        RALSANEXData sd = new RALSANEXData();
        sd.setProperties(this.descriptions);

        return sd;
    }

/**************************************************************************************************************************************************/

    public String getVersion()
    {
        return this.version;
    }

/**************************************************************************************************************************************************/

    void setDownloadUrl(String str)
    {
        this.downloadUrl = str;
    }

/**************************************************************************************************************************************************/

    public void setDescriptions(HashMap<String, String> infos)
    {
        this.descriptions = infos;
    }

/**************************************************************************************************************************************************/

    void setVersion(String str)
    {
        this.version = str;
    }

}
