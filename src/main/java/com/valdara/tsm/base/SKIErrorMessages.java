package com.valdara.tsm.base;

public class SKIErrorMessages {
    /**
     * Turns a scoring result code into user-facing text. Codes 0 and 15 mean no error and return
     * null. Any code not listed throws IllegalArgumentException.
     */
    public static String getErrorDescription(int skiResultCode) {
        switch (skiResultCode) {
            case 1: {
                return "I couldn't score you because you haven't sung enough or were singing too " +
                        "softly.";
            }
            case 4: {
                return "I couldn't score you because you changed the key mid-way during " +
                        "singing. Restart singing after changing the key to get a score.";
            }
            case 15:
            case 0: {
                // No errors... nothing to report...
                return null;
            }
            case 5: {
                return "Please ensure that the headset is connected throughout the song to enable" +
                        " scoring.";
            }
            default: {
                throw new IllegalArgumentException("Invalid skiResultCode " + skiResultCode);
            }
        }
    }
}
