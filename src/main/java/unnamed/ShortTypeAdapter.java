/*
 * Reads and writes a short through a v61 reader and an x61 writer, with null passed through in
 * both directions.
 */
package unnamed;

import java.io.IOException;

public class ShortTypeAdapter extends q33 {
    @Override
    public final Object b(v61 v) {
        // A token of 9 is consumed with X and yields null instead of a number.
        if (v.b0() == 9) {
            v.X();
            return null;
        }
        int i = 0;
        try {
            i = v.I();
        } catch (NumberFormatException e) {
            throw new r61(e);
        }
        if (i > 65535 || i < -32768) {
            // The message carries the value and the reader's path from t(true).
            throw new r61("Lossy conversion from " + i + " to short; at path " + v.t(true));
        }
        return (short) i;
    }

    @Override
    public final void c(x61 x, Object o) throws IOException {
        Number number = (Number) o;
        if (number == null) {
            // A null value is written with x; any other Number is written as its shortValue.
            x.x();

        } else x.I(number.shortValue());
    }
}
