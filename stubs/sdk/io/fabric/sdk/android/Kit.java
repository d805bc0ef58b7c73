package io.fabric.sdk.android;

/**
 * Stand-in for the crash-report SDK's kit: one feature that Fabric.with starts.
 */
public abstract class Kit {
}
