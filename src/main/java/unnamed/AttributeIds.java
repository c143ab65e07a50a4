/*
 * Holds two fixed int arrays, of twelve and ten entries, created once when the class loads and
 * shared by every caller.
 */
package unnamed;

public abstract class AttributeIds
{
	public static final int[] firstAttributeSet;

	public static final int[] secondAttributeSet;

	static {
		firstAttributeSet = new int[] { 2130968625, 2130968626, 2130969013, 2130969014, 2130969015, 2130969135, 2130969136, 2130969305, 2130969497, 2130969735,
				2130969736, 2130969737 };
		secondAttributeSet = new int[] { 2130969324, 2130969379, 2130969380, 2130969381, 2130969392, 2130969393, 2130969394, 2130969395, 2130969397, 2130969401 };
	}
}
