package com.samsung.android.weather.network.v1.response.gson.wjpweather;

import com.samsung.android.weather.network.v1.response.gson.wjpweather.sub.WJPRowGSon;
import com.samsung.android.weather.network.v2.response.gson.GSonBase;
import java.util.List;

/**
 * An update of the city list: its version, the row count and the rows.
 */
public class WJPDBUpdateGSon extends GSonBase {
    String ver;
    String cnt;
    List<WJPRowGSon> row;

    public String getVer() {
        return ver;
    }

    public String getCnt() {
        return cnt;
    }

    public List<WJPRowGSon> getRow() {
        return row;
    }

}
