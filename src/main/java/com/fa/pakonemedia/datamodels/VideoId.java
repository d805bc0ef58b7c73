/*
 * Gson body holding one video id, written under the key video_id.
 */
package com.fa.pakonemedia.datamodels;

import com.google.gson.annotations.SerializedName;

public class VideoId {
    @SerializedName("video_id")
    public int videoId;

    public VideoId(int videoId) {
        this.videoId = videoId;
    }
}
