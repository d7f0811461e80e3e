package app.quickmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Quick responses: the screen lists the host's reply templates, and picked ones are deleted. */
@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {

    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    @Test
    public void listsTheReplyTemplates() {
        Application app = RuntimeEnvironment.getApplication();
        PluginHost.bind();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = Navigator.getSecondLvlIntent(app, MessageListFragment.class,
                i -> i.putExtra("quickMessageType", "text_template"));
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = screen.findViewById(R.id.recycler_view);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            shown.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.List_Item)).getText().toString());
        }
        List<String> stored = HostManagerInterface.getInstance().getTextinputNames(HostManagerUtils.getCurrentDeviceID(app), 1);
        assertTrue(stored.size() >= 3);
        assertEquals(stored, shown);

        // the first and the third reply are picked and deleted
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.template_list_layout).performClick();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.template_list_layout).performClick();
        screen.findViewById(R.id.delete_quick_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> left = new ArrayList<>(stored);
        left.remove(2);
        left.remove(0);
        assertEquals(left, HostManagerInterface.getInstance().getTextinputNames(HostManagerUtils.getCurrentDeviceID(app), 1));
    }
}
