/*
 * Gson model of a reciter's albums response: a status plus one paginated block of albums.
 */
package com.fa.pakonemedia.servicesresponse;

import com.fa.pakonemedia.datamodels.ReciterAlbumsPagination;
import com.google.gson.annotations.SerializedName;

public class ResReciterAlbums {

    @SerializedName("status")
    public String status;

    /**
     * Filled from key series, or from data as the alternate name.
     */
    @SerializedName(alternate = "data", value = "series")
    public ReciterAlbumsPagination albums;

}
