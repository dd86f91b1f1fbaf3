// Stand-in for Fabric's Kit (io.fabric.sdk.android, not served by any registry).
package io.fabric.sdk.android;

/**
 * A Fabric component such as Crashlytics.
 */
public abstract class Kit {
}
