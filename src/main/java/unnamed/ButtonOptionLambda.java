/*
 * Composable text callback for a ButtonOption, showing its primary or secondary text depending on
 * kind.
 */
package unnamed;

import com.fenneno.ichaival.ButtonOption;

public final class ButtonOptionLambda implements Effect {
    // 0 renders the option's primary text, anything else its secondary text
    public final int kind;
    public final ButtonOption option;

    public ButtonOptionLambda(ButtonOption option, int kind) {
        this.kind = kind;
        this.option = option;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0: {
                ComposerScope composer = (ComposerScope) first;
                int changed = (Integer) second;
                // Rendering happens only when the composer allows it. For example, changed = 6
                // passes 6 & 1 = 0 and (6 & 3) != 2 = false. When rendering is refused, skipRest
                // skips the remaining content.
                if (composer.shouldRender(changed & 1, (changed & 3) != 2)) {
                    TextElement.render(this.option.primaryText, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipRest();
                }
                return VoidResult.INSTANCE;
            }
            default: {
                ComposerScope composer = (ComposerScope) first;
                int changed = (Integer) second;
                if (composer.shouldRender(changed & 1, (changed & 3) != 2)) {
                    // Same path as case 0, but it renders secondaryText.
                    TextElement.render(this.option.secondaryText, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                } else {
                    composer.skipRest();
                }
                return VoidResult.INSTANCE;
            }
        }
    }
}
