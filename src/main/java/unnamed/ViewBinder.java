/*
 * Writes insets into the inherited platformBuilder after converting the type mask and the insets
 * value to their platform forms.
 */
package unnamed;

public final class ViewBinder extends InsetsBuilderBase {
    public ViewBinder() {
    }

    public ViewBinder(WindowInsetsState state) {
        super(state);
    }

    @Override
    public void setInsets(int typeMask, InsetsValue insets) {
        PlatformInsetsBuilders.setInsets(platformBuilder, InsetsTypes.toPlatformType(typeMask), insets.toPlatformInsets());
    }
}
