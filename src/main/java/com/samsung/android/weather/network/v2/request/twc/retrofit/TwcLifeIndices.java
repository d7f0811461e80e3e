/*
 * Builds the optional index-segment string that the weather service's {indices} path placeholder
 * accepts. Callers chain the boolean setters, each of which returns this, to pick which of five
 * segments to request, then call getLifeIndidcesSet to render them. All flags start false, so an
 * untouched instance renders an empty string.
 */
package com.samsung.android.weather.network.v2.request.twc.retrofit;

public class TwcLifeIndices {
    /**
     * Segment names are appended verbatim and match the index segments hard-coded in the weather
     * service URLs, so renaming one here makes the configurable and fixed requests ask for
     * different data.
     */
    private final String v2_idxPollenDaypart3 = "v2idxPollenDaypart3";
    private final String v2_idxGolfHourly24 = "v2idxGolfHourly24";
    private final String v2_idxRunHourly24 = "v2idxRunHourly24";
    private final String v2_idxDriveCurrent = "v2idxDriveCurrent";
    private final String v3_links = "v3-links";

    private boolean v2_idxPollenDaypart3_set = false;
    private boolean v2_idxGolfHourly24_set = false;
    private boolean v2_idxRunHourly24_set = false;
    private boolean v2_idxDriveCurrent_set = false;
    private boolean v3_links_set = false;

    private boolean isV2_idxDriveCurrent_set() {
        return v2_idxDriveCurrent_set;
    }

    private boolean isV2_idxGolfHourly24_set() {
        return v2_idxGolfHourly24_set;
    }

    private boolean isV2_idxPollenDaypart3_set() {
        return v2_idxPollenDaypart3_set;
    }

    private boolean isV2_idxRunHourly24_set() {
        return v2_idxRunHourly24_set;
    }

    private boolean isV3_links_set() {
        return v3_links_set;
    }

    /**
     * Emits the set flags in a fixed order (pollen, golf, run, drive, links), each prefixed with
     * ';', regardless of the order the setters were called in; for example, golf and links set
     * gives ';v2idxGolfHourly24;v3-links'. The leading ';' is needed because the result is spliced
     * straight after another segment, and with no flags the result is empty.
     */
    public String getLifeIndidcesSet() {
        StringBuilder sb = new StringBuilder();

        if (isV2_idxPollenDaypart3_set()) {
            sb.append(";").append(v2_idxPollenDaypart3);
        }
        if (isV2_idxGolfHourly24_set()) {
            sb.append(";").append(v2_idxGolfHourly24);
        }
        if (isV2_idxRunHourly24_set()) {
            sb.append(";").append(v2_idxRunHourly24);
        }
        if (isV2_idxDriveCurrent_set()) {
            sb.append(";").append(v2_idxDriveCurrent);
        }
        if (isV3_links_set()) {
            sb.append(";").append(v3_links);
        }

        return sb.toString();
    }

    /**
     * Setting a flag twice only overwrites it, so a segment never appears more than once in the
     * rendered string.
     */
    public TwcLifeIndices setV2_idxDriveCurrent_set(boolean v2_idxDriveCurrent_set) {
        this.v2_idxDriveCurrent_set = v2_idxDriveCurrent_set;
        return this;
    }

    public TwcLifeIndices setV2_idxGolfHourly24_set(boolean v2_idxGolfHourly24_set) {
        this.v2_idxGolfHourly24_set = v2_idxGolfHourly24_set;
        return this;
    }

    public TwcLifeIndices setV2_idxPollenDaypart3_set(boolean v2_idxPollenDaypart3_set) {
        this.v2_idxPollenDaypart3_set = v2_idxPollenDaypart3_set;
        return this;
    }

    public TwcLifeIndices setV2_idxRunHourly24_set(boolean v2_idxRunHourly24_set) {
        this.v2_idxRunHourly24_set = v2_idxRunHourly24_set;
        return this;
    }

    public TwcLifeIndices setV3_links_set(boolean v3_links_set) {
        this.v3_links_set = v3_links_set;
        return this;
    }
}
