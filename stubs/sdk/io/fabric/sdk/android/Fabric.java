package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the crash-report SDK's entry point. There is no crash-report service to send to,
 * so starting the kits does nothing.
 */
public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
