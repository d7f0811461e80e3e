/*
 * Checked exception that simply carries a caller-supplied message up the stack.
 */
package com.samsung.android.hostmanager.exception;

public class InvalidBTAddressException extends Exception {

    private static final long serialVersionUID = 1L;
    
    public InvalidBTAddressException(String error) {
        super(error);
        
    }
}
