package com.samsung.android.hostmanager.pluginenabler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.service.GearConnInfoReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The plug-in enabler as the watch manager binds it: status, disable and enable requests are
 * answered, and disable/enable switch the plug-in's components (not the enabler itself).
 */
@RunWith(RobolectricTestRunner.class)
public class PluginMessengerServiceTest {
    private final List<Integer> replies = new ArrayList<>();
    private Messenger service;

    @Before
    public void bind() {
        System.setProperty("robolectric.bindRealServices", "true");
        Intent intent = new Intent().setClassName(TestWatch.app(), PluginMessengerService.class.getName());
        TestWatch.app().bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = new Messenger(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        TestWatch.idle();
    }

    @After
    public void stopBindingRealServices() {
        System.clearProperty("robolectric.bindRealServices");
    }

    private void request(int what) throws RemoteException {
        Message msg = Message.obtain(null, what);
        msg.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message reply) {
                replies.add(reply.what);
            }
        });
        service.send(msg);
        TestWatch.idle();
    }

    private static int state(Class<?> component) {
        return TestWatch.app().getPackageManager().getComponentEnabledSetting(
                new ComponentName(TestWatch.app(), component.getName()));
    }

    @Test
    public void statusDisableAndEnableAreAnswered() throws RemoteException {
        request(100);
        request(102);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(GearConnInfoReceiver.class));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(MyPackageControlReceiver.class));
        request(101);

        assertEquals(List.of(200, 202, 201), replies);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(GearConnInfoReceiver.class));
    }

    @Test
    public void aClientGoneBeforeTheReplyLeavesTheServiceAnswering() throws RemoteException {
        Message msg = Message.obtain(null, 100);
        msg.replyTo = new Messenger(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                throw new DeadObjectException();
            }
        });
        service.send(msg);
        TestWatch.idle();

        request(100);
        assertEquals(List.of(200), replies);
    }
}
