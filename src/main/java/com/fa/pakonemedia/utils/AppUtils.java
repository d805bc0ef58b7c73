/*
 * Static helpers for UI and device tasks: showing one toast at a time, checking connectivity,
 * loading remote images with Picasso, converting dp to pixels, opening a plain-text share chooser,
 * scaling bitmaps to a fixed width, and turning date strings and second counts into display text.
 * The only shared state is the last toast shown, which each makeText call replaces.
 */
package com.fa.pakonemedia.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {
    /**
     * Holds the most recent toast so the next makeText call can cancel it before showing its own;
     * it is shared by all callers in the process.
     */
    private static Toast toast;

    public static void makeText(Context context, String message) {
        makeText(context, message, Toast.LENGTH_LONG);
    }

    /**
     * Cancelling first stops toasts from queueing behind each other. Any exception from creating
     * or showing the new toast is caught and dropped, so callers get no signal that it failed.
     */
    public static void makeText(Context context, String message, int length) {
        if (toast != null) {
            toast.cancel();
        }
        try {
            toast = Toast.makeText(context, message, length);
            toast.show();
        } catch (Exception e) {
        }
    }


    public static boolean isEmpty(String inputStr) {
        return inputStr == null || inputStr.isEmpty();
    }

    /**
     * Returns true only when an active network exists and reports connected or connecting; a null
     * context yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                available = true;
            }
        }
        return available;
    }

    public static void loadImage(Context context, String imgSrc, ImageView imageView) {
        // A null or empty source skips loading entirely, leaving whatever the view already shows.
        if (!isEmpty(imgSrc)) {
            Picasso.with(context)
                    .load(imgSrc)
                    .into(imageView);
        }
    }

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which casts to 26.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Sends title as the subject and thumbnail as the body text, shown through a chooser titled
     * with Constants.SHARE_TO_THROUGH.
     */
    public static void shareIntent(Context context, String title, String thumbnail) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, thumbnail);
        context.startActivity(Intent.createChooser(sendIntent, Constants.SHARE_TO_THROUGH));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static Bitmap resizeBitmap(Bitmap bitmap) {
        float originalWidth = bitmap.getWidth();
        float originalHeight = bitmap.getHeight();
        int width = 480;
        // Keeps the aspect ratio at a fixed width of 480 px: a 1920x1080 bitmap gives 480 /
        // (1920/1080) = 270.
        int height = Math.round(width / (originalWidth / originalHeight));
        return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }

    /**
     * Parses inputTimeStr with formatPattern and returns a span relative to now, such as minutes
     * or days ago. If parsing fails, it describes the current time instead of throwing.
     */
    public static String formatDate(String formatPattern, String inputTimeStr) {
        SimpleDateFormat inputTime = new SimpleDateFormat(formatPattern);
        Date dateObj = null;
        String pastTime = "";
        try {
            dateObj = inputTime.parse(inputTimeStr);
            pastTime = String.valueOf(DateUtils.getRelativeTimeSpanString(dateObj.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            pastTime = String.valueOf(DateUtils.getRelativeTimeSpanString(new Date().getTime()));
        }
        return pastTime;
    }

    public static String formatSecToDuration(long time) {
        String duration;
        // Picks the shortest form: HH:MM:SS from 3600 seconds up, MM:SS from 60 up, otherwise
        // two-digit seconds. For example, 3725 gives 01:02:05 and 125 gives 02:05.
        if (time >= 3600) {
            long h = time / 3600;
            long m = time % 3600 / 60;
            long s = time % 3600 % 60;
            duration = String.format("%02d:%02d:%02d", h, m, s);
        } else if (time >= 60) {
            long m = time / 60;
            long s = time % 60;
            duration = String.format("%02d:%02d", m, s);
        } else {
            duration = String.format("%02d", time % 60);
        }
        return duration;
    }
}
