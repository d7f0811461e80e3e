package request;

/**
 * A request with a caller-given URL, method code 1 and no body; getBody always returns null.
 */
public class FixedRequest extends Request2 {


    private final String url;

    public FixedRequest(String url) {
        this.url = url;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getBody() {
        return null;
    }
}
