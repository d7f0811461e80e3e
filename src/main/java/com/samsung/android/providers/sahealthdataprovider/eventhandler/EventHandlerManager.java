/*
 * Routes events to BaseEventHandler instances by integer id, keeping two separate registries
 * guarded by one lock. Handlers added together with a listener go into a list. Every
 * invokeSelfListener overload except the Message one scans that list and builds a fresh Message
 * for each handler whose id matches. Handlers added alone go into a map keyed by id, which only
 * invokeSelfListener(int, Message) reads. Delivery normally queues the message through
 * Handler.sendMessage; when the static supportUnitTest flag is set, the Object and Message
 * overloads instead call handleMessage directly on a new thread.
 */
package com.samsung.android.providers.sahealthdataprovider.eventhandler;

import android.os.Message;

import com.samsung.android.providers.sahealthdataprovider.eventhandler.base.BaseEventHandler;
import com.samsung.android.providers.sahealthdataprovider.eventhandler.base.IBaseHealthEventListener;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class EventHandlerManager {


    private static String TAG = "EventHandlerManager";

    /**
     * Handlers registered with a listener, scanned in order by id. Several entries may share an
     * id, and each then receives its own message. Emptied by removeAll.
     */
    private final ArrayList<BaseEventHandler> mEventHandlerList = new ArrayList<BaseEventHandler>();
    /**
     * Single lock for both collections; every add, remove and invokeSelfListener method takes it
     * and releases it in finally.
     */
    private final Lock  mLock = new ReentrantLock();
    /**
     * Handlers registered without a listener, one per id; a later add with the same id replaces
     * the earlier entry. Not touched by removeAll.
     */
    private final HashMap<Integer, BaseEventHandler> mEventHandlerMap = new HashMap<Integer, BaseEventHandler>();

    /**
     * Static, so it is shared by all instances. When true, the Object and Message overloads of
     * invokeSelfListener skip the handler's queue and run handleMessage on a new thread.
     */
    public static boolean supportUnitTest;

    /**
     * @hide
     */
    public static void setSupportUnitTest(boolean isSupport) {
        supportUnitTest = isSupport;
    }

    /**
     * @hide
     */
    public void add(BaseEventHandler listenerHandler) {
        mLock.lock();
        try {
            // Id 0 equals EVENT_ID_NONE and is refused with only a log line, so such a handler
            // never becomes reachable through the map.
            if (listenerHandler.getId() != 0) {
                mEventHandlerMap.put(listenerHandler.getId(), listenerHandler);
            } else {
                WLOG.d(TAG, "Error : listenerHandler.getId() ==" + listenerHandler.getId());
            }
        } catch (Exception e) {

        } finally {
            mLock.unlock();
        }

    }

    /**
     * Stores the listener on the handler before appending it. No id check happens here, and
     * appending the same handler twice makes it receive each matching message twice.
     */
    public void add(BaseEventHandler listenerHandler, IBaseHealthEventListener listener) {
        mLock.lock();
        try {
            listenerHandler.setListener(listener);
            mEventHandlerList.add(listenerHandler);
        } catch (Exception e) {

        } finally {
            mLock.unlock();
        }

    }

    public void invokeSelfListener(int id, int msgWhat) {
        // Delegates with arg1 and arg2 set to 0; for example invokeSelfListener(1, 5) sends
        // what=5, arg1=0, arg2=0 to every listed handler with id 1.
        invokeSelfListener(id, msgWhat, 0, 0);
    }

    public void invokeSelfListener(int id, int msgWhat, int arg1) {
        invokeSelfListener(id, msgWhat, arg1, 0);
    }

    public void invokeSelfListener(int id, int msgWhat, int arg1, int arg2) {
        WLOG.d(TAG, "invokeSelfListener : " + id + " , " + msgWhat + " , " + arg1 + " , " + arg2);
        mLock.lock();


        // An exception thrown partway through the scan is caught and dropped, so later handlers
        // get no message and the caller is not told.
        try {
            // Size is read once; other threads cannot change the list during the scan because they
            // must wait for the lock.
            int nCount = mEventHandlerList.size();

            for (int nIndex = 0; nIndex < nCount; nIndex++) {
                final BaseEventHandler handler = mEventHandlerList.get(nIndex);
                if (handler == null)
                    continue;

                if (handler.getId() == id) {
                    // A new Message is built per matching handler, so no two handlers share one
                    // instance.
                    final Message msg = new Message();
                    msg.what = msgWhat;
                    msg.arg1 = arg1;
                    msg.arg2 = arg2;

                    // sendMessage only enqueues, so listener code runs later on the handler's
                    // looper thread rather than synchronously inside this loop.
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {

        } finally {
            mLock.unlock();
        }

    }

    /**
     * Same scan as the four-int overload, additionally carrying the string in msg.obj.
     */
    public void invokeSelfListener(int id, int msgWhat, int arg1, int arg2, String msgObj) {
        WLOG.d(TAG, "invokeSelfListener : " + id + " , " + msgWhat + " , " + arg1 + " , " +  arg2 + " , " + msgObj);
        mLock.lock();


        try {
            int nCount = mEventHandlerList.size();

            for (int nIndex = 0; nIndex < nCount; nIndex++) {
                final BaseEventHandler handler = mEventHandlerList.get(nIndex);
                if (handler == null)
                    continue;

                if (handler.getId() == id) {
                    final Message msg = new Message();
                    msg.what = msgWhat;
                    msg.arg1 = arg1;
                    msg.arg2 = arg2;
                    msg.obj = msgObj;

                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {

        } finally {
            mLock.unlock();
        }

    }

    /**
     * Sets only what, arg1 and obj; arg2 keeps the default of 0 from new Message().
     */
    public void invokeSelfListener(int id, int msgWhat, int arg1, Object obj) {
        WLOG.d(TAG, "invokeSelfListener : " + id + " , " + msgWhat + " , " + arg1 + " , " + obj);
        mLock.lock();

        try {
            int nCount = mEventHandlerList.size();

            for (int nIndex = 0; nIndex < nCount; nIndex++) {
                final BaseEventHandler handler = mEventHandlerList.get(nIndex);
                if (handler == null)
                    continue;

                if (handler.getId() == id) {
                    final Message msg = new Message();
                    msg.what = msgWhat;
                    msg.arg1 = arg1;
                    msg.obj = obj;

                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {

        } finally {
            mLock.unlock();
        }

    }

    /**
     * Chosen over the Object overload when the argument's compile-time type is String; it builds
     * the same message.
     */
    public void invokeSelfListener(int id, int msgWhat, int arg1, String obj) {
        WLOG.d(TAG, "invokeSelfListener : " + id + " , " + msgWhat + " , " + arg1 + " , " + obj);
        mLock.lock();

        try {
            int nCount = mEventHandlerList.size();

            for (int nIndex = 0; nIndex < nCount; nIndex++) {
                final BaseEventHandler handler = mEventHandlerList.get(nIndex);
                if (handler == null)
                    continue;

                if (handler.getId() == id) {
                    final Message msg = new Message();
                    msg.what = msgWhat;
                    msg.arg1 = arg1;
                    msg.obj = obj;

                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {

        } finally {
            mLock.unlock();
        }

    }

    /**
     * Only list-based overload that honours supportUnitTest; what and obj are set, while arg1 and
     * arg2 stay 0.
     */
    public void invokeSelfListener(int id, int msgWhat, Object obj) {
        WLOG.d(TAG, "invokeSelfListener " + id + " " + msgWhat + " " + obj);

        mLock.lock();

        try {
            int nCount = mEventHandlerList.size();

            WLOG.d(TAG, "invokeSelfListener " + mEventHandlerList + " " + mEventHandlerList.size());
            for (int nIndex = 0; nIndex < nCount; nIndex++) {
                final BaseEventHandler handler = mEventHandlerList.get(nIndex);
                if (handler == null)
                    continue;

                if (handler.getId() == id) {
                    WLOG.d(TAG, nIndex + " invokeSelfListener " + handler.getId());
                    final Message msg = new Message();
                    msg.what = msgWhat;
                    msg.obj = obj;

                    if (supportUnitTest) {
                        // Test path: handleMessage runs on a fresh thread without going through
                        // the looper queue, so delivery does not need a running looper.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                WLOG.d(TAG, "invokeSelfListener run");
                                handler.handleMessage(msg);
                            }
                        }).start();
                    } else {
                        // False means the message could not be queued; that result is only logged.
                        boolean sendMsg = handler.sendMessage(msg);
                        WLOG.d(TAG, nIndex + " invokeSelfListener sendMessage : " + sendMsg);

                    }

                }
            }
        } catch (Exception e) {

        } finally {
            mLock.unlock();
        }

    }

    /**
     * Looks up one handler in the map filled by add(BaseEventHandler) and hands it the caller's
     * Message unchanged. Handlers added with a listener are not found here.
     */
    public void invokeSelfListener(int id, Message msg) {

        mLock.lock();
        try {
            final BaseEventHandler handler = mEventHandlerMap.get(id);
            // Unknown or removed ids only log and return; finally still releases the lock.
            if (handler == null) {
                WLOG.d(TAG, "invokeSelfListener no handler for id : " + id);
                return;
            }

            if (supportUnitTest) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        WLOG.d(TAG, "invokeSelfListener run");
                        handler.handleMessage(msg);
                    }
                }).start();
            } else {
                boolean sendMsg = handler.sendMessage(msg);
                WLOG.d(TAG, " invokeSelfListener sendMessage : " + sendMsg);

            }

        } catch (Exception e) {

        } finally {
            mLock.unlock();
        }

    }

    /**
     * @hide
     */
    public void remove(int id) {

        mLock.lock();
        try {

            // Removes from the map only, so list entries with the same id keep receiving messages.
            mEventHandlerMap.remove(id);
            WLOG.d(TAG, "EventHandlerManager.remove :  " + id + "   current size : " + mEventHandlerMap.size());
        } catch (Exception e) {

        } finally {
            mLock.unlock();
        }
    }

    public void remove(BaseEventHandler handler) {

        mLock.lock();
        try {

            // Removes only the first occurrence of this handler from the list; the false result
            // for an absent handler is only logged.
            boolean result = mEventHandlerList.remove(handler);

            WLOG.d(TAG, "EventHandlerManager.remove :  " + result + "   current size : " + mEventHandlerList.size());
        } catch (Exception e) {

        } finally {
            mLock.unlock();
        }
    }

    /**
     * @hide
     */
    public void removeAll() {

        mLock.lock();
        try {

            // Clears the list only; handlers in the map stay registered.
            mEventHandlerList.clear();

            WLOG.d(TAG, "[removeAll] current size : " + mEventHandlerList.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.unlock();
        }
    }
}
