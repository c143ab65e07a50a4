/*
 * Draws a timed cross-fade from an optional start painter to an end painter, each scaled by
 * contentScale and centered in the draw area. The animation is created on the first draw. Each
 * frame computes progress as elapsed time over duration, draws both painters with derived alphas
 * and bumps frameCounter. Once progress reaches 1, finished makes later frames draw only the end
 * painter, and the start painter is dropped.
 */
package unnamed;

public final class CrossFadePainter extends Painter {
	public final Painter endPainter;
	public final ContentScale contentScale;
	public final long duration;
	public final AnimationProvider animationProvider;
	public final boolean reverse;
	/**
	 * Incremented on every frame drawn before the fade completes; it stops changing once finished
	 * is set.
	 */
	public final Counter frameCounter = new Counter(0);
	public final long intrinsicSize;
	public boolean finished;
	public Animation animation;
	public float alpha = 1.0f;
	public ColorFilter colorFilter;
	public Painter startPainter;

	public CrossFadePainter(Painter start, Painter end, ContentScale contentScale, long duration, boolean reverse, boolean preferEndSize) {
		this.endPainter = end;
		this.contentScale = contentScale;
		this.duration = duration;
		this.animationProvider = DefaultAnimationProvider.INSTANCE;
		this.reverse = reverse;
		this.startPainter = start;
		long intrinsicSize = start != null ? start.getIntrinsicSize() : 0L;
		long intrinsicSize2 = end != null ? end.getIntrinsicSize() : 0L;
		// 9205357640488583168L is the packed "unspecified" size.
		boolean isSpecified = intrinsicSize != 9205357640488583168L;
		boolean isSpecified2 = intrinsicSize2 != 9205357640488583168L;
		// With preferEndSize set, the end painter's size wins and the start painter's is the fallback;
		// otherwise, or when neither is specified, the larger of both is used.
		if (preferEndSize) {
			if (isSpecified2) {
				this.intrinsicSize = intrinsicSize2;
				return;
			}
			if (isSpecified) {
				this.intrinsicSize = intrinsicSize;
				return;
			}
		}
		if (isSpecified && isSpecified2) {
			// Sizes pack the width's float bits in the high 32 bits and the height's in the low
			// 32; for example, 100x50 and 80x120 combine to 100x120. A missing painter counts as
			// 0L, which is not the unspecified value, so it counts as a 0x0 size.
			float width = Math.max(Float.intBitsToFloat((int) (intrinsicSize >> 32)), Float.intBitsToFloat((int) (intrinsicSize2 >> 32)));
			float height = Math.max(Float.intBitsToFloat((int) (intrinsicSize & 0xffffffffL)), Float.intBitsToFloat((int) (intrinsicSize2 & 0xffffffffL)));
			this.intrinsicSize = (long) Float.floatToRawIntBits(width) << 32 | 0xffffffffL & Float.floatToRawIntBits(height);
		} else {
			this.intrinsicSize = 9205357640488583168L;
		}
	}

	@Override
	public final boolean applyAlpha(float alpha) {
		this.alpha = alpha;
		return true;
	}

	@Override
	public final boolean applyColorFilter(ColorFilter colorFilter) {
		this.colorFilter = colorFilter;
		return true;
	}

	@Override
	public final long getIntrinsicSize() {
		return this.intrinsicSize;
	}

	@Override
	public final void onDraw(DrawScope drawScope) {
		Painter painter = this.endPainter;
		if (this.finished) {
			drawPainter(drawScope, painter, this.alpha);
			return;
		}
		Animation animation = this.animation;
		if (animation == null) {
			animation = this.animationProvider.createAnimation();
			this.animation = animation;
		}
		long startTime = animation.startTime;
		long now = MonotonicClock.elapsedNanos();
		long elapsed;
		// This matches only when startTime is Long.MAX_VALUE or Long.MIN_VALUE; every other start
		// uses the plain difference.
		if ((1L | startTime - 1L) == Long.MAX_VALUE) {
			// A saturated start reading gives the negated infinite duration.
			long infinite = TimeMath.toDuration(startTime);
			elapsed = (-(infinite >> 1) << 1) + ((int) infinite & 1);
		} else {
			elapsed = TimeMath.difference(now, startTime);
		}
		// Progress is elapsed time over duration, so half the duration gives 0.5; clamped and
		// scaled by alpha, it becomes the end painter's alpha. The start painter gets alpha minus
		// that when reverse is set, and full alpha otherwise.
		float seconds = (float) Durations.toSeconds(elapsed) / Durations.toSeconds(this.duration);
		float endAlpha = MathUtils.clamp(seconds, 0.0f, 1.0f) * alpha;
		float startAlpha = reverse ? this.alpha - endAlpha : this.alpha;
		// finished comes from the unclamped progress, so the frame that reaches 1 still draws both
		// painters once before startPainter is cleared.
		this.finished = seconds >= 1.0f;
		drawPainter(drawScope, startPainter, startAlpha);
		drawPainter(drawScope, painter, endAlpha);
		if (this.finished) {
			this.startPainter = null;
			return;
		}
		frameCounter.set(frameCounter.get() + 1);
	}

	public final void drawPainter(DrawScope drawScope, Painter painter, float painterAlpha) {
		DrawContext drawContext = drawScope.drawContext;
		// A null painter or an alpha of zero or less draws nothing.
		if (painter != null && !(painterAlpha <= 0.0f)) {
			long drawSize = drawScope.size();
			long painterSize = painter.getIntrinsicSize();
			long contentSize;
			// The intrinsic size is scaled by contentScale only when both sizes are specified and
			// non-empty; otherwise the painter is given the whole draw size.
			if (painterSize == 9205357640488583168L || SizeUtils.isEmpty(painterSize) || drawSize == 9205357640488583168L || SizeUtils.isEmpty(drawSize)) {
				contentSize = drawSize;
			} else {
				contentSize = SizeScaling.times(painterSize, contentScale.computeScale(painterSize, drawSize));
			}
			if (drawSize == 9205357640488583168L || SizeUtils.isEmpty(drawSize)) {
				painter.draw(drawScope, contentSize, painterAlpha, colorFilter);
				return;
			}
			// The offsets center the content; for example, a 200x100 area with 100x100 content
			// gives dx 50 and dy 0.
			float dx = (Float.intBitsToFloat((int) (drawSize >> 32)) - Float.intBitsToFloat((int) (contentSize >> 32))) / 2.0f;
			float dy = (Float.intBitsToFloat((int) (drawSize & 0xffffffffL)) - Float.intBitsToFloat((int) (0xffffffffL & contentSize))) / 2.0f;
			CanvasTransform canvasTransform = (CanvasTransform) drawContext.transform.canvas;
			canvasTransform.translate(dx, dy, dx, dy);
			try {
				painter.draw(drawScope, contentSize, painterAlpha, colorFilter);
			} finally {
				canvasTransform = (CanvasTransform) drawContext.transform.canvas;
				canvasTransform.translate(-dx, -dy, -dx, -dy);
			}
		}
	}
}
