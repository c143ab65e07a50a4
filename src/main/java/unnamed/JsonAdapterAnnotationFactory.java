/*
 * Builds a type adapter for classes carrying JsonAdapterAnnotation. create reads the annotation
 * from the raw type and hands it to bindAdapter, which constructs the annotation's value class
 * through the ConstructorRegistry and turns that instance into an adapter. A TypeAdapter is used
 * as is, and an AdapterFactory is asked to create one, cached per raw type when createDefault is
 * set. A SerializationAdapter is wrapped in a TreeAdapterWrapper, and any other instance is
 * rejected with IllegalArgumentException.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class JsonAdapterAnnotationFactory implements AdapterFactory {
    public final ConstructorRegistry constructorConstructor;
    public final ConcurrentHashMap cache;

    public JsonAdapterAnnotationFactory(ConstructorRegistry constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
        this.cache = new ConcurrentHashMap();
    }

    @Override
    public final TypeAdapter create(AdapterContext context, TypeToken type) {
        // Classes without the annotation yield null here.
        JsonAdapterAnnotation annotation = (JsonAdapterAnnotation) type.rawType.getAnnotation(JsonAdapterAnnotation.class);
        return annotation == null ? null : this.bindAdapter(this.constructorConstructor, context, type, annotation, true);
    }

    public final TypeAdapter bindAdapter(ConstructorRegistry constructorConstructor, AdapterContext context, TypeToken type, JsonAdapterAnnotation annotation, boolean createDefault) {
        TypeAdapter typeAdapter;
        Class<?> value = annotation.value();

        TypeToken<?> annotationTypeToken = new TypeToken<>(value);
        Object instance = constructorConstructor.get(annotationTypeToken, true).construct();

        boolean nullSafe = annotation.nullSafe();
        if (instance instanceof TypeAdapter) {
            typeAdapter = (TypeAdapter) instance;
        } else if (instance instanceof AdapterFactory) {

            AdapterFactory factory = (AdapterFactory) instance;
            if (createDefault) {
                // Reuse a factory already cached for this raw type.
                AdapterFactory cached = (AdapterFactory) this.cache.putIfAbsent(type.rawType, factory);
                if (cached != null) {
                    factory = cached;
                }
            }
            // If create returns null, the null check below skips wrapping.
            typeAdapter = factory.create(context, type);
        } else {
            if (instance instanceof SerializationAdapter) {
                SerializationAdapter serializationAdapter = (SerializationAdapter) instance;

                NullHandling access = createDefault ? JsonAdapterAnnotationFactory.NULL_SAFE_ACCESS : JsonAdapterAnnotationFactory.NULL_UNSAFE_ACCESS;

                typeAdapter = new TreeAdapterWrapper(serializationAdapter, context, type, access, nullSafe);
                // The wrapper already received nullSafe, so the generic wrap below is turned off
                // to avoid wrapping twice.
                nullSafe = false;
            } else {
                String name = instance.getClass().getName();
                String typeName = TypeNameFormatter.format(type.type);
                String failMsg = "Invalid attempt to bind an instance of " + name + " as a @JsonAdapter for " + typeName + ". @JsonAdapter value must be"
                        + " a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.";

                IllegalArgumentException exc = new IllegalArgumentException(failMsg);
                throw exc;
            }
        }

        if (typeAdapter != null && nullSafe) {
            typeAdapter = typeAdapter.nullSafe();
        }

        return typeAdapter;
    }

    public static final NullHandling NULL_SAFE_ACCESS = new NullHandling(0);
    public static final NullHandling NULL_UNSAFE_ACCESS = new NullHandling(0);
}
