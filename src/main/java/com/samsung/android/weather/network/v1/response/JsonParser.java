/*
 * Generic JSON mapper that uses a single shared Gson instance and resolves the target type from
 * the subclass's type argument. A subclass such as new JsonParser<Foo>() {} captures Foo when
 * constructed. fromJson returns null and logs on any failure, including a missing type argument.
 */
package com.samsung.android.weather.network.v1.response;

import com.google.gson.Gson;
import com.samsung.android.weather.common.base.utils.SLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class JsonParser<T> {
    private static Gson smGson = new Gson();

    private Type mGenericSuperClass = null;

    protected JsonParser() {
        // Only a subclass declared with a concrete type argument yields a ParameterizedType here.
        // Otherwise the later cast throws and is caught.
        mGenericSuperClass = this.getClass().getGenericSuperclass();
    }

    private String toJson(Object object) {
        String json = null;
        try {
            Type actualType = ((ParameterizedType) mGenericSuperClass).getActualTypeArguments()[0];
            json = smGson.toJson(object, actualType);
        } catch (Exception e) {
            SLog.e("JsonParser", e.getMessage(), e);
        }
        return json;
    }

    public T fromJson(String json) {
        T result = null;
        try {
            Type actualType = ((ParameterizedType) mGenericSuperClass).getActualTypeArguments()[0];
            result = smGson.fromJson(json, actualType);
        } catch (Exception e) {
            SLog.e("JsonParser", e.getMessage(), e);
        }
        return result;
    }

}
