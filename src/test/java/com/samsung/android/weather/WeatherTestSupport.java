package com.samsung.android.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.android.providers.weather.saweather.common.SAWeatherSharedPreferences;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.network.IRequestManager;
import com.samsung.android.weather.service.location.WeatherLocationManager;
import com.samsung.android.weather.service.location.requester.LocationRequester;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Starts the weather library the way the program does (HostManagerApplication's start, then
 * SAWeatherApp.init with the stored provider, on an empty database, with the device on Wi-Fi) and
 * waits for its answers on the main looper.
 */
public final class WeatherTestSupport {
    private WeatherTestSupport() {
    }

    public static Context start(String cpType) {
        Context context = RuntimeEnvironment.getApplication();
        // the device is on Wi-Fi
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // HostManagerApplication's start has run SAWeatherApp.init and asked the host manager for the
        // watch, whose answer picks the provider: let that finish first.
        shadowOf(Looper.getMainLooper()).idle();
        DBRetriever.getInstance(context).clearDB();
        // On a Samsung phone the provider stored at an earlier start is kept; the next start of the
        // weather library reads it.
        ShadowBuild.setManufacturer("samsung");
        SAWeatherSharedPreferences.setInitCpType(context, cpType);
        SAWeatherApp.init(context);
        return context;
    }

    /**
     * Location on (network provider only) or off. The location requester lives as long as the
     * process and keeps the context of its first caller (maybe an earlier test's application): its
     * LocationManager, returned, is the one that is asked.
     */
    public static LocationManager location(Context context, boolean on) {
        LocationRequester requester = ReflectionHelpers.getField(WeatherLocationManager.getInstance(context), "mRequester");
        LocationManager lm = null;
        for (Context c : new Context[] {context, requester.getContext()}) {
            lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).setLocationEnabled(on);
            shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        }
        return lm;
    }

    /** The phone's network provider reports a fix at this place. */
    public static void fix(LocationManager lm, double lat, double lon) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(20f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    /** A file of src/test/resources as text. */
    public static String resource(String name) {
        try (InputStream in = WeatherTestSupport.class.getClassLoader().getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds or five seconds pass. */
    public static boolean await(BooleanSupplier done) {
        return await(done, 5000);
    }

    /** Makes the call and returns its answer; an error code fails the test. */
    public static Bundle ask(Consumer<IRequestManager.RequestListener> call) {
        final Bundle[] answer = new Bundle[1];
        final int[] error = {0};
        call.accept(new IRequestManager.RequestListener() {
            @Override
            public void onResponse(Bundle bundle) {
                answer[0] = bundle;
            }

            @Override
            public void onError(int code) {
                error[0] = code;
            }
        });
        assertTrue(await(() -> answer[0] != null || error[0] != 0));
        assertEquals(0, error[0]);
        assertNotNull(answer[0]);
        return answer[0];
    }

    /** Runs the main looper for a while, for answers that must not come. */
    public static void settle() {
        await(() -> false, 300);
    }

    private static boolean await(BooleanSupplier done, long millis) {
        for (long i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** A client of the weather service: keeps each answer and error of the types it asked for. */
    public static class Callback extends IWeatherCallback.Stub {
        public final List<Bundle> responses = new CopyOnWriteArrayList<>();
        public final List<String> errors = new CopyOnWriteArrayList<>();
        private final WeatherCallbackFilter filter = new WeatherCallbackFilter();

        public Callback(WeatherDataServiceConstant.TYPE... types) {
            for (WeatherDataServiceConstant.TYPE type : types) {
                filter.addType(type);
            }
        }

        @Override
        public WeatherCallbackFilter getFilter() {
            return filter;
        }

        @Override
        public void onResponse(Bundle bundle) {
            responses.add(bundle);
        }

        @Override
        public void onError(String errorCode, Bundle bundle) {
            errors.add(errorCode);
        }

        public boolean answered() {
            return !responses.isEmpty() || !errors.isEmpty();
        }
    }
}
