// Stand-in for the player SDK's part that reports a failed setup: the event and its error code a.
package com.longtailvideo.jwplayer.core.c;

public final class c {
    public final byte a;

    public c(byte a) {
        this.a = a;
    }
}
