package app.hoststatus;

public class HostStatusRequest extends StatusRequest {

    public HostStatusRequest(String deviceId) {
        super(deviceId);
    }
}
