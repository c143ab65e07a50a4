/*
 * Converts between JSON arrays and Java arrays of a fixed component type. read collects the
 * elements through the element adapter into a list, then copies them into an array of the
 * component type. write emits each element through the same element adapter.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;

public final class ArrayTypeAdapter extends TypeAdapter {
    public final Class componentType;
    public final TypeAdapterRuntime elementAdapter;
    public static final ArrayFactory FACTORY = new ArrayFactory();

    @Override
    public final Object read(JsonReader reader) {
        // 9 is the peeked token for a JSON null
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        // The size is not known in advance, so elements are collected in a list first.
        final ArrayList list = new ArrayList();
        reader.beginArray();
        while (reader.hasNext()) {
            final Object element = this.elementAdapter.delegate.read(reader);
            list.add(element);
        }
        reader.endArray();
        final int size = list.size();
        final Class componentType = this.componentType;
        // toArray cannot fill a primitive array, so elements are copied one by one with Array.set,
        // which unboxes them. For example, Integer values 1 and 2 become int[]{1, 2}.
        if (componentType.isPrimitive()) {
            final Object instance = Array.newInstance(componentType, size);
            int i = 0;
            while (i < size) {
                Array.set(instance, i, list.get(i));
                ++i;
            }
            return instance;
        }
        return list.toArray((Object[]) Array.newInstance(componentType, size));
    }

    @Override
    public final void write(JsonWriter writer, Object obj) throws IOException {
        // A null array is written as JSON null, which read turns back into null.
        if (obj == null) {
            writer.nullValue();
            return;
        }
        writer.beginArray();
        for (int length = Array.getLength(obj), i = 0; i < length; ++i) {
            this.elementAdapter.write(writer, Array.get(obj, i));
        }
        writer.endArray();
    }

    public ArrayTypeAdapter(AdapterContext adapterContext, TypeAdapter typeAdapter, Class type) {
        this.elementAdapter = new TypeAdapterRuntime(adapterContext, typeAdapter, type, 2);
        this.componentType = type;
    }
}
