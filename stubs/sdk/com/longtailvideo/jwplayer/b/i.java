// Stand-in for the player SDK's part that tracks playback: named timers, and events and errors recorded and sent to the WebView.
package com.longtailvideo.jwplayer.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class i {
    /** The bridge that carries recorded events to the player's WebView. */
    public final g a = new g();
    /** Timers by name, running or stopped. */
    public final Map<String, e> b_3 = new HashMap<>();
    /** Media id of the current playlist item; recorded events carry it. */
    public String c;
    /** Recorded events and errors, oldest first. */
    public final List<e> events = new ArrayList<>();

    /** Starts a new timer under this name, replacing any earlier one. */
    public void a(String name) {
        e timer = new e(name);
        timer.start();
        b_3.put(name, timer);
    }

    /** Stops the named timer, if it runs. */
    public void b(String name) {
        e timer = b_3.get(name);
        if (timer != null) {
            timer.stop();
        }
    }

    /** The named timer, or null. */
    public e c(String name) {
        return b_3.get(name);
    }

    /** Records the event and sends it on to the WebView. */
    public void a(e event) {
        if (c != null) {
            event.a("mediaId", c);
        }
        events.add(event);
        a.a(new f(event.toString()));
    }

    /** Records an error event with its code and message. */
    public void a(String name, int code, String message) {
        e error = new e(name);
        error.a("code", String.valueOf(code));
        error.a("message", message);
        a(error);
    }
}
