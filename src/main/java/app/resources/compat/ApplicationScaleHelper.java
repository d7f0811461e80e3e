package app.resources.compat;

import android.content.res.Resources;

import java.lang.reflect.Field;

import app.reflection.ReflectionUtils;

public class ApplicationScaleHelper {

  // Reads CompatibilityInfo.applicationScale via reflection, falling back to 1.0.
  public static float getApplicationScale(Resources resources) {
    // If there is no CompatibilityInfo, no such field, or a value that is not an Integer, the
    // method falls through to the 1.0 default.
    Object compatibilityInfo = CompatibilityInfoHelper.getCompatibilityInfo(resources);
    if (compatibilityInfo != null) {
      Field applicationScaleField = ReflectionUtils
          .findField("android.content.res.CompatibilityInfo", "applicationScale");

      if (applicationScaleField != null) {
        Object scale = ReflectionUtils.getFieldValue(compatibilityInfo, applicationScaleField);
        if (scale instanceof Integer) {
          return ((Integer) scale).intValue();
        }
      }
    }

    return 1.0f;
  }

}
