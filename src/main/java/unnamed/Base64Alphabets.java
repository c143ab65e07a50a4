/*
 * Holds the standard Base64 alphabet, the one ending in + and /, as a byte array built once when
 * the class loads.
 */
package unnamed;

public abstract class Base64Alphabets {
   public static final byte[] STANDARD;

   static {
      ByteSequence empty = ByteSequence.EMPTY;
      STANDARD = TagParser.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").bytes;
      TagParser.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
   }
}
