package com.valdara.tsm.data.network;

/**
 * An HTTP status other than 200. Not an ExceptionWithErrorCode: ErrorUtils maps every instance to
 * UNKNOWN_SERVER_ERROR_CODE (1003), whatever the status. The status is kept as the message.
 */
public class UnknownServerException extends Exception {

    private static final long serialVersionUID = -3521707745912478302L;

    public UnknownServerException(int code) {
        super(String.valueOf(code));
    }

}
