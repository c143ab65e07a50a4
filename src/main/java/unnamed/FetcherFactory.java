/*
 * Turns one loaded data object into a fetcher, with kind, fixed at construction, choosing which
 * data type is accepted and which fetcher variant is built. Each branch casts data to its expected
 * type, so an object of the wrong type throws ClassCastException. URI branches return null when
 * the scheme does not match, which means this factory yields no fetcher for that data.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.nio.ByteBuffer;

public final class FetcherFactory implements FetcherProvider {
    public final int kind;

    public FetcherFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final SourceFetcher create(Object data, LoadOptions options, LoaderRef loader) {
        // Kinds 1, 2, 3 and 6 accept any Bitmap, byte array, ByteBuffer or Drawable. The URI kinds
        // filter by scheme: 4 takes content, 5 data, 8 jar:file, and any kind above 8
        // android.resource.
        switch (this.kind) {
            case 0: {
                ParsedUri type2 = (ParsedUri) data;
                Bitmap.Config[] configs = BitmapUtils.CONFIGS;
                // Kind 0 takes only file URIs whose first path segment is android_asset.
                return IntrinsicsHelper.areEqual(type2.scheme, "file")
                        && IntrinsicsHelper.areEqual(CollectionUtils.firstOrNull(KeyedValues.pathSegments(type2)), "android_asset")
                        ? new UriFetcher(type2, options, 0)
                        : null;
            }
            case 1: {
                Bitmap result = (Bitmap) data;
                return new BitmapFetcher(result);
            }
            case 2: {
                byte[] type3 = (byte[]) data;
                return new ObjectFetcher(type3, options, 0);
            }
            case 3: {
                ByteBuffer type7 = (ByteBuffer) data;
                return new ObjectFetcher(type7, options, 1);
            }
            case 4: {
                ParsedUri type4 = (ParsedUri) data;
                return IntrinsicsHelper.areEqual(type4.scheme, "content")
                        ? new UriFetcher(type4, options, 1)
                        : null;
            }
            case 5: {
                ParsedUri type5 = (ParsedUri) data;
                return IntrinsicsHelper.areEqual(type5.scheme, "data")
                        ? new UriFetcher(type5, options, 2)
                        : null;
            }
            case 6: {
                Drawable data2 = (Drawable) data;
                return new ObjectFetcher(data2, options, 2);
            }
            case 7: {
                ParsedUri type6 = (ParsedUri) data;
                String scheme = type6.scheme;
                // Plain files that are not bundled assets
                if ((scheme == null || scheme.equals("file")) && type6.path != null) {
                    Bitmap.Config[] configs = BitmapUtils.CONFIGS;
                    if (!IntrinsicsHelper.areEqual(type6.scheme, "file")
                            || !IntrinsicsHelper.areEqual(CollectionUtils.firstOrNull(KeyedValues.pathSegments(type6)), "android_asset")) {
                        return new UriFetcher(type6, options, 3);
                    }
                }
                return null;
            }
            case 8: {
                ParsedUri type = (ParsedUri) data;
                return IntrinsicsHelper.areEqual(type.scheme, "jar:file")
                        ? new UriFetcher(type, options, 4)
                        : null;
            }
            default: {
                ParsedUri resource = (ParsedUri) data;
                return IntrinsicsHelper.areEqual(resource.scheme, "android.resource")
                        ? new UriFetcher(resource, options, 5)
                        : null;
            }
        }
    }

}
