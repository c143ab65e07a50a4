/*
 * Builds an animated value inside a composer by keeping its helper objects in remembered slots
 * across calls. Each rememberedValue call yields the next slot, so the calls must run in the same
 * order every time. A Tracker is created once; an Effect2 tied to the tracker and the target is
 * registered as a disposable effect, and a Worker combining tracker, Holder and the updated-state
 * handles runs as an effect keyed on the tracker. The caller gets the value in the first slot, or
 * the Holder's own state while that slot is still null.
 */
package unnamed;


public abstract class AnimationHelper {
    public static final int NONE;

    static {
        NONE = 0;
    }

    public static final State animateValue(Object targetValue, Converter typeConverter, Modifier modifier, String label, Composer composer, int changedFlags) {
        boolean inputsChanged;
        Object effect;
        Object rememberedValue = composer.rememberedValue();
        EmptySlots emptySlots = Slots.EMPTY;
        // An empty slot holds a fresh state that starts at null; the null is what later sends the
        // result to holder.state.
        if (rememberedValue == emptySlots) {
            rememberedValue = StateKt.mutableStateOf(null);
            composer.updateRemembered(rememberedValue);
        }
        FlowHolder flowHolder = (FlowHolder) rememberedValue;
        Object rememberedValue2 = composer.rememberedValue();
        if (rememberedValue2 == emptySlots) {
            rememberedValue2 = new Holder(targetValue, typeConverter, null);
            composer.updateRemembered(rememberedValue2);
        }
        Holder holder = (Holder) rememberedValue2;
        FlowHolder nullState = StateKt.rememberUpdatedState(null, composer);
        FlowHolder modifierState = StateKt.rememberUpdatedState(modifier, composer);
        Object rememberedValue3 = composer.rememberedValue();
        if (rememberedValue3 == emptySlots) {
            rememberedValue3 = ColorHelper.newTracker(-1, 6, null);
            composer.updateRemembered(rememberedValue3);
        }
        Tracker tracker = (Tracker) rememberedValue3;
        // The single | makes both changed calls run, so the composer records both comparisons even
        // when the first already reports a change.
        inputsChanged = composer.changed(tracker) | composer.changed(targetValue);
        Object rememberedValue4 = composer.rememberedValue();
        if (inputsChanged || rememberedValue4 == emptySlots) {
            Effect2 effect2 = new Effect2(1, tracker, targetValue);
            composer.updateRemembered(effect2);
            rememberedValue4 = effect2;
        }
        CloseAction closeAction = (CloseAction) rememberedValue4;
        CloseableKt.DisposableEffect(closeAction, composer);
        // A new Worker is built when any of its four inputs differs from the last call or the slot
        // is empty; otherwise the remembered one is reused.
        inputsChanged = composer.changed(tracker) | composer.changed(holder) | composer.changedInstance(modifierState) | composer.changedInstance(nullState);
        Object rememberedValue5 = composer.rememberedValue();
        if (inputsChanged || rememberedValue5 == emptySlots) {
            Worker worker = new Worker(tracker, holder, modifierState, nullState, null, 0);
            composer.updateRemembered(worker);
            effect = worker;
        } else {
            effect = rememberedValue5;
        }
        CloseableKt.runEffect(composer, (Effect) effect, tracker);
        State state = (State) flowHolder.getValue();
        if (state == null) {
            state = holder.state;
        }
        return state;
    }
}
