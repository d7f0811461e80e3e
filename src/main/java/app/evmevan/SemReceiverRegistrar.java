/*
 * Registers a broadcast receiver for a given user by calling, through reflection, a method named
 * semRegisterReceiverAsUser on the Context's runtime class. A missing method, an access failure
 * and an invocation failure all reach the caller as NoSuchMethodException, so one catch covers
 * them. The receiver tag it reports is a fixed string.
 */
package app.evmevan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.UserHandle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.receivers.ReceiverRegistrar;

/**
 * SemReceiverRegistrar - Registers receivers using Samsung's semRegisterReceiverAsUser API.
 */
public class SemReceiverRegistrar implements ReceiverRegistrar {

    @Override
    public void registerReceiver(Context context, BroadcastReceiver receiver,
                                      UserHandle user, IntentFilter filter,
                                      String permission, Handler scheduler) throws NoSuchMethodException {
        try {
            // getMethod finds only public methods, declared or inherited; if none matches these
            // five parameter types, its NoSuchMethodException propagates unwrapped.
            Method semRegisterReceiver = context.getClass().getMethod(
                    "semRegisterReceiverAsUser",
                    BroadcastReceiver.class,
                    UserHandle.class,
                    IntentFilter.class,
                    String.class,
                    Handler.class
            );
            
            semRegisterReceiver.invoke(context, receiver, user, filter, permission, scheduler);
            
        } catch (IllegalAccessException e) {
            // Access and invocation failures are printed and, like a missing method, reported to
            // the caller as NoSuchMethodException.
            e.printStackTrace();
            throw (NoSuchMethodException) new NoSuchMethodException(e.toString()).initCause(e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            // The message carries the exception thrown inside the called method, or the text null
            // when there is none, and the full exception stays attached as the cause.
            throw (NoSuchMethodException) new NoSuchMethodException(String.valueOf(e.getCause())).initCause(e);
        }
    }

    @Override
    public String getReceiverTag() {
        return "motion_recognition";
    }
}
