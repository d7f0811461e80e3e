package app.appicon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A finished icon download asks for the install of its own app. */
@RunWith(RobolectricTestRunner.class)
public class AppIconDownloadTaskTest {
    @Test
    public void eachDownloadReportsItsOwnApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppIconDownloadTask first = new AppIconDownloadTask(app, "app1", "100", "First", "https://store.test/app1.wgt");
        new AppIconDownloadTask(app, "app2", "200", "Second", "https://store.test/app2.wgt");

        first.onPostExecute(null);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent install = sent.get(sent.size() - 1);
        assertEquals("https://store.test/app1.wgt", install.getStringExtra("URL"));
        assertEquals("100", install.getStringExtra("fileLength"));
        assertEquals("First", install.getStringExtra("title"));
    }
}
