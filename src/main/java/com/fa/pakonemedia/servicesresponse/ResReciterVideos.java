/*
 * Gson model of a reciter's videos response: a status plus one paginated block of videos.
 */
package com.fa.pakonemedia.servicesresponse;

import com.fa.pakonemedia.datamodels.ReciterVideosPagination;
import com.google.gson.annotations.SerializedName;

public class ResReciterVideos {

    @SerializedName("status")
    public String status;

    /**
     * Filled from key series, or from data as the alternate name.
     */
    @SerializedName(alternate = "data", value = "series")
    public ReciterVideosPagination videos;

}
