// Stand-in for the player SDK's part that holds the device info gathered by d.
package com.longtailvideo.jwplayer.b;

public final class a {
    public final String appLabel;
    public final String packageName;
    public final String sdkInfo;
    public final String androidId;
    public final String model;
    public final boolean captionsEnabled;
    public final boolean touchExplorationEnabled;
    public final String codecs;

    public a(String appLabel, String packageName, String sdkInfo, String androidId, String model,
            boolean captionsEnabled, boolean touchExplorationEnabled, String codecs) {
        this.appLabel = appLabel;
        this.packageName = packageName;
        this.sdkInfo = sdkInfo;
        this.androidId = androidId;
        this.model = model;
        this.captionsEnabled = captionsEnabled;
        this.touchExplorationEnabled = touchExplorationEnabled;
        this.codecs = codecs;
    }

    @Override
    public String toString() {
        return "app=" + appLabel + " package=" + packageName + " sdk=" + sdkInfo + " androidId=" + androidId
                + " model=" + model + " captions=" + captionsEnabled + " touchExploration="
                + touchExplorationEnabled + " codecs=" + codecs;
    }
}
