/*
 * Keeps the state of a running animation: the current value in a mutable state holder, a velocity
 * vector, the frame and finish times, and a running flag. Velocity lives in vector form and is
 * turned back into a value only by toString, through the converter's fromVector.
 */
package unnamed;

public final class AnimationState implements State {
    public final Converter typeConverter;
    public final ValueHolder value;
    public MapViewSet velocity;
    public long lastFrameTimeNanos;
    public long finishedTimeNanos;
    public boolean isRunning;

    public AnimationState(Converter typeConverter, Object initialValue, MapViewSet initialVelocity, long lastFrameTimeNanos, long finishedTimeNanos, boolean isRunning) {
        MapViewSet obj;
        this.typeConverter = typeConverter;
        this.value = StateKt.mutableStateOf(initialValue);
        // A supplied velocity is copied through ColorHelper.copy; without one, the initial value
        // is turned into a vector by toVector and then reset.
        if (initialVelocity != null) {
            obj = ColorHelper.copy(initialVelocity);
        } else {
            obj = (MapViewSet) typeConverter.toVector.apply(initialValue);
            obj.reset();
        }
        this.velocity = obj;
        this.lastFrameTimeNanos = lastFrameTimeNanos;
        this.finishedTimeNanos = finishedTimeNanos;
        this.isRunning = isRunning;
    }

    public AnimationState(Converter converter, Object initialValue, MapViewSet initialVelocity, int defaults) {
        // Bit 4 of defaults drops the supplied velocity, so 4 derives it from the initial value;
        // both times start at Long.MIN_VALUE and the animation starts not running.
        this(converter, initialValue, (defaults & 4) != 0 ? null : initialVelocity, Long.MIN_VALUE, Long.MIN_VALUE, false);
    }

    @Override
    public final Object getValue() {
        return value.getValue();
    }

    public final String toString() {
        Object animation = value.getValue();
        Object velocityValue = typeConverter.fromVector.apply(velocity);

        return "AnimationState(value=" + animation + ", velocity=" + velocityValue + ", isRunning=" + isRunning + ", lastFrameTimeNanos=" + lastFrameTimeNanos + ", finishedTimeNanos=" + finishedTimeNanos + ')';
    }
}
