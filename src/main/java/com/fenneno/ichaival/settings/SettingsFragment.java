/*
 * Builds the general settings screen from the pref_general XML and then wires each preference it
 * finds. Summaries show stored values, text and number fields get input types, the theme, license,
 * GPL, git, thumbnail, cache, temp folder and log entries get click handlers, and some entries
 * are shown or hidden by runtime checks. Every lookup in onCreate comes after super.onCreate, and
 * most are null-checked because a key may be missing from the screen. The fragment is also a
 * coroutine scope tied to its view, used for the cache work, and a menu provider that reopens the
 * settings activity on Home.
 */
package com.fenneno.ichaival.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.fenneno.ichaival.ServerManager;

import java.io.File;
import java.util.ArrayList;

import androidx.core.view.MenuProvider;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.settings.work.SettingsJobsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import unnamed.PreferenceSummaries;
import unnamed.ReaderUiHandler;
import unnamed.SettingsClickListener;
import unnamed.PreferenceChangeHandler;
import unnamed.PreferenceClickListener;
import unnamed.InputTypeBinder;
import unnamed.LogLongClickListener;

public final class SettingsFragment extends PreferenceFragmentCompat implements MenuProvider, CoroutineScope {
   public static final PreferenceChangeHandler listSummaryProvider;
   /**
    * Both summary handlers are created once in the static block and shared by every instance. The
    * edit-text one is also called directly to fill in the server address summary.
    */
   public static final PreferenceChangeHandler editTextSummaryProvider;
   /**
    * Taken at construction from this fragment's lifecycle scope.
    * getCoroutineContext returns it, so every launch from this class runs in that scope.
    */
   public final CoroutineContext coroutineContext = LifecycleOwnerKt.getLifecycleScope(this).getCoroutineContext();

