/*
 * Persists sellout state in SharedPreferences. Per-device values go in a file named from the
 * Bluetooth address, and heartbeat data goes in one shared "sellout_info_common" file. Dates and
 * the heartbeat object are stored as Gson JSON strings and parsed back on read, giving null when
 * parsing throws. Writes use commit, so each setter blocks until the write finishes and returns
 * its success. resetSelloutInfo wipes one device's file and leaves the common file alone.
 */
package sellout;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.samsung.android.hostmanager.dirRequest.DeviceHeartBeatInfo;

import java.util.Date;

import com.google.gson.Gson;

public class SelloutInfoProvider {
    private Context context;

    public SelloutInfoProvider(Context context) {
        this.context = context;
    }

    private Date readDate(String btAddress, String key) {
        SharedPreferences preferences = getPreferences(btAddress);
        Gson json = new Gson();
        // A missing key yields "", which Gson's fromJson turns into null without throwing, so a
        // date that was never written also reads as null.
        String dateStr = preferences.getString(key, "");
        Date date;
        try {
            date = json.fromJson(dateStr, Date.class);
        } catch (Exception e) {
            SelloutLogger.logInfo("SelloutInfoProvider", "getDate - could not parse/convert json date string into Date object.");
            date = null;
        }
        return date;
    }

    private String preferenceName(String btAddress) {
        // For example, address "a:b" gives file "sellout_info_a_b", while a null address gives
        // plain "sellout_info".
        return "sellout_info" + toPreferenceSuffix(btAddress);
    }

    private SharedPreferences getPreferences(String btAddress) {
        return this.context.getSharedPreferences(preferenceName(btAddress), Context.MODE_PRIVATE);
    }

    private String toPreferenceSuffix(String btAddress) {
        // Null maps to "", so every caller passing a null address shares the one base file instead
        // of failing.
        if (btAddress == null) {
            SelloutLogger.logInfo("SelloutInfoProvider", "toPreferenceSuffix btAddress is null.");
            return "";
        }
        // Colons become underscores so the address can be used in a preference file name.
        return "_" + btAddress.replace(":", "_");
    }

    private boolean writeDate(String btAddress, String key, Date date) {
        Editor preferences = getPreferences(btAddress).edit();
        // Gson writes a null date as the text "null", which readDate later parses back to null.
        preferences.putString(key, new Gson().toJson(date));
        return preferences.commit();
    }

    public Date getAccessoryConnectionDate(String btAddress) {
        // The key must match the one used by setAccessoryConnectionDate character for character,
        // or stored dates become unreachable.
        return readDate(btAddress, "accessorryConnectionDateTime");
    }

    public Date getAccessoryTimeStamp(String btAddress) {
        // The key is shared with setAccessoryTimeStamp and must stay spelled identically in both
        // places.
        return readDate(btAddress, "accessorryTimeStamp");
    }

    /**
     * Reads from the common file rather than a per-device one, so every device shares this
     * heartbeat; empty or unparsable JSON gives null.
     */
    public DeviceHeartBeatInfo getHeartBeat() {
        SharedPreferences preferences = context
                .getSharedPreferences("sellout_info_common", Context.MODE_PRIVATE);
        Gson json = new Gson();
        DeviceHeartBeatInfo hbi;
        String hbJson = preferences.getString("deviceHeartBeat", "");
        try {
            hbi = json.fromJson(hbJson, DeviceHeartBeatInfo.class);
        } catch (Exception e) {
            SelloutLogger.logInfo("SelloutInfoProvider",
                    "getDeviceHeartBeat - Could not parse/convert json DeviceHeartBeat string into DeviceHeartBeat object.");
            hbi = null;
        }
        return hbi;
    }

    /**
     * Returns 0 when the key was never written, which callers cannot tell apart from an explicitly
     * stored 0.
     */
    public long getHeartBeatInterval() {
        return context
                .getSharedPreferences("sellout_info_common", Context.MODE_PRIVATE)
                .getLong("heartBeatAlarmIntervalInMs", 0);
    }

    public long getNextHeartBeatTime() {
        return context.getSharedPreferences("sellout_info_common", Context.MODE_PRIVATE)
                .getLong("nextHeartBeatAlarmtimeInMs", 0);
    }

    /**
     * Defaults to false when the device file has no status yet or was cleared by resetSelloutInfo.
     */
    public boolean isSelloutStatus(String btAddress) {
        return context.getSharedPreferences(preferenceName(btAddress), Context.MODE_PRIVATE)
                .getBoolean("SelloutStatus", false);
    }

    /**
     * btAddress must be non-null, because isEmpty() is called on it after logging. An empty address
     * returns false without touching any file; otherwise every key for that device is cleared.
     */
    public boolean resetSelloutInfo(String btAddress) {
        SelloutLogger.logInfo("SelloutInfoProvider", "Reset old sell out info file for device " + btAddress);
        if (btAddress.isEmpty()) {
            return false;
        }
        Editor edit = this.context
                .getSharedPreferences(preferenceName(btAddress), Context.MODE_PRIVATE)
                .edit();
        // Clearing removes every key in this device's file, including SelloutStatus and both
        // stored dates.
        edit.clear();
        return edit.commit();
    }

    public boolean setAccessoryConnectionDate(String btAddress, Date date) {
        return writeDate(btAddress, "accessorryConnectionDateTime", date);
    }

    public boolean setAccessoryTimeStamp(String btAddress, Date date) {
        return writeDate(btAddress, "accessorryTimeStamp", date);
    }

    public boolean setHeartBeat(DeviceHeartBeatInfo heartBeatInfo) {
        Editor edit = this.context
                .getSharedPreferences("sellout_info_common", Context.MODE_PRIVATE)
                .edit();
        // A null heartbeat is serialized as "null", which getHeartBeat reads back as null.
        edit.putString("deviceHeartBeat", new Gson().toJson(heartBeatInfo));
        edit.commit();
        return edit.commit();
    }

    public boolean setHeartBeatInterval(long interval) {
        Editor edit = this.context.getSharedPreferences("sellout_info_common", Context.MODE_PRIVATE).edit();
        // The interval is stored in milliseconds in the common file, next to the next alarm time.
        edit.putLong("heartBeatAlarmIntervalInMs", interval);
        return edit.commit();
    }

    public boolean setNextHeartBeatTime(long time) {
        Editor edit = this.context.getSharedPreferences("sellout_info_common", Context.MODE_PRIVATE).edit();
        edit.putLong("nextHeartBeatAlarmtimeInMs", time);
        return edit.commit();
    }

    /**
     * Writes to the same per-device file that resetSelloutInfo clears, so a reset returns this
     * status to the false default.
     */
    public boolean setSelloutStatus(String btAddress, boolean status) {
        Editor edit = this.context.getSharedPreferences(preferenceName(btAddress), Context.MODE_PRIVATE)
                .edit();
        edit.putBoolean("SelloutStatus", status);
        return edit.commit();
    }
}
