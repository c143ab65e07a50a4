/*
 * Draws press ripples directly on the node's canvas, one RippleAnimation per press held in
 * ripples. drawPressed marks every ripple already in the map as finishing, passes the press and a
 * new animation to rippleMap.i, hands the animation to RippleAnimateTask and calls B0.f.m.
 * releasePressed marks only the animation that rippleMap.e returns for that press, and r0 walks
 * the map and draws each animation at its current radius, center and alpha.
 */
package ui.ripple;

import B0.A0_2;
import B0.K_2;

import O.I_2;
import O.J_2;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class RippleContainerNode extends BaseRippleNode {
    public final u.x_2 ripples;

    public RippleContainerNode(B.k_2 interactions, boolean bounded, float radius, I_2 colorProducer, J_2 alphaProducer) {
        super(interactions, bounded, radius, colorProducer, alphaProducer);
        this.ripples = new u.x_2();
    }

    @Override
    public final void j0() {
        this.ripples.a();
    }

    @Override
    public final void drawPressed(B.m_2 press, long size, float targetRadius) {
        u.x_2 rippleMap = this.ripples;
        // Each long in metadata packs eight one-byte markers; a byte below 128 is treated as an
        // occupied slot whose value sits in rippleMap.c at (i << 3) + slot, so group 1, slot 2
        // reads c[10]. A group that fails the mask test is skipped whole.
        long[] metadata = rippleMap.a;
        int length = metadata.length - 2;
        // walk the occupied slots of the ripple map and let every running ripple finish
        if (length >= 0) {
            int i = 0;
            while (true) {
                long group = metadata[i];
                if ((((~group) << 7) & group & (-9187201950435737472L)) != -9187201950435737472L) {
                    // Gives 8 for every group before the last and 7 when i equals length. With i
                    // below length, ~(i - length) is non-negative and shifts to 0; with i equal to
                    // length, ~0 is -1 and shifts to 1. For metadata of length 3, length is 1, so
                    // 8 + 7 = 15 slots are checked before the loop stops.
                    int count = 8 - ((~(i - length)) >>> 31);
                    for (int slot = 0; slot < count; slot++) {
                        if ((group & 255) < 128) {
                            int index = (i << 3) + slot;
                            RippleAnimation animation = (RippleAnimation) rippleMap.c[index];
                            // Earlier ripples are told to finish before the new one is added, so
                            // only the new press's animation is left unfinished.
                            animation.finishRequested.setValue(Boolean.TRUE);
                            animation.finishSignal.W(Unit.INSTANCE);
                        }
                        group >>= 8;
                    }
                    if (count != 8) {
                        break;
                    }
                }
                if (i == length) {
                    break;
                } else {
                    i++;
                }
            }
        }
        boolean bounded = this.bounded;
        j0.c_2 origin;
        // Only a bounded ripple takes its origin from press.a here; an unbounded one keeps a null
        // origin, and r0 fills it from drawContext.t() on its first draw.
        if (bounded) {
            long position = press.a;
            origin = new j0.c_2(position);
        } else {
            origin = null;
        }
        RippleAnimation newAnimation = new RippleAnimation(origin, targetRadius, bounded);
        rippleMap.i(press, newAnimation);
        r4.y_2.t(e0(), null, null, new RippleAnimateTask(newAnimation, this, press, null), 3);
        B0.f.m(this);
    }

    @Override
    public final void r0(K_2 k_) {
        this.alphaProducer.b();
        if (0.1f != 0.0f) {
            u.x_2 rippleMap = this.ripples;
            long[] metadata = rippleMap.a;
            int length = metadata.length - 2;
            if (length >= 0) {
                int i = 0;
                while (true) {
                    long group = metadata[i];
                    if ((((~group) << 7) & group & (-9187201950435737472L)) != -9187201950435737472L) {
                        int count = 8 - ((~(i - length)) >>> 31);
                        for (int slot = 0; slot < count; slot++) {
                            if ((group & 255) < 128) {
                                RippleAnimation animation = (RippleAnimation) rippleMap.c[(i << 3) + slot];
                                long baseColor = k0.u_2.b(0.1f, this.colorProducer.a());
                                if (animation.startRadius == null) {
                                    // startRadius is computed once, on the first draw, as 0.3 of
                                    // the larger of j0.f.d(h) and j0.f.b(h): for 200 and 100 that
                                    // is 60. Later size changes do not alter it.
                                    long h = k_.h();
                                    animation.startRadius = Float.valueOf(Math.max(j0.f.d(h), j0.f.b(h)) * 0.3f);
                                }
                                m0.b_2 drawContext = k_.i;
                                if (animation.origin == null) {
                                    animation.origin = new j0.c_2(drawContext.t());
                                }
                                if (animation.targetCenter == null) {
                                    // targetCenter is likewise fixed at the first draw, at half of
                                    // each of those two values: 200 by 100 gives (100, 50).
                                    animation.targetCenter = new j0.c_2(i2.c_2.a(j0.f.d(k_.h()) / 2.0f, j0.f.b(k_.h()) / 2.0f));
                                }
                                // A ripple released before it finished fading in is drawn at full
                                // alpha 1.0 instead of the current alphaAnimation value.
                                float alpha = ((Boolean) animation.finishRequested.getValue()).booleanValue() && !((Boolean) animation.finishedFadingIn.getValue()).booleanValue() ? 1.0f : ((Number) animation.alphaAnimation.d()).floatValue();
                                float radius = i4.a_2.I(animation.startRadius.floatValue(), animation.radius, ((Number) animation.radiusProgress.d()).floatValue());
                                j0.c_2 origin = animation.origin;
                                Intrinsics.checkNotNull(origin);
                                float originX = j0.c_2.d(origin.a);
                                j0.c_2 target = animation.targetCenter;
                                Intrinsics.checkNotNull(target);
                                // Both coordinates use the same centerProgress value, with origin
                                // and targetCenter as the two ends passed to i4.a_2.I.
                                float centerX = i4.a_2.I(originX, j0.c_2.d(target.a), ((Number) animation.centerProgress.d()).floatValue());
                                j0.c_2 origin2 = animation.origin;
                                Intrinsics.checkNotNull(origin2);
                                float originY = j0.c_2.e(origin2.a);
                                j0.c_2 target2 = animation.targetCenter;
                                Intrinsics.checkNotNull(target2);
                                long center = i2.c_2.a(centerX, i4.a_2.I(originY, j0.c_2.e(target2.a), ((Number) animation.centerProgress.d()).floatValue()));
                                long color = k0.u_2.b(k0.u_2.d(baseColor) * alpha, baseColor);
                                if (animation.bounded) {
                                    float width = j0.f.d(k_.h());
                                    float height = j0.f.b(k_.h());
                                    A0_2 canvasHolder = drawContext.j_3;
                                    // The finally block runs W0.h_2.F with the value read from
                                    // canvasHolder.E() before clipping, whether or not drawing
                                    // throws.
                                    long previousSize = canvasHolder.E();
                                    canvasHolder.t().f();
                                    // clip to the node's bounds while drawing a bounded ripple
                                    try {
                                        ((A0_2) ((Q0.D_2) canvasHolder.i).j_3).t().q(0.0f, 0.0f, width, height, 1);
                                        W0.h_2.l(k_, color, radius, center, 120);
                                    } finally {
                                        W0.h_2.F(canvasHolder, previousSize);
                                    }
                                } else {
                                    W0.h_2.l(k_, color, radius, center, 120);
                                }
                            }
                            group >>= 8;
                        }
                        if (count != 8) {
                            // return is used rather than break because nothing follows the loop in
                            // r0.
                            return;
                        }
                    }
                    if (i == length) {
                        return;
                    } else {
                        i++;
                    }
                }
            }
        }
    }

    @Override
    public final void releasePressed(B.m_2 press) {
        // When e yields null for this press, nothing happens; otherwise only this press's
        // animation is marked, and the others are untouched.
        RippleAnimation animation = (RippleAnimation) this.ripples.e(press);
        if (animation != null) {
            animation.finishRequested.setValue(Boolean.TRUE);
            animation.finishSignal.W(Unit.INSTANCE);
        }
    }
}
