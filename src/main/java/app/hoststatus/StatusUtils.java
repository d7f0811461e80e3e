/*
 * Answers capability and status questions for the host phone and for a connected wearable
 * identified by deviceId. Wearable queries get a status manager for the device, read its
 * DeviceInfo snapshot, and take values from either its device-feature map or its per-app attribute
 * maps. When any link in that chain is missing they return null or false. Host queries inspect
 * system features, sensors, telephony, installed packages, files on disk and system properties.
 * Several checks build on others: the release version reads a release feature, and the mass checks
 * combine a wearable feature flag with host model and file checks.
 */
package app.hoststatus;

import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.AppInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;


import app.account3.DebugFlags;
import app.account3.SafeLog;

import app.factory2.ServiceFactoryB;
import provider.factory.PrimaryProviderHolder;
import util.provider.ServiceLocator;
import app.storage.StorageContextUtils;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;

/**
 * Holds no instance state; every method is static and recomputes its answer from live system or
 * device state on each call.
 */
public final class StatusUtils {
   private static final String TAG = "e";

   /**
    * Maps null or empty text to "unknown" so callers never receive an empty value; any other
    * string is returned unchanged, e.g. "" becomes "unknown" and "abc" stays "abc".
    */
   private static String orUnknown(String value) {
      String result;
      if(TextUtils.isEmpty(value)) {
         result = "unknown";
      } else {
         result = value;
      }

      return result;
   }

   /**
    * Returns "solis" only when the wearable's "release.version" feature equals "solis" ignoring
    * case, so "SOLIS" is normalised to lowercase. Any other value, a missing feature or an
    * unreachable device gives "unknown".
    */
   public static String getGearReleaseVersion(Context context, String deviceId) {
      SafeLog.logDebug(TAG, "ST::StatusUtils::checkGearReleaseVersion");
      String releaseVersion;
      // The feature is looked up twice through the status manager; the null test must come first
      // because equalsIgnoreCase on a null lookup result would throw.
      if(getReleaseFeatureWearable(deviceId, "release.version") != null && getReleaseFeatureWearable(deviceId, "release.version").equalsIgnoreCase("solis")) {
         releaseVersion = "solis";
      } else {
         releaseVersion = "unknown";
      }

      return releaseVersion;
   }

   /**
    * Searches the wearable's per-app attribute maps for a feature entry whose "id" matches feature
    * ignoring case, returning that entry's value or null when nothing matches or the device cannot
    * be reached.
    */
   public static String getAppFeatureWearable2(String deviceId, String feature) {
      StringBuilder sb = new StringBuilder();
      sb.append("ST::StatusUtils::getAppFeatureWearable()::deviceID=[");
      sb.append(deviceId);
      sb.append("] feature=[");
      sb.append(feature);
      sb.append("]");
      SafeLog.logInfo(TAG, sb.toString());
      IStatusManager statusManager;
      String value = null;

      // An unsupported device is treated like a missing manager: the exception is printed and the
      // method returns null just below.
      try {
         statusManager = ManagerUtils.getStatusManager(deviceId);
      } catch (DeviceNotSupportedException e) {
         e.printStackTrace();
         statusManager = null;
      }

      if(statusManager == null) {
         sb = new StringBuilder();
         sb.append("ST::StatusUtils::getAppFeatureWearable::appFeatureID=[");
         sb.append(feature);
         sb.append("] value=[");
         sb.append(value);
         sb.append("]");
         SafeLog.logDebug(TAG, sb.toString());
         return value;
      }

      DeviceInfo deviceInfo = statusManager.getWearableStatus();
      if(deviceInfo != null) {
         ArrayList<AppInfo> appInfos = deviceInfo.getAppInfoList();
         if(appInfos != null) {
            for (AppInfo appInfo : appInfos) {
               // Only keys beginning with "feature" are considered; each such entry is expected to
               // be a HashMap holding an "id" plus the feature value stored under the same key
               // name.
               Set<String> featureKeys = appInfo.getAttributes().keySet();

               for (String key : featureKeys) {
                  if (!key.startsWith("feature")) {
                     continue;
                  }

                  StringBuilder foundLog = new StringBuilder();
                  foundLog.append("ST::StatusUtils::getAppFeatureWearable::id=");
                  foundLog.append(((HashMap) appInfo.getAttributes().get(key)).get("id"));
                  foundLog.append(" found");
                  SafeLog.logInfo(TAG, foundLog.toString());
                  // Example: attributes {"feature2" -> {"id":"Foo","feature2":"on"}} with feature
                  // "foo" matches case-insensitively and yields "on". An entry without an "id"
                  // gives null here and equalsIgnoreCase then throws.
                  if (((String) ((HashMap) appInfo.getAttributes().get(key)).get("id")).equalsIgnoreCase(feature)) {
                     value = (String) ((HashMap) appInfo.getAttributes().get(key)).get(key);
                     StringBuilder resultLog = new StringBuilder();
                     resultLog.append("ST::StatusUtils::getAppFeatureWearable::ret=");
                     resultLog.append(value);
                     SafeLog.logInfo(TAG, resultLog.toString());
                     break;
                  }
               }

               // Stops at the first app that produced a non-null value, so when several apps
               // declare the same id the earliest in the list wins. A match whose value is null
               // ends only that app's scan and the search moves on.
               if(value != null) {
                  break;
               }
            }
         }
      } else {
         SafeLog.logError(TAG, "ST::StatusUtils::getAppFeatureWearable::deviceInfo is null");
      }

      sb = new StringBuilder();
      sb.append("ST::StatusUtils::getAppFeatureWearable::appFeatureID=[");
      sb.append(feature);
      sb.append("] value=[");
      sb.append(value);
      sb.append("]");
      SafeLog.logDebug(TAG, sb.toString());
      return value;
   }

