package com.samsung.android.providers.samusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.samsung.android.providers.Watch;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Channel 9: the watch's music remote; the phone answers only after the watch turns updates on. */
@RunWith(RobolectricTestRunner.class)
public class SAMusicProviderImplTest {

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    @Test
    public void capabilityIsAnsweredOnceUpdatesAreOn() {
        Watch.connect();
        SAMusicProviderImpl agent = Watch.agent(SAMusicProviderImpl.class);
        Watch.send(agent, new byte[] {4});                  // capability request while updates are off
        Watch.send(agent, new byte[] {1, 1, 1});            // media changed: updates on
        Watch.send(agent, new byte[] {4});
        List<byte[]> out = Watch.sentUntil(agent, m -> (m[0] & 0xFF) == 0x52);
        byte[] capability = out.get(out.size() - 1);
        assertEquals(0x52, capability[0] & 0xFF);           // capability response
        // the request made while updates were off got no answer
        assertEquals(1, out.stream().filter(m -> (m[0] & 0xFF) == 0x52).count());
        int deviceMax = ((AudioManager) Watch.app().getSystemService(Context.AUDIO_SERVICE))
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(deviceMax, capability[capability.length - 4]);
    }
}
