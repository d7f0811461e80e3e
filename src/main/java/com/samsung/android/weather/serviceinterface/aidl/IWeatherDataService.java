package com.samsung.android.weather.serviceinterface.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * The weather data service (WeatherDataService) as its clients bind it: each request is answered
 * later through the registered IWeatherCallbacks, with the request type's ordinal
 * (WeatherDataServiceConstant.TYPE) in the answer.
 * Written out as the aidl tool would generate it (the build has no aidl step).
 */
public interface IWeatherDataService extends IInterface {
    void cancel(int requestFlag) throws RemoteException;

    void getAutoComplete(String query, String language) throws RemoteException;

    void getBriefGeoWeather(String latitude, String longitude, String language) throws RemoteException;

    void getBriefWeather(List<String> cityIds, String language) throws RemoteException;

    boolean getBroadcastData() throws RemoteException;

    void getCurrentLocation(boolean addCityAfterDetect) throws RemoteException;

    void getGeoPosition(String latitude, String longitude, String language) throws RemoteException;

    boolean getLocalWeather(String cityId, String language) throws RemoteException;

    void getLocalWeatherList(List<String> cityIds, String language) throws RemoteException;

    void getMarketVersion(String packageName) throws RemoteException;

    boolean getRecommendCities() throws RemoteException;

    void getSearch(String query, String language) throws RemoteException;

    void getThemeList(String platform, String category, String language) throws RemoteException;

    boolean getTopCities(List<String> cityIds, String language, int count) throws RemoteException;

    void notify(int requestFlag, Bundle params) throws RemoteException;

    boolean refresh() throws RemoteException;

    boolean registerCallback(IWeatherCallback callback) throws RemoteException;

    void sendReportWrongCity(String key, String reportData, String locationName, String language, String latitude, String longitude) throws RemoteException;

    boolean unregisterCallback(IWeatherCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IWeatherDataService {
        private static final String DESCRIPTOR = "com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService";
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getAutoComplete = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getBriefGeoWeather = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getBriefWeather = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getBroadcastData = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getCurrentLocation = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getGeoPosition = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getLocalWeather = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getLocalWeatherList = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getMarketVersion = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getRecommendCities = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getSearch = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getThemeList = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getTopCities = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_notify = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_refresh = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_sendReportWrongCity = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 18;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWeatherDataService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IWeatherDataService) {
                return (IWeatherDataService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_cancel: {
                    data.enforceInterface(DESCRIPTOR);
                    int requestFlag = data.readInt();
                    cancel(requestFlag);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAutoComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    String query = data.readString();
                    String language = data.readString();
                    getAutoComplete(query, language);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBriefGeoWeather: {
                    data.enforceInterface(DESCRIPTOR);
                    String latitude = data.readString();
                    String longitude = data.readString();
                    String language = data.readString();
                    getBriefGeoWeather(latitude, longitude, language);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBriefWeather: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> cityIds = data.createStringArrayList();
                    String language = data.readString();
                    getBriefWeather(cityIds, language);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBroadcastData: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = getBroadcastData();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getCurrentLocation: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean addCityAfterDetect = data.readInt() != 0;
                    getCurrentLocation(addCityAfterDetect);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getGeoPosition: {
                    data.enforceInterface(DESCRIPTOR);
                    String latitude = data.readString();
                    String longitude = data.readString();
                    String language = data.readString();
                    getGeoPosition(latitude, longitude, language);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLocalWeather: {
                    data.enforceInterface(DESCRIPTOR);
                    String cityId = data.readString();
                    String language = data.readString();
                    boolean result = getLocalWeather(cityId, language);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getLocalWeatherList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> cityIds = data.createStringArrayList();
                    String language = data.readString();
                    getLocalWeatherList(cityIds, language);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMarketVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    getMarketVersion(packageName);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRecommendCities: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = getRecommendCities();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getSearch: {
                    data.enforceInterface(DESCRIPTOR);
                    String query = data.readString();
                    String language = data.readString();
                    getSearch(query, language);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getThemeList: {
                    data.enforceInterface(DESCRIPTOR);
                    String platform = data.readString();
                    String category = data.readString();
                    String language = data.readString();
                    getThemeList(platform, category, language);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTopCities: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> cityIds = data.createStringArrayList();
                    String language = data.readString();
                    int count = data.readInt();
                    boolean result = getTopCities(cityIds, language, count);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_notify: {
                    data.enforceInterface(DESCRIPTOR);
                    int requestFlag = data.readInt();
                    Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    notify(requestFlag, params);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_refresh: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = refresh();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IWeatherCallback callback = IWeatherCallback.Stub.asInterface(data.readStrongBinder());
                    boolean result = registerCallback(callback);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_sendReportWrongCity: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    String reportData = data.readString();
                    String locationName = data.readString();
                    String language = data.readString();
                    String latitude = data.readString();
                    String longitude = data.readString();
                    sendReportWrongCity(key, reportData, locationName, language, latitude, longitude);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IWeatherCallback callback = IWeatherCallback.Stub.asInterface(data.readStrongBinder());
                    boolean result = unregisterCallback(callback);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IWeatherDataService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void cancel(int requestFlag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestFlag);
                    mRemote.transact(TRANSACTION_cancel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getAutoComplete(String query, String language) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(query);
                    data.writeString(language);
                    mRemote.transact(TRANSACTION_getAutoComplete, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getBriefGeoWeather(String latitude, String longitude, String language) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(latitude);
                    data.writeString(longitude);
                    data.writeString(language);
                    mRemote.transact(TRANSACTION_getBriefGeoWeather, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getBriefWeather(List<String> cityIds, String language) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(cityIds);
                    data.writeString(language);
                    mRemote.transact(TRANSACTION_getBriefWeather, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getBroadcastData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getBroadcastData, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getCurrentLocation(boolean addCityAfterDetect) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(addCityAfterDetect ? 1 : 0);
                    mRemote.transact(TRANSACTION_getCurrentLocation, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getGeoPosition(String latitude, String longitude, String language) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(latitude);
                    data.writeString(longitude);
                    data.writeString(language);
                    mRemote.transact(TRANSACTION_getGeoPosition, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getLocalWeather(String cityId, String language) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cityId);
                    data.writeString(language);
                    mRemote.transact(TRANSACTION_getLocalWeather, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getLocalWeatherList(List<String> cityIds, String language) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(cityIds);
                    data.writeString(language);
                    mRemote.transact(TRANSACTION_getLocalWeatherList, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getMarketVersion(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_getMarketVersion, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getRecommendCities() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getRecommendCities, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getSearch(String query, String language) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(query);
                    data.writeString(language);
                    mRemote.transact(TRANSACTION_getSearch, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getThemeList(String platform, String category, String language) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(platform);
                    data.writeString(category);
                    data.writeString(language);
                    mRemote.transact(TRANSACTION_getThemeList, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getTopCities(List<String> cityIds, String language, int count) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(cityIds);
                    data.writeString(language);
                    data.writeInt(count);
                    mRemote.transact(TRANSACTION_getTopCities, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notify(int requestFlag, Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestFlag);
                    if (params != null) { data.writeInt(1); params.writeToParcel(data, 0); } else { data.writeInt(0); }
                    mRemote.transact(TRANSACTION_notify, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean refresh() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_refresh, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerCallback(IWeatherCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendReportWrongCity(String key, String reportData, String locationName, String language, String latitude, String longitude) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(reportData);
                    data.writeString(locationName);
                    data.writeString(language);
                    data.writeString(latitude);
                    data.writeString(longitude);
                    mRemote.transact(TRANSACTION_sendReportWrongCity, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean unregisterCallback(IWeatherCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
