/*
 * Supplies the two fixed feature-key strings that the FeatureKeys interface asks for, one per
 * getter.
 */
package app.feature2;

import app.platform.FeatureKeys;

public class FeatureFlagProvider implements FeatureKeys {

    @Override
    public String getFolderTypeFeature() {
        return "com.sec.feature.folder_type";
    }

    @Override
    public String getDualLcdFeature() {
        return "com.sec.feature.dual_lcd";
    }
}
