/*
 * Gson model of a video detail response: the series itself, its videos, its link and a list of
 * related series.
 */
package com.fa.pakonemedia.servicesresponse;

import com.fa.pakonemedia.datamodels.VideoItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResVideoDetail {

    @SerializedName("status")
    public String status;

    @SerializedName("relatedSeries")
    public ArrayList<VideoItem> relatedSeries;

    /**
     * Snake-case keys such as series_link map to camel-case fields.
     */
    @SerializedName("series_link")
    public String seriesLink;

    @SerializedName("series_data")
    public VideoItem seriesData;

    @SerializedName("series_videos")
    public ArrayList<VideoItem> seriesVideos;

}
