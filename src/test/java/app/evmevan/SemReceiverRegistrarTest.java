package app.evmevan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Process;
import android.os.UserHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Receivers for other users are registered through the platform's per-user call.
 */
@RunWith(RobolectricTestRunner.class)
public class SemReceiverRegistrarTest {
    /** A platform whose per-user registration refuses the receiver. */
    public static class RefusingContext extends ContextWrapper {
        public RefusingContext(Context base) {
            super(base);
        }

        public Intent semRegisterReceiverAsUser(BroadcastReceiver receiver, UserHandle user,
                IntentFilter filter, String permission, Handler scheduler) {
            throw new SecurityException("registration refused");
        }
    }

    @Test(expected = NoSuchMethodException.class)
    public void aRefusedRegistrationIsReportedToTheCaller() throws Exception {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        new SemReceiverRegistrar().registerReceiver(new RefusingContext(RuntimeEnvironment.getApplication()),
                receiver, Process.myUserHandle(), new IntentFilter(Intent.ACTION_PACKAGE_ADDED), null, null);
    }
}
