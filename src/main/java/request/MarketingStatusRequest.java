package request;

/**
 * A request with method code 0 and no body. Its URL takes userId and then appId as the last two
 * path segments, both inserted exactly as passed.
 */
public class MarketingStatusRequest extends Request2 {

    private String appId;
    private String userId;

    public MarketingStatusRequest(String appId, String userId) {
        this.appId = appId;
        this.userId = userId;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return "https://sdk.service.example/v2/app/marketing/status/" + userId + "/" + appId;
    }

    @Override
    public String getBody() {
        return null;
    }
}
