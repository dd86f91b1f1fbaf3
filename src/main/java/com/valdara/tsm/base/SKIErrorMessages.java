/*
 * Maps a karaoke scoring result code from Doorway to a user-facing message explaining why no score
 * was given.
 */
package com.valdara.tsm.base;

import com.valdara.karaoke.Doorway;

public class SKIErrorMessages {
    public static String getErrorDescription(int skiResultCode) {
        switch (skiResultCode) {
            case Doorway.SKI_RESULT_CODE_INSUFFICIENT_SINGING: {
                return "I couldn't score you because you haven't sung enough or were singing too " +
                        "softly.";
            }
            case Doorway.SKI_RESULT_CODE_SCALE_CHANGED_WHILE_SINGING: {
                return "I couldn't score you because you changed the key mid-way during " +
                        "singing. Restart singing after changing the key to get a score.";
            }
            // The permission-error code shares the no-message branch with completion, so both
            // return null and callers must handle null.
            case Doorway.SKI_RESULT_CODE_PERMISSION_ERROR:
            case Doorway.SKI_RESULT_CODE_SING_COMPLETE: {
                // No errors... nothing to report...
                return null;
            }
            case Doorway.SKI_RESULT_CODE_HEADSET_NOT_CONNECTED: {
                return "Please ensure that the headset is connected throughout the song to enable" +
                        " scoring.";
            }
            // Any other code throws IllegalArgumentException instead of yielding a fallback
            // message, so callers should pass only the codes listed above.
            default: {
                throw new IllegalArgumentException("Invalid skiResultCode " + skiResultCode);
            }
        }
    }
}
