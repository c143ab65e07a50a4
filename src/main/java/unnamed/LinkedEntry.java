/*
 * Immutable map entry that also links to neighbouring entries through next and previous.
 */
package unnamed;

import java.util.Map;

public final class LinkedEntry implements Map.Entry {
    public LinkedEntry next;
    public LinkedEntry previous;
    public final Object key;
    public final Object value;

    public LinkedEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (other != this) {
            // Equality holds only against another LinkedEntry. Key and value must be non-null,
            // since equals and hashCode call methods on them.
            return (other instanceof LinkedEntry) && this.key.equals(((LinkedEntry) other).key) && this.value.equals(((LinkedEntry) other).value);
        }
        return true;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        // Uses the key-hash XOR value-hash formula of the Map.Entry contract.
        return this.key.hashCode() ^ this.value.hashCode();
    }

    @Override
    public final Object setValue(Object newValue) {
        // Entries are read-only, so setValue always throws.
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
