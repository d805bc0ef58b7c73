package com.longtailvideo.jwplayer.media.playlists;

/**
 * Stand-in for the player SDK's media types: the container a source is played as.
 */
public enum MediaType {
    MP4
}
