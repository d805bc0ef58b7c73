/*
 * Shared string constants: the share chooser title used by AppUtils.shareIntent, plain keys such
 * as id and title, and keys prefixed with extra_.
 */
package com.fa.pakonemedia.utils;

public class Constants {
    public static final String SHARE_TO_THROUGH = "Share to / through";
    public static final String KEY_THUMBNAIL = "thumbnail";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ID = "id";
    public static final String KEY_DESCRIPTION = "description";
    public static final String EXTRA_THUMBNAIL = "extra_thumbnail";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_ABOUT = "extra_about";
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_RECITERS = "extra_reciters";

}
