/*
 * Registers itself in its constructor for a JWPlayerView's play, pause and complete events. It
 * sets FLAG_KEEP_SCREEN_ON on the given window when playback starts and clears it on pause or
 * completion. Building it is the only setup step. Its only state is the window.
 */
package com.fa.pakonemedia.screens.videodetail.fargment;

import android.view.Window;
import android.view.WindowManager;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

/**
 * Keeps the window's screen on while the player plays, and lets it go when playback pauses or
 * ends.
 */
public class KeepScreenOnHandler implements VideoPlayerEvents.OnPlayListener,
        VideoPlayerEvents.OnPauseListener, VideoPlayerEvents.OnCompleteListener {
    private final Window window;

    public KeepScreenOnHandler(JWPlayerView playerView, Window window) {
        // The window is stored before the listeners are added, so a callback never sees it unset.
        this.window = window;
        playerView.addOnPlayListener(this);
        playerView.addOnPauseListener(this);
        playerView.addOnCompleteListener(this);
    }

    @Override
    public void onPlay() {
        // Adding the flag on a repeated play event changes nothing, because window flags form a
        // bitmask.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onComplete() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
