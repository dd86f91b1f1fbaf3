package com.valdara.karaoke.engine;

/**
 * There is no active internet connection
 *
 */
public class NoNetworkException2 extends Exception
{
}
