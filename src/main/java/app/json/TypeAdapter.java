/*
 * Base converter between a Java value of type T and JSON; subclasses supply read from a JsonReader
 * and write to a JsonWriter. nullSafe wraps an adapter so JSON null and Java null map to each
 * other, and toJsonTree reuses write against an in-memory tree writer to build a JsonElement.
 */
package app.json;

import java.io.IOException;

import app.json.internal.JsonTreeWriter;
import app.json.stream.JsonReader;
import app.json.stream.JsonToken;
import app.json.stream.JsonWriter;

public abstract class TypeAdapter<T> {

    public abstract T read(JsonReader in) throws IOException;

    public abstract void write(JsonWriter out, T value) throws IOException;

    /**
     * The wrapper handles null itself and passes every non-null value or token to this adapter, so
     * the wrapped read and write never see null.
     */
    public final TypeAdapter<T> nullSafe() {
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    TypeAdapter.this.write(out, value);
                }
            }

            @Override
            public T read(JsonReader reader) throws IOException {
                // peek only inspects the next token; a null token is then consumed with nextNull
                // so the reader moves past it before null is returned.
                if (reader.peek() != JsonToken.NULL) {
                    return TypeAdapter.this.read(reader);
                }
                reader.nextNull();
                return null;
            }
        };
    }

    public final JsonElement toJsonTree(T value) {
        try {
            JsonTreeWriter jsonWriter = new JsonTreeWriter();
            write(jsonWriter, value);
            return jsonWriter.get();
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }
}