   /**
    * Reads the "ro.csc.countryiso_code" system property by reflecting on
    * SystemProperties.get(String). On any failure it returns the literal four-character string
    * "null", not a null reference, so callers must compare against that text.
    */
   public static String getCountryIso() {
      String countryCode = "null";
      try {
          int propNameMax = SystemProperties.PROP_NAME_MAX;

          Method getMethod = SystemProperties.class.getDeclaredMethod("get", String.class);
          countryCode = (String)getMethod.invoke((Object)null, "ro.csc.countryiso_code");
          StringBuilder sb = new StringBuilder();
          sb.append("country code:");
          sb.append(countryCode);
          SafeLog.logDebug(TAG, sb.toString());
      } catch (Exception e) {
          // Only the exception's cause is logged, since reflective invoke failures wrap the
          // underlying error; with no cause the log shows "null".
          String causeText = "null";
          Throwable cause = e.getCause();

          if (cause != null) {
              causeText = cause.toString();
          }

          StringBuilder log = new StringBuilder();
          log.append("exception occurs by ");
          log.append(causeText);
          SafeLog.logError(TAG, log.toString() );
      }

      return countryCode;
   }

  /**
   * Walks factory, device manager, status manager and DeviceInfo; a null at any step, or an
   * unsupported device, leaves the result null. Unlike the other wearable lookups it reaches the
   * status manager through WearableDeviceFactory directly rather than ManagerUtils.
   */
  public static String getDeviceType(String deviceId) {
    IStatusManager statusManager = null;
    DeviceInfo deviceInfo = null;
    String deviceType = null;

    try {
      DeviceManager deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceId);
      if (deviceManager != null) {
        statusManager = deviceManager.getStatusManager();
      }

      if (statusManager != null) {
        deviceInfo = statusManager.getWearableStatus();
      }

      if (deviceInfo != null) {
        deviceType = deviceInfo.getDeviceType();
      }
      else {
        SafeLog.logError(TAG, "ST::StatusUtils::getDeviceType::deviceInfo is null");
      }
    } catch (DeviceNotSupportedException e) {
        // An unsupported device is only printed, and the method falls through to log and return
        // null.
        e.printStackTrace();
    }

