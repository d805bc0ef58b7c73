// Stand-in for the player SDK's part that plays ads: it tells listener a when an ad starts and ends.
package com.longtailvideo.jwplayer.core.d;

public final class c {
    public interface a {
        void f();

        void g();
    }
}
