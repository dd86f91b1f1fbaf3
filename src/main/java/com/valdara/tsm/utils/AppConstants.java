package com.valdara.tsm.utils;

/**
 * Constants shared across the app.
 */
public final class AppConstants {

    /**
     * The single item that starts a Flowable chain whose work is done in map/flatMap; its value is
     * never read.
     */
    public static final Object EMPTY_FLOWABLE_ITEM = new Object();

    private AppConstants() {
    }
}
