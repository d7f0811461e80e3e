package com.samsung.android.hostmanager.service;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Message;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The watch-message router: each message from the watch's agents reaches the plug-in screens'
 * listener with the value that belongs to its id.
 */
@RunWith(RobolectricTestRunner.class)
public class WearableMessageHandlerTest {
    private static final String SCREENS = "com.samsung.android.modenplugin";

    @After
    public void unregister() throws Exception {
        IUHostManager.getInstance().unRegisterListener(SCREENS);
    }

    private static void post(int what, Bundle data) {
        Message msg = WearableMessageHandler.getInstance().obtainMessage(what);
        msg.setData(data);
        msg.sendToTarget();
    }

    @Test
    public void messagesReachTheListenerWithTheirValues() throws Exception {
        final List<String> heard = new ArrayList<>();
        IHostManagerListener listener = (IHostManagerListener) Proxy.newProxyInstance(
                IHostManagerListener.class.getClassLoader(), new Class<?>[] {IHostManagerListener.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "listener";
                    }
                    heard.add(method.getName() + Arrays.toString(args));
                    return null;
                });
        IUHostManager.getInstance().registerListener(SCREENS, listener);

        Bundle relay = new Bundle();
        relay.putString("deviceId", TestWatch.ADDRESS);
        relay.putInt("smartrelayvalue", 1);
        post(4001, relay);
        Bundle date = new Bundle();
        date.putString("formattedstring", "Mon 15");
        post(1001, date);
        post(4007, new Bundle());   // apps reordered on the watch
        TestWatch.idle();

        assertEquals(Arrays.asList(
                "sendWearableRequestToAppWithIntData[" + TestWatch.ADDRESS + ", 4001, 1]",
                "sendWearableRequestToAppWithStringData[null, 1001, Mon 15]",
                "sendWearableRequestToApp[null, 4007]"), heard);
    }
}
