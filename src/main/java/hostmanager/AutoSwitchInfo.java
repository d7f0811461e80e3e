package hostmanager;

/**
 * One registered watch that auto-switch may scan for: its Bluetooth address and fixed name, the
 * registry category and type, the BLE scan filter bytes and the feature string.
 */
public class AutoSwitchInfo {
    public String deviceAddress;
    public String deviceName;
    public int category;
    public int type;
    public byte[] filterData;
    public String features;

    public AutoSwitchInfo(String deviceAddress, String deviceName, int category, int type, byte[] filterData,
            String features) {
        this.deviceAddress = deviceAddress;
        this.deviceName = deviceName;
        this.category = category;
        this.type = type;
        this.filterData = filterData;
        this.features = features;
    }
}
