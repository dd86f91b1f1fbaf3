/*
 * Contract for cache keys, which compare by equals and hashCode, render as a string and feed bytes
 * into a MessageDigest.
 */
package com.valdara.tsm.data.cache;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public interface Key {

  String STRING_CHARSET_NAME = "UTF-8";

  @Override
  boolean equals(Object o);

  @Override
  int hashCode();
  String convertToString();

  void updateDiskCacheKey(MessageDigest md) throws UnsupportedEncodingException;
}
