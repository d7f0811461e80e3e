package com.samsung.android.providers.samusic.mediasession;

import android.content.ComponentName;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.samsung.android.providers.samusic.util.SMediaDeviceHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Follows the phone's active media sessions for the music remote. Between start() and stop() it
 * listens to the session manager (through the notification listener component), picks the active
 * controller with SMediaSessionUtils.findActivePosition and forwards that controller's changes.
 * Listeners are registered by name; a name registered again replaces the earlier listeners.
 */
public final class SMediaSessionHelper {
    private final Context context;
    private final Handler mainHandler;
    private final Map<String, SMediaSessionListener> sessionListeners = new LinkedHashMap<>();
    private final Map<String, SMediaControllerListener> controllerListeners = new LinkedHashMap<>();
    private final SMediaControllerCallback controllerCallback;
    private final MediaSessionManager.OnActiveSessionsChangedListener sessionsChangedListener;
    private List<MediaController> mediaControllers = new ArrayList<>();
    private MediaController activeController;
    private boolean started;

    public SMediaSessionHelper(Context context, Handler mainHandler) {
        this.context = context;
        this.mainHandler = mainHandler;
        this.controllerCallback = new SMediaControllerCallback(new SMediaControllerListener() {
            @Override
            public void onQueueChanged(List<MediaSession.QueueItem> queue) {
                for (SMediaControllerListener listener : controllerListenerList()) {
                    listener.onQueueChanged(queue);
                }
            }

            @Override
            public void onExtrasChanged(Bundle extras) {
                for (SMediaControllerListener listener : controllerListenerList()) {
                    listener.onExtrasChanged(extras);
                }
            }

            @Override
            public void onAudioInfoChanged(MediaController.PlaybackInfo info) {
                for (SMediaControllerListener listener : controllerListenerList()) {
                    listener.onAudioInfoChanged(info);
                }
            }

            @Override
            public void onMetadataChanged(MediaMetadata metadata) {
                for (SMediaControllerListener listener : controllerListenerList()) {
                    listener.onMetadataChanged(metadata);
                }
            }

            @Override
            public void onPlaybackStateChanged(PlaybackState state) {
                for (SMediaControllerListener listener : controllerListenerList()) {
                    listener.onPlaybackStateChanged(state);
                }
            }
        });
        this.sessionsChangedListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
            @Override
            public void onActiveSessionsChanged(List<MediaController> controllers) {
                Log.i("smedia", "SMediaSessionHelper.onActiveSessionsChanged(): [" + (controllers != null ? controllers.size() : 0) + "]");
                updateSessions(controllers);
            }
        };
    }

    private MediaSessionManager sessionManager() {
        return (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
    }

    private ComponentName listenerComponent() {
        return SMediaDeviceHelper.INSTANCE.getComponentName(context);
    }

    private synchronized List<SMediaSessionListener> sessionListenerList() {
        return new ArrayList<>(sessionListeners.values());
    }

    private synchronized List<SMediaControllerListener> controllerListenerList() {
        return new ArrayList<>(controllerListeners.values());
    }

    public synchronized void addListener(String name, SMediaSessionListener sessionListener) {
        addListener(name, sessionListener, null);
    }

    public synchronized void addListener(String name, SMediaSessionListener sessionListener, SMediaControllerListener controllerListener) {
        sessionListeners.put(name, sessionListener);
        if (controllerListener != null) {
            controllerListeners.put(name, controllerListener);
        } else {
            controllerListeners.remove(name);
        }
    }

    /**
     * Needs the notification listener to be enabled; without it the session manager refuses and
     * the helper stays stopped.
     */
    public void start() {
        if (started) {
            return;
        }
        try {
            MediaSessionManager manager = sessionManager();
            manager.addOnActiveSessionsChangedListener(sessionsChangedListener, listenerComponent(), mainHandler);
            started = true;
            Log.i("smedia", "SMediaSessionHelper.start()");
            updateSessions(manager.getActiveSessions(listenerComponent()));
        } catch (Exception e) {
            Log.e("smedia", "SMediaSessionHelper.start(): " + e);
        }
    }

    public void stop() {
        if (started) {
            try {
                sessionManager().removeOnActiveSessionsChangedListener(sessionsChangedListener);
            } catch (Exception e) {
                Log.e("smedia", "SMediaSessionHelper.stop(): " + e);
            }
        }
        setActiveController(null);
        mediaControllers = new ArrayList<>();
        synchronized (this) {
            sessionListeners.clear();
            controllerListeners.clear();
        }
        started = false;
        Log.i("smedia", "SMediaSessionHelper.stop()");
    }

    public boolean sessionServiceStarted() {
        return started;
    }

    public List<MediaController> getMediaControllers() {
        return new ArrayList<>(mediaControllers);
    }

    public MediaController getActiveController() {
        return activeController;
    }

    public String getActivePackageName() {
        return SMediaSessionUtils.INSTANCE.packageName(activeController);
    }

    public MediaMetadata getActiveMediaMetadata() {
        return SMediaSessionUtils.INSTANCE.mediaMetaData(activeController);
    }

    public PlaybackState getActivePlaybackState() {
        return SMediaSessionUtils.INSTANCE.playbackState(activeController);
    }

    public boolean invalidActiveController(String packageName) {
        return SMediaSessionUtils.INSTANCE.invalidController(packageName);
    }

    /**
     * Reads the active sessions again and asks the listeners to report the active controller,
     * or the lack of one.
     */
    public void requestToFindActive() {
        if (started) {
            try {
                updateSessions(sessionManager().getActiveSessions(listenerComponent()));
            } catch (Exception e) {
                Log.e("smedia", "SMediaSessionHelper.requestToFindActive(): " + e);
            }
        }
        for (SMediaSessionListener listener : sessionListenerList()) {
            listener.onActiveControllerInfoNeeded(activeController);
        }
    }

    private void updateSessions(List<MediaController> controllers) {
        List<MediaController> list = controllers != null ? new ArrayList<>(controllers) : new ArrayList<MediaController>();
        mediaControllers = list;
        int position = SMediaSessionUtils.INSTANCE.findActivePosition(list);
        MediaController active = position >= 0 ? list.get(position) : null;
        for (SMediaSessionListener listener : sessionListenerList()) {
            listener.onActiveSessionsChanged(active, list);
        }
        setActiveController(active);
    }

    /**
     * Moves the callback to the new active controller and tells the listeners when it is another
     * session than before.
     */
    private void setActiveController(MediaController controller) {
        MediaController previous = activeController;
        boolean same = previous == null ? controller == null
                : controller != null && previous.getSessionToken().equals(controller.getSessionToken());
        if (same) {
            return;
        }
        if (previous != null) {
            previous.unregisterCallback(controllerCallback);
        }
        activeController = controller;
        if (controller != null) {
            controllerCallback.setPackageName(SMediaSessionUtils.INSTANCE.packageName(controller));
            controller.registerCallback(controllerCallback, mainHandler);
        }
        Log.i("smedia", "SMediaSessionHelper.setActiveController(" + SMediaSessionUtils.INSTANCE.packageName(controller) + ")");
        for (SMediaSessionListener listener : sessionListenerList()) {
            listener.onActiveControllerSet(controller, controller != null);
        }
    }
}
