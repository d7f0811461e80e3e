/*
 * Watches the system setting "show_button_background" and passes its value to one listener as a
 * boolean, where any non-zero value is true and a missing setting reads as 0, so false. Setting a
 * non-null listener registers the observer and reports the current value at once; setting null
 * unregisters it.
 */
package app.backup;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

public class ButtonBackgroundObserver extends ContentObserver {
        private final ContentResolver resolver;
        private BackgroundChangeListener listener;

        public interface BackgroundChangeListener {
            void onBackgroundChanged(boolean show);
        }

        public ButtonBackgroundObserver( ContentResolver resolver) {
            // new Handler() binds to the Looper of the constructing thread, so the constructor
            // must run on a thread that has one, and change callbacks are delivered on that
            // thread.
            super(new Handler());
            this.resolver = resolver;
        }

         private void registerObserver() {
            resolver.registerContentObserver(
                    Settings.System.getUriFor("show_button_background"),
                    false,
                    this
            );
            // The boolean passed here only fills the selfChange flag; onChange rereads the setting
            // itself, so this call just pushes the current value to the newly set listener.
            onChange(Settings.System.getInt(
                    resolver,
                    "show_button_background",
                    0
            ) != 0);
        }

         private void unregisterObserver() {
            resolver.unregisterContentObserver(this);
        }

         public void setListener( BackgroundChangeListener listener) {
            this.listener = listener;
            if (listener != null) {
                registerObserver();
            } else {
                unregisterObserver();
            }
        }

         @Override
         public void onChange(boolean selfChange) {
             super.onChange(selfChange);
            // Reading the field once into a local means a listener cleared between the null check
            // and the call cannot cause a NullPointerException.
            BackgroundChangeListener currentListener = listener;
             if (currentListener != null) {
                 currentListener.onBackgroundChanged(Settings.System.getInt(
                         resolver, "show_button_background", 0) != 0);
             }
        }
    }
