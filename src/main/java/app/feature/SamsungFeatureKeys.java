/*
 * Supplies the two feature name strings that FeatureKeys asks for, as fixed constants.
 */
package app.feature;

import app.platform.FeatureKeys;

public class SamsungFeatureKeys implements FeatureKeys {

    @Override
    public String getFolderTypeFeature() {
        return "com.sec.feature.folder_type";
    }

    @Override
    public String getDualLcdFeature() {
        return "com.sec.feature.dual_lcd";
    }
}
