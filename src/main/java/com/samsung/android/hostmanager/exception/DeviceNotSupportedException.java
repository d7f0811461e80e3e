/*
 * Checked exception that only carries a caller-supplied message to its handler.
 */
package com.samsung.android.hostmanager.exception;

public class DeviceNotSupportedException extends Exception {

    private static final long serialVersionUID = 1L;

    public DeviceNotSupportedException(String error) {
        super(error);

    }
}