   @Override
   public final CoroutineContext getCoroutineContext() {
      return this.coroutineContext;
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      EditTextPreference serverPreference = (EditTextPreference) this.findPreference(this.getString(com.fenneno.ichaival.R.string.server_address_preference));
      if (serverPreference != null) {
         serverPreference.setOnBindEditTextListener(new InputTypeBinder(InputType.TYPE_TEXT_VARIATION_URI));
         serverPreference.setOnPreferenceChangeListener(editTextSummaryProvider);
         // Calls the handler once by hand with the currently stored string, or an empty string
         // when nothing is stored. This way the summary shows the saved address as soon as the
         // screen opens, not only after the next change.
         editTextSummaryProvider.onPreferenceChange(serverPreference, PreferenceManager.getDefaultSharedPreferences(serverPreference.getContext()).getString(serverPreference.getKey(), ""));
      }

      PreferenceSummaries.bindSummary(this.findPreference(this.getString(com.fenneno.ichaival.R.string.api_key_pref)));
      ListPreference themePreference = (ListPreference) this.findPreference(this.getString(com.fenneno.ichaival.R.string.theme_pref));
      PreferenceSummaries.bindSummary(themePreference);
      if (themePreference != null) {
         // Variant 0 of SettingsClickListener goes on the theme preference. The same class with
         // indices 1 to 4 serves the license, GPL, git and thumbnail entries further down, so one
         // listener class dispatches on that number.
         themePreference.setOnPreferenceChangeListener(new SettingsClickListener(this, 0));
         if (Build.VERSION.SDK_INT < 31) {
            // The material theme is only offered from API 31 on
            String materialTheme = this.getString(com.fenneno.ichaival.R.string.material_theme);
            // Entries and values are filtered separately against the same string, so both arrays
            // must contain it or neither must. Otherwise labels no longer line up with stored
            // values. Example: entries [Material, Light] and values [material, light]; if only the
            // entry matches, entries become [Light] while values stay [material, light], so Light
            // would store material.
            CharSequence[] entries = themePreference.getEntries();
            ArrayList<CharSequence> filteredEntries = new ArrayList<>();
            for (CharSequence entry : entries) {
               if (!Intrinsics.areEqual(entry, materialTheme)) {
                  filteredEntries.add(entry);
               }
            }

            themePreference.setEntries(filteredEntries.toArray(new CharSequence[0]));
            CharSequence[] values = themePreference.getEntryValues();
            ArrayList<CharSequence> filteredValues = new ArrayList<>();
            for (CharSequence value : values) {
               if (!Intrinsics.areEqual(value, materialTheme)) {
                  filteredValues.add(value);
               }
            }

            themePreference.setEntryValues(filteredValues.toArray(new CharSequence[0]));
         }
      }

      PreferenceSummaries.bindSummary(this.findPreference(this.getString(com.fenneno.ichaival.R.string.archive_list_type_key)));
      Preference cachePreference = this.findPreference(this.getString(com.fenneno.ichaival.R.string.local_cache_pref));
      if (cachePreference != null) {
         cachePreference.setOnPreferenceClickListener(new PreferenceClickListener(this, cachePreference, 0));
         // The click handler and this coroutine both receive the cache preference. The coroutine
         // runs in the fragment's scope, and onCreate returns without waiting for it.
         SettingsJobsKt.launchCacheSize(this, cachePreference);
      }

      PreferenceSummaries.bindSummary(this.findPreference(this.getString(com.fenneno.ichaival.R.string.compression_type_pref)));
      Preference scaleTypePreference = this.findPreference(this.getString(com.fenneno.ichaival.R.string.scale_type_pref));
      if (scaleTypePreference != null) {
         PreferenceSummaries.bindSummary(scaleTypePreference);
      }

      Preference readerBackgroundPreference = this.findPreference(this.getString(com.fenneno.ichaival.R.string.reader_bg_pref_key));
      if (readerBackgroundPreference != null) {
         PreferenceSummaries.bindSummary(readerBackgroundPreference);
      }

      // The random count takes a number, and the search delay, fullscreen timeout and sync time
      // fields a signed number. Each is then bound through bindNumberSummary rather than the plain
      // bindSummary.
      EditTextPreference randomCountPreference = (EditTextPreference) this.findPreference(this.getString(com.fenneno.ichaival.R.string.random_count_pref));
      if (randomCountPreference != null) {
         randomCountPreference.setOnBindEditTextListener(new InputTypeBinder(InputType.TYPE_CLASS_NUMBER));
         PreferenceSummaries.bindNumberSummary(randomCountPreference);
      }

      EditTextPreference searchDelayPreference = (EditTextPreference) this.findPreference(this.getString(com.fenneno.ichaival.R.string.search_delay_key));
      if (searchDelayPreference != null) {
         searchDelayPreference.setOnBindEditTextListener(new InputTypeBinder(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED));
         PreferenceSummaries.bindNumberSummary(searchDelayPreference);
      }

      EditTextPreference fullscreenTimeoutPreference = (EditTextPreference) this.findPreference(this.getString(com.fenneno.ichaival.R.string.fullscreen_timeout_key));
      if (fullscreenTimeoutPreference != null) {
         fullscreenTimeoutPreference.setOnBindEditTextListener(new InputTypeBinder(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED));
         PreferenceSummaries.bindNumberSummary(fullscreenTimeoutPreference);
      }

      EditTextPreference syncTimePreference = (EditTextPreference) this.findPreference(this.getString(com.fenneno.ichaival.R.string.sync_time_key));
      if (syncTimePreference != null) {
         syncTimePreference.setOnBindEditTextListener(new InputTypeBinder(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED));
         PreferenceSummaries.bindNumberSummary(syncTimePreference);
      }

      Preference licensePreference = this.findPreference(this.getString(com.fenneno.ichaival.R.string.license_key));
      if (licensePreference != null) {
         licensePreference.setOnPreferenceClickListener(new SettingsClickListener(this, 1));
      }

      Preference gplPreference = this.findPreference(this.getString(com.fenneno.ichaival.R.string.gpl_key));
      if (gplPreference != null) {
         gplPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 2));
      }

      Preference gitPreference = this.findPreference(this.getString(com.fenneno.ichaival.R.string.git_key));
      if (gitPreference != null) {
         gitPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 3));
      }

      Preference thumbnailPreference = this.findPreference(this.getString(com.fenneno.ichaival.R.string.thumbnail_pref));
      if (thumbnailPreference != null) {
         thumbnailPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 4));
      }

      Preference tempFolderPreference = this.findPreference(this.getString(com.fenneno.ichaival.R.string.temp_folder_pref));
      if (tempFolderPreference != null) {
         // Only when ServerManager reports a temp folder does this entry get a click listener.
         // Otherwise it is hidden.
         if (ServerManager.hasTempFolder()) {
            tempFolderPreference.setOnPreferenceClickListener(new PreferenceClickListener(this, cachePreference, 1));
         } else if (tempFolderPreference.isVisible()) {
            tempFolderPreference.setVisible(false);
         }
      }

      LongClickPreference logPreference = (LongClickPreference) this.findPreference(this.getString(com.fenneno.ichaival.R.string.log_save_pref));
      if (logPreference != null) {
         Context context = this.getContext();
         // The crash log lives in the app's no-backup directory. With no attached context the
         // parent is null, so the bare name is used as a relative path.
         File logFile = new File(context != null ? context.getNoBackupFilesDir() : null, "crash.log");
         boolean exists = logFile.exists();
         // The entry shows only while the log file exists.
         if (logPreference.isVisible() != exists) {
            logPreference.setVisible(exists);
         }

         logPreference.setOnPreferenceClickListener(new ReaderUiHandler(3, this, logFile));
         // The long-click listener receives the existence result found here, so it does not see a
         // log created or deleted after onCreate. The click handler gets the same File.
         logPreference.longClickListener = new LogLongClickListener(exists, logFile, this, logPreference);
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      // Registering with the view lifecycle owner removes the menu provider when the view is
      // destroyed, so recreating the view does not stack providers.
      this.requireActivity().addMenuProvider(this, this.getViewLifecycleOwner());
      View view = super.onCreateView(inflater, group, bundle);
      view.setFitsSystemWindows(true);
      return view;
   }

   @Override
   public final void onCreateMenu(Menu menu, MenuInflater inflater) {
   }

   @Override
   public final void onPrepareMenu(Menu menu) {
   }

   @Override
   public final boolean onMenuItemSelected(MenuItem item) {
      // Home starts a new SettingsActivity instead of finishing this one, and returning true marks
      // the item as handled. Other items return false so other providers can take them.
      if (item.getItemId() == android.R.id.home) {
         this.startActivity(new Intent(this.getActivity(), SettingsActivity.class), null);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void onMenuClosed(Menu menu) {
   }

   @Override
   public final void onCreatePreferences(Bundle savedInstanceState, String key) {
      setPreferencesFromResource(com.fenneno.ichaival.R.xml.pref_general, key);
   }

	static {
		// Handler variants 4 and 5 are shared by all fragments. The edit-text variant is also
		// attached to the server address field in onCreate.
		listSummaryProvider = new PreferenceChangeHandler(4);
		editTextSummaryProvider = new PreferenceChangeHandler(5);
	}
}
