/*
 * A single two-argument function object that runs one of ten bodies, chosen by kind, and always
 * returns the shared unit value. Most bodies emit composable UI through the composer passed as the
 * first argument. The constructors only store kind and the two captured values, and f casts first
 * and second to whatever the chosen branch expects, so each kind must be paired with captured
 * values of matching types. Branches 0, 3 and 4 repeat one node sequence: remember values in
 * slots, start a node, create or reuse it, write measure policy, locals, hash and modifier, run
 * the content, then close the node. Branches 2 and 7 instead take an index with an item, and a
 * canvas with a layer.
 */
package unnamed;

import android.content.Context;

import androidx.compose.ui.semantics.AppendedSemanticsElement;

import com.fenneno.ichaival.R;

public final class ComposeSwitchLambda extends c81 implements av0 {
    /**
     * Picks the branch in f; any value other than 0 to 8 falls to the default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The 2 passed up matches the two arguments f receives.
     */
    public ComposeSwitchLambda(int kind, Object first, Object second) {
        super(2);
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        int kind = this.kind;
        // empty is the value compared against each slot read from the composer, so a match means
        // nothing has been stored there yet and a fresh value must be built and saved with f0.
        rl empty = sz.a;
        x53 unit = x53.a;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                {
                    zz composer = (zz) obj;
                    // When the low two bits of the flags equal 2 and composer.z() is true, only Q
                    // is called and nothing is emitted; for example, flags 6 gives 6 & 3 = 2.
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.z()) {
                        composer.Q();
                    } else {
                        composer.j(f7.a);
                        String dialogLabel = ((Context) composer.j(f7.b)).getResources().getString(R.string.m3c_dialog);
                        gk1 modifier = (gk1) first;
                        // Passes 280 and 560 in the first and third positions and NaN in the
                        // second and fourth.
                        gk1 sizedModifier = androidx.compose.foundation.layout.b.h(modifier, 280.0F, Float.NaN, 560.0F, Float.NaN);
                        boolean labelChanged = composer.f(dialogLabel);
                        Object remembered = composer.K();
                        // The semantics object is rebuilt only when f reports that the label
                        // changed, or when the slot still holds the empty value; otherwise the
                        // stored instance is reused, so an unchanged label gives the element below
                        // the same object on every pass.
                        if (labelChanged || remembered == empty) {
                            remembered = new q4(dialogLabel, 0);
                            composer.f0(remembered);
                        }
                        wu0 semantics = (wu0) remembered;
                        gk1 semanticsModifier = sizedModifier.h(new AppendedSemanticsElement(semantics));
                        ry content = (ry) second;
                        mi1 measurePolicy = vo.d(bi0.f, true);
                        // The hash is taken before the node starts and is written into the node
                        // further down only when needed.
                        int hash = so.r(composer);
                        cy1 locals = composer.l();
                        gk1 materialized = y41.K(composer, semanticsModifier);
                        qz.b.getClass();
                        n00 factory = pz.b;
                        // Y opens the node; when composer.S is true the node is created through
                        // the factory, otherwise i0 is called, and the W writes that follow run in
                        // both cases.
                        composer.Y();
                        if (composer.S) {
                            composer.k(factory);
                        } else {
                            composer.i0();
                        }
                        b71.W(composer, pz.e, measurePolicy);
                        b71.W(composer, pz.d, locals);
                        hx setHash = pz.f;
                        // The hash is written when S is true or when the slot's stored value
                        // differs from it, so a later pass with the same hash writes nothing.
                        if (composer.S || !z41.m(composer.K(), hash)) {
                            tw.D(hash, composer, hash, setHash);
                        }
                        b71.W(composer, pz.c, materialized);
                        // Content runs while the node is still open, so whatever it emits becomes
                        // part of this node; p(true) closes the node afterwards.
                        content.f(composer, 0);
                        composer.p(true);
                    }
                    return unit;
                }
            case 1:
                {
                    zz composer = (zz) obj;
                    ((Number) obj2).intValue();
                    // The flags argument is only cast and read; the call passes its own flags from
                    // z71.Q(1), whatever obj2 holds.
                    f7.a((h6) first, (av0) second, composer, z71.Q(1));
                    return unit;
                }
            case 2:
                {
                    int intValue = ((Number) obj).intValue();
                    pi2 pi2Var = (pi2) obj2;
                    j7 target = (j7) second;
                    // Only when first's check on the item's g returns false does target receive
                    // the index and item, and its l receive unit; otherwise nothing changes.
                    if (!((qi2) first).b.b(pi2Var.g)) {
                        target.j(intValue, pi2Var);
                        target.l.e(unit);
                    }
                    return unit;
                }
            case 3:
                {
                    zz composer = (zz) obj;
                    int changed = ((Number) obj2).intValue();
                    o12 popup = (o12) first;
                    // N receives the low flag bit and whether the low two bits differ from 2; for
                    // changed = 2 the second argument is false, and a false result from N leads to
                    // Q in the else branch.
                    if (composer.N(changed & 1, (changed & 3) != 2)) {
                        Object remembered = composer.K();
                        // No key is checked here, so y5.n is stored once and read back on every
                        // later pass.
                        if (remembered == empty) {
                            remembered = y5.n;
                            composer.f0(remembered);
                        }
                        wu0 semantics = (wu0) remembered;
                        AppendedSemanticsElement element = new AppendedSemanticsElement(semantics);
                        boolean popupChanged = composer.h(popup);
                        Object rememberedCallback = composer.K();
                        // The callback is rebuilt only when h reports that popup changed or the
                        // slot is still empty, so one popup keeps one callback.
                        if (popupChanged || rememberedCallback == empty) {
                            rememberedCallback = new t9(popup, 1);
                            composer.f0(rememberedCallback);
                        }
                        gk1 modifier = androidx.compose.ui.layout.a.e(element, (wu0) rememberedCallback);
                        float alpha;
                        // Alpha is 1 when the popup can calculate its position and 0 otherwise;
                        // only for 0 is the graphics modifier added, so a positioned popup keeps
                        // the plain modifier.
                        if (popup.getCanCalculatePosition()) {
                            alpha = 1.0F;
                        } else {
                            alpha = 0.0F;
                        }
                        if (alpha != 1.0F) {
                            modifier = androidx.compose.ui.graphics.a.b(modifier, alpha, null, 520187);
                        }
                        // Content is read through getValue on every run, so the current value of
                        // second is used rather than one captured earlier.
                        av0 content = (av0) ((um1) second).getValue();
                        Object rememberedPolicy = composer.K();
                        if (rememberedPolicy == empty) {
                            rememberedPolicy = y7.c;
                            composer.f0(rememberedPolicy);
                        }
                        mi1 measurePolicy = (mi1) rememberedPolicy;
                        long key = composer.T;
                        // Folds the 64-bit T into an int by XOR-ing its high and low halves; for
                        // example, T = 0x100000002 gives 1 ^ 2 = 3.
                        int hash = (int) (key ^ key >>> 32);
                        cy1 locals = composer.l();
                        gk1 materialized = y41.K(composer, modifier);
                        qz.b.getClass();
                        n00 factory = pz.b;
                        composer.Y();
                        if (composer.S) {
                            composer.k(factory);
                        } else {
                            composer.i0();
                        }
                        b71.W(composer, pz.e, measurePolicy);
                        b71.W(composer, pz.d, locals);
                        hx setHash = pz.f;
                        if (composer.S || !z41.m(composer.K(), hash)) {
                            tw.D(hash, composer, hash, setHash);
                        }
                        b71.W(composer, pz.c, materialized);
                        content.f(composer, 0);
                        composer.p(true);
                    } else {
                        composer.Q();
                    }
                    return unit;
                }
            case 4:
                {
                    zz composer = (zz) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.z()) {
                        composer.Q();
                    } else {
                        float width = gq.c;
                        float height = gq.d;
                        // Sizes the base modifier with gq.c and gq.d, then applies first to the
                        // sized result.
                        gk1 modifier = androidx.compose.foundation.layout.a.c(androidx.compose.foundation.layout.b.a(dk1.b, width,
                                height), (zt1) first);
                        yh2 arrangement = cf3.d;
                        nn alignment = bi0.p;
                        ry content = (ry) second;
                        // Builds the row's measure policy from arrangement and alignment, passing
                        // 54 as the flags.
                        vd2 rowPolicy = ud2.a(arrangement, alignment, composer, 54);
                        int hash = so.r(composer);
                        cy1 locals = composer.l();
                        gk1 materialized = y41.K(composer, modifier);
                        qz.b.getClass();
                        n00 factory = pz.b;
                        composer.Y();
                        if (composer.S) {
                            composer.k(factory);
                        } else {
                            composer.i0();
                        }
                        b71.W(composer, pz.e, rowPolicy);
                        b71.W(composer, pz.d, locals);
                        hx setHash = pz.f;
                        if (composer.S || !z41.m(composer.K(), hash)) {
                            tw.D(hash, composer, hash, setHash);
                        }
                        b71.W(composer, pz.c, materialized);
                        Integer flags = 6;
                        // Content receives wd2.a as its receiver, along with the composer and
                        // flags 6.
                        content.e(wd2.a, composer, flags);
                        composer.p(true);
                    }
                    return unit;
                }
            case 5:
                {
                    zz composer = (zz) obj;
                    int changed = ((Number) obj2).intValue();
                    if (composer.N(changed & 1, (changed & 3) != 2)) {
                        // The current Boolean is read from first's g; X keys the group on it, and
                        // g reports whether active differs from the stored value.
                        Boolean value = (Boolean) ((h91) first).g.getValue();
                        boolean active = value;
                        av0 content = (av0) second;
                        composer.X(value);
                        boolean activeChanged = composer.g(active);
                        if (active) {
                            content.f(composer, 0);
                        } else {
                            // Emitting while composer.l is non-zero is reported through a00.c
                            // before deactivation goes on.
                            if (composer.l != 0) {
                                a00.c("No nodes can be emitted before calling dactivateToEndGroup");
                            }
                            // When S is false: an unchanged inactive state just calls P, while a
                            // change records a removal in M, passes the reader's range g to h to
                            // a00.a with s, and then calls t on the reader.
                            if (!composer.S) {
                                if (!activeChanged) {
                                    composer.P();
                                } else {
                                    fm2 reader = composer.G;
                                    int start = reader.g;
                                    int end = reader.h;
                                    tz changes = composer.M;
                                    changes.getClass();
                                    changes.d(false);
                                    changes.b.a.L(yr1.c);
                                    a00.a(composer.s, start, end);
                                    composer.G.t();
                                }
                            }
                        }
                        // Clears the z marker and the y flag once the reader's i reaches z, so the
                        // marker does not carry past this group.
                        if (composer.y && composer.G.i == composer.z) {
                            composer.z = -1;
                            composer.y = false;
                        }
                        // Closes the group opened by X with p(false).
                        composer.p(false);
                    } else {
                        composer.Q();
                    }
                    return unit;
                }
            case 6:
                {
                    zz composer = (zz) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.z()) {
                        composer.Q();
                    } else {
                        gy2.a(((m53) first).j, (ry) second, composer, 0);
                    }
                    return unit;
                }
            case 7:
                {
                    qs canvas = (qs) obj;
                    kw0 layer = (kw0) obj2;
                    ep1 node = (ep1) first;
                    // When owner.J() is true, the canvas and layer are stored on the node and
                    // second runs through the owner's snapshot observer with y5.D, after which L
                    // is false; otherwise nothing is drawn and L is set to true.
                    b91 owner = node.s;
                    if (owner.J()) {
                        node.I = canvas;
                        node.H = layer;
                        wt1 snapshotObserver = ((h6) e91.a(owner)).getSnapshotObserver();
                        snapshotObserver.a(node, y5.D, (dp1) second);
                        node.L = false;
                    } else {
                        node.L = true;
                    }
                    return unit;
                }
            case 8:
                {
                    zz composer = (zz) obj;
                    ((Number) obj2).intValue();
                    // As in branch 1, obj2 is ignored and the flags come from z71.Q(1).
                    m10.e((gk1) first, (av0) second, composer, z71.Q(1));
                    return unit;
                }
            default:
                {
                    zz composer = (zz) obj;
                    ((Number) obj2).intValue();
                    gy2.a((wy2) first, (ry) second, composer, z71.Q(1));
                    return unit;
                }
        }
    }

    /**
     * The int i is not stored; kind comes from the last argument, so the argument order differs
     * from the first constructor.
     */
    public ComposeSwitchLambda(Object obj, av0 content, int i, int kind) {
        super(2);
        this.kind = kind;
        first = obj;
        second = content;
    }
}
