/*
 * Holds shared rounded ShapeSpec constants, built once at class load, with arguments 28, 4, 8, 12
 * and 16.
 */
package unnamed;

public abstract class Dimensions {
    public static final ShapeSpec iconLarge = ShapeSpecs.rounded(28f);

    public static final ShapeSpec spacingXxs = ShapeSpecs.rounded(4f);
    public static final ShapeSpec spacingSm = ShapeSpecs.rounded(8f);
    public static final ShapeSpec spacingMd = ShapeSpecs.rounded(12f);
    public static final ShapeSpec spacingLg = ShapeSpecs.rounded(16f);
}
