/*
 * Treats result codes 100 through 159 inclusive as Knox codes, so 160 is not one, and names the
 * vendor "Knox" for every code.
 */
package app.knox;

import android.content.Context;

import app.platform.PlatformApi;

public class KnoxVendor implements PlatformApi {
    @Override
    public boolean isKnoxCode(int resultCode) {
        return (100 <= resultCode && resultCode <= 159);    // 100~159
    }

    @Override
    public String getVendorName(Context context, int resultCode) {
        return "Knox";
    }
}
