package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's request: it carries nothing, since no ad service answers it.
 */
public class AdRequest {
    /** The code an ad load fails with when the service has no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
