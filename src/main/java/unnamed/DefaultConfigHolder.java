/*
 * Makes one shared TextStyle: a copy of TextStyle.DEFAULT carrying a ParagraphConfig built from
 * ParagraphDefaults.DEFAULT.
 */
package unnamed;

public abstract class DefaultConfigHolder {
	public static final TextStyle defaultConfig;

	static {
		ParagraphConfig paragraphConfig = new ParagraphConfig(ParagraphDefaults.DEFAULT, 0);
		defaultConfig = TextStyle.copy(TextStyle.DEFAULT, 0L, 0L, null, null, 0L, 0L, paragraphConfig, 15204351);
	}
}
