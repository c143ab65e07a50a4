/*
 * A one-argument function over an s50 owner, with kind choosing the branch. Kinds 0 and 2 pass a
 * text value's f to s50.z0, kind 1 adds the current item to a list, and every other kind,
 * including the 3 set by the second constructor, inserts text at the selection. Each branch
 * returns a Boolean telling whether it acted.
 */
package unnamed;

import java.util.List;

public final class TextEditFunction implements wu0 {
    @Override
    public final Object i(Object ott) {
        int kind = this.kind;
        boolean j;
        s50 owner = this.owner;
        switch (kind) {
            default: {
                od ott1 = (od) ott;
                // When owner.x is false, nothing is edited and false is returned.
                if (owner.x) {
                    ey2 session = owner.w.e;
                    // With a session present, the two commands run through the processor, and the
                    // result goes to both the session and the callback.
                    if (session != null) {
                        j = true;
                        List list = m10.Q(new ci0[]{new in0(), new jx(ott1, 1)});
                        rb1 state = owner.w;
                        i31 processor = state.d;
                        d50 callback = state.v;
                        rx2 newValue = processor.m(list);
                        session.a(null, newValue);
                        callback.i(newValue);
                    } else {
                        rx2 current = this.owner.v;
                        CharSequence h = current.a.f;
                        long l = current.b;
                        int i = qy2.c;
                        // The selection is packed into a long, start in the high 32 bits and end
                        // in the low; for example, 0x0000000300000005 gives start 3 and end 5, and
                        // the text between them is replaced.
                        int i2 = (int)(l >> 32);
                        int i3 = (int)(l & 0xffffffff);
                        ott1.getClass();
                        StringBuilder builder = null;
                        if (i3 >= i2) {
                            builder = new StringBuilder();
                            builder.append(h, 0, i2);
                            builder.append(ott1);
                            builder.append(h, i3, h.length());
                        } else {
                            xh2.b(i3, i2, ") is less than start index (", "End index (");
                        }
                        String string = builder.toString();
                        // The cursor collapses just after the inserted text; for example, start 3
                        // with 4 inserted characters puts it at 7.
                        i2 += ott1.f.length();
                        long selection = y61.b(i2, i2);
                        owner.w.v.i(new rx2(string, selection, 4));
                        j = true;
                    }}
                else j = false; return Boolean.valueOf(j);
            }
            case 0: {
                od ott1 = (od) ott;
                // Both t and s are set to true before z0 runs.
                owner.w.t.setValue(true);
                owner.w.s.setValue(true);
                s50.z0(owner.w, ott1.f, owner.x);
               return true;
            }
            case 1: {
                List list = (List) ott;
                j = true;
                // Returns false without touching the list when d() is null; otherwise the item's a
                // is appended.
                if (owner.w.d() != null)
                {
                    ky2 item = owner.w.d();
                    item.getClass();
                    list.add(item.a);
                }
                else {
                    j = false;
                }
                return Boolean.valueOf(j);
            }

            case 2: {
                od ot1 = (od) ott;
                s50.z0(owner.w, ot1.f, owner.x);
                return Boolean.valueOf(true);
            }
        }
    }


    public final int kind;
    public final s50 owner;

    public TextEditFunction(s50 s, int i) {
        kind = i;
        owner = s;
    }

    /**
     * li is not stored; kind 3 sends every call to the default branch.
     */
    public TextEditFunction(s50 f, li2 li) {
        this.kind = 3;
        owner = f;
    }
}
