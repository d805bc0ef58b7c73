// Stand-in for the player SDK's part that sets the player up: it tells listener a how setup goes.
package com.longtailvideo.jwplayer.core.c;

public final class d {
    public interface a {
        /** Setup starts. */
        void a();

        /** Setup ends. */
        void h();

        /** The kind of setup taking place. */
        void a(byte type);

        /** Setup failed. */
        void a(c event);
    }
}
