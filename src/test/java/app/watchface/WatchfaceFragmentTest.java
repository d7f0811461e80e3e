package app.watchface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMRootActivity;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;
import com.samsung.android.uhm.framework.appregistry.BaseContentProvider;

import messaging.MessageData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * The watch-face tab of the home screen: it lists the faces of the connected watch with their
 * samplers, and the one the user taps is sent to the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchfaceFragmentTest {
    private static final String FACES = "com.samsung.android.providers.watchfaces.WatchFaceSAPServiceAgent";

    @After
    public void tearDown() {
        TestWatch.disconnect();
        PluginHost.unbind();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void tappedSamplerIsSentToTheWatch() {
        Application app = PluginHost.app();
        Robolectric.setupContentProvider(BaseContentProvider.class, BaseContentProvider.AUTHORITY);
        String watch = PluginHost.connectWatch();
        // the watch answers the phone's face request: face 0, sampler 0, faces version 1
        SAAgentV2 faces = SAStandInWatch.getAgent(FACES);
        SAStandInWatch.sendMessage(faces, new MessageData.MessageBuilder().setMessageId((byte) 0)
                .addShortParam((byte) 0, (short) 1).addShortParam((byte) 2, (short) 0).addShortParam((byte) 3, (short) 0)
                .build().getPacket());
        idle(1);

        HMRootActivity root = Robolectric.buildActivity(HMRootActivity.class,
                new Intent(app, HMRootActivity.class).putExtra("deviceid", watch)).setup().get();
        idle(5);
        ((TabLayout) root.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle(2);

        RecyclerView list = root.findViewById(R.id.watchface_list);
        assertEquals(View.VISIBLE, root.findViewById(R.id.fragment_watchface_moden).getVisibility());
        assertEquals(5, list.getAdapter().getItemCount());
        list.scrollToPosition(1);
        idle(0);
        View analog = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(app.getString(R.string.watchface_analog),
                ((TextView) analog.findViewById(R.id.watchface_name)).getText().toString());

        SAStandInWatch.takeMessages(faces);
        RecyclerView samplers = analog.findViewById(R.id.idRecyclerViewHorizontalList);
        assertEquals(2, samplers.getAdapter().getItemCount());
        samplers.getChildAt(1).performClick();
        idle(1);

        // set face: face 1 (analog), sampler 1
        List<byte[]> sent = SAStandInWatch.takeMessages(faces);
        assertEquals(1, sent.size());
        assertArrayEquals(new byte[] {1, 2, 1, 0, 3, 1, 0}, sent.get(0));
    }
}
