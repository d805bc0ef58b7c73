/*
 * Receives player lifecycle, setup, error, ad, WebView and playlist callbacks and forwards them to
 * the i instance it was given, as calls keyed by strings such as raw-ttff, ima-ttff-exclusion, se,
 * spe and sse. On e() it builds an ss entry from the raw-ttff value minus the ima-ttff-exclusion
 * value. Exceptions and setup failures are mapped to numeric codes. startReported limits ss to one
 * entry per d(), and backgroundedAt links b() to c().
 */
package com.longtailvideo.jwplayer.b;

import android.os.SystemClock;
import android.webkit.WebView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.io.IOException;
import java.util.Map;

public final class c implements JWPlayerView.a, com.longtailvideo.jwplayer.core.b.c.a, com.longtailvideo.jwplayer.core.c.d.a, com.longtailvideo.jwplayer.core.d.c.a, com.longtailvideo.jwplayer.core.i.a, com.longtailvideo.jwplayer.d.f, VideoPlayerEvents.OnPlaylistItemListener, VideoPlayerEvents.OnSetupErrorListener {
    /**
     * Instance given to the constructor; every callback reports through it, and a(WebView) also
     * reaches its field a.
     */
    public i a;
    /**
     * Elapsed-realtime timestamp set in b(); it stays zero until then, and c() uses that to skip
     * the shift.
     */
    private long backgroundedAt;
    /**
     * Set once the ss entry is sent and cleared again by d(), so e() reports only the first call
     * after each d(), and f() and g() stop touching ima-ttff-exclusion.
     */
    private boolean startReported;

    public c(i tracker) {
        this.a = tracker;
    }

    @Override
    public final void d() {
        // Resetting the flag and removing the old ima-ttff-exclusion entry makes the next e()
        // compute from fresh values only.
        this.startReported = false;
        i tracker = this.a;
        tracker.a("raw-ttff");
        tracker.b_3.remove("ima-ttff-exclusion");
    }

    @Override
    public final void e() {
        if (!this.startReported) {
            this.a.b("raw-ttff");
            i tracker = this.a;
            long exclusion;
            e rawTtff = tracker.c("raw-ttff");
            e imaExclusion = tracker.c("ima-ttff-exclusion");
            if (imaExclusion != null) {
                // The exclusion is the sum of that entry's a and b fields, or zero with no entry.
                // For example, rawTtff.a of 2500 and an exclusion of 800 pass 1700 to
                // startEvent.b.
                exclusion = imaExclusion.a + imaExclusion.b;
            } else {
                exclusion = 0;
            }
            e startEvent = new e("ss");
            long ttff = 0;
            if (rawTtff != null) {
                ttff = rawTtff.a;
            }
            // time to first frame without the time spent in IMA ads
            startEvent.b(ttff - exclusion);
            this.a.a(startEvent);
            this.startReported = true;
        }
    }

    @Override
    public final void a(Exception exception) {
        int code = -1;
        i tracker = this.a;
        // For ExoPlaybackException the wrapped cause is classified; any other exception is
        // classified as thrown.
        Throwable cause = exception;
        if (exception instanceof ExoPlaybackException) {
            cause = exception.getCause();
        }
        // use the first message found along the cause chain
        String message = exception.getMessage();
        Throwable current = exception;
        while (message == null && current.getCause() != null) {
            current = current.getCause();
            message = current.getMessage();
        }
        // The order matters: in ExoPlayer, InvalidResponseCodeException and ParserException both
        // extend IOException, so testing IOException first would report 106 for them. An unmatched
        // type, including a null cause, keeps -1.
        if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
            code = 100;
        } else if (cause instanceof ParserException) {
            code = 105;
        } else if (cause instanceof IOException) {
            code = 106;
        } else if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
            code = 107;
        } else if (cause instanceof IllegalArgumentException) {
            code = 108;
        }
        tracker.a("spe", code, message);
    }

    @Override
    public final void a() {
        this.a.a("se");
    }

    @Override
    public final void b() {
        // Stored so c() can measure how long the app stayed in the background.
        this.backgroundedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public final void c() {
        // Skips the shift when b() has never run.
        if (this.backgroundedAt > 0) {
            // shift every running timer by the time spent in the background
            long backgroundTime = SystemClock.elapsedRealtime() - this.backgroundedAt;
            for (Map.Entry<String, e> entry : this.a.b_3.entrySet()) {
                entry.getValue().b += backgroundTime;
            }
        }
    }

    @Override
    public final void f() {
        // Ad intervals count toward the exclusion only until ss is reported; after that, f() and
        // g() do nothing.
        if (!this.startReported) {
            this.a.a("ima-ttff-exclusion");
        }
    }

    @Override
    public final void g() {
        if (!this.startReported) {
            this.a.b("ima-ttff-exclusion");
        }
    }

    @Override
    public final void a(WebView webView) {
        // The WebView is stored on bridge.a first. Then, under the bridge's lock, each item held
        // in bridge.b is passed to bridge.a(f) and the list is emptied, so items gathered before
        // the view existed are handled once.
        g bridge = this.a.a;
        bridge.a = webView;
        synchronized (bridge) {
            for (f pending : bridge.b) {
                bridge.a(pending);
            }
            bridge.b.clear();
        }
    }

    @Override
    public final void h() {
        this.a.b("se");
    }

    @Override
    public final void a(byte type) {
        String key = "ut";
        i tracker = this.a;
        e setupEvent = tracker.c("se");
        if (setupEvent != null) {
            // Sets the ut attribute on the se entry, with values out of order: 0→0, 2→1, 3→3, 4→2,
            // 5→4. A 1, any other value, or a missing se entry sets nothing.
            switch (type) {
                case 0:
                    setupEvent.a(key, "0");
                    return;
                case 2:
                    setupEvent.a(key, "1");
                    return;
                case 3:
                    setupEvent.a(key, "3");
                    return;
                case 4:
                    setupEvent.a(key, "2");
                    return;
                case 5:
                    setupEvent.a(key, "4");
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void a(com.longtailvideo.jwplayer.core.c.c event) {
        i tracker = this.a;
        int code = -1;
        // Values 1 to 5 map to codes 100 to 104, and any other value reports -1; each is sent
        // under sse with an empty message.
        switch (event.a) {
            case 1:
                code = 100;
                break;
            case 2:
                code = 101;
                break;
            case 3:
                code = 102;
                break;
            case 4:
                code = 103;
                break;
            case 5:
                code = 104;
                break;
        }
        tracker.a("sse", code, "");
    }

    @Override
    public final void onSetupError(String message) {
        // Setup errors use the same sse key with the fixed code 300 and keep the given message.
        this.a.a("sse", 300, message);
    }

    @Override
    public final void onPlaylistItem(int index, PlaylistItem playlistItem) {
        // Keeps the current item's media id in the field c of the i instance.
        this.a.c = playlistItem.getMediaId();
    }
}
