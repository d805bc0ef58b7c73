// Stand-in for the player SDK's part that bridges tracker events to the player's WebView, holding them until it exists.
package com.longtailvideo.jwplayer.b;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public final class g {
    /** The player's WebView; null until it is ready. */
    public WebView a;
    /** Events waiting for the WebView, oldest first. */
    public final List<f> b = new ArrayList<>();

    /** Hands the event to the page, or keeps it in b while there is no WebView. */
    public synchronized void a(f event) {
        if (a != null) {
            a.evaluateJavascript("window.trackerEvents = (window.trackerEvents || []).concat([" + event.json + "]);",
                    null);
        } else {
            b.add(event);
        }
    }
}
