/*
 * Lazily creates one shared VolumeSource and returns it on every later call. The first call picks
 * EarProtectLimitProvider when DeviceChecker reports support, otherwise EarProtectLimitReader.
 */
package app.factory;

import app.audio.EarProtectLimitReader;
import app.audio2.VolumeSource;
import app.audio3.EarProtectLimitProvider;
import app.storage.DeviceChecker;

public class ServiceFactory {
    private static VolumeSource instance;

    /**
     *  @return
     *  사용할 인스턴스 설정
     */
    public static VolumeSource getInstance() {

        if(instance == null) {
            instance = DeviceChecker.isSupported() ? new EarProtectLimitProvider() : new EarProtectLimitReader();
        }
        return instance;
    }
}
