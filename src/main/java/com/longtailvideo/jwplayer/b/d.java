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
    /**
     * Collects the app label, package, android id, model, caption and touch-exploration state, and
     * the codec names.
     */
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
        // The label is "Unknown" when the package lookup fails.
        String appLabel = applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo).toString() : "Unknown";
        String packageName = context.getPackageName();
        String info = n.a();
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        String model = Build.MODEL;
        // CaptioningManager needs API 19; older devices report captions as off.
        if (Build.VERSION.SDK_INT >= 19) {
            captionsEnabled = ((CaptioningManager) context.getSystemService("captioning")).isEnabled();
        }
        return new a(appLabel, packageName, info, androidId, model, captionsEnabled, ((AccessibilityManager) context.getSystemService("accessibility")).isTouchExplorationEnabled(), a());
    }

    private static String a() {
        // Before API 21 only the indexed codec API exists; MediaCodecList(1) means ALL_CODECS.
        if (Build.VERSION.SDK_INT < 21) {
            int codecCount = MediaCodecList.getCodecCount();
            MediaCodecInfo[] mediaCodecInfoArr = new MediaCodecInfo[codecCount];
            for (int i = 0; i < codecCount; i++) {
                mediaCodecInfoArr[i] = MediaCodecList.getCodecInfoAt(i);
            }
            return a(mediaCodecInfoArr);
        }
        return a(new MediaCodecList(1).getCodecInfos());
    }

    /**
     * Joins names with commas and no trailing comma, e.g. [x, y] gives "x,y".
     */
    private static String a(MediaCodecInfo[] mediaCodecInfoArr) {
        String str = "";
        int i = 0;
        while (i < mediaCodecInfoArr.length) {
            String name = mediaCodecInfoArr[i].getName();
            if (i != mediaCodecInfoArr.length - 1) {
                name = name + ",";
            }
            i++;
            str = str + name;
        }
        return str;
    }
}
