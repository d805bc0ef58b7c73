package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

/**
 * Stand-in for the player SDK's listener interfaces.
 */
public interface VideoPlayerEvents {
    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface OnPlaylistItemListener {
        void onPlaylistItem(int index, PlaylistItem playlistItem);
    }

    interface OnSetupErrorListener {
        void onSetupError(String message);
    }

    interface OnPlayListener {
        void onPlay();
    }

    interface OnPauseListener {
        void onPause();
    }

    interface OnCompleteListener {
        void onComplete();
    }
}
