package com.longtailvideo.jwplayer.media.playlists;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the player SDK's playlist item: its sources and poster image.
 */
public class PlaylistItem {
    private List<MediaSource> sources = new ArrayList<>();
    private String image;
    private String mediaId;

    public void setSources(List<MediaSource> sources) {
        this.sources = sources;
    }

    public List<MediaSource> getSources() {
        return sources;
    }

    /**
     * Only stores the image: this stub has no getImage, unlike the SDK's PlaylistItem, which
     * returns it.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaId() {
        return mediaId;
    }
}
