/*
 * Holds the standard Base64 alphabet, the one ending in + and /, as a byte array built once when
 * the class loads.
 */
package unnamed;

public abstract class Base64Alphabets {
   public static final byte[] STANDARD;

   static {
      STANDARD = okio.ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toByteArray();
      okio.ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
   }
}
