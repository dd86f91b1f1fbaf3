/*
 * Navigation interactor that also hands out an AbstractTSMMediaPlayer.
 */
package com.valdara.tsm.base;

public interface MvpMediaInteractor extends MvpNavigationInteractor {
    AbstractTSMMediaPlayer getMediaPlayer();
}
