/*
 * Reads and writes BigInteger values as JSON strings. A JSON null reads as null, and other text is
 * checked with checkNumber and then parsed. A NumberFormatException is rethrown as JsonParseError
 * naming the text and the reader's path.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

public class BigIntegerAdapter extends TypeAdapter {

	@Override
	public final Object read(final JsonInput reader) {
		// token 9 is a JSON null
		if (reader.peek() == 9) {
			reader.nextNull();
			return null;
		}
		final String text = reader.nextString();
		try {
			CursorColumns.checkNumber(text);
			return new BigInteger(text);
		}
		catch (NumberFormatException cause) {
			throw new JsonParseError(DimensionConverter.newBuilder("Failed parsing '", text, "' as BigInteger; at path ").append(reader.getPath(true)).toString(), cause);
		}
	}

	@Override
	public final void write(final JsonOutput writer, final Object o) throws IOException {
		// write casts its argument, so only BigInteger values may be passed.
		writer.value((BigInteger) o);
	}
}
