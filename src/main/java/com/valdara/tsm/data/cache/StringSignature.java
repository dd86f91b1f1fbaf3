/*
 * Wraps one string as a cache key; equality, hashing and the disk cache digest all come from that
 * string alone.
 */
package com.valdara.tsm.data.cache;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * A cache key made from one string; two signatures are equal when their strings are.
 */
public class StringSignature implements Key {

    private final String signature;

    public StringSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so a subclass instance is never equal to a StringSignature.
        if (o == null || getClass() != o.getClass()) return false;
        return signature.equals(((StringSignature) o).signature);
    }

    @Override
    public int hashCode() {
        return signature.hashCode();
    }

    @Override
    public String convertToString() {
        return signature;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest md) throws UnsupportedEncodingException {
        // The digest is fed the string's bytes in the Key's charset; a null signature makes this,
        // equals and hashCode throw NullPointerException.
        md.update(signature.getBytes(STRING_CHARSET_NAME));
    }

    @Override
    public String toString() {
        return "StringSignature{signature='" + signature + "'}";
    }
}
