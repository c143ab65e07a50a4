/*
 * Builds once, when the class loads, a table from each StateKind ordinal to the case number that
 * switches over StateKind use.
 */
package unnamed;

public abstract class StateKindSwitchMap {
    public static final int[] $SwitchMap$unnamed$StateKind;

    // Maps each constant's ordinal to its switch case.
    static {
        int[] is = new int[StateKind.values().length];
        // Each entry is guarded so that a NoSuchFieldError leaves its slot 0 and class setup still
        // completes; slots 0 to 3 get cases 1 to 4.
        try {
            StateKindCompanion companion = StateKind.Companion;
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            StateKindCompanion companion = StateKind.Companion;
            is[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            StateKindCompanion companion = StateKind.Companion;
            is[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            StateKindCompanion companion = StateKind.Companion;
            is[3] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$StateKind = is;
    }
}
