/*
 * Base class whose two untyped fields change meaning with the constructor used. The no-argument
 * form makes data a two-int buffer for checkRange, the CompatDelegate form lets register and
 * unregister use the delegate's context, and the Context form lets wrapMenuItem cache wrappers in
 * an ItemMap kept in data. value holds the registered ChangeReceiver, the Context or the string
 * read by text, depending on the path. Each method casts these fields, so calling one on an
 * instance built for another use throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.view.MenuItem;

public abstract class ReceiverRegistry
{
	public Object data;
	
	public Object value;

	public ReceiverRegistry() {
		this.data = new int[2];
	}
	
	public abstract IntentFilter createFilter();
	
    public void register()
    {
        // Unregistering first keeps at most one receiver live. A filter with no actions then
        // leaves nothing registered.
        unregister();
        final IntentFilter filter = this.createFilter();
        if (filter.countActions() == 0) {
            return;
        }
        if (this.value == null) {
            // The receiver is created on first use and reused by later registrations until
            // unregister clears it.
            this.value = new ChangeReceiver(this);
        }
		((CompatDelegate) data).context.registerReceiver(
				((ChangeReceiver) this.value), filter
				);
    }

    public void unregister()
    {
        final ChangeReceiver receiver = (ChangeReceiver) this.value;
        if (receiver != null) {
            // Android throws IllegalArgumentException for a receiver it does not hold, and that
            // exception is ignored here. value is cleared either way.
            try {
                ((CompatDelegate) data).context.unregisterReceiver(receiver);
            }
            catch (IllegalArgumentException ex) {}
            this.value = null;
        }
    }

	public ReceiverRegistry(final Context value) {
		this.value = value;
	}

	public ReceiverRegistry(final CompatDelegate data) {
		this.data = data;
	}

	public MenuItem wrapMenuItem(final MenuItem menuItem) {
		if (menuItem instanceof CompatMenuItem) {
			final CompatMenuItem key = (CompatMenuItem) menuItem;
			// The cache is created on first use, and each CompatMenuItem gets one wrapper that
			// later calls return again. Other menu items pass through unchanged.
			if (data == null) {
				data = new ItemMap(null);
			}
			MenuItem wrapper = (MenuItem) ((ItemMap) data).get(key);
			if (wrapper == null) {
				wrapper = new MenuItemWrapper(((Context) this.value), key);
				((ItemMap) data).put(key, wrapper);
			}
			return wrapper;
		}
		return menuItem;
	}

	public int[] checkRange(final int start, final int end) {
		// Writes into the shared buffer and returns that same array, so a later call overwrites an
		// earlier result. A negative end or an empty range such as (3, 3) gives null.
		if ((start >= 0) && (end >= 0) && (start != end)) {
			final int[] range = (int[]) data;
			range[0] = start;
			range[1] = end;
			return range;
		}
		return null;
	}
	
	public abstract int[] previousRange(int offset);
	
	public abstract int getMode();
	
	public abstract int[] nextRange(int offset);
	
    public String text() {
        final String text = (String) this.value;
        if (text == null) {
            // An unset text is reported through the uninitialized-property error instead of
            // returning null.
            BuildersKt.throwUninitializedProperty("text");
            throw null;
        }
        return text;
    }
	
	public abstract void onChange();
}
