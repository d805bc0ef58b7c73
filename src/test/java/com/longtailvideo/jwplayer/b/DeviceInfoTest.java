/*
 * Runs under Robolectric at SDK 35 with a fake device model and two codecs added through
 * Robolectric's shadows. It then checks the fields of the object that d.a returns for the
 * application: the label, the package name, the model, and the codec names joined by commas in the
 * order they were added.
 */
package com.longtailvideo.jwplayer.b;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeviceInfoTest {
    @Test
    public void collectsAppAndDeviceInfo() {
        ShadowBuild.setModel("Pixel 9");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.avc.decoder").build());
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.aac.decoder").build());
        a info = d.a(RuntimeEnvironment.getApplication());
        assertEquals("Pak One Media", info.appLabel);
        assertEquals("com.fa.pakonemedia", info.packageName);
        assertEquals("Pixel 9", info.model);
        assertEquals("c2.avc.decoder,c2.aac.decoder", info.codecs);
    }
}
