/*
 * Distinct integer identifiers from 1 through 9, one for each named screen, such as home,
 * categories, watch and reciter album detail.
 */
package com.fa.pakonemedia.utils;

public class ScreenID {
    public static final int HOME = 1;
    public static final int CATEGORIES = 2;
    public static final int TAGS = 3;
    public static final int WATCH = 4;
    public static final int VIDEO_DETAIL = 5;
    public static final int RECITERS = 6;
    public static final int RECITER_VIDEOS = 7;
    public static final int RECITER_ALBUMS = 8;
    public static final int RECITER_ALBUMS_DETAIL = 9;
}
