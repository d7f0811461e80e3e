package com.samsung.android.hostmanager.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The watch's settings as the host-manager service hands them to its clients: written to a parcel
 * and read back on the other side, as the binder call getSettingsSetup does.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsSetupTest {
    @Test
    public void settingsKeepTheirValuesAcrossAParcel() {
        SettingsSetup sent = new SettingsSetup();
        sent.setValues(true, false, true, 3, false, true);
        sent.setVolumeLevel(7);

        Parcel parcel = Parcel.obtain();
        try {
            sent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            SettingsSetup received = SettingsSetup.CREATOR.createFromParcel(parcel);

            assertTrue(received.getSmart());
            assertEquals(7, received.getVolumeLevel());
            assertEquals(0, parcel.dataAvail());
        } finally {
            parcel.recycle();
        }
    }
}
