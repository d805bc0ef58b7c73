package com.longtailvideo.jwplayer;

import android.os.SystemClock;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ParserException;
import com.longtailvideo.jwplayer.b.c;
import com.longtailvideo.jwplayer.b.d;
import com.longtailvideo.jwplayer.b.e;
import com.longtailvideo.jwplayer.b.i;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Does the player host's part for the tracker callbacks in b.c, on Robolectric's clock, and prints what the tracker
 * recorded and what b.d reads of the device. Run with:
 * mvn -q test -Dtest=TrackerExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TrackerExample {
    @Test
    public void run() {
        i tracker = new i();
        c callbacks = new c(tracker);
        PlaylistItem item = new PlaylistItem();
        item.setMediaId("demo-item");
        callbacks.onPlaylistItem(0, item);

        callbacks.d(); // load starts
        SystemClock.sleep(200);
        callbacks.f(); // pre-roll ad starts
        SystemClock.sleep(600);
        callbacks.b(); // app goes to the background during the ad...
        SystemClock.sleep(4000);
        callbacks.c(); // ...and comes back
        SystemClock.sleep(600);
        callbacks.g(); // ad ends after 1200 ms of play
        SystemClock.sleep(300);
        callbacks.e(); // first frame: 1700 ms measured, less 1200 of ad

        callbacks.a(ExoPlaybackException.createForSource(new ParserException("malformed playlist")));
        callbacks.a(new com.longtailvideo.jwplayer.core.c.c((byte) 2));
        callbacks.onSetupError("player setup failed");

        System.out.println("Tracker events:");
        for (e event : tracker.events) {
            System.out.println("  " + event);
        }
        System.out.println("Device info: " + d.a(RuntimeEnvironment.getApplication()));
    }
}
