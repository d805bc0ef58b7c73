/*
 * Robolectric tests on c, built around a fresh i whose recorded events, with name, params and
 * value, are read back after each sequence of calls. SystemClock.sleep moves Robolectric's clock,
 * so the expected timings are exact sums of the sleeps. The tests cover the first-frame time, time
 * spent in background, the order of error codes, the setup type mapping, and scripts replayed once
 * a WebView is given.
 */
package com.longtailvideo.jwplayer.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.SystemClock;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource.InvalidResponseCodeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Rules of c: timers use SystemClock and the bridge a WebView, so this runs under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TrackerTest {
    /**
     * A fresh pair for each test, since JUnit builds a new instance for each test method.
     */
    private final i tracker = new i();
    private final c callbacks = new c(tracker);

    private long lastValue() {
        return tracker.events.get(tracker.events.size() - 1).value;
    }

    @Test
    public void firstFrameTimeLessAdTimeOncePerLoad() {
        callbacks.d();
        SystemClock.sleep(100);
        callbacks.f();
        SystemClock.sleep(400);
        callbacks.g();
        SystemClock.sleep(250);
        callbacks.e();
        callbacks.e();
        assertEquals(1, tracker.events.size());
        // 350 is the 750 ms slept after d less the 400 ms between f and g; the second e adds no
        // event.
        assertEquals(350, lastValue());
        callbacks.f(); // after the first frame, and dropped by the next load anyway
        callbacks.d();
        SystemClock.sleep(50);
        callbacks.e();
        // After a new d, only the 50 ms since it counts, and the earlier f is not subtracted.
        assertEquals(50, lastValue());
    }

    @Test
    public void backgroundTimeIsNotMeasured() {
        callbacks.c(); // never in background yet: no shift
        callbacks.d();
        SystemClock.sleep(100);
        callbacks.b();
        SystemClock.sleep(5000);
        callbacks.c();
        SystemClock.sleep(100);
        callbacks.e();
        // Of the 5200 ms slept after d, the 5000 between b and c are left out, giving 200.
        assertEquals(200, lastValue());
    }

    @Test
    public void errorCodesInOrder() {
        DataSpec spec = new DataSpec(Uri.parse("https://example.com/a.m3u8"));
        callbacks.a(ExoPlaybackException.createForSource(
                new InvalidResponseCodeException(404, "Not Found", Collections.emptyMap(), spec)));
        callbacks.a(ExoPlaybackException.createForSource(new ParserException("bad")));
        callbacks.a(ExoPlaybackException.createForSource(new IOException("reset")));
        callbacks.a(new IllegalArgumentException("arg"));
        callbacks.a(new IllegalStateException("state"));
        for (int type = 1; type <= 6; type++) {
            callbacks.a(new com.longtailvideo.jwplayer.core.c.c((byte) type));
        }
        callbacks.onSetupError("no key");
        List<String> codes = new ArrayList<>();
        for (e event : tracker.events) {
            codes.add(event.name + event.params.get("code"));
        }
        // Codes come in call order. The 404, parser, IO and argument errors give spe100, 105, 106
        // and 108, and the state error gives spe-1. Types 1 to 5 give sse100 to sse104, type 6
        // gives sse-1, and the setup error gives sse300.
        assertEquals(Arrays.asList("spe100", "spe105", "spe106", "spe108", "spe-1", "sse100", "sse101", "sse102",
                "sse103", "sse104", "sse-1", "sse300"), codes);
    }

    @Test
    public void setupTypeMapping() {
        // A lone a(byte) with no earlier a() gives no event to check.
        callbacks.a((byte) 0); // no setup event: ignored
        byte[] types = {0, 1, 2, 3, 4, 5, 6};
        String[] expected = {"0", null, "1", "3", "2", "4", null};
        for (int k = 0; k < types.length; k++) {
            callbacks.a();
            callbacks.a(types[k]);
            // Each round starts with a() and then reads ut from the se event. Type 0 gives "0", 2
            // gives "1", 3 gives "3", 4 gives "2" and 5 gives "4", while types 1 and 6 leave ut
            // unset.
            assertEquals(expected[k], tracker.c("se").params.get("ut"));
        }
    }

    @Test
    public void webViewBridgeReplaysWhatWaited() {
        List<String> scripts = new ArrayList<>();
        // Records each script instead of running it.
        WebView webView = new WebView(RuntimeEnvironment.getApplication()) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                scripts.add(script);
            }
        };
        callbacks.onSetupError("first");
        callbacks.onSetupError("second");
        // The two scripts made before the WebView arrived are run on it once it is given, and the
        // third goes straight to it, leaving tracker.a.b empty.
        callbacks.a(webView);
        callbacks.onSetupError("third");
        assertTrue(tracker.a.b.isEmpty());
        assertEquals(3, scripts.size());
        for (int k = 0; k < 3; k++) {
            assertTrue(scripts.get(k).contains(Arrays.asList("first", "second", "third").get(k)));
        }
    }
}
