/*
 * Pulls readable text out of a Notification's RemoteViews by reflectively reading its private
 * action list and replaying each action into a Parcel to find setText calls. parse clears and
 * fills two caller-supplied buffers: line1 receives the text set on the view named "title", and
 * line2 collects text from the other listed views. View names are turned into ids through the
 * platform's internal R$id class, so the array order decides the order of lines in line2. Failures
 * are logged rather than thrown, leaving the buffers with whatever was appended so far.
 */
package com.samsung.android.providers.notification.process;

import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.samsung.android.providers.notification.util.NSLog;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ParseAlgorithm {
    private static final String TAG = "ParseAlgorithm";
    private final Notification notification;

    /**
     * Each name is looked up as a static int field of com.android.internal.R$id. A name missing on
     * the device throws NoSuchFieldException, which is logged, and parsing moves on to the next
     * name.
     */
    private final String[] viewNameToBeParsed = {"title",
            "text2", "inbox_text0", "inbox_text1", "inbox_text2",
            "inbox_text3", "inbox_text4", "inbox_text5", "inbox_text6", "inbox_more", "big_text",
            "text"
    };

    public ParseAlgorithm(Notification noti) {
        notification = noti;
    }

    /**
     * Nothing is returned; callers read the buffers afterwards. A null buffer makes the call a
     * no-op, and otherwise any earlier contents of both buffers are discarded.
     */
    public void parse(StringBuffer line1, StringBuffer line2) {
        NSLog.FUNC_BEGIN(TAG, "parse");

        if (line1 == null || line2 == null) {
            NSLog.e(TAG, "parse() - Either line1 or line2 is null, returning");
            return;
        }

        line1.setLength(0);
        line2.setLength(0);

        try {
            RemoteViews rview;
            Field fieldAction;
            ArrayList<Parcelable> actions;

            // The expanded layout wins over the collapsed one. If both are null, only an error is
            // logged and the buffers stay empty.
            if (notification.bigContentView != null) {
                rview = notification.bigContentView;
            } else {
                rview = notification.contentView;
            }

            if (rview == null) {
                NSLog.e(TAG, "parse() - RemoteViews is null!");
            } else {

                // From Lollipop on, mActions is looked up on the superclass of rview's runtime
                // class, because getDeclaredField never searches inherited fields.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    fieldAction = rview.getClass().getDeclaredField("mActions");
                } else {
                    Class<?> clz = rview.getClass();
                    Class<?> superClz = clz.getSuperclass();
                    fieldAction = superClz.getDeclaredField("mActions");
                }

                fieldAction.setAccessible(true);
                //noinspection unchecked
                actions = (ArrayList<Parcelable>) fieldAction.get(rview);

                // The outer loop runs over view names and the inner loop over actions. Because of
                // the breaks, at most one action adds text for each name.
                for (int i = 0; i < viewNameToBeParsed.length; i++) {
                    try {
                        Class<?> idClass = Class.forName("com.android.internal.R$id");

                        Field fieldTitle = idClass.getField(viewNameToBeParsed[i]);
                        int titleId = fieldTitle.getInt(null);

                        for (Parcelable action : actions) {

                            if ((action instanceof Bitmap) && ((Bitmap) action).isRecycled()) {
                                NSLog.v(TAG, " isRecycled:" + ((Bitmap) action).isRecycled());
                                continue;
                            }

                            // The action is serialized and then rewound so its fields can be read
                            // back in the order written. The parcel is recycled on every exit
                            // path; a rethrown write error reaches the per-name catch, which skips
                            // that name.
                            Parcel parcel = Parcel.obtain();
                            try {
                                action.writeToParcel(parcel, 0);
                            } catch (RuntimeException we) {
                                parcel.recycle();
                                throw we;
                            }
                            parcel.setDataPosition(0);

                            int tag = parcel.readInt();

                            // Only actions whose leading int is 2 are read any further.
                            if (tag != 2) {
                                parcel.recycle();
                                continue;
                            }

                            String methodName = parcel.readString();
                            if (methodName == null || !methodName.equals("setText")) {
                                parcel.recycle();
                                continue;
                            }

                            // The code reads the int after the method name and ignores it, then
                            // reads the text, and finally reads the target view id.
                            parcel.readInt();
                            CharSequence csText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
                            if (csText == null) {
                                parcel.recycle();
                                continue;
                            }

                            String text = csText.toString();
                            int parcelId = parcel.readInt();

                            // Matching view for setText
                            if (titleId == parcelId) {
                                NSLog.v(TAG, " View matched  " + viewNameToBeParsed[i]);
                                // If several actions set the title, only the first one found is
                                // appended to line1.
                                if (viewNameToBeParsed[i].equalsIgnoreCase("title")) {
                                    line1.append(text);
                                    parcel.recycle();
                                    break;
                                } else {
                                    // The duplicate check is a substring test. Example: with line2
                                    // holding "Oh Hi\n", the text "Hi" is skipped. Empty or
                                    // duplicate text falls through to the fallback below, which
                                    // applies only while both buffers are still empty and adds the
                                    // text without a newline.
                                    if (!text.equals("") && !line2.toString().contains(text + "\n")) {
                                        line2.append(text + "\n");
                                        parcel.recycle();
                                        break;
                                    } else if (line1.length() == 0 && line2.length() == 0 && titleId == 2131099892) {
                                        // nothing parsed yet, put the text into line2
                                        line2.append(text);
                                        parcel.recycle();
                                        break;
                                    }
                                }
                            }

                            // This action did not match the current id, so the parcel is freed
                            // before the next action is tried.
                            parcel.recycle();
                        }
                    } catch (RuntimeException re) {
                        // Errors here affect only the current name; later names are still parsed.
                        NSLog.e(TAG, "parse() - Run time Ex :" + re.getMessage());
                    } catch (NoSuchFieldException ne) {
                        NSLog.e(TAG, "parse() - Do not have field : " + viewNameToBeParsed[i], ne);
                    } catch (Exception e) {
                        NSLog.e(TAG, "parse() - Big Error accessing object!", e);
                    }
                }
            }
        } catch (RuntimeException re) {
            // This is reached when mActions cannot be read. Both buffers stay empty because they
            // were cleared before the lookup.
            NSLog.e(TAG, "parse() Run time Exception : " + re.getMessage());
            return;
        } catch (Exception e) {
            NSLog.e(TAG, "parse() - Big Could not access mActions!", e);
            return;
        }
    }
}
