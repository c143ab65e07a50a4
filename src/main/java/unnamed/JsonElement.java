/*
 * Base class for JSON values. Typed accessors throw unless a subclass overrides them, the cast
 * helpers check the runtime type, and toString serializes the element through a JsonWriter into a
 * string.
 */
package unnamed;

import java.io.IOException;

/**
 * Base type of the JSON elements, such as {@link JsonArray} and {@link JsonObject}.
 */
public abstract class JsonElement {

    /**
     * Returns an int value for this element.
     *
     * @return the int value represented by this element.
     *
     * @throws UnsupportedOperationException if this element is not capable of being represented as an int.
     */
    public int getAsInt() {
        // The message is the runtime subclass's simple name, which shows which element type lacks
        // the conversion.
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public final JsonArray getAsJsonArray() {
        if (this instanceof JsonArray) {
            return (JsonArray) this;
        }
        // On a mismatch, fail gets this element and the prefix; the null return is reached only if
        // fail returns normally.
        JsonPreconditions.fail(this, "Not a JSON Array: ");
        return null;
    }

    /**
     * Returns the {@code JsonObject} corresponding to this element.
     *
     * @return the {@code JsonObject} corresponding to this element.
     */
    public final JsonObject getAsJsonObject() {
        if (this instanceof JsonObject) {
            return (JsonObject) this;
        }
        JsonPreconditions.fail(this, "Not a JSON Object: ");
        return null;
    }

    /**
     * Returns an string value for this element.
     *
     * @return the string value represented by this element.
     *
     * @throws UnsupportedOperationException if this element is not capable of being represented as an string.
     */
    public String getAsString() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    @Override
    public final String toString() {
        try {
            StringBuilder sb = new StringBuilder();
            // Output goes straight into the StringBuilder through AppendableWriter; an IOException
            // is rethrown as an AssertionError instead of being returned to the caller.
            JsonWriter jsonWriter = new JsonWriter(new AppendableWriter(sb));
            // Strictness is set before anything is written, so it applies to the whole output.
            jsonWriter.strictness = 1;
            TypeAdapters.JSON_ELEMENT.getClass();
            TypeAdapters.write(jsonWriter, this);
            return sb.toString();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
