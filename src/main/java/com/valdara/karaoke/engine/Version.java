/*
 * Build version constants; VERSION_NAME joins the major, minor and build numbers with dots, giving
 * "2.0.5", and the private constructor prevents instances.
 */
package com.valdara.karaoke.engine;

public final class Version {
    public static final int MAJOR_VERSION_NUMBER = 2;
    public static final int MINOR_VERSION_NUMBER = 0;
    public static final int BUILD_VERSION_NUMBER = 5;
    public static final String VERSION_NAME = MAJOR_VERSION_NUMBER
            + "." + MINOR_VERSION_NUMBER + "." + BUILD_VERSION_NUMBER;
    public static final String RELEASE_TIMESTAMP = "2020-06-28T22:38:30.864+0530";
    public static final String BUILD_NUMBER = "5";
    private Version() {
    }
}
