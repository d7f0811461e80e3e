/*
 * Declares, on top of Startable, the lifecycle callbacks, status queries and commands such as
 * refresh, dismiss and cancel that a help popup view must provide.
 */
package app.alreto.connection;

import android.content.Intent;

import app.resources5.Startable;

public interface HelpPopupView extends Startable {
    void onCreate();

    void onDestroy();

    int getStatus();

    boolean isReady();

    void onResume();

    void onPause();

    void onStart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStop();

    void onBackPressed();

    void refresh();

    void release();

    void dismiss();

    void handleEvent(int event);

    void update();

    void cancel();

    void setEnabled(boolean enabled);
}
