package com.samsung.android.volley;

/**
 * Indicates that there was a failure when conducting a network operation.
 *
 */
public class NoConnectionError extends NetworkError {
    /**
     * Extends NetworkError, so handlers for NetworkError also receive this.
     */
    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
