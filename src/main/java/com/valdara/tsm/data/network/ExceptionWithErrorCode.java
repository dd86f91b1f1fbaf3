/*
 * Base for exceptions that carry an integer error code.
 */
package com.valdara.tsm.data.network;

public abstract class ExceptionWithErrorCode extends Exception {
    private static final long serialVersionUID = 263995859606212085L;

    public abstract int getCode();
}
