/*
 * Gathers device and app facts and passes them to a new a: the app label and package name, the
 * string from n.a(), the secure Android ID, the device model, whether system captions and touch
 * exploration are on, and a comma-separated list of media codec names. The codec list comes from
 * whichever listing API the running Android version offers.
 */
package com.longtailvideo.jwplayer.b;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.CaptioningManager;

import com.longtailvideo.jwplayer.e.n;

public final class d {
    public static a a(Context context) {
        ApplicationInfo applicationInfo;
        boolean captionsEnabled = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            applicationInfo = null;
        }
        // If the package lookup fails, the stack trace is printed and the label falls back to
        // "Unknown".
        String appLabel = applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo).toString() : "Unknown";
        String packageName = context.getPackageName();
        String sdkInfo = n.a();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String model = Build.MODEL;
        // CaptioningManager is available from API 19 (KITKAT), so on older versions
        // captionsEnabled stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            captionsEnabled = ((CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE)).isEnabled();
        }
        return new a(appLabel, packageName, sdkInfo, androidId, model, captionsEnabled, ((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE)).isTouchExplorationEnabled(), a());
    }

    private static String a() {
        // Before API 21 only the indexed codec API exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int codecCount = MediaCodecList.getCodecCount();
            MediaCodecInfo[] mediaCodecInfoArr = new MediaCodecInfo[codecCount];
            for (int i = 0; i < codecCount; i++) {
                mediaCodecInfoArr[i] = MediaCodecList.getCodecInfoAt(i);
            }
            return a(mediaCodecInfoArr);
        }
        // ALL_CODECS is used rather than REGULAR_CODECS, so codecs meant for special uses, such as
        // tunneled or secure playback, are listed too.
        return a(new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos());
    }

    private static String a(MediaCodecInfo[] mediaCodecInfoArr) {
        String str = "";
        int i = 0;
        while (i < mediaCodecInfoArr.length) {
            String name = mediaCodecInfoArr[i].getName();
            // A comma follows every name except the last, so three codecs give "x,y,z" and an
            // empty array gives an empty string.
            if (i != mediaCodecInfoArr.length - 1) {
                name = name + ",";
            }
            i++;
            str = str + name;
        }
        return str;
    }
}
