// Stand-in for the player SDK's part that describes itself: its playback engine and platform.
package com.longtailvideo.jwplayer.e;

import android.os.Build;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;

public final class n {
    /** The playback engine's version and the Android release, e.g. "ExoPlayerLib/2.14.2 Android/15". */
    public static String a() {
        return ExoPlayerLibraryInfo.VERSION_SLASHY + " Android/" + Build.VERSION.RELEASE;
    }
}
