/*
 * A StatusManager built for one device id that adds nothing of its own.
 */
package app.hoststatus;

public class HostStatusRequest extends StatusManager {

    public HostStatusRequest(String deviceId) {
        super(deviceId);
    }
}
