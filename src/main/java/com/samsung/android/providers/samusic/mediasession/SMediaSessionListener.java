/*
 * Declares session-level events with empty defaults, so implementers override only what they need.
 * SMediaAppManager overrides onActiveSessionsChanged to rebuild and recount apps. For its other
 * two events it calls the static no-op forms in DefaultImpls, which take the listener as their
 * first argument.
 */
package com.samsung.android.providers.samusic.mediasession;

import android.media.session.MediaController;

import java.util.List;

public interface SMediaSessionListener {
    default void onActiveSessionsChanged(MediaController currentController, List<MediaController> controllers) {
    }

    default void onActiveControllerSet(MediaController currentController, boolean artworkChanged) {
    }

    default void onActiveControllerInfoNeeded(MediaController currentController) {
    }

    public static final class DefaultImpls {
        public static void onActiveSessionsChanged(SMediaSessionListener listener, MediaController currentController, List<MediaController> controllers) {
        }

        public static void onActiveControllerSet(SMediaSessionListener listener, MediaController currentController, boolean artworkChanged) {
        }

        public static void onActiveControllerInfoNeeded(SMediaSessionListener listener, MediaController currentController) {
        }
    }
}
