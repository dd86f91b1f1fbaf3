package com.valdara.karaoke;

/**
 * Sight-sing builders start this subclass instead of SingActivity itself.
 */
public class SingActivityLandscape extends SingActivity {
}
