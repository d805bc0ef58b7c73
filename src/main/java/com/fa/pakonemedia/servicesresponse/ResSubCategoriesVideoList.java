/*
 * Gson model for a category or tag list response: either a paginated block of videos or, when
 * videos is false, a flat list of sub-categories; VideoListFragment chooses between them.
 */
package com.fa.pakonemedia.servicesresponse;

import com.fa.pakonemedia.datamodels.VideoItem;
import com.fa.pakonemedia.datamodels.VideosPagination;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Purpose: Response model for getting videos of respective particular category.
 */

public class ResSubCategoriesVideoList {

    @SerializedName("status")
    public String status;

    /**
     * Read from key series, or data as the alternate name.
     */
    @SerializedName(alternate ="data",value = "series")
    public VideosPagination videos;

    /**
     * A boolean flag, not the video list; the list itself is under series or data.
     */
    @SerializedName("videos")
    public boolean isVideos = true;

    @SerializedName("subCategories")
    public ArrayList<VideoItem> subCategories;

}
