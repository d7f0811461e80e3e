/*
 * Static helpers used by the notification provider, all reaching system services through the
 * shared NotificationData context. The image helpers scale bitmaps and pack them into byte
 * layouts: 1-bit rows, RGB565 with an alpha byte, RGBA, or run-length coded RGBA. The device-state
 * helpers combine screen, keyguard, dock and cover checks, and LaunchAppFromPackageName drives the
 * wake, unlock and launch sequence. Window ids are strings from generateWindowId, mapped to small
 * reusable integers by getIntWinIdFromString and released by removeWinIdFromMap, both locking
 * winIdGenerator.
 */
package com.samsung.android.providers.notification.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.UserHandle;
import android.os.UserManager;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import broadcast.BroadcastSender;
import app.provider3.ManagerProvider;

import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.NotiCapabilities;

import provider.ProviderHolder;
import provider.factory.SecondaryProviderHolder;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CommonUtil {
    private static final String TAG = "CommonUtil";
    /**
     * Character limits for the make*String helpers; a longer text keeps limit minus one characters
     * and gets "...", so the result is two characters over the limit.
     */
    public static final int NOTI_TEXT_MAX_LENGTH = 80;
    public static final int NOTI_TITLE_MAX_LENGTH = 50;
    public static final int NOTI_BODY_MAX_LENGTH = 150;

    /**
     * Brings a package's launcher activity to the front unless it is already the top task and the
     * keyguard is down. Returns early, doing nothing, when no context is available.
     */
    public static void LaunchAppFromPackageName(String packageName) {
        NotificationData nData = NotificationData.getInstance();
        if (nData == null || nData.getContext() == null) {
            NSLog.e(TAG, "context is null");
            return;
        }

        // check lock first
        boolean bLock = isKeyLocked();
        // Runs even when packageName is empty, so the screen is woken or the keyguard dismissed
        // before the name is checked.
        wakeUpScreen();

        if (packageName == null || packageName.length() <= 0) {
            NSLog.i(TAG, "packageName is null");
            return;
        }

        Intent intent = nData.getContext().getPackageManager()
                .getLaunchIntentForPackage(packageName);
        // Compares against the top running task only; a package running lower in the task stack
        // counts as background.
        boolean bForeGround = isPackageInForeground(packageName);

        // The new-task and single-top flags are set only in the background case; a locked but
        // foreground launch uses the intent as getLaunchIntentForPackage returned it.
        if (!bForeGround) {
            NSLog.i(TAG, "package in background");
            if (intent != null)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        // Launches when locked, even if the app is on top, so it is shown over the keyguard path;
        // when unlocked and already on top nothing is started.
        if (bLock || !bForeGround) {
            if (intent != null) {
                NSLog.i(TAG, "startActivity(" + packageName + ") called");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                NSLog.i(TAG, "intent null");
            }
        } else {
            NSLog.i(TAG, "package in foregfound and unlocked");
            NSLog.i(TAG, "bLock == false");
            NSLog.i(TAG, "bForeGround == true");
        }
    }

    /**
     * Draws the drawable into an ALPHA_8 bitmap, so only coverage (alpha) survives and colour is
     * dropped; getBlackAndWhiteAppIcon thresholds that alpha. Bitmap.createBitmap throws if the
     * intrinsic width or height is not positive.
     */
    public static Bitmap convertDrawableToBWBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ALPHA_8);
        if (bitmap != null && !bitmap.isRecycled()) {
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is, not copied, so callers share it and the
     * config argument is ignored in that case.
     */
    public static Bitmap convertDrawableToBitmap(Drawable drawable, Bitmap.Config config) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Any other drawable is rendered at its intrinsic size in the requested config;
        // createBitmap throws for drawables without a positive intrinsic size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                config);
        if (bitmap != null && !bitmap.isRecycled()) {
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    /**
     * Returns width*height*3 bytes, row by row, each pixel as an inverted 1-bit alpha byte
     * followed by a big-endian RGB565 pair. Returns null for a null or recycled bitmap.
     */
    public static byte[] convertResizeBitmapToA565Byte(Bitmap bitmap, int width, int height) {
        byte[] imageBuf = null;
        int buffPos = 0;

        if (bitmap == null || bitmap.isRecycled()) {
            NSLog.i(TAG, "convertResizeBitmapToA565Byte(Bitmap bitmap) , bitmap is null");
            return null;
        }
        NSLog.i(TAG, "convertResizeBitmapToA565Byte(" + height + ", " + width + ")");
        Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // Three bytes per pixel: 40x40 gives 4800 bytes.
        int size = (width * height * 3);
        NSLog.i(TAG, "size: " + size);
        if (resizeBitmap != null) {
            imageBuf = new byte[size];
            for (int j = 0; j < height; j++) {
                for (int i = 0; i < width; i++) {
                    int pixel = resizeBitmap.getPixel(i, j);
                    // Alpha is inverted and binarised: opaque-ish pixels (alpha above 127) become
                    // 0, mostly transparent ones become 255.
                    int alpha = Color.alpha(pixel) > 127 ? 0 : 255;
                    int r = Color.red(pixel);
                    int g = Color.green(pixel);
                    int b = Color.blue(pixel);
                    // Masking keeps the top 5 bits of red and blue and the top 6 of green, as
                    // RGB565 needs.
                    r = r & 0xF8;
                    g = g & 0xFC;
                    b = b & 0xF8;
                    // First byte is RRRRRGGG: red already sits in its top 5 bits, plus green's top
                    // 3 bits. Second byte is GGGBBBBB: green bits 4..2 shifted up to bits 7..5,
                    // plus blue's top 5 bits. Opaque pure red 0xFFFF0000 gives bytes 0x00, 0xF8,
                    // 0x00.
                    int value = (((r >> 3) << 3) | ((g >> 5)));
                    int value2 = ((b >> 3) | (((g << 3) & 0xE0)));
                    imageBuf[buffPos++] = (byte) alpha;
                    imageBuf[buffPos++] = (byte) value;
                    imageBuf[buffPos++] = (byte) value2;
                }
            }
        }

        return imageBuf;
    }

    /**
     * Returns the scaled bitmap's raw pixel memory in its own config and byte order, with no
     * channel reordering; for ARGB_8888 that is width*height*4 bytes. Returns null for a null or
     * recycled bitmap.
     */
    public static byte[] convertResizeBitmapToDefaultByte(Bitmap bitmap, int width, int height) {
        if (bitmap == null || bitmap.isRecycled()) {
            NSLog.i(TAG, "convertResizeBitmapToByte(Bitmap bitmap) , bitmap is null");
            return null;
        }

        NSLog.i(TAG, "convertResizeBitmapToByte(" + height + ", " + width + ")");
        Bitmap convertBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        NSLog.i(TAG, "byteCount: " + convertBitmap.getByteCount());

        ByteBuffer buf = ByteBuffer.allocate(convertBitmap.getByteCount());
        convertBitmap.copyPixelsToBuffer(buf);
        return buf.array();
    }

    /**
     * Produces width*height*4 bytes in R, G, B, inverted-alpha order, row by row. Returns null for
     * a null or recycled bitmap.
     */
    public static byte[] convertResizeBitmapToRGBAByte(Bitmap bitmap, int width, int height) {
        byte[] imageBuf = null;
        int buffPos = 0;

        if (bitmap == null || bitmap.isRecycled()) {
            NSLog.i(TAG, "convertResizeBitmapToRGBAByte(Bitmap bitmap) , bitmap is null");
            return null;
        }
        NSLog.i(TAG, "convertResizeBitmapToRGBAByte(" + height + ", " + width + ")");
        NSLog.i(TAG,
                "convertResizeBitmapToRGBAByte before bitmapHeight" + bitmap.getHeight());
        // Sources taller than 96 pixels are first scaled to exactly 96x96, ignoring aspect ratio,
        // before the final scale to width x height.
        if (bitmap.getHeight() > 96) {
            NSLog.i(TAG, "convertResizeBitmapToRGBAByte 96_96Resolution");
            bitmap = Bitmap.createScaledBitmap(bitmap, 96, 96, true);
        }
        NSLog.i(TAG,
                "convertResizeBitmapToRGBAByte bitmapHeight" + bitmap.getHeight());
        Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int size = (width * height * 4);
        NSLog.i(TAG, "size: " + size);
        if (resizeBitmap != null) {
            imageBuf = new byte[size];
            for (int j = 0; j < height; j++) {
                for (int i = 0; i < width; i++) {
                    int pixel = resizeBitmap.getPixel(i, j);

                    // Alpha is stored inverted: fully opaque becomes 0, fully transparent becomes
                    // 255.
                    int alpha = 255 - Color.alpha(pixel);
                    int r = Color.red(pixel);
                    int g = Color.green(pixel);
                    int b = Color.blue(pixel);

                    imageBuf[buffPos++] = (byte) r;
                    imageBuf[buffPos++] = (byte) g;
                    imageBuf[buffPos++] = (byte) b;
                    imageBuf[buffPos++] = (byte) alpha;
                }
            }
        }

        return imageBuf;
    }

    /**
     * Run-length encodes the scaled image into pixel entries of 5 bytes (count, R, G, B, inverted
     * alpha). Consecutive single pixels are grouped into literal blocks: a 0x00 marker, a count
     * byte, then 4 bytes per pixel. Returns a buffer trimmed to the bytes written, or null for a
     * null or recycled bitmap.
     */
    public static byte[] convertResizeBitmapToRLE32Byte(Bitmap bitmap, int width, int height) {
        byte[] imageBuf = null;
        byte[] rleImageBuf = null;
        int buffPos = 0;

        if (bitmap == null || bitmap.isRecycled()) {
            NSLog.i(TAG, "convertResizeBitmapToRLE32Byte(Bitmap bitmap) , bitmap is null");
            return null;
        }
        NSLog.i(TAG, "convertResizeBitmapToRLE32Byte(" + height + ", " + width + ")");
        Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (resizeBitmap != null) {
            int size = (width * height);
            // Worst case is every pixel a separate run at 5 bytes each; a literal block of n
            // pixels takes 2+4n bytes, which is no more for n of 2 or more.
            rleImageBuf = new byte[size * 5];

            // Make temporary Buffer Array
            int rleBuffer[][] = new int[size][2];
            int rleArrayPos = 0;

            // Make RLE Buffer
            rleBuffer[rleArrayPos][0] = 0;
            rleBuffer[rleArrayPos][1] = resizeBitmap.getPixel(0, 0);
            rleArrayPos++;

            for (int j = 0; j < height; j++) {
                for (int i = 0; i < width; i++) {

                    int pixel = resizeBitmap.getPixel(i, j);
                    if (pixel == rleBuffer[rleArrayPos - 1][1]) {
                        // pixel compression
                        if (rleBuffer[rleArrayPos - 1][0] == 0xFF) {
                            rleBuffer[rleArrayPos][0] = 0x01;
                            rleBuffer[rleArrayPos][1] = pixel;
                            rleArrayPos++;
                        } else {
                            rleBuffer[rleArrayPos - 1][0]++;
                        }
                    } else {
                        // pixel not same
                        rleBuffer[rleArrayPos][0] = 0x01;
                        rleBuffer[rleArrayPos][1] = pixel;
                        rleArrayPos++;
                    }
                }
            }
            // Second pass: each run of length 1 tries to absorb the following runs of length 1
            // into one literal block; a run longer than 1 is written as a 5-byte count+pixel
            // entry.
            for (int i = 0; i < rleArrayPos; i++) {

                boolean multiItem = false;

                if (rleBuffer[i][0] == 1) {
                    int listCount = i;

                    while (true) {
                        if (listCount == rleArrayPos)
                            break;

                        // A literal block holds at most 255 pixels so its count fits in one byte;
                        // for runs 1,1,1,3 the scan stops at the 3 and gives listCount 3.
                        if ((listCount - i) < 0xFF) {
                            if (rleBuffer[listCount][0] == 1) {
                                listCount++;
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }

                    listCount = listCount - i;

                    // A lone single pixel followed by a longer run stays a normal 5-byte entry
                    // with count 1, since a one-pixel literal block would cost 6 bytes.
                    if (listCount > 1) {
                        multiItem = true;

                        // The 0x00 marker cannot be confused with a run count, because every run
                        // written has a count of at least 1.
                        rleImageBuf[buffPos++] = (byte) 0x00;
                        rleImageBuf[buffPos++] = (byte) listCount;

                        int getRgba = 0;
                        int alpha = 0;
                        int r = 0;
                        int g = 0;
                        int b = 0;

                        for (int j = 0; j < listCount; j++) {
                            getRgba = rleBuffer[i + j][1];

                            alpha = 255 - Color.alpha(getRgba);
                            r = Color.red(getRgba);
                            g = Color.green(getRgba);
                            b = Color.blue(getRgba);

                            rleImageBuf[buffPos++] = (byte) r;
                            rleImageBuf[buffPos++] = (byte) g;
                            rleImageBuf[buffPos++] = (byte) b;
                            rleImageBuf[buffPos++] = (byte) alpha;
                        }

                        // Skips the runs just emitted; the loop increment then moves past the last
                        // of them.
                        i += (listCount - 1);
                    }
                }

                if (multiItem == false) {
                    rleImageBuf[buffPos++] = (byte) (rleBuffer[i][0]);

                    int getRgba = rleBuffer[i][1];

                    int alpha = 255 - Color.alpha(getRgba);
                    int r = Color.red(getRgba);
                    int g = Color.green(getRgba);
                    int b = Color.blue(getRgba);

                    rleImageBuf[buffPos++] = (byte) r;
                    rleImageBuf[buffPos++] = (byte) g;
                    rleImageBuf[buffPos++] = (byte) b;
                    rleImageBuf[buffPos++] = (byte) alpha;
                }
            }

            NSLog.i(TAG, "image size: " + buffPos);
            imageBuf = new byte[buffPos];

            // Copies only the used prefix, so the result length equals the encoded size, not the
            // worst case.
            for (int i = 0; i < buffPos; i++) {
                imageBuf[i] = rleImageBuf[i];
            }
        }

        return imageBuf;
    }

    /**
     * Hands the keyguard manager to the configured provider, which decides what dismissing means;
     * does nothing without a context.
     */
    public static void dismissKeyguard() {
        NotificationData nData = NotificationData.getInstance();
        if (nData != null && nData.getContext() != null) {
            KeyguardManager km = (KeyguardManager) nData.getContext().getSystemService(Context.KEYGUARD_SERVICE);
            ProviderHolder.getProvider().configureKeyguard(km);
        }
    }

    /**
     * Returns the MD5 digest as lowercase hex. BigInteger drops leading zero digits, so the string
     * can be shorter than 32 characters. A missing MD5 algorithm surfaces as
     * UnsupportedOperationException.
     */
    public static String generateHash(byte[] dataInBytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(dataInBytes);
            byte[] hashValue = md.digest();
            BigInteger hash = new BigInteger(1, hashValue);
            return hash.toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Builds "package#id" or "package#id#tag"; a null, empty or "#%_VALUE_NULL_%#" tag counts as
     * no tag, so ("com.example", 5, null) gives "com.example#5".
     */
    public static String generateWindowId(String packageName, int id, String tag) {
        if (null == tag || tag.equals("#%_VALUE_NULL_%#") || tag.isEmpty()) {
            return packageName + "#" + id;
        } else {
            return packageName + "#" + id + "#" + tag;
        }
    }

    /**
     * Looks up the profile whose identifier equals userId and applies the platform's user badge;
     * if no profile matches, or the list is null, the drawable comes back unchanged.
     */
    private static Drawable getBitmapWithUserBadge(Context ctx, int userId, Drawable d) {
        Iterator<UserHandle> it = null;
        UserHandle targetUserHandle = null;
        UserHandle iUserHandle = null;
        Drawable convertDrawable = d;

        UserManager um = (UserManager) ctx.getSystemService(Context.USER_SERVICE);
        List<UserHandle> listUserHandle = um.getUserProfiles();

        if (listUserHandle != null) {
            it = listUserHandle.iterator();
            while (it.hasNext()) {
                iUserHandle = it.next();
                if (ManagerProvider.getInstance().getIdentifier(iUserHandle) == userId) {
                    targetUserHandle = iUserHandle;
                    break;
                }
            }

            if (targetUserHandle != null) {
                convertDrawable = ctx.getPackageManager().getUserBadgedIcon(d, targetUserHandle);
            }
        }

        return convertDrawable;
    }

    /**
     * Packs the app icon into a 1-bit-per-pixel square of the icon size the device capabilities
     * report. Rows are padded to whole bytes, bits run from the most significant bit, and a set
     * bit means alpha above 128. Returns null when capabilities, drawable or bitmaps are missing.
     */
    public static byte[] getBlackAndWhiteAppIcon(Drawable d) {
        NSLog.FUNC_BEGIN(TAG, "getAppIconForModen");
        NotiCapabilities notiCapabilities = NotificationData.getInstance().getNotiCapabilities();
        byte[] modenArray = null;
        if (null == notiCapabilities) {
            NSLog.e(TAG, "notiCapabilities == null, cannot get b/w app icon");
            return modenArray;
        }

        if (d == null) {
            NSLog.e(TAG, "drawable == null, cannot get b/w app icon");
            return modenArray;
        }
        int modenPixSize = notiCapabilities.getNotiIconSize();

        byte[] bytes = null;

        Bitmap bitmap = CommonUtil.convertDrawableToBWBitmap(d);
        if (bitmap == null) {
            NSLog.e(TAG, "getAppIconForModen() - bitmap is null");
            return null;
        }
        NSLog.i(TAG, "original width: " + bitmap.getWidth() + ", height: " + bitmap.getHeight());

        Bitmap scBitmap = Bitmap.createScaledBitmap(bitmap, modenPixSize, modenPixSize, true);
        if (scBitmap == null) {
            NSLog.e(TAG, "getAppIconForModen() - scBitmap is null");
            return null;
        }

        StringBuffer log = new StringBuffer("");
        boolean[][] arrOneOrZero = new boolean[modenPixSize][modenPixSize];
        for (int y = 0; y < modenPixSize; y++) {
            for (int x = 0; x < modenPixSize; x++) {
                int pixelColor = scBitmap.getPixel(x, y);
                // The ALPHA_8 bitmap carries only alpha, so the top byte of the returned colour is
                // the only meaningful channel.
                int alpha = pixelColor >>> 24;
                byte a = alpha > 128 ? (byte) 0xFF : 0;
                if (a == 0) {
                    log.append(" ");
                } else {
                    log.append("1");
                }
                arrOneOrZero[y][x] = a != 0;
            }
            log.append("\n");
        }
        NSLog.i2(TAG, "black & white image: \n" + log.toString());

        // Bytes per row, rounded up: size 20 gives 2 full bytes plus a remainder of 4, so 3 bytes
        // per row and 60 bytes in total.
        int wordCount = modenPixSize / 8;

        int wordRemainder = modenPixSize % 8;
        if (wordRemainder != 0) {
            wordCount = wordCount + 1;
        }
        bytes = new byte[modenPixSize * wordCount];

        for (int y = 0; y < modenPixSize; y++) {
            // Full bytes: pixel x*8+i goes to bit 7-i, so the leftmost pixel of each group of 8 is
            // the high bit.
            for (int x = 0; x < modenPixSize / 8; x++) {
                byte b = 0;
                for (int i = 0; i < 8; i++) {
                    if (arrOneOrZero[y][x * 8 + i]) {
                        b = (byte) (b | (1 << (7 - i)));
                    }
                }
                bytes[y * wordCount + x] = b;
            }

            // The partial last byte fills only its top wordRemainder bits; the lower bits stay 0
            // as padding.
            if (wordRemainder != 0) {
                byte b = 0;
                int x = wordCount - 1;
                for (int i = 0; i < wordRemainder; i++) {
                    if (arrOneOrZero[y][x * 8 + i]) {
                        b = (byte) (b | (1 << (7 - i)));
                    }
                }
                bytes[y * wordCount + x] = b;
            }
        }
        return bytes;
    }

    /**
     * Returns the package's icon for a user, or null on any failure. User 0 takes the plain
     * application icon; any other user takes the first launcher activity that resolves for that
     * user, with the profile badge applied.
     */
    public static Drawable getDrawableByPackageName(String packageName, int userId) {
        NSLog.i(TAG,
                "getDrawableByPackageName(packageName: " + packageName + ", userId: "
                        + userId + ")");
        Drawable layout = null;
        try {
            Context context = NotificationData.getInstance().getContext();
            if (context == null) {
                NSLog.e(TAG, "getDrawableByPackageName() - context == null");
                return null;
            }

            if (userId != 0) {
                Intent targetIntent = new Intent(Intent.ACTION_MAIN, null);
                targetIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                targetIntent.setPackage(packageName);

                // Resolution goes through the alternate provider, which performs the per-user
                // query; an empty result leaves the icon null.
                List<ResolveInfo> rList = SecondaryProviderHolder
                        .getAltProvider().queryIntentActivitiesAsUser(context.getPackageManager(),
                        targetIntent, 0, userId);
                if (rList != null && rList.size() > 0) {
                    layout = rList.get(0).loadIcon(context.getPackageManager());
                    layout = getBitmapWithUserBadge(context, userId, layout);
                }
            } else {
                layout = context.getPackageManager().getApplicationIcon(packageName);
            }

        } catch (PackageManager.NameNotFoundException e) {
            NSLog.i(TAG, "NameNotFoundException : " + packageName);
        } catch (Exception e) {
            NSLog.e(TAG, "error in getDrawableByPackageName()", e);
        }

        return layout;
    }

    /**
     * Loads a bitmap resource by id from another package's resources. A Drawable is built only
     * when remote is positive; otherwise, or on any exception, the result is null.
     */
    public static Drawable getDrawableFromPackage(String packageName, int remote, int id) {
        if (NotificationData.getInstance() == null
                || NotificationData.getInstance().getContext() == null) {
            return null;
        }

        Drawable dr = null;
        Context targetContext = null;

        try {
            Context context = NotificationData.getInstance().getContext();
            targetContext = context.createPackageContext(packageName, 0);
            Bitmap bmp = BitmapFactory.decodeResource(targetContext.getResources(), id);

            if (remote > 0) {
                dr = new BitmapDrawable(targetContext.getResources(), bmp);
            }
        } catch (Exception e) {
            NSLog.i(TAG, e.getMessage());
        }

        return dr;
    }

    /**
     * Applies the work-profile badge for userId to d. Returns null without a context, and d
     * unchanged when no profile matches.
     */
    @TargetApi(21)
    public static Drawable getDrawableWithBadge(int userId, Drawable d) {
        NSLog.i(TAG, "getDrawableWithBadge()");
        if (NotificationData.getInstance() == null
                || NotificationData.getInstance().getContext() == null) {
            return null;
        }

        Drawable convertDrawable = d;

        UserManager um = (UserManager) NotificationData.getInstance().getContext()
                .getSystemService(Context.USER_SERVICE);
        List<UserHandle> listUserHandle = um.getUserProfiles();
        UserHandle handle = null;
        if (listUserHandle != null) {
            for (UserHandle userHandle : listUserHandle) {
                Integer sUserId = ManagerProvider.getInstance().getIdentifier(userHandle);
                // The identifier is checked for null before unboxing, because the provider returns
                // an Integer here.
                if (sUserId != null && sUserId.intValue() == userId) {
                    handle = userHandle;
                    break;
                }
            }

            if (handle != null) {
                convertDrawable = NotificationData.getInstance().getContext()
                        .getPackageManager().getUserBadgedIcon(d, handle);
            }

        }

        return convertDrawable;
    }

    /**
     * Maps a window id string to the smallest non-negative integer not held by any other entry,
     * reusing it on later calls. With values {0,1,3} in use, a new string gets 2. Freed numbers
     * return through removeWinIdFromMap.
     */
    public static int getIntWinIdFromString(String winIdStr) {
        synchronized (winIdGenerator) {
            Integer winIdInt = winIdMap.get(winIdStr);
            if (winIdInt == null) {
                // Snapshot of used ids; the scan is linear for each candidate, so cost grows with
                // the square of the map size.
                ArrayList<Integer> preWidList = new ArrayList<Integer>(winIdMap.values());
                int preWinIdInt = 0;
                while (true) {
                    boolean isExist = false;
                    for (Integer wid : preWidList) {
                        if (preWinIdInt == wid) {
                            isExist = true;
                            break;
                        }
                    }
                    if (isExist) {
                        preWinIdInt++;
                    } else {
                        winIdInt = preWinIdInt;
                        winIdMap.put(winIdStr, winIdInt);
                        break;
                    }
                }
            }
            NSLog.i(TAG, "getIntWinIdFromString() - winIdStr: " + winIdStr + ", winIdInt: "
                    + winIdInt);
            return winIdInt.intValue();
        }
    }

    /**
     * Returns the platform notification key; sbn must be non-null.
     */
    public static String getKey(StatusBarNotification sbn) {
        String key = null;

        key = sbn.getKey();

        return key;
    }

    /**
     * Returns the application icon, badged for non-zero users through getDrawableWithBadge; on a
     * missing package or any exception the stack trace is printed and null returned.
     */
    public static Drawable getThumbnailFromPackageName(String packageName, int userId) {

        Drawable packageIcon = null;

        if (NotificationData.getInstance() == null
                || NotificationData.getInstance().getContext() == null) {
            return null;
        }

        try {
            // get application icon
            PackageManager pm = NotificationData.getInstance().getContext()
                    .getPackageManager();
            packageIcon = pm.getApplicationIcon(packageName);

            // check Multi-users
            if (userId != 0) {
                NSLog.i(TAG, "getDrawableWithBadge");
                packageIcon = getDrawableWithBadge(userId, packageIcon);
            }
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageIcon;
    }

    /**
     * Little-endian: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
     */
    public static byte[] integerToByte(int i) {
        byte[] b = new byte[4];
        b[3] = (byte) (i >>> 24);
        b[2] = (byte) (i >>> 16);
        b[1] = (byte) (i >>> 8);
        b[0] = (byte) (i >>> 0);
        return b;
    }

    /**
     * Exact, case-sensitive match against the list; the list must be non-null or the loop throws,
     * while a null target just returns false.
     */
    public static boolean isContainPackage(String targetPackageName, String[] excludeList) {
        if (null == targetPackageName)
            return false;

        for (String packageName : excludeList) {
            if (targetPackageName.equals(packageName)) {
                NSLog.i(TAG, "* " + targetPackageName + " is Inclued package");
                return true;
            }
        }

        return false;
    }

    /**
     * Active means screen on and keyguard down. On Samsung devices outside the listed models, the
     * cover must also be open, and docking always counts as inactive.
     */
    public static boolean isDeviceActive() {
        NotificationData nData = NotificationData.getInstance();

        boolean isScreenOn = isScreenOn();
        boolean isKeyLocked = isKeyLocked();

        if (isSamsungDevice()) {
            if (nData.isDocked()) {
                NSLog.i(TAG, "DOCKED is ACTIVE");
                return false;
            } else {
                boolean isCoverOpen = nData.isCoverOpen();
                NSLog.i(
                        TAG,
                        "[P_STATUS] isDeviceActive() - isKeyLocked: " + isKeyLocked
                                + ", isScreenOn: " + isScreenOn + ", isCoverOpen: "
                                + isCoverOpen);
                if (isCoverOpen && isScreenOn && isKeyLocked == false) {
                    NSLog.i2(TAG,
                            "[P_STATUS] DEVICE IS AWAKE AND UNLOCKED AND UNCOVER :: ACTIVE");
                    return true;
                }
                NSLog.i2(TAG, "[P_STATUS] INACTIVE");
                return false;
            }
        } else {
            NSLog.i(TAG, "[P_STATUS] isDeviceActive() - isKeyLocked: " + isKeyLocked + " - isScreenOn: "
                    + isScreenOn);
            if (isScreenOn && isKeyLocked == false) {
                NSLog.i2(TAG,
                        "[P_STATUS] DEVICE IS AWAKE AND UNLOCKED AND UNCOVER :: ACTIVE");
                return true;
            }

            NSLog.i2(TAG, ".[P_STATUS] INACTIVE");
            return false;
        }
    }

    /**
     * Hard-wired off, so any caller gated on it always takes the disabled path.
     */
    public static boolean isEnablePendingMuteFeature() {

        return false;
    }

    /**
     * Reports unlocked (false) when there is no context.
     */
    private static boolean isKeyLocked() {
        NotificationData nData = NotificationData.getInstance();
        if (nData == null || nData.getContext() == null) {
            return false;
        }

        boolean bKeyLocked = false;
        KeyguardManager km = (KeyguardManager) nData.getContext().getSystemService(
                Context.KEYGUARD_SERVICE);
        bKeyLocked = km.isKeyguardLocked();

        return bKeyLocked;
    }

    /**
     * Reads the template class name from the extras and checks the part after the first '$', as in
     * "android.app.Notification$MediaStyle". A template with no '$' makes keys[1] throw, which is
     * caught and reported as false.
     */
    public static boolean isMediaStyle(Notification notification) {
        String template;
        Bundle extras = NotificationCompat.getExtras(notification);
        if (extras != null && (template = extras.getString(Notification.EXTRA_TEMPLATE)) != null) {
            NSLog.i(TAG, "extra_template : " + template);

            String[] keys;
            try {
                keys = template.split("\\$");
                String key = keys[1];
                if (key != null && key.equals("MediaStyle")) {
                    return true;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }

        return false;
    }

    /**
     * Uses getRunningTasks(1) and compares the top activity's package case-insensitively; false
     * when there is no context or no task.
     */
    private static boolean isPackageInForeground(String packageName) {
        NotificationData nData = NotificationData.getInstance();
        if (nData == null || nData.getContext() == null) {
            return false;
        }

        ActivityManager actManager = (ActivityManager) nData.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> procList = actManager.getRunningTasks(1);

        String selectedPackageName = null;
        if (procList != null && procList.size() > 0) {
            selectedPackageName = procList.get(0).topActivity.getPackageName();
        }

        if (selectedPackageName != null) {
            try {
                return packageName.equalsIgnoreCase(selectedPackageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * The two models matched by isSamsungGEDModel are reported as non-Samsung, which puts them on
     * the plain screen-and-lock branch of isDeviceActive.
     */
    public static boolean isSamsungDevice() {
        if (isSamsungGEDModel()) {
            return false;
        } else {
            NSLog.i2(TAG, "isSamsungDevice()");
            return Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG");
        }
    }

    public static boolean isSamsungGEDModel() {
        String modelName = Build.MODEL;
        // Substring match, so model names that merely contain these strings also count.
        if (modelName != null && (modelName.contains("SM-G900FG") || modelName.contains("GT-I9505G"))) {
            NSLog.i(TAG, "SamsungGEDModel : " + modelName);
            return true;
        }

        return false;
    }

    public static boolean isScreenOn() {

        NotificationData nData = NotificationData.getInstance();
        if (nData == null || nData.getContext() == null) {
            return false;
        }

        PowerManager powerManager = (PowerManager) nData.getContext().getSystemService(
                Context.POWER_SERVICE);
        // isInteractive is used as "screen on"; false when there is no context.
        return powerManager.isInteractive();
    }

    /**
     * True only when send() returns without throwing; a cancelled or failing intent is logged and
     * gives false.
     */
    public static boolean launchPendingIntent(PendingIntent intent) {
        boolean bLaunch = false;
        try {
            intent.send();
            bLaunch = true;
        } catch (PendingIntent.CanceledException e) {
            NSLog.i(TAG, "launchPendingIntent CanceledException");
            e.printStackTrace();
        } catch (Exception e) {
            NSLog.i(TAG, "launchPendingIntent Exception");
            e.printStackTrace();
        }

        return bLaunch;
    }

    /**
     * Truncates toString() to the text limit: a 100-character text becomes its first 79 characters
     * plus "...", 82 in all; originObj must be non-null.
     */
    public static String makeHtmlString(Object originObj) {
        String text = originObj.toString();

        if (text.length() > NOTI_TEXT_MAX_LENGTH) {
            text = text.substring(0, (NOTI_TEXT_MAX_LENGTH - 1)) + "...";
        }

        return text;
    }

    /**
     * Same truncation with the body limit: more than 150 characters becomes 149 plus "...".
     */
    public static String makeNotiBodyString(Object originObj) {
        String text = originObj.toString();

        if (text.length() > NOTI_BODY_MAX_LENGTH) {
            text = text.substring(0, (NOTI_BODY_MAX_LENGTH - 1)) + "...";
        }

        return text;
    }

    /**
     * Same truncation with the title limit: more than 50 characters becomes 49 plus "...".
     */
    public static String makeNotiTitleString(Object originObj) {
        String text = originObj.toString();

        if (text.length() > NOTI_TITLE_MAX_LENGTH) {
            text = text.substring(0, (NOTI_TITLE_MAX_LENGTH - 1)) + "...";
        }

        return text;
    }

    /**
     * Frees the number so getIntWinIdFromString can hand it to the next new string; removing an
     * unknown string has no effect.
     */
    public static void removeWinIdFromMap(String winIdStr) {
        synchronized (winIdGenerator) {
            NSLog.i(TAG, "removeWinIdFromMap() - winIdStr: " + winIdStr);
            winIdMap.remove(winIdStr);
        }
    }

    /**
     * Silently dropped when there is no context.
     */
    public static void sendBroadcast(Intent intent) {
        NotificationData nd = NotificationData.getInstance();
        if (nd == null || nd.getContext() == null) {
            return;
        }
        BroadcastSender.send(nd.getContext(), intent);
    }

    /**
     * Second guard for the caller's catch: a missing activity is printed here and does not
     * propagate.
     */
    private static void startActivity(Intent targetIntent) {
        NotificationData nd = NotificationData.getInstance();
        if (nd == null || nd.getContext() == null) {
            return;
        }

        try {
            nd.getContext().startActivity(targetIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * With the screen on it only asks the provider to dismiss the keyguard. With it off it marks
     * the wake as self-caused in NotificationData and acquires a waking full wake lock.
     */
    public static void wakeUpScreen() {

        PowerManager pm;
        PowerManager.WakeLock wl;

        NotificationData nData = NotificationData.getInstance();
        if (nData == null || nData.getContext() == null) {
            return;
        }

        pm = (PowerManager) nData.getContext().getSystemService(Context.POWER_SERVICE);

        if (pm.isScreenOn()) {
            CommonUtil.dismissKeyguard();
        } else {
            NotificationData.getInstance().setWakeUpFromNS(true);

            // wake lock
            wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.FULL_WAKE_LOCK, ":CommonUtil");
            long windowLockTime = 5000L;
            // The timed acquire releases the lock on its own after 5000 ms, so no release call is
            // needed.
            wl.acquire(windowLockTime);
            NSLog.i(TAG, "wakelocked. Now calling dismiss()");
        }
    }

    public static long NSCreateTime = 0;

    /**
     * Lock object for every read and write of winIdMap, which is a plain HashMap with no
     * synchronisation of its own.
     */
    private static final Object winIdGenerator = new Object();
    /**
     * Window id string to its assigned integer; values are kept unique by getIntWinIdFromString.
     */
    private static final HashMap<String, Integer> winIdMap = new HashMap<String, Integer>();
}
