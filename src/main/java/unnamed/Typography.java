/*
 * Holds fifteen text styles for the display, headline, title, body and label roles and gives them
 * value semantics. Fourteen come straight from TypographyTokens. Only bodyLarge can be supplied by
 * the caller, and a flag bit decides whether that argument or the token is used. equals, hashCode
 * and toString all walk the fields in the same fixed order, display through label.
 */
package unnamed;

public final class Typography {
    /**
     * The only field whose value can differ from the token defaults.
     */
    public final TextStyle bodyLarge;
    public final TextStyle bodyMedium;
    public final TextStyle bodySmall;
    public final TextStyle displayLarge;
    public final TextStyle displayMedium;
    public final TextStyle displaySmall;
    public final TextStyle headlineLarge;
    public final TextStyle headlineMedium;
    public final TextStyle headlineSmall;
    public final TextStyle labelLarge;
    public final TextStyle labelMedium;
    public final TextStyle labelSmall;
    public final TextStyle titleLarge;
    public final TextStyle titleMedium;
    public final TextStyle titleSmall;

    /**
     * Only bit 512 of flags is read, and every other bit has no effect. With flags 512 the
     * bodyLarge argument is ignored, and with flags 0 it is stored as given. Because hashCode
     * calls hashCode on every field, the stored bodyLarge must then be non-null.
     */
    public Typography(TextStyle bodyLarge, int flags) {
        // The display, headline and title styles are always the token values.
        this.displayLarge = TypographyTokens.displayLarge;
        this.displayMedium = TypographyTokens.displayMedium;
        this.displaySmall = TypographyTokens.displaySmall;
        this.headlineLarge = TypographyTokens.headlineLarge;
        this.headlineMedium = TypographyTokens.headlineMedium;
        this.headlineSmall = TypographyTokens.headlineSmall;
        this.titleLarge = TypographyTokens.titleLarge;
        this.titleMedium = TypographyTokens.titleMedium;
        this.titleSmall = TypographyTokens.titleSmall;
        // Bit 9 of the mask means no body style was passed, so the default one is used.
        this.bodyLarge = (flags & 512) != 0 ? TypographyTokens.bodyLarge : bodyLarge;
        // The body medium and small styles and the three label styles are likewise fixed to the
        // tokens.
        this.bodyMedium = TypographyTokens.bodyMedium;
        this.bodySmall = TypographyTokens.bodySmall;
        this.labelLarge = TypographyTokens.labelLarge;
        this.labelMedium = TypographyTokens.labelMedium;
        this.labelSmall = TypographyTokens.labelSmall;
    }

    /**
     * Two instances are equal only when all fifteen styles match under KotlinHelpers.areEqual,
     * checked from displayLarge to labelSmall and stopping at the first mismatch.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Typography)) {
            return false;
        } else {
            Typography typography = (Typography)other;
            // A difference in displayLarge ends the check at once; every later level returns false
            // from its own else branch.
            if (!KotlinHelpers.areEqual(this.displayLarge, typography.displayLarge)) {
                return false;
            } else if (KotlinHelpers.areEqual(this.displayMedium, typography.displayMedium)) {
                if (KotlinHelpers.areEqual(this.displaySmall, typography.displaySmall)) {
                    if (KotlinHelpers.areEqual(this.headlineLarge, typography.headlineLarge)) {
                        if (KotlinHelpers.areEqual(this.headlineMedium, typography.headlineMedium)) {
                            if (KotlinHelpers.areEqual(this.headlineSmall, typography.headlineSmall)) {
                                if (KotlinHelpers.areEqual(this.titleLarge, typography.titleLarge)) {
                                    if (KotlinHelpers.areEqual(this.titleMedium, typography.titleMedium)) {
                                        if (KotlinHelpers.areEqual(this.titleSmall, typography.titleSmall)) {
                                            if (KotlinHelpers.areEqual(this.bodyLarge, typography.bodyLarge)) {
                                                if (KotlinHelpers.areEqual(this.bodyMedium, typography.bodyMedium)) {
                                                    if (KotlinHelpers.areEqual(this.bodySmall, typography.bodySmall)) {
                                                        if (KotlinHelpers.areEqual(this.labelLarge, typography.labelLarge)) {
                                                            if (KotlinHelpers.areEqual(this.labelMedium, typography.labelMedium)) {
                                                                // labelSmall is the last field, so its result
                                                                // decides the outcome when everything else matched.
                                                                if (!KotlinHelpers.areEqual(this.labelSmall, typography.labelSmall)) {
                                                                    return false;
                                                                } else {
                                                                    return true;
                                                                }
                                                            } else {
                                                                return false;
                                                            }
                                                        } else {
                                                            return false;
                                                        }
                                                    } else {
                                                        return false;
                                                    }
                                                } else {
                                                    return false;
                                                }
                                            } else {
                                                return false;
                                            }
                                        } else {
                                            return false;
                                        }
                                    } else {
                                        return false;
                                    }
                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Folds each field's hash into the running value as value * 31 + next, in the same order
     * equals uses, so instances that are equal field by field give equal hashes when TextStyle's
     * equals and hashCode agree. For two fields with hashes 2 and 5 this gives 2 * 31 + 5 = 67.
     * With fifteen fields the product overflows and wraps silently under Java int arithmetic.
     */
    @Override
    public final int hashCode() {
        return (((((((((((((this.displayLarge.hashCode() * 31 + this.displayMedium.hashCode()) * 31 + this.displaySmall.hashCode()) * 31 + this.headlineLarge.hashCode()) * 31 +
                this.headlineMedium.hashCode()) * 31 + this.headlineSmall.hashCode()) * 31 + this.titleLarge.hashCode()) * 31 + this.titleMedium.hashCode()) * 31 +
                this.titleSmall.hashCode()) * 31 + this.bodyLarge.hashCode()) * 31 + this.bodyMedium.hashCode()) * 31 + this.bodySmall.hashCode()) * 31 +
                this.labelLarge.hashCode()) * 31 + this.labelMedium.hashCode()) * 31 + this.labelSmall.hashCode();
    }

    /**
     * Prints every field in the order used by equals, each through the style's own toString.
     */
    @Override
    public final String toString() {
        return "Typography(displayLarge=" + this.displayLarge + ", displayMedium=" + this.displayMedium + ",displaySmall=" + this.displaySmall + ", headlineLarge=" + this.headlineLarge + ", headlineMedium=" + this.headlineMedium + ", headlineSmall=" + this.headlineSmall + ", titleLarge=" + this.titleLarge + ", titleMedium=" + this.titleMedium + ", titleSmall=" + this.titleSmall + ", bodyLarge=" + this.bodyLarge + ", bodyMedium=" + this.bodyMedium + ", bodySmall=" + this.bodySmall + ", labelLarge=" + this.labelLarge + ", labelMedium=" + this.labelMedium + ", labelSmall=" + this.labelSmall + ')';
    }
}
