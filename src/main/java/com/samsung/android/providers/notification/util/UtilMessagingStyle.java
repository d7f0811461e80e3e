/*
 * Turns the messaging-style data in a notification's extras into a plain object with a
 * conversation title, the user's own display name and two message lists, current and historic.
 * extractMessagingStyleFromNotification treats the self display name key as the sign of such a
 * notification, then restoreFromCompatExtras reads the fields. Each message array goes through
 * UtilMessage.getMessagesFromBundleArray, which keeps at most the last ten entries and builds each
 * one with getMessageFromBundle. The list getters hand out copies, and getMessagingStyleDetails
 * runs the whole extraction and writes every message to the log.
 */
package com.samsung.android.providers.notification.util;

import android.app.Notification;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UtilMessagingStyle extends NotificationCompat.Style {
    private static final String EXTRA_CONVERSATION_TITLE = "android.conversationTitle";
    private static final String EXTRA_HISTORIC_MESSAGES = "android.messages.historic";
    private static final String EXTRA_MESSAGES = "android.messages";
    private static final String EXTRA_SELF_DISPLAY_NAME = "android.selfDisplayName";
    /**
     * Cap on how many entries getMessagesFromBundleArray converts from one array; any extra
     * entries at the front of the array are dropped.
     */
    private static final int MAX_NUMBER_OF_MESSAGES = 10;
    private static final String TAG = "UtilMessagingStyle";
    /**
     * Both lists can become null after restoreFromCompatExtras, since getMessagesFromBundleArray
     * returns null for an empty array; the getters go through cloneList, which turns null into an
     * empty list.
     */
    private List<UtilMessage> mHistoricMessages = new ArrayList();
    private CharSequence mConversationTitle;
    private List<UtilMessage> mMessages = new ArrayList();
    private CharSequence mUserDisplayName;

    /**
     * One message: text, timestamp and sender are fixed at construction, while the MIME type and
     * URI of attached data are filled in later by setData and stay null when the bundle has none.
     * getMessagingStyleDetails logs a null sender as the user's own message.
     */
    public static final class UtilMessage {
        private static final String KEY_DATA_MIME_TYPE = "type";
        private static final String KEY_DATA_URI = "uri";
        private static final String KEY_SENDER = "sender";
        private static final String KEY_TEXT = "text";
        private static final String KEY_TIMESTAMP = "time";
        private String mDataMimeType;
        private Uri mDataUri;
        private final CharSequence mSender;
        private final CharSequence mText;
        private final long mTimestamp;

        public UtilMessage(CharSequence text, long timestamp, CharSequence sender) {
            this.mText = text;
            this.mTimestamp = timestamp;
            this.mSender = sender;
        }

        /**
         * Builds a message from one bundle, or returns null when the text or time key is absent.
         * The timestamp is normalised first, and attached data is set only when both the type and
         * uri keys are present; either one alone is ignored.
         */
        static UtilMessage getMessageFromBundle(Bundle bundle) {
            NSLog.i("UtilMessagingStyle", "getMessageFromBundle");
            try {
                if (bundle.containsKey(KEY_TEXT) && bundle.containsKey(KEY_TIMESTAMP)) {
                    UtilMessage message = new UtilMessage(bundle.getCharSequence(KEY_TEXT), bundle.getLong(KEY_TIMESTAMP), bundle.getCharSequence(KEY_SENDER));
                    // A 16-digit timestamp is in microseconds; bring it down to milliseconds
                    if (Long.toString(message.mTimestamp).length() == 16) {
                        UtilMessage utilMessage;

                        // For example 1600000000000000 has 16 digits and becomes 1600000000000; a
                        // value with any other digit count, such as 13, is kept as it is.
                        long time = message.mTimestamp / 1000;
                        NSLog.i("UtilMessagingStyle", "timestamp :: " + time);

                        // The fields are final, so a new message is built with the scaled time
                        // instead of changing the first one.
                        utilMessage = new UtilMessage(message.mText, time, message.mSender);
                        if (!bundle.containsKey(KEY_DATA_MIME_TYPE)) {
                            return utilMessage;
                        }
                        if (!bundle.containsKey(KEY_DATA_URI)) {
                            return utilMessage;
                        }
                        utilMessage.setData(bundle.getString(KEY_DATA_MIME_TYPE), (Uri) bundle.getParcelable(KEY_DATA_URI));
                        return utilMessage;
                    } else if (!bundle.containsKey(KEY_DATA_MIME_TYPE)) {
                        return message;
                    } else {
                        if (!bundle.containsKey(KEY_DATA_URI)) {
                            return message;
                        }
                        message.setData(bundle.getString(KEY_DATA_MIME_TYPE), (Uri) bundle.getParcelable(KEY_DATA_URI));
                        return message;
                    }
                }
                return null;
            } catch (ClassCastException e) {
                // Raised when the uri entry holds a Parcelable that is not a Uri; the whole
                // message is then dropped.
                return null;
            }
        }

        /**
         * Returns null for an empty array, and otherwise a list that can be shorter than the
         * input, because entries that are not bundles or that getMessageFromBundle rejects are
         * skipped.
         */
        static List<UtilMessage> getMessagesFromBundleArray(Parcelable[] bundles) {
            int count = bundles.length;
            if (count <= 0) {
                return null;
            }
            int i = count;
            if (count > UtilMessagingStyle.MAX_NUMBER_OF_MESSAGES) {
                NSLog.i("UtilMessagingStyle", "Number of messages more than 10, Number of messages is " + bundles.length);
                i = UtilMessagingStyle.MAX_NUMBER_OF_MESSAGES;
            }
            List<UtilMessage> messages = new ArrayList(i);
            // Only the newest messages are kept
            for (int n = 0; n < i; n++) {
                if (bundles[n] instanceof Bundle) {
                    // The index is shifted so the tail of the array is read: with 15 bundles, i is
                    // 10 and n from 0 to 9 reads entries 5 to 14.
                    UtilMessage message = getMessageFromBundle((Bundle) bundles[bundles.length - i + n]);
                    if (message != null) {
                        messages.add(message);
                    }
                }
            }
            return messages;
        }

        public String getDataMimeType() {
            return this.mDataMimeType;
        }

        public Uri getDataUri() {
            return this.mDataUri;
        }

        /**
         * Serialises only sender, timestamp and text; the attached MIME type and URI are left out.
         * On a JSONException the object is returned with whatever keys were already put.
         */
        public JSONObject getJSONObject() {
            JSONObject json = new JSONObject();
            try {
                json.put("mSender", this.mSender);
                json.put("mTimestamp", this.mTimestamp);
                json.put("mText", this.mText);
                return json;
            } catch (JSONException e) {
                NSLog.i("UtilMessagingStyle", "JSONException: " + e.getMessage());
                return json;
            }
        }

        public CharSequence getSender() {
            return this.mSender;
        }

        public CharSequence getText() {
            return this.mText;
        }

        public long getTimestamp() {
            return this.mTimestamp;
        }

        /**
         * Returns this so the call can be chained after the constructor.
         */
        public UtilMessage setData(String dataMimeType, Uri dataUri) {
            this.mDataMimeType = dataMimeType;
            this.mDataUri = dataUri;
            return this;
        }
    }

    /**
     * A new list is returned each time, so callers can change it without touching this style's
     * state; the message objects in it are shared.
     */
    private List<UtilMessage> cloneList(List<UtilMessage> source) {
        List<UtilMessage> ret = new ArrayList();
        if (source != null) {
            ret.addAll(source);
        }
        return ret;
    }

    /**
     * Returns null when the extras lack the self display name key or when restoring throws
     * ClassCastException; otherwise returns a new style filled from the extras.
     */
    public static UtilMessagingStyle extractMessagingStyleFromNotification(Notification notif) {
        NSLog.FUNC_BEGIN_NO_DUMP("UtilMessagingStyle", "extractMessagingStyleFromNotification");
        Bundle extras = NotificationCompat.getExtras(notif);
        if (extras.containsKey("android.selfDisplayName")) {
            try {
                NSLog.i("UtilMessagingStyle", "messaging style noti");
                UtilMessagingStyle style = new UtilMessagingStyle();
                style.restoreFromCompatExtras(extras);
                return style;
            } catch (ClassCastException e) {
                return null;
            }
        }
        NSLog.i("UtilMessagingStyle", "does not contain key, so ignore it");
        return null;
    }

    public CharSequence getConversationTitle() {
        return this.mConversationTitle;
    }

    public List<UtilMessage> getHistoricMessages() {
        return cloneList(this.mHistoricMessages);
    }

    public List<UtilMessage> getMessages() {
        return cloneList(this.mMessages);
    }

    /**
     * Ignores this instance's own fields: it extracts a fresh style from the given notification,
     * logs it, and returns that new object, or null when the notification is not messaging style.
     */
    public UtilMessagingStyle getMessagingStyleDetails(Notification notif) {
        NSLog.FUNC_BEGIN_NO_DUMP("UtilMessagingStyle", "getMessagingStyleDetails");
        UtilMessagingStyle mStyle = extractMessagingStyleFromNotification(notif);
        if (mStyle == null) {
            return null;
        }
        NSLog.i("UtilMessagingStyle", "MessagingStyle = " + mStyle);
        NSLog.i("UtilMessagingStyle", "UserDisplayName = " + mStyle.getUserDisplayName());
        NSLog.i("UtilMessagingStyle", "ConversationTitle = " + mStyle.getConversationTitle());
        List<UtilMessage> messages = mStyle.getMessages();
        NSLog.i("UtilMessagingStyle", "Number of messages = " + messages.size());
        List<UtilMessage> mHistoricMessages = mStyle.getHistoricMessages();
        NSLog.i("UtilMessagingStyle", "Number of historicMessages = " + mHistoricMessages.size());
        // S is the milliseconds field, so a time appears as month/day/year
        // hour:minute:second:milliseconds.
        String pattern = "MM/dd/yyyy' 'HH:mm:ss:S";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        for (UtilMessage notificationMessage : messages) {
            // Timestamp takes milliseconds since the epoch, which is why getMessageFromBundle
            // scales 16-digit values down first.
            Timestamp timestamp = new Timestamp(notificationMessage.getTimestamp());
            String dataMimeType = notificationMessage.getDataMimeType();
            Uri dataUri = notificationMessage.getDataUri();
            StringBuilder builder = new StringBuilder();
            // A null sender marks the user's own message and is logged as Me.
            if (notificationMessage.getSender() == null) {
                builder.append("Sender: Me || Text: ");
                builder.append(notificationMessage.getText().toString());
                builder.append(" || Time: ");
                builder.append(simpleDateFormat.format(timestamp));
                builder.append(" || MimeType: ");
                builder.append(dataMimeType);
                builder.append(" || URI: ");
                builder.append(dataUri);
                NSLog.i("UtilMessagingStyle", builder.toString());
            } else {
                builder.append("Sender: ");
                builder.append(notificationMessage.getSender().toString());
                builder.append(" || Text: ");
                builder.append(notificationMessage.getText().toString());
                builder.append(" || Time: ");
                builder.append(simpleDateFormat.format(timestamp));
                builder.append(" || MimeType: ");
                builder.append(dataMimeType);
                builder.append(" || URI: ");
                builder.append(dataUri);
                NSLog.i("UtilMessagingStyle", builder.toString());
            }
        }
        NSLog.i("UtilMessagingStyle", "Historic Messages List");
        // Same log format as the current messages above.
        for (UtilMessage notificationMessage : mHistoricMessages) {
            Timestamp timestamp = new Timestamp(notificationMessage.getTimestamp());
            String dataMimeType = notificationMessage.getDataMimeType();
            Uri dataUri = notificationMessage.getDataUri();
            StringBuilder builder = new StringBuilder();
            if (notificationMessage.getSender() == null) {
                builder.append("Sender: Me || Text: ");
                builder.append(notificationMessage.getText().toString());
                builder.append(" || Time: ");
                builder.append(simpleDateFormat.format(timestamp));
                builder.append(" || MimeType: ");
                builder.append(dataMimeType);
                builder.append(" || URI: ");
                builder.append(dataUri);
                NSLog.i("UtilMessagingStyle", builder.toString());
            } else {
                builder.append("Sender: ");
                builder.append(notificationMessage.getSender().toString());
                builder.append(" || Text: ");
                builder.append(notificationMessage.getText().toString());
                builder.append(" || Time: ");
                builder.append(simpleDateFormat.format(timestamp));
                builder.append(" || MimeType: ");
                builder.append(dataMimeType);
                builder.append(" || URI: ");
                builder.append(dataUri);
                NSLog.i("UtilMessagingStyle", builder.toString());
            }
        }
        return mStyle;
    }

    public CharSequence getUserDisplayName() {
        return this.mUserDisplayName;
    }

    @Override
    protected void restoreFromCompatExtras(Bundle extras) {
        // Only the current list is cleared up front; when the extras carry no historic array, the
        // historic list from before is kept.
        this.mMessages.clear();
        // Read with getString, so the CharSequence fields hold Strings, or null when a key is
        // missing.
        this.mUserDisplayName = extras.getString("android.selfDisplayName");
        this.mConversationTitle = extras.getString("android.conversationTitle");
        Parcelable[] messages = extras.getParcelableArray("android.messages");
        if (messages != null) {
            // Replaces the list rather than filling it, so the result is null for an empty array.
            this.mMessages = UtilMessage.getMessagesFromBundleArray(messages);
        }
        Parcelable[] histMessages = extras.getParcelableArray(EXTRA_HISTORIC_MESSAGES);
        if (histMessages != null) {
            this.mHistoricMessages = UtilMessage.getMessagesFromBundleArray(histMessages);
        }
    }

    public void setConversationTitle(CharSequence conversationTitle) {
        this.mConversationTitle = conversationTitle;
    }

    /**
     * Copies the given entries into the existing list; null leaves it empty.
     */
    public void setMessages(List<UtilMessage> messages) {
        this.mMessages.clear();
        if (messages != null) {
            this.mMessages.addAll(messages);
        }
    }

    public void setUserDisplayName(CharSequence displayName) {
        this.mUserDisplayName = displayName;
    }
}
