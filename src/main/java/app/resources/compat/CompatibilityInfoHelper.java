/*
 * Fetches the framework's compatibility-info object from a Resources instance. It looks up
 * getCompatibilityInfo by reflection on Resources and returns the result only when that result's
 * runtime class is android.content.res.CompatibilityInfo; otherwise it returns null.
 */
package app.resources.compat;

import android.content.res.Resources;

import java.lang.reflect.Method;

import app.reflection.ReflectionUtils;

public class CompatibilityInfoHelper {

  private static final Class<?> resourcesClass = Resources.class;

  static Object getCompatibilityInfo(Resources resources) {
    Method getCompatibilityInfoMethod = ReflectionUtils.findMethod(resourcesClass, "getCompatibilityInfo");
    if (getCompatibilityInfoMethod != null) {
      Object compatibilityInfo = ReflectionUtils.invokeMethod(resources, getCompatibilityInfoMethod);
      if (compatibilityInfo.getClass().getName().equals("android.content.res.CompatibilityInfo")) {
        return compatibilityInfo;
      }
    }

    return null;
  }

}
