/*
 * A ListAdapter contract for a list of notification apps, grouping three nested types used with
 * it. ActionListener reports a package action and the number of changed states. IconLoader turns
 * an installed app's icon into a bitmap sized by app_icon_size, badging icons that belong to other
 * user profiles. ViewHolder caches one row's views.
 */
package app.notification;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.os.UserManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CustomSwitchCompat;

import java.util.List;

import app.backup.Logger;
import app.provider3.ManagerProvider;
import app.alreto.connection.BitmapUtils;
import provider.factory.SecondaryProviderHolder;

public interface NotificationAppAdapter extends ListAdapter {
    public static final String TAG = NotificationAppAdapter.class.getSimpleName();

    public interface ActionListener {
        public void onPackageAction(final Context context, final String packageName);

        /**
         * Receives the current count after an item's state changes.
         */
        public void onStateChanged(final int count);
    }

    class IconLoader {

        /**
         * Returns null for a null drawable, and otherwise scales it to the app_icon_size dimension
         * in both width and height.
         */
        public static Bitmap convertDrawableToBitmap2(Context context, Drawable drawable) {
            if (drawable == null) {
                Logger.error(TAG, "convertDrawableToBitmap() Drawable is NULL!");
                return null;
            }

            return BitmapUtils.createBitmap(context, drawable, R.dimen.app_icon_size, R.dimen.app_icon_size);
        }

        /**
         * For example, package "com.x" with user 10 gives dataDir/files/com.x_10.png, and with
         * user 0 gives dataDir/files/com.x.png. User 0 therefore has no suffix.
         */
        public static String getIconPath(Context context, String packageName, int userId) {

            if (userId != 0) {
                return context.getApplicationContext().getApplicationInfo().dataDir + "/files/" + packageName + "_" + userId + ".png";
            } else {
                return context.getApplicationContext().getApplicationInfo().dataDir + "/files/" + packageName + ".png";
            }
        }

        public static Bitmap getBitmapByPackageName2(Context context, String packageName, int userId) {
            return loadBitmap(context, packageName, userId, null);
        }

        public static Bitmap loadBitmap(Context context, String packageName, int userId, NotificationApp item) {
            Bitmap bitmap = null;

            try {
                // For a non-zero user, the icon comes from the first launcher activity found for
                // that package under that user, and it is then badged. If no activity is found,
                // the bitmap stays null.
                if (userId != 0) {
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    mainIntent.setPackage(packageName);

                    List<ResolveInfo> apps = SecondaryProviderHolder.getAltProvider().queryIntentActivitiesAsUser(context.getPackageManager(), mainIntent, 0, userId);
                    Logger.info(TAG, "getBitmapByPackageName() packageName : " + packageName);

                    if (apps != null && apps.size() > 0) {
                        Drawable drawable = applyUserBadge(context, userId, apps.get(0).loadIcon(context.getPackageManager()));
                        bitmap = convertDrawableToBitmap2(context, drawable);
                    }
                } else {
                    // For user 0, the application icon is taken directly. An unknown package
                    // raises NameNotFoundException, which is logged here, and null is returned.
                    bitmap = convertDrawableToBitmap2(context, context.getPackageManager().getApplicationIcon(packageName));
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.info(TAG, "NameNotFoundException : " + packageName);
            }

            return bitmap;
        }

        /**
         * getUserBadgedIcon needs API 21.
         */
        @TargetApi(21)
        private static Drawable applyUserBadge(final Context context, final int originalUserId, final Drawable d) {
            // Looks for the profile whose identifier equals the requested user ID. If there is no
            // list or no match, the drawable is returned unbadged.
            List<UserHandle> users = ((UserManager) context.getSystemService(Context.USER_SERVICE)).getUserProfiles();
            if (users == null) {
                return d;
            }
            int count = users.size();
            UserHandle originalUser = null;
            for (int ii = 0; ii < count; ii++) {
                UserHandle profile = users.get(ii);
                if (ManagerProvider.getInstance().getIdentifier(profile) == originalUserId) {
                    originalUser = profile;
                    break;
                }
            }

            if (originalUser != null) {
                return context.getPackageManager().getUserBadgedIcon(d, originalUser);
            }

            return d;
        }
    }

    /**
     * Holds the views of one list item.
     */
    class ViewHolder {
        public View rootView;
        public ImageView iconView;
        public TextView titleView;
        public CustomSwitchCompat switchView;
        public View divider;
        public RelativeLayout itemLayout;
    }
}
