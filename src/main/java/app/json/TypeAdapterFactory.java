/*
 * Creates a TypeAdapter for the type a TypeToken describes, given a Gson instance.
 */
package app.json;

import com.google.gson.reflect.TypeToken;

public interface TypeAdapterFactory {
    <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
