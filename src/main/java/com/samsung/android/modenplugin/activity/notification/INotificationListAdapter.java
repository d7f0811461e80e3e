/*
 * Defines what a notification-app list adapter must offer, plus a holder for one row's views and
 * static helpers that turn an installed app's icon into a bitmap. NotiUtils.getBitmapByPackageName
 * picks the icon source by user id. For a nonzero user on Lollipop or later, it resolves the
 * package's launcher activity as that user and adds the user badge. Otherwise it asks the package
 * manager for the application icon. Both paths end in convertDrawableToBitmap, which sizes the
 * result from the app_icon_size dimension.
 */
package com.samsung.android.modenplugin.activity.notification;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.app.watchmanager.plugin.libfactory.pm.PackageManagerFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.CommonUtils;
import com.samsung.android.modenplugin.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public interface INotificationListAdapter extends ListAdapter {

    /**
     * Tag for the log calls made by the NotiUtils helpers.
     */
    static final String TAG = INotificationListAdapter.class.getSimpleName();

    public void checkItem(int position);

    public boolean isChecked(int position);

    public void destroyAdapter();

    public int getCount();

    public Object getItem(int position);

    public long getItemId(int position);

    public ArrayList<NotificationApp> getList();

    public void setList(ArrayList<NotificationApp> list);

    public int getMarkCount();

    public View getView(int position, View convertView, ViewGroup parent);

    public void setEnabled(boolean enabled);

    /**
     * Plain holder for the views of one list row, with no behaviour of its own.
     */
    public class ViewHolder {
	    public View layout;
	    public ImageView appImage;
	    public TextView appName;
	    public Switch selectApp;
	    public RelativeLayout relativeLayout;
	    public View whitelist_divider;
	};

    public class NotiUtils {

        /**
         * Returns the bitmap's memory size using the widest API the running SDK offers. On KitKat
         * and later it uses the allocation size, which can exceed the pixel data for a reused
         * bitmap. Older releases fall back to byte count, then rowBytes × height; e.g. a 48×48
         * ARGB_8888 bitmap gives 192 × 48 = 9216.
         */
        public static int byteSizeOf(Bitmap bitmap) {
            // KITKAT +
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return bitmap.getAllocationByteCount();
            }
            // HONEYCOMB_MR1 +
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                return bitmap.getByteCount();
            }
            // older versions
            return bitmap.getRowBytes() * bitmap.getHeight();
        }

        public static String getAppIconName(Context context, String pkgname, int appUserId) {
            String path = null;
            
            // User 0 gets the bare package name, and any other user gets a "_<id>" suffix so each
            // user's copy maps to its own file; e.g. com.example for user 10 gives
            // <dataDir>/files/com.example_10.png.
            if (appUserId != 0) {
                path = context.getApplicationContext().getApplicationInfo().dataDir
                        + "/files/" + pkgname + "_" + appUserId + ".png";
            } else {
                path = context.getApplicationContext().getApplicationInfo().dataDir
                        + "/files/" + pkgname + ".png";
            }
            
            return path;
        }

        public static Bitmap getBitmapByPackageName(Context context,
                String pkgName, int userId) {
            // Delegates with a null NotificationApp; the four-argument version never reads that
            // parameter.
            return NotiUtils.getBitmapByPackageName(context, pkgName, userId, null);
        }

        public static Bitmap getBitmapByPackageName(Context context,
                String pkgName, int userId, NotificationApp notiApp) {
            Bitmap bitmap = null;
            try {
                // The per-user path returns null when the package has no launcher activity for
                // that user, since bitmap stays unset. Only the first resolved activity's icon is
                // used.
                if (userId != 0 &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Drawable drawable = null;
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    mainIntent.setPackage(pkgName);
                    List<ResolveInfo> resolveInfoList =
                            PackageManagerFactory.get().queryIntentActivitiesAsUser(
                                    context.getPackageManager(), mainIntent, 0, userId);
                    Log.d(TAG, "getBitmapByPackageName() packageName : " + pkgName);
                    if (resolveInfoList != null && resolveInfoList.size() > 0) {
                        ResolveInfo ri = resolveInfoList.get(0);
                        drawable = ri.loadIcon(context.getPackageManager());
                        drawable = getBitmapWithUserBadge(context, userId, drawable);
                        bitmap = NotiUtils.convertDrawableToBitmap(context, drawable);
                    }
                } else {
                    Drawable drawable = context.getPackageManager()
                            .getApplicationIcon(pkgName);
                    bitmap = NotiUtils.convertDrawableToBitmap(context, drawable);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.d(TAG, "NameNotFoundException : " + pkgName);
                bitmap = null;
            }
            return bitmap;
        }
        
        @TargetApi(21)
        private static Drawable getBitmapWithUserBadge(Context mContext,
                int appUserId, Drawable drawable) {
            // Returned unchanged when no profile of this user matches appUserId.
            Drawable badgeDrawable = drawable;
            UserHandle uh = null;

            UserManager um = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
            List<UserHandle> userProfiles = um.getUserProfiles();
            if (userProfiles != null) {
                for (UserHandle userHandle : userProfiles) {
                    // Matches profiles by numeric identifier, read through UserHandleFactory.
                    if (UserHandleFactory.get().getIdentifier(userHandle) == appUserId) {
                        uh = userHandle;
                        break;
                    }
                }
                if (uh != null) {
                    badgeDrawable = mContext.getPackageManager().getUserBadgedIcon(drawable, uh);
                }
            }
            return badgeDrawable;
        }

        public static Bitmap convertDrawableToBitmap(Context context, Drawable drawable){
            // Null input gives a null bitmap, which is one more way getBitmapByPackageName can
            // return null.
            if (drawable == null) {
                Log.e(TAG, "convertDrawableToBitmap() Drawable is NULL!");
                return null;
            }
            // Width and height come from the same dimension, so the icon bitmap is square.
            return CommonUtils.getBitmapFromDrawable(context, drawable,
                    R.dimen.app_icon_size, R.dimen.app_icon_size);
        }
    }
    
    interface IMarkedNotificationApp {
        public void showDialog(final Context context, final String msg);
        public void setMarkedApp(final int course);
    }
}
