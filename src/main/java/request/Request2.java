package request;

import app.error.InvalidStateException;

/**
 * Each request supplies a method code, a URL and a body string, and building the body may throw
 * InvalidStateException.
 */
public abstract class Request2 {

    public abstract int getMethod();
    public abstract String getUrl();
    public abstract String getBody() throws InvalidStateException;

}
