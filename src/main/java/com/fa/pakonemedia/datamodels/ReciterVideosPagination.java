/*
 * One Gson-read page of reciter videos from data, with page number. nextPageUrl stays null when
 * absent.
 */
package com.fa.pakonemedia.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReciterVideosPagination {

    @SerializedName("data")
    public ArrayList<ReciterVideoItemModel> videos;

    @SerializedName("current_page")
    public int currentPage;

    @SerializedName("next_page_url")
    public String nextPageUrl;
}
