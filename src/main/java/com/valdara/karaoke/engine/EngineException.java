/*
 * Checked exception that stores an integer code and its own message; getMessage returns the
 * message given to the constructor, not one held by the superclass.
 */
package com.valdara.karaoke.engine;

public class EngineException extends Exception {
    private String message;
    private int code;

    public EngineException(int ec, String message) {
        this.code = ec;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
