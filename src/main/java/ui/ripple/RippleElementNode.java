/*
 * Draws press ripples through a pooled RippleView instead of on its own canvas. drawPressed finds
 * the pool from the host view on first use, takes a view for this node, adds the ripple and
 * records the view in activeRipple. r0 draws that view with fresh properties each time,
 * releasePressed asks it to remove the ripple, and j0 returns the view to the pool.
 */
package ui.ripple;

import B0.K_2;

import C0.Z_2;

import O.I_2;
import O.J_2;

import android.view.View;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class RippleElementNode extends BaseRippleNode implements RippleClient {
    public RippleViewPool owner;
    public RippleView activeRipple;

    public RippleElementNode(B.k_2 interactions, boolean bounded, float radius, I_2 colorProducer, J_2 alphaProducer) {
        super(interactions, bounded, radius, colorProducer, alphaProducer);
    }

    @Override
    public final void clearRipple() {
        this.activeRipple = null;
        B0.f.m(this);
    }

    @Override
    public final void j0() {
        // A node that never drew has no owner, so j0 does nothing for it.
        RippleViewPool pool = this.owner;
        if (pool != null) {
            clearRipple();
            J.t_2 assignments = pool.assignments;
            // assignments.k is looked up by this node and assignments.j is keyed by the view, so
            // both entries are dropped before the view goes into unusedViews.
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
    public final void drawPressed(B.m_2 press, long size, float targetRadius) {
        RippleViewPool pool = this.owner;
        if (pool == null) {
            // The pool is found once and cached in owner; later presses reuse it.
            pool = RippleContainers.poolFor(RippleContainers.findHostView((View) B0.f.i(this, Z_2.f_2)));
            this.owner = pool;
            Intrinsics.checkNotNull(pool);
        }
        RippleView view = pool.viewFor(this);
        int radius = i4.a_2.V(targetRadius);
        long color = this.colorProducer.a();
        this.alphaProducer.b();
        A0.d_2 onInvalidate = new A0.d_2(20, this);
        view.addRipple(press, this.bounded, size, radius, color, 0.1f, onInvalidate);
        this.activeRipple = view;
        B0.f.m(this);
    }

    @Override
    public final void r0(K_2 k_) {
        k0.q_2 canvas = k_.i.j_3.t();
        RippleView view = this.activeRipple;
        if (view != null) {
            long size = this.rippleSize;
            long color = this.colorProducer.a();
            this.alphaProducer.b();
            // Alpha is the constant 0.1f, while size and color are read anew on each draw.
            view.setRippleProperties(0.1f, size, color);
            view.draw(k0.d_2.a(canvas));
        }
    }

    @Override
    public final void releasePressed(B.m_2 press) {
        RippleView view = this.activeRipple;
        if (view != null) {
            view.removeRipple();
        }
    }
}
