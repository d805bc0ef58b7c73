package com.longtailvideo.jwplayer.media.playlists;

import java.util.Map;

/**
 * Stand-in for the player SDK's media source: one file of a playlist item. A source made from a
 * file alone has no type, and the player goes by the file's extension.
 */
public class MediaSource {
    private final String file;
    private final MediaType type;

    public MediaSource(String file) {
        this(file, null, false, null, null);
    }

    public MediaSource(String file, String label, boolean isDefault, MediaType type, Map<String, String> httpHeaders) {
        this.file = file;
        this.type = type;
    }

    public String getFile() {
        return file;
    }

    public MediaType getType() {
        return type;
    }
}
