// Stand-in for the player SDK's part that loads media: it tells listener a when a load starts and when its first frame shows.
package com.longtailvideo.jwplayer.core.b;

public final class c {
    public interface a {
        /** A load starts. */
        void d();

        /** The first frame of the loaded media shows. */
        void e();
    }
}
