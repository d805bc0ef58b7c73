/*
 * Endpoint URLs built by appending paths to BASE_URL, plus the JSON content type for request
 * bodies and the status string that marks a successful reply.
 */
package com.fa.pakonemedia.webservice;

public class ServerConstant {

    public static final String BODY_CONTENT_TYPE = "application/json; charset=utf-8";
    public static String BASE_URL = "http://mediaserver.example/api/";
    /**
     * Each URL is joined once, when the class initializes, so reassigning BASE_URL later does not
     * change these values.
     */
    public static String GET_ALL_CATEGORIES_AND_TAGS = BASE_URL + "getCategoriesAndTags";
    public static String GET_HOME_SCREEN_DATA = BASE_URL + "video/homeScreen";
    public static String GET_SUB_CATEGORIES_VIDEOS = BASE_URL + "category/getCategoriesVideos";
    public static String GET_TAG_VIDEOS = BASE_URL + "tag/getTagsVideos";
    public static String GET_RECITERS = BASE_URL + "celebrity/list";
    /**
     * The trailing slash leaves room to append a further path segment.
     */
    public static String GET_RECITERS_DETAIL = BASE_URL + "celebrity/";
    public static final String GET_VIDEO = BASE_URL + "video/getVideo";
    public static final String SAVE_TOKEN = BASE_URL + "saveToken";

    public static String GET_RECITERS_ALBUMS = BASE_URL + "celebrity/albums/";
    public static String GET_RECITERS_ALBUM_DETAIL = BASE_URL + "albums/";
    public static String GET_RECITERS_VIDEOS = BASE_URL + "celebrity/video/";
    public static final String STATUS_SUCCESS = "success";
}
