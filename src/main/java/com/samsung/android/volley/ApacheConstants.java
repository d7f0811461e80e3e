package com.samsung.android.volley;

public class ApacheConstants {

    public static final String HTTP_CONTENT_TYPE = "Content-Type";
    /** The default charset for HTTP request and response message body */
    public static final String HTTP_DEFAULT_CONTENT_CHARSET = "ISO-8859-1";
    /** HTTP status definitions */
    public final static int HTTPSTATUS_SC_OK = 200;
    /**
     * Not Modified: the server confirms the cached copy is still current.
     */
    public final static int HTTPSTATUS_SC_NOT_MODIFIED = 304;
    public final static int HTTPSTATUS_SC_UNAUTHORIZED = 401;
    public final static int HTTPSTATUS_SC_FORBIDDEN = 403;

}
