/*
 * Gson model of a reciters list response: a status string and a nested page holding reciter items
 * and the next page URL.
 */
package com.fa.pakonemedia.servicesresponse;

import com.fa.pakonemedia.datamodels.RecitersItemModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResGetReciters {

    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public ReciterModel data;


    /**
     * The nested data object: one page of reciters plus the link for fetching the next page.
     */
    public class ReciterModel {
        @SerializedName("data")
        public ArrayList<RecitersItemModel> data;

        @SerializedName("next_page_url")
        public String nextPageUrl;
    }

}
