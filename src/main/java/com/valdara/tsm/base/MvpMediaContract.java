/*
 * Contract with one call that releases a media player.
 */
package com.valdara.tsm.base;

public interface MvpMediaContract {
    void releaseMediaPlayer();
}
