/*
 * Thrown when no network connection is available, holding the integer code supplied by the
 * thrower.
 */
package com.valdara.tsm.data.network;

public class NoNetworkException extends ExceptionWithErrorCode {

    private static final long serialVersionUID = -7128439264314159411L;

    private int code;

    public NoNetworkException(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }

}
