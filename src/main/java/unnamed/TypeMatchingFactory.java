/*
 * Resolves an adapter lookup by testing the requested type token against a stored target, in one
 * of three ways picked by kind. On an exact class match or an equal token it hands back its own
 * adapter. On a subtype match it returns a new HierarchyFactory built from this factory and the
 * requested raw type. Any miss returns null.
 */
package unnamed;

// kind 0 matches the exact raw class, kind 1 any subtype of it, any other kind an equal type token.
public final class TypeMatchingFactory implements AdapterFactory {
    public final int kind;
    public final Object target;
    public final TypeAdapter adapter;

    public TypeMatchingFactory(int kind, TypeAdapter adapter, Object target) {
        this.kind = kind;
        this.target = target;
        this.adapter = adapter;
    }

    @Override
    public final TypeAdapter create(AdapterContext context, TypeToken typeToken) {
        int kind = this.kind;
        Object dataToCheck = this.target;
        HierarchyFactory factory = null;
        switch (kind) {
            case 0:

                // Reference comparison of Class objects, so a subclass of the target never matches
                // in this kind.
                return (typeToken.rawType == (Class) dataToCheck) ? this.adapter : null;

            case 1: {
                Class rawType = typeToken.rawType;

                if (((Class) dataToCheck).isAssignableFrom(rawType)) {
                    factory = new HierarchyFactory(this, rawType);
                }
                return factory;
            }
            default: {
                return typeToken.equals((TypeToken) dataToCheck) ? this.adapter : null;
            }
        }
    }

    @Override
    public String toString() {
        int kind = this.kind;
        TypeAdapter adapter = this.adapter;
        Object factory = this.target;

        switch (kind) {
            case 0:
                return "Factory[type=" + ((Class) factory).getName() + ",adapter=" + adapter + "]";
            case 1:
                return "Factory[typeHierarchy=" + ((Class) factory).getName() + ",adapter=" + adapter + "]";
            default:
                return super.toString();
        }
    }
}
