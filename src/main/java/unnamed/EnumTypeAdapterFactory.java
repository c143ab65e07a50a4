/*
 * Returns an enum adapter for any proper subclass of Enum, and null for every other type.
 */
package unnamed;

public class EnumTypeAdapterFactory implements AdapterFactory {
    @Override
    public final TypeAdapter create(AdapterContext adapterContext, TypeToken typeToken) {
        final Class rawType = typeToken.rawType;
        if (Enum.class.isAssignableFrom(rawType) && rawType != Enum.class) {
            // An enum constant with its own body is an anonymous subclass whose isEnum() is false,
            // so its declaring enum class is used instead.
            if(!rawType.isEnum()) {
                return new EnumTypeAdapter((Class)rawType.getSuperclass());
            }

            return new EnumTypeAdapter((Class)rawType);
        }
        return null;
    }
}
