/*
 * Turns music playback events, delivered as Message objects, into broadcast Intents for other
 * components. onReceivedEvent dispatches on msg.arg1 to one of three handlers. The two metadata
 * handlers pull title, artist, album and artwork from either a RemoteController.MetadataEditor or
 * a notification extras Bundle, and both feed sendBroadcastMetadataNoti. Play-state updates send
 * their own intent carrying a single integer extra. The only state is the Context from the
 * constructor, and every send depends on it being non-null.
 */
package com.samsung.android.providers.notification.eventhandler;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.RemoteController;
import android.os.Bundle;
import android.os.Message;

import com.samsung.android.providers.notification.util.MusicUtil;
import com.samsung.android.providers.notification.util.NSLog;

import broadcast.BroadcastSender;

@TargetApi(18)
public class MusicEventHandler implements EventCallback {

    /**
     * These event codes are compared against Message.arg1, not Message.what, so senders must put
     * one of them in arg1.
     */
    public static final int MUSIC_EVENT_META_DATA_UPDATE = 10002;
    public static final int MUSIC_EVENT_META_DATA_UPDATE_SONY = 10003;
    public static final int MUSIC_EVENT_STATE_UPDATE = 10001;
    private static final String TAG = "MusicEventHandler";
    /**
     * Receivers of these two actions read the extras "title", "artist", "album", "albumart" and
     * "playstate" that are set below.
     */
    private static final String ACTION_MUSICPROVIDER_METADATA_NOTI = "com.samsung.accessory.goproviders.samusic.metachanged";
    private static final String ACTION_MUSICPROVIDER_PLAYSTATE_NOTI = "com.samsung.accessory.goproviders.samusic.playstatechanged";

    private Context mContext;

    public MusicEventHandler(Context context) {
        mContext = context;
    }

    /**
     * Any of the four values may be null and is put into the intent as given. When the context is
     * null, nothing is sent and nothing is logged.
     */
    private void sendBroadcastMetadataNoti(String title, String artist, String album,
            String albumartBine64Bmp) {
        Intent intent = new Intent(ACTION_MUSICPROVIDER_METADATA_NOTI);
        intent.putExtra("title", title);
        intent.putExtra("artist", artist);
        intent.putExtra("album", album);
        intent.putExtra("albumart", albumartBine64Bmp);
        if (null != mContext) {
            BroadcastSender.send(mContext, intent);
            NSLog.i(TAG, "[Listener] processClientMetaDataUpdate() - send complete");
        }
    }

    @Override
    public void onReceivedEvent(Message msg) {
        // A null message is ignored instead of failing.
        if (null != msg) {
            switch (msg.arg1) {
            case MUSIC_EVENT_META_DATA_UPDATE:
                processClientMetaDataUpdate(msg);
                break;
            case MUSIC_EVENT_STATE_UPDATE:
                processClientStateUpdate(msg);
                break;
            case MUSIC_EVENT_META_DATA_UPDATE_SONY:
                processClientMetaDataUpdate4Sony(msg);
                break;
            default:
                NSLog.i(TAG, "onReceivedEvent - this event did not define in Event");
                break;
            }
        }
    }

    void processClientMetaDataUpdate(Message msg) {
        NSLog.i(TAG, "[Listener] processClientMetaDataUpdate()");

        // msg.obj must hold a MetadataEditor. Any other type throws ClassCastException here,
        // outside the try, so the catch below does not cover it.
        RemoteController.MetadataEditor metaInfo = (RemoteController.MetadataEditor) msg.obj;
        String mTitle = null;
        String mArtist = null;
        String mAlbum = null;
        String mAlbumArt = null;
        Bitmap mAlbumartBitmap = null;
        // Only NullPointerException is caught. On it, values read before the failure are kept and
        // the broadcast still goes out with the rest null; for example, a null metaInfo sends all
        // four extras as null.
        try {
            mTitle = metaInfo.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, null);
            mArtist = metaInfo.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, null);
            mAlbum = metaInfo.getString(MediaMetadataRetriever.METADATA_KEY_ALBUM, null);

            mAlbumartBitmap = metaInfo.getBitmap(RemoteController.MetadataEditor.BITMAP_KEY_ARTWORK, null);

            // When the title key is absent, the album-artist value is used as the title.
            if (mTitle == null) {
                mTitle = metaInfo.getString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, null);
            }

            // A recycled bitmap can no longer be read, so it is treated like a missing one and the
            // artwork extra stays null.
            if (mAlbumartBitmap == null || mAlbumartBitmap.isRecycled()) {
                NSLog.i(TAG, "processClientMetaDataUpdate() mAlbumartBitmap is null");
            } else {
                // The artwork travels as the String returned by MusicUtil.convertBitmap rather
                // than as a Bitmap.
                mAlbumArt = MusicUtil.convertBitmap(mAlbumartBitmap);
            }
        } catch (NullPointerException e) {
            NSLog.e(TAG, "NPE in processClientMetaDataUpdate()", e);
        }
        sendBroadcastMetadataNoti(mTitle, mArtist, mAlbum, mAlbumArt);
    }

    void processClientMetaDataUpdate4Sony(Message msg) {
        NSLog.i(TAG, "[Listener] processClientMetaDataUpdate4Sony()");

        // The Bundle is read as notification extras: "android.title" becomes the title,
        // "android.text" the artist and "android.largeIcon" the artwork. The album is always sent
        // as null on this path.
        Bundle mbundle = (Bundle) msg.obj;
        String mNotificationTitle = mbundle.getString("android.title");

        CharSequence mNotificationText = null;
        Bitmap mAlbumartBitmap = (Bitmap) mbundle.getParcelable("android.largeIcon");
        String mAlbumArt = null;
        try {
            mNotificationText = mbundle.getCharSequence("android.text");
        } catch (NullPointerException e) {
            NSLog.e(TAG, "MusicProvider - notificationText is null");
        }
        String mArtist = null;
        // The text may be a styled CharSequence, and toString keeps only its characters.
        if (null != mNotificationText) {
            mArtist = mNotificationText.toString();
        }
        if (mAlbumartBitmap == null || mAlbumartBitmap.isRecycled()) {
            NSLog.i(TAG, "MusicProvider - onNotificationPosted() mAlbumartBitmap is null");
        } else {
            mAlbumArt = MusicUtil.convertBitmap(mAlbumartBitmap);
        }

        sendBroadcastMetadataNoti(mNotificationTitle, mArtist, null, mAlbumArt);
    }

    void processClientStateUpdate(Message msg) {
        NSLog.i(TAG, "[Listener] processClientStateUpdate()");

        // msg.obj must be a boxed Integer. A null obj throws NullPointerException on unboxing, and
        // nothing here catches it.
        int playState = (Integer) msg.obj;
        Intent intent = new Intent(ACTION_MUSICPROVIDER_PLAYSTATE_NOTI);
        intent.putExtra("playstate", playState);
        if (null != mContext) {
            BroadcastSender.send(mContext, intent);
            NSLog.i(TAG, "processClientStateUpdate() - send complete");
        }
    }
}
