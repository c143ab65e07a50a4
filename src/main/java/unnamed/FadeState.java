/*
 * Computes an alpha for a time: 0 before startTime, then a linear rise to 0.5 over fadeInDuration.
 * Once a non-negative fadeOutStartTime is reached, alpha ramps from 1 - finalAlpha up to 1 over
 * fadeOutDuration.
 */
package unnamed;

public final class FadeState {
    public int fadeInDuration;
    public int startOffset;
    public float startScale;
    public float endScale;
    public long startTime;
    public long mountTime;
    public long fadeOutStartTime;
    public float finalAlpha;
    public int fadeOutDuration;

    public final float alphaAt(long t) {
        if (t < startTime) return 0f; // not started yet
        if (fadeOutStartTime >= 0 && t >= fadeOutStartTime) {
            float progress = (float) (t - fadeOutStartTime) / fadeOutDuration;
            return (1f - finalAlpha) + finalAlpha * androidx.core.math.MathUtils.clamp(progress, 0f, 1f);
        }
        float progress = (float) (t - startTime) / fadeInDuration;
        return androidx.core.math.MathUtils.clamp(progress, 0f, 1f) * 0.5f; // linear 0 → 0.5
    }
}
