// Stand-in for the player SDK's part that plays media: told of each playback error.
package com.longtailvideo.jwplayer.d;

public interface f {
    void a(Exception exception);
}
