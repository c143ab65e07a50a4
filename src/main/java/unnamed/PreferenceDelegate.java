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

	public PreferenceDelegate(Object value, final String key, final SharedPreferences preferences, final Function0 onChanged) {
		this.key = key;
		this.preferences = preferences;
		this.onChanged = onChanged;
		if (value instanceof Boolean) {
			value = preferences.getBoolean(key, (Boolean) value);
		}
		else if (value instanceof String) {
			value = preferences.getString(key, (String) value);
		}
		else if (value instanceof Integer) {
			value = preferences.getInt(key, ((Number) value).intValue());
		}
		else if (value instanceof Long) {
			value = preferences.getLong(key, ((Number) value).longValue());
		}
		else if (value instanceof Float) {
			value = preferences.getFloat(key, ((Number) value).floatValue());
		}
		else if (value instanceof SortMethod) {
			final int sortValue = preferences.getInt(key, ((SortMethod) value).value);
			value = ((Map) SortMethod.byValue.getValue()).get(sortValue);
			if (value == null) {
				value = SortMethod.Alpha;
			}
		}
		// A default of any other type is kept as given, without reading the preferences.
		this.value = value;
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
