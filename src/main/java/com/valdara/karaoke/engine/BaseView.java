/*
 * Empty interface with no members, usable as a marker type.
 */
package com.valdara.karaoke.engine;

public interface BaseView
{

}
