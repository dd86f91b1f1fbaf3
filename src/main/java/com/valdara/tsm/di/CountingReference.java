package com.valdara.tsm.di;

/**
 * Provides an object reference that increments a count which implies
 * the number of objects using it.
 * Overall, it provides mechanism to implement reference counting.
 */
public class CountingReference<T> {

    private T obj;
    private Listener listener;
    private int currentReferences;

    public CountingReference(Listener listener) {
        this.listener = listener;
    }

    public T get() {
        // A new object is created whenever no reference is held, including after the last release.
        if (currentReferences <= 0)
            obj = (T) listener.create();

        currentReferences++;
        return obj;
    }

    public void release() {
        currentReferences--;
        // The object is dropped once the count falls to zero.
        if (currentReferences <= 0)
            obj = null;
    }

    public interface Listener {
        Object create();
    }
}
