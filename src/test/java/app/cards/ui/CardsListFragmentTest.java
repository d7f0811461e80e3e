package app.cards.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMRootActivity;
import com.samsung.android.modenplugin.activity.infocards.adapter.CardsAdapter;
import com.samsung.android.uhm.framework.appregistry.BaseContentProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The home tab lists the watch's cards, in their order, under each other. */
@RunWith(RobolectricTestRunner.class)
public class CardsListFragmentTest {
    @After
    public void tearDown() {
        TestWatch.disconnect();
        PluginHost.unbind();
    }

    /** The texts a card shows. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append('[').append(((TextView) view).getText()).append(']');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    private static String card(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The root screen of a connected watch, after its cards have loaded. */
    private static HMRootActivity rootScreen() {
        Application app = PluginHost.app();
        Robolectric.setupContentProvider(BaseContentProvider.class, BaseContentProvider.AUTHORITY);
        String watch = PluginHost.connectWatch();
        HMRootActivity root = Robolectric.buildActivity(HMRootActivity.class,
                new Intent(app, HMRootActivity.class).putExtra("deviceid", watch)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return root;
    }

    @Test
    public void homeTabListsTheCardsOfTheConnectedWatch() {
        Application app = PluginHost.app();
        HMRootActivity root = rootScreen();

        RecyclerView list = root.findViewById(R.id.listView);
        assertTrue(list.getHeight() > 0);
        // tips, battery, health, shortcuts, notifications, watch settings, account, about
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(card(list, 0).contains("[" + app.getString(R.string.tutorial_tips_title) + "]"));
        card(list, 1);
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_battery_heading) != null);
        assertTrue(card(list, 7).contains("[" + app.getString(R.string.tt_about_band) + "]"));
    }

    @Test
    public void removingACardOffersToAddItBack() {
        HMRootActivity root = rootScreen();
        RecyclerView list = root.findViewById(R.id.listView);
        MenuItem add = shadowOf(root).getOptionsMenu().findItem(R.id.menu_add_card);
        assertFalse(add.isVisible());

        ((CardsAdapter) list.getAdapter()).onItemDismiss(1);
        shadowOf(Looper.getMainLooper()).idle();
        add = shadowOf(root).getOptionsMenu().findItem(R.id.menu_add_card);
        assertTrue(add.isVisible());
    }
}
