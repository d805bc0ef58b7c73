// Stand-in for the player SDK's part that follows the app's lifecycle: told when the app goes to the background and back.
package com.longtailvideo.jwplayer.core.i;

public interface a {
    /** The app went to the background. */
    void b();

    /** The app came back to the foreground. */
    void c();
}
