/*
 * Caches one SharedPreferences value under a fixed key and writes it back on change. The
 * constructor reads the stored value with the getter that matches the default's type. setValue
 * writes with the matching putter, applies the write, updates the cache and then runs onChanged.
 */
package unnamed;

import android.content.SharedPreferences;

import com.fenneno.ichaival.SortMethod;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class PreferenceDelegate
{
	public final String key;

	public final SharedPreferences preferences;

	public final Function0 onChanged;

	public Object value;

	public PreferenceDelegate(Object o, final String key, final SharedPreferences preferences, final Function0 onChanged) {
		this.key = key;
		this.preferences = preferences;
		this.onChanged = onChanged;
		if (o instanceof Boolean) {
			o = preferences.getBoolean(key, (Boolean) o);
		}
		else if (o instanceof String) {
			o = preferences.getString(key, (String) o);
		}
		else if (o instanceof Integer) {
			o = preferences.getInt(key, ((Number) o).intValue());
		}
		else if (o instanceof Long) {
			o = preferences.getLong(key, ((Number) o).longValue());
		}
		else if (o instanceof Float) {
			o = preferences.getFloat(key, ((Number) o).floatValue());
		}
		else if (o instanceof SortMethod) {
			final int sortValue = preferences.getInt(key, ((SortMethod) o).value);
			final SortMethod fallback = SortMethod.Alpha;
			o = (SortMethod) ((Map) SortMethod.byValue.getValue()).get(sortValue);
			if (o == null) {
				o = fallback;
			}
		}
		// A default of any other type is kept as given, without reading the preferences.
		this.value = o;
	}

	public final void setValue(final KProperty property, final Object newValue) {
		// Equal values return early, so nothing is written and onChanged only fires on a real
		// change.
		if (Intrinsics.areEqual(this.value, newValue)) {
			return;
		}
		final SharedPreferences.Editor edit = this.preferences.edit();
		if (newValue instanceof Boolean) {
			edit.putBoolean(this.key, (Boolean) newValue);
		}
		else if (newValue instanceof String) {
			edit.putString(this.key, (String) newValue);
		}
		else if (newValue instanceof Integer) {
			edit.putInt(this.key, ((Number) newValue).intValue());
		}
		else if (newValue instanceof Long) {
			edit.putLong(this.key, ((Number) newValue).longValue());
		}
		else if (newValue instanceof Float) {
			edit.putFloat(this.key, ((Number) newValue).floatValue());
		}
		else if (newValue instanceof SortMethod) {
			edit.putInt(this.key, ((SortMethod) newValue).value);
		}
		// apply writes in the background, while the cached value changes right away, so reads
		// through this delegate see the new value at once. A value of an unlisted type is cached
		// and reported but not stored.
		edit.apply();
		this.value = newValue;
		this.onChanged.invoke();
	}
}
