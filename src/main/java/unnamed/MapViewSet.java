/*
 * Presents a HashMapBase's entries or keys, or a TreeMapBase's contents, as a java.util.Set whose
 * operations act directly on the backing map. The kind chosen at construction fixes both the cast
 * applied to map and the path each method takes. Hash views send lookups to find, removals to
 * removeNode and size to count. Any other kind relies on AbstractSet's iterator-based defaults
 * over a TreeIterator, so changes made through the view change the map.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MapViewSet extends AbstractSet {
    // 0: entry set and 1: key set of a HashMapBase; any other value views a TreeMapBase
    public final int kind;
    /**
     * Backing map; it must be a HashMapBase for kinds 0 and 1 and a TreeMapBase otherwise, or the
     * casts below throw ClassCastException.
     */
    public final Map map;

    public MapViewSet(Map map, int kind) {
        this.kind = kind;
        this.map = map;
    }

    @Override
    public void clear() {
        switch (this.kind) {
            case 0:
                ((HashMapBase) this.map).clear();
                return;
            case 1:
                ((HashMapBase) this.map).clear();
                return;
            default:
                // For the tree view, AbstractCollection.clear removes elements one at a time
                // through iterator().
                super.clear();
                return;
        }
    }

    @Override
    public boolean contains(Object element) {
        switch (this.kind) {
            case 0:
                HashMapBase hashMapBase = (HashMapBase) this.map;
                boolean isEntry = element instanceof Map.Entry;
                Object match = null;
                // An element matches only if it is a Map.Entry with a non-null key that find
                // locates and whose stored value equals the entry's value under Objects.equals.
                // Because of Objects.equals, an entry (k, null) matches when k maps to null.
                if (isEntry) {
                    HashNode node = null;
                    Object key = ((Map.Entry) element).getKey();
                    if (key != null) {
                        // A ClassCastException from find is treated the same as the key being
                        // absent.
                        try {
                            node = hashMapBase.find(key, false);
                        } catch (ClassCastException e) {
                        }
                    }
                    if (node != null && Objects.equals(node.value, ((Map.Entry) element).getValue())) {
                        match = node;
                    }
                }
                return match != null;
            case 1:
                return ((HashMapBase) this.map).containsKey(element);
            default:
                // For the tree view, AbstractCollection.contains scans the iterator comparing with
                // equals.
                return super.contains(element);
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                // The view kind is passed on to the iterator.
                return new HashIterator((HashMapBase) this.map, 0);
            case 1:
                return new HashIterator((HashMapBase) this.map, 1);
            default:
                return new TreeIterator((TreeMapBase) this.map);
        }
    }

    @Override
    public boolean remove(Object element) {
        HashNode node;
        boolean removed;
        switch (this.kind) {
            case 0:
                HashMapBase hashMapBase = (HashMapBase) this.map;
                boolean isEntry = element instanceof Map.Entry;
                removed = false;
                if (isEntry) {
                    Object key = ((Map.Entry) element).getKey();
                    HashNode found = null;
                    if (key != null) {
                        try {
                            found = hashMapBase.find(key, false);
                        } catch (ClassCastException e) {
                        }
                    }
                    node = null;
                    if (found != null && Objects.equals(found.value, ((Map.Entry) element).getValue())) {
                        node = found;
                    }
                    // Removal happens only on the exact key-and-value match that contains also
                    // requires.
                    if (node != null) {
                        hashMapBase.removeNode(node, true);
                        removed = true;
                    }
                }
                return removed;
            case 1:
                HashMapBase hashMapBase2 = (HashMapBase) this.map;
                // In the key view, a null element is reported absent without calling find.
                if (element != null) {
                    try {
                        node = hashMapBase2.find(element, false);
                    } catch (ClassCastException e2) {
                        node = null;
                    }
                } else {
                    node = null;
                }
                if (node == null) {
                    removed = false;
                } else {
                    hashMapBase2.removeNode(node, true);
                    removed = true;
                }
                return removed;
            default:
                // For the tree view, AbstractCollection.remove finds the element by iteration and
                // removes it through the iterator.
                return super.remove(element);
        }
    }

    @Override
    public final int size() {
        switch (this.kind) {
            case 0:
                // Entry and key views both report the map's count.
                return ((HashMapBase) this.map).count;
            case 1:
                return ((HashMapBase) this.map).count;
            default:
                return ((TreeMapBase) this.map).count;
        }
    }
}
