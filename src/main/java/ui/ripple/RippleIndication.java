/*
 * An indication that shows a ripple through a RippleView taken from a RippleViewPool, with
 * rippleViewState holding the view to draw. e runs on each draw: it records startTime, derives the
 * ripple radius, feeds a second radius and the color to rippleAnim, and then draws the view, if
 * one is set, with the current pressed alpha and color. a and d both clear the state and return
 * the assigned view to the pool; c does nothing.
 */
package ui.ripple;

import B0.K_2;

import R.Q_2;
import R.X_2;
import R.e0_2;
import R.s0_2;

import android.view.ViewGroup;

import java.util.LinkedHashMap;

import y.J_2;

public final class RippleIndication implements s0_2, RippleClient, J_2 {
    public final boolean bounded;
    public final boolean bounded2;
    public final float radius;
    public final X_2 colorState;
    public final X_2 alphaValues;
    public final ViewGroup container;
    public RippleViewPool owner;
    public final e0_2 rippleViewState;
    public final D.r_2 rippleAnim;
    public final e0_2 pressedState;
    public long startTime;
    public int rippleRadius;
    public final A0.d_2 onEnd;

    public RippleIndication(boolean bounded, float radius, X_2 color, X_2 rippleAlpha, ViewGroup viewGroup) {
        // bounded and bounded2 receive the same argument, so both RippleRadius.calculate calls in
        // e get the same flag.
        this.bounded = bounded;
        this.rippleAnim = new D.r_2(new D.k_2(rippleAlpha, 3), bounded);
        this.bounded2 = bounded;
        this.radius = radius;
        this.colorState = color;
        // e reads it as RippleAlphaValues.
        this.alphaValues = rippleAlpha;
        this.container = viewGroup;
        Q_2 policy = Q_2.n;
        this.rippleViewState = R.d_2.H(null, policy);
        // pressedState starts as TRUE; startTime and rippleRadius hold 0 and -1 until the first
        // call of e.
        this.pressedState = R.d_2.H(Boolean.TRUE, policy);
        this.startTime = 0L;
        this.rippleRadius = -1;
        this.onEnd = new A0.d_2(19, this);
    }

    @Override
    public final void clearRipple() {
        // With no view in rippleViewState, e draws nothing.
        this.rippleViewState.setValue(null);
    }

    @Override
    public final void a() {
        RippleViewPool pool = this.owner;
        if (pool != null) {
            clearRipple();
            J.t_2 assignments = pool.assignments;
            // Releasing removes the view from both assignments.k, keyed by this object, and
            // assignments.j, keyed by the view, and then adds it to unusedViews; a and d run this
            // same sequence, and without an owner they do nothing.
            RippleView view = (RippleView) ((LinkedHashMap) assignments.k).get(this);
            if (view != null) {
                view.disposeRipple();
                LinkedHashMap clientViews = (LinkedHashMap) assignments.k;
                RippleView assigned = (RippleView) clientViews.get(this);
                if (assigned != null) {
                    ((LinkedHashMap) assignments.j).remove(assigned);
                }
                clientViews.remove(this);
                pool.unusedViews.add(view);
            }
        }
    }

    @Override
    public final void c() {
    }

    @Override
    public final void d() {
        RippleViewPool pool = this.owner;
        if (pool != null) {
            clearRipple();
            J.t_2 assignments = pool.assignments;
            RippleView view = (RippleView) ((LinkedHashMap) assignments.k).get(this);
            if (view != null) {
                view.disposeRipple();
                LinkedHashMap clientViews = (LinkedHashMap) assignments.k;
                RippleView assigned = (RippleView) clientViews.get(this);
                if (assigned != null) {
                    ((LinkedHashMap) assignments.j).remove(assigned);
                }
                clientViews.remove(this);
                pool.unusedViews.add(view);
            }
        }
    }

    @Override
    public final void e(K_2 k_) {
        int rippleRadius;
        m0.b_2 drawContext = k_.i;
        this.startTime = drawContext.j_3.E();
        float f = this.radius;
        // A NaN radius means no fixed size: the radius is then computed by RippleRadius.calculate
        // from bounded2 and drawContext.j_3.E(). Any other value goes through k_.j, and the result
        // is converted by i4.a_2.V before being stored.
        if (Float.isNaN(f)) {
            long E = drawContext.j_3.E();
            rippleRadius = i4.a_2.V(RippleRadius.calculate(k_, this.bounded2, E));
        } else {
            rippleRadius = k_.j(f);
        }
        this.rippleRadius = rippleRadius;
        long color = ((k0.u_2) this.colorState.getValue()).a;
        float f2 = ((RippleAlphaValues) this.alphaValues.getValue()).pressedAlpha;
        k_.a();
        // The float radius for rippleAnim uses the same NaN test, but takes k_.F(f), or
        // RippleRadius.calculate with bounded and k_.h().
        float a2 = !Float.isNaN(f) ? k_.F(f) : RippleRadius.calculate(k_, this.bounded, k_.h());
        this.rippleAnim.b(k_, a2, color);
        k0.q_2 canvas = drawContext.j_3.t();
        ((Boolean) this.pressedState.getValue()).booleanValue();
        RippleView view = (RippleView) this.rippleViewState.getValue();
        if (view != null) {
            // Alpha, size and color are pushed to the view on every draw before it paints, so new
            // values in colorState or alphaValues are used the next time e runs.
            view.setRippleProperties(f2, drawContext.j_3.E(), color);
            view.draw(k0.d_2.a(canvas));
        }
    }
}
