/*
 * Gson model of one reciter: id, name and bio, plus a list of celebrity videos and a list of album
 * items, each filled from its annotated key.
 */
package com.fa.pakonemedia.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReciterDetail {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("bio")
    public String bio;

    @SerializedName("celebrities_videos")
    public ArrayList<ReciterVideoItemModel> celebritiesVideos;

    @SerializedName("album")
    public ArrayList<ReciterAlbumItemModel> album;
}
