package com.longtailvideo.jwplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the player SDK's view, which can't be had here. It decodes nothing: a loaded item
 * counts as playing at once, and the view shows (and logs) which file it plays and as what type.
 * Playback pauses with the host's onPause and ends with onDestroy; fullscreen is only a state that
 * the listeners hear of.
 */
public class JWPlayerView extends FrameLayout {
    /**
     * Told when the player's own WebView is ready.
     */
    public interface a {
        void a(android.webkit.WebView webView);
    }

    private static final String TAG = "JWPlayerView";
    private final TextView tvNowPlaying;
    private final List<VideoPlayerEvents.OnFullscreenListener> fullscreenListeners = new ArrayList<>();
    private final List<VideoPlayerEvents.OnPlayListener> playListeners = new ArrayList<>();
    private final List<VideoPlayerEvents.OnPauseListener> pauseListeners = new ArrayList<>();
    private final List<VideoPlayerEvents.OnCompleteListener> completeListeners = new ArrayList<>();
    private PlaylistItem item;
    private boolean playing;
    private boolean fullscreen;

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvNowPlaying = new TextView(context);
        tvNowPlaying.setTextColor(Color.WHITE);
        addView(tvNowPlaying);
    }

    public void load(PlaylistItem item) {
        this.item = item;
        MediaSource source = item.getSources().get(0);
        String file = source.getFile();
        String type = source.getType() != null ? source.getType().name()
                : file.substring(file.lastIndexOf('.') + 1).toUpperCase();
        String nowPlaying = "Playing " + file + " as " + type;
        Log.i(TAG, nowPlaying);
        tvNowPlaying.setText(nowPlaying);
        playing = true;
        for (VideoPlayerEvents.OnPlayListener listener : playListeners) {
            listener.onPlay();
        }
    }

    /**
     * allowRotation is ignored in this stub, and going fullscreen only flips the flag and tells
     * the listeners; the player SDK's view also resizes itself to fill the screen, and with
     * allowRotation true it may turn the screen to landscape.
     */
    public void setFullscreen(boolean fullscreen, boolean allowRotation) {
        if (this.fullscreen != fullscreen) {
            this.fullscreen = fullscreen;
            for (VideoPlayerEvents.OnFullscreenListener listener : fullscreenListeners) {
                listener.onFullscreen(fullscreen);
            }
        }
    }

    public boolean getFullscreen() {
        return fullscreen;
    }

    public void addOnFullscreenListener(VideoPlayerEvents.OnFullscreenListener listener) {
        fullscreenListeners.add(listener);
    }

    public void addOnPlayListener(VideoPlayerEvents.OnPlayListener listener) {
        playListeners.add(listener);
    }

    public void addOnPauseListener(VideoPlayerEvents.OnPauseListener listener) {
        pauseListeners.add(listener);
    }

    public void addOnCompleteListener(VideoPlayerEvents.OnCompleteListener listener) {
        completeListeners.add(listener);
    }

    public void onResume() {
    }

    public void onPause() {
        if (playing) {
            playing = false;
            for (VideoPlayerEvents.OnPauseListener listener : pauseListeners) {
                listener.onPause();
            }
        }
    }

    public void onDestroy() {
        if (item != null) {
            item = null;
            playing = false;
            for (VideoPlayerEvents.OnCompleteListener listener : completeListeners) {
                listener.onComplete();
            }
        }
    }
}
