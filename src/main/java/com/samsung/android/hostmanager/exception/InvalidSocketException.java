/*
 * Checked exception holding only a caller-supplied message for the catching code.
 */
package com.samsung.android.hostmanager.exception;

public class InvalidSocketException extends Exception {

    private static final long serialVersionUID = 1L;
    
    public InvalidSocketException(String error) {
        super(error);
        
    }

}
