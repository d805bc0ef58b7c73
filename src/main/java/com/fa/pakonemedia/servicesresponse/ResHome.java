/*
 * Gson model of the home screen response: status, site configuration, a flat list of featured
 * videos and a paginated block of new videos.
 */
package com.fa.pakonemedia.servicesresponse;

import com.fa.pakonemedia.datamodels.VideoItem;
import com.fa.pakonemedia.datamodels.VideosPagination;
import com.fa.pakonemedia.datamodels.WebsiteConfigurations;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Purpose: Response class returning data from the service.
 */
public class ResHome {

    @SerializedName("status")
    public String status;

    /**
     * JSON key websiteConfigurations is mapped to a field named appConfig.
     */
    @SerializedName("websiteConfigurations")
    public WebsiteConfigurations appConfig;

    @SerializedName("featuredVideos")
    public ArrayList<VideoItem> featuredVideos;

    @SerializedName("newVideos")
    public VideosPagination newVideos;

}