    SafeLog.logDebug(TAG, "ST::StatusUtils::getDeviceType::deviceType = " + deviceType);
    return deviceType;
  }

   /**
    * Starts from the default "com.android.mms" and, only when the DebugFlags device check passes,
    * asks ServiceFactoryB for a configured messaging package. The configured name is returned only
    * if it differs from the default and is installed; an uninstalled name or any other exception
    * falls back to the default.
    */
   public static String getMessagePackageName(Context context) {
      String sDefaultMsgApp = "com.android.mms";
      if (!DebugFlags.isSamsungDevice())
         return sDefaultMsgApp;

      try {
         SafeLog.logDebug(TAG, "getMessagePackageName");
         String sNewMsgApp = ServiceFactoryB.getInstance().getString("SEC_FLOATING_FEATURE_MESSAGE_CONFIG_PACKAGE_NAME", sDefaultMsgApp);
         // When the configured value equals the default no installation check is needed.
         if (sDefaultMsgApp.equals(sNewMsgApp)) {
            SafeLog.logDebug(TAG, "getMessagePackageName M OS ");
            return sNewMsgApp;
         }

         try {
            SafeLog.logDebug(TAG, "getMessagePackageName N OS ");
            PackageManager packageManager = context.getPackageManager();
            // getPackageInfo serves purely as an existence test: for an uninstalled package it
            // throws NameNotFoundException, which skips the assignment below.
            packageManager.getPackageInfo(sNewMsgApp, 0);
            sDefaultMsgApp = sNewMsgApp;
         } catch (PackageManager.NameNotFoundException ex) {}
      } catch (Exception e) {
        e.printStackTrace();
      }

      return sDefaultMsgApp;
   }

  public static String getPhoneNumber2(Context context) {
    SafeLog.logInfo(TAG, "StatusUtils::getPhoneNumber()");
    String phoneNumber = null;
    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (manager != null) {
        phoneNumber = manager.getLine1Number();
    } else {
        SafeLog.logError(TAG, "telephonyManager is null");
    }

    DebugFlags.logValue(TAG, "getPhoneNumber before checking", phoneNumber);
    phoneNumber = orUnknown(phoneNumber);
    DebugFlags.logValue(TAG, "getPhoneNumber after checking", phoneNumber);
    boolean hasTwoSim = DebugFlags.hasTwoSim();
    SafeLog.logDebug(TAG, "getPhoneNumber() - hasTwoSim : " + hasTwoSim);
    if (hasTwoSim && DebugFlags.getDualSimMode().equals("1")) {
      DebugFlags.logValue(TAG, "SIM2 - getPhoneNumber before checking", phoneNumber);
      String sim2Number = orUnknown(null);
      DebugFlags.logValue(TAG, "SIM2 - getPhoneNumber after checking", phoneNumber);
      phoneNumber = sim2Number;
    }

    DebugFlags.logValue(TAG, "getPhoneNumber return", phoneNumber);
    return phoneNumber;
 }

   /**
    * Returns the raw string the wearable's device-feature map holds for feature, or null when the
    * device is unsupported, has no status, has no feature map or lacks the key. Unlike
    * isSupportFeatureWearable2 it does not interpret the value.
    */
   public static String getReleaseFeatureWearable(String deviceId, String feature) {
      StringBuilder sb = new StringBuilder();
      sb.append("ST::StatusUtils::getReleasFeatureWearable()::deviceID=[");
      sb.append(deviceId);
      sb.append("] feature=[");
      sb.append(feature);
      sb.append("]");
      SafeLog.logInfo(TAG, sb.toString());
      IStatusManager statusManager;
      try {
         statusManager = ManagerUtils.getStatusManager(deviceId);
      } catch (DeviceNotSupportedException e) {
         e.printStackTrace();
         statusManager = null;
      }

      String releaseVersion = null;
       if (statusManager != null) {
           DeviceInfo deviceInfo = statusManager.getWearableStatus();
           if (deviceInfo != null) {
               HashMap<String, String> features = deviceInfo.getDeviceFeature();
               if (features != null) {
                   releaseVersion = features.get(feature);
               }
           } else {
               SafeLog.logError(TAG, "ST::StatusUtils::getReleasFeatureWearable::deviceInfo is null");
           }
       }

      StringBuilder resultLog = new StringBuilder();
      resultLog.append("ST::StatusUtils::getReleasFeatureWearable::feature=[");
      resultLog.append(feature);
      resultLog.append("] value=[");
      resultLog.append(releaseVersion);
      resultLog.append("]");
      SafeLog.logDebug(TAG, resultLog.toString());
      return releaseVersion;
   }

   /**
    * True when either of two fixed system paths exists; existence is the only test made on them.
    */
   public static boolean hasSecEmailApp() {
      boolean hasSecEmailApp;
      if(!(new File("/system/app/SecEmail_ESS")).exists() && !(new File("/system/priv-app/SecEmailProvider-mass")).exists()) {
         hasSecEmailApp = false;
      } else {
         hasSecEmailApp = true;
      }

      return hasSecEmailApp;
   }

  /**
   * True only when the wearable does not report "support.mass" as "true" and the host model is in
   * the list checked by isSamsungAttMass. An unreachable wearable counts as not supporting the
   * feature, so then the host model alone decides.
   */
  public static boolean needsMassWorkaround(String deviceId) {
    if (!isSupportFeatureWearable2(deviceId, "support.mass") && isSamsungAttMass()) {
      return true;
    }
    return false;
  }

   public static boolean isSamsungAttMass() {
      boolean isAttMass = false;
      // Strips the first occurrence of a fixed prefix from Build.MODEL and then matches by
      // substring, so prefixed and unprefixed model strings both match. replaceFirst treats the
      // prefix as a regular expression, and this prefix has no special characters.
      String model = Build.MODEL.replaceFirst("SAMSUNG-", "");
      if (model != null && (model.contains("SM-J320A") || model.contains("SM-J321AZ") || model.contains("SM-J320AZ"))) {
          isAttMass = true;
         SafeLog.logDebug(TAG, "isSamsungATTMass : " + model);
      }
      return isAttMass;
   }

   /**
    * Reports true only when the feature map value equals "true" ignoring case: "TRUE" passes,
    * while "false", "1", an absent key or any failure to reach DeviceInfo all give false. The map
    * is raw, so a non-String value would fail the cast.
    */
   public static boolean isSupportFeatureWearable2(String deviceId, String feature) {
      boolean supported = false;
      StringBuilder sb = new StringBuilder();
      sb.append("ST::StatusUtils::isSupportFeatureWearable()::deviceID=[");
      sb.append(deviceId);
      sb.append("] feature=[");
      sb.append(feature);
      sb.append("]");
      SafeLog.logInfo(TAG, sb.toString());
      IStatusManager statusManager;
      String soul;

      try {
         statusManager = ManagerUtils.getStatusManager(deviceId);
      } catch (DeviceNotSupportedException e) {
         e.printStackTrace();
         statusManager = null;
      }

      soul = null;
      if(statusManager != null) {
         DeviceInfo deviceInfo = statusManager.getWearableStatus();
         if(deviceInfo != null) {
            HashMap features = deviceInfo.getDeviceFeature();
            if(features != null) {
               StringBuilder valueLog = new StringBuilder();
               valueLog.append("ST::StatusUtils::isSupportFeatureWearable() the value is ...");
               valueLog.append((String)features.get(feature));
               SafeLog.logDebug(TAG, valueLog.toString());
               soul = (String)features.get(feature);
            }
         } else {
            SafeLog.logError(TAG, "ST::StatusUtils::isSupportFeatureWearable::deviceInfo is null");
         }
      }

      StringBuilder resultLog = new StringBuilder();
      resultLog.append("ST::StatusUtils::isSupportFeatureWearable::feature=[");
      resultLog.append(feature);
      resultLog.append("] value=[");
      resultLog.append(soul);
      resultLog.append("]");
      SafeLog.logDebug(TAG, resultLog.toString());
      if(soul != null) {
         supported = soul.equalsIgnoreCase("true");
      } else {
         SafeLog.logError(TAG, "ST::StatusUtils::isSupportFeatureWearable value is null");
      }

      return supported;
   }

   /**
    * When the wearable supports "support.mass", a device passing the DebugFlags check is supported
    * only if neither system email path exists. Otherwise such a device is supported unless
    * DebugFlags disables email mass. Devices failing the DebugFlags check get false in both
    * branches.
    */
   public static boolean supportsEmailMass(String deviceId) {
      boolean supported = false;
      if(isSupportFeatureWearable2(deviceId, "support.mass")) {
         if(DebugFlags.isSamsungDevice()) {
            supported = !hasSecEmailApp();
         }
      } else if(DebugFlags.isSamsungDevice()) {
         supported = !DebugFlags.isEmailMassDisabled();
      }

      return supported;
   }

   /**
    * On most devices the answer is simply whether the telephony system feature exists. For a
    * tablet that also passes the DebugFlags device check it is instead whether the package chosen
    * by getMessagePackageName is available, so such a tablet without telephony can still report
    * support.
    */
   public static boolean supportMessaging(Context context) {
      PackageManager packageManager = context.getPackageManager();
      boolean hasTelephonyFeature = packageManager.hasSystemFeature("android.hardware.telephony");
      boolean supported = hasTelephonyFeature;
      String messagePkg = getMessagePackageName(context);
      boolean messagingAvailable = DebugFlags.isMessagingAppAvailable(context, messagePkg);
      if(DebugFlags.isTablet(context) && DebugFlags.isSamsungDevice()) {
         supported = messagingAvailable;
      }

      StringBuilder sb = new StringBuilder();
      sb.append("ST::StatusUtils::supportMessaging ");
      sb.append(supported);
      SafeLog.logInfo(TAG, sb.toString());
      return supported;
   }

   /**
    * Requires, in order, the DebugFlags device check, accelerometer (type 1), gyroscope (type 4)
    * and proximity (type 8) sensors, and an accelerometer name containing neither listed part. It
    * further requires a non-tablet device that is not a folder-type device with a dual LCD. The
    * first failing check returns false; passing all returns true.
    */
   public static boolean supportSmartRelay(Context context) {
      if (!DebugFlags.isSamsungDevice()) {
         return false;
      } else {
         SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
         if (sensorManager.getDefaultSensor(1) == null) {
            SafeLog.logInfo(TAG, "ST::StatusUtils::supportSmartRelay::ACCELEROMETER sensor is null");
            return false;
         } else {
            if (sensorManager.getDefaultSensor(4) == null) {
               SafeLog.logInfo(TAG, "ST::StatusUtils::supportSmartRelay::GYROSCOPE sensor is null");
               return false;
            } else {
               if (sensorManager.getDefaultSensor(8) == null) {
                  SafeLog.logInfo(TAG, "ST::StatusUtils::supportSmartRelay::PROXIMITY sensor is null");
                  return false;
               }

               String sensorName = null;
               // The accelerometer is fetched again only to read its name for the exclusion check.
               Sensor accelerometer = sensorManager.getDefaultSensor(1);
               if (accelerometer != null) {
                  sensorName = accelerometer.getName();
               } else {
                  SafeLog.logInfo(TAG, "ST::StatusUtils::supportSmartRelay::accelerometerSensor is null");
               }

               Boolean excluded = false;

               // these accelerometer models are not supported
               if (sensorName != null) {
                  // Matching is by substring, so any name containing either part number is
                  // excluded, whatever text surrounds it.
                  excluded = sensorName.contains("MPU-6050");
                  if(!excluded) {
                     excluded = sensorName.contains("LSM330");
                  }
               }

               StringBuilder sb = new StringBuilder();
               sb.append("ST::StatusUtils::supportSmartRelay::accelerometerSensor.getName() = ");
               sb.append(sensorName);
               SafeLog.logDebug(TAG, sb.toString());
               if (excluded) {
                  SafeLog.logDebug(TAG, "ST::StatusUtils::supportSmartRelay::accelerometerSensor name contained true so will return false");
                  return false;
               }

               if (DebugFlags.isTablet(context)) {
                  SafeLog.logDebug(TAG, "ST::StatusUtils::supportSmartRelay::this is tablet model, so will return false");
                  return false;
               }

               if (!DebugFlags.isSamsungDevice()) {
                  SafeLog.logDebug(TAG, "ST::StatusUtils::supportSmartRelay::this is not samsung device , so will return false");
                  return false;
               }

               Boolean notFolder = false;
               excluded = notFolder;

               // Feature names come from the primary provider: only a device reporting both the
               // folder-type feature and the dual-LCD feature is excluded, while the folder-type
               // feature alone keeps excluded false.
               if (context.getPackageManager().hasSystemFeature(PrimaryProviderHolder.getProvider().getFolderTypeFeature())) {
                  excluded = notFolder;
                  if (context.getPackageManager().hasSystemFeature(PrimaryProviderHolder.getProvider().getDualLcdFeature())) {
                     excluded = true;
                  }
               }

               if (excluded.booleanValue()) {
                  SafeLog.logDebug(TAG, "ST::StatusUtils::supportSmartRelay::this is folder type device , so will return false");
                  return false;
               }
            }

            return true;
         }
      }
   }

   /**
    * Derives the shared data root by cutting the device-protected files path just before this
    * app's package name, then checks for an app_SwiftKey directory under a fixed input-method
    * package. Example: "/data/user_de/0/<pkg>/files" gives "/data/user_de/0/", and the fixed
    * suffix is appended to that. If the package name from DataSyncManager's context does not occur
    * in the path, indexOf returns -1 and substring throws.
    */
   public static boolean supportSwiftKey(Context context) {
      Context storageContext = StorageContextUtils.getDeviceProtectedContext(context);
      String filesPath = storageContext.getFilesDir().getAbsolutePath();
      String dataRoot = filesPath.substring(0, filesPath.indexOf(DataSyncManager.getContext().getPackageName()));
      StringBuilder sb = new StringBuilder();
      sb.append(dataRoot);
      sb.append("com.sec.android.inputmethod/app_SwiftKey");
      String sipPath = sb.toString();
      File sipDir = new File(sipPath);
      boolean supported;
      if(sipDir.exists()) {
         SafeLog.logDebug(TAG, "ST::StatusUtils::supportSwiftKey::WordsTransfer: sipDir exists");
         supported = true;
      } else {
         StringBuilder missingLog = new StringBuilder();
         missingLog.append("ST::StatusUtils::isSupportSwiftKey::WordsTransfer: sipDir NOT exists, sipDir=");
         missingLog.append(sipDir);
         SafeLog.logDebug(TAG, missingLog.toString());
         supported = false;
      }

      return supported;
   }

   /**
    * For devices passing the DebugFlags device check, voice availability comes from
    * ServiceLocator's implementation; a tablet then uses that alone, while a phone also needs the
    * telephony system feature. Other devices need both the telephony feature and a phone type
    * other than PHONE_TYPE_NONE (0).
    */
   public static boolean supportTelephony(Context context) {
      boolean supported = true;
      boolean supportVoiceCall;
      PackageManager packageManager = context.getPackageManager();
      boolean hasTelephonyFeature = packageManager.hasSystemFeature("android.hardware.telephony");
      if(DebugFlags.isSamsungDevice()) {
         supportVoiceCall = ServiceLocator.getImpl().isAvailable(context);
         if(DebugFlags.isTablet(context)) {
            supported = supportVoiceCall;
         } else if(!hasTelephonyFeature || !supportVoiceCall) {
            supported = false;
         }
      } else {
         TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
         supportVoiceCall = telephonyManager.getPhoneType() != 0;

         StringBuilder othersLog = new StringBuilder();
         othersLog.append("ST::StatusUtils::supportTelephony::supportVoiceCall others ");
         othersLog.append(supportVoiceCall);
         SafeLog.logInfo(TAG, othersLog.toString());
         if(!hasTelephonyFeature || !supportVoiceCall) {
            supported = false;
         }
      }

      StringBuilder sb = new StringBuilder();
      sb.append("ST::StatusUtils::supportTelephony::hasSystemFeatureTelephony ");
      sb.append(hasTelephonyFeature);
      sb.append(" supportVoiceCall ");
      sb.append(supportVoiceCall);
      SafeLog.logInfo(TAG, sb.toString());
      return supported;
   }
}
