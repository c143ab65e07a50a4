/*
 * Builds the general settings screen from the pref_general XML and then wires each preference it
 * finds. Summaries show stored values, text and number fields get input types, the theme, license,
 * GPL, git, thumbnail, cache, temp folder and log entries get click handlers, and some entries
 * have flag A set from runtime checks. Every lookup in onCreate comes after super.onCreate, and
 * most are null-checked because a key may be missing from the screen. The fragment is also a
 * coroutine scope tied to its view, used for the cache work, and a menu provider that reopens the
 * settings activity on Home.
 */
package com.fenneno.ichaival.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.fenneno.ichaival.ServerManager;

import java.io.File;
import java.util.ArrayList;

import unnamed.FlingRunnable;
import unnamed.CoroutineScope;
import unnamed.CoroutineContextElement;
import unnamed.Dispatchers;
import unnamed.PreferenceNameHelper;
import unnamed.ScaleTypeCompanion;
import unnamed.ReaderUiHandler;
import unnamed.DimensionConverter;
import unnamed.CoroutineErrors;
import unnamed.ViewScope;
import unnamed.CoroutineContextHolder;
import unnamed.BuildersKt;
import unnamed.PreferenceFragmentBase;
import unnamed.PreferenceAdapter;
import unnamed.PreferenceInflater;
import unnamed.MenuCallbacks;
import unnamed.LaunchBlock;
import unnamed.SettingsClickListener;
import unnamed.CoroutineContext;
import unnamed.PreferenceChangeHandler;
import unnamed.PreferenceClickListener;
import unnamed.InputTypeBinder;
import unnamed.LogLongClickListener;

public final class SettingsFragment extends PreferenceFragmentBase implements MenuCallbacks, CoroutineScope {
   public static final PreferenceChangeHandler listSummaryProvider;
   /**
    * Both summary handlers are created once in the static block and shared by every instance. The
    * edit-text one is also called directly to fill in the server address summary.
    */
   public static final PreferenceChangeHandler editTextSummaryProvider;
   /**
    * Taken at construction from the scope that ViewScope gives for this fragment.
    * getCoroutineContext returns it, so every launch from this class runs in that scope.
    */
   public final CoroutineContext coroutineContext = ViewScope.scopeOf(this).coroutineContext;

   @Override
   public final CoroutineContext getCoroutineContext() {
      return this.coroutineContext;
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      EditTextPreference serverPreference = (EditTextPreference) this.findPreference(this.getString(com.fenneno.ichaival.R.string.server_address_preference));
      if (serverPreference != null) {
         serverPreference.Y = new InputTypeBinder(16);
         PreferenceChangeHandler summaryProvider = editTextSummaryProvider;
         serverPreference.i = summaryProvider;
         // Calls the handler once by hand with the currently stored string, or an empty string
         // when nothing is stored. This way the summary shows the saved address as soon as the
         // screen opens, not only after the next change.
         summaryProvider.a(serverPreference, PreferenceNameHelper.getDefaultSharedPreferences(serverPreference.e).getString(serverPreference.p, ""));
      }

      ScaleTypeCompanion.bindSummary(this.findPreference(this.getString(com.fenneno.ichaival.R.string.api_key_pref)));
      ListPreference themePreference = (ListPreference) this.findPreference(this.getString(com.fenneno.ichaival.R.string.theme_pref));
      ScaleTypeCompanion.bindSummary(themePreference);
      if (themePreference != null) {
         // Variant 0 of SettingsClickListener goes on the theme preference. The same class with
         // indices 1 to 4 serves the license, GPL, git and thumbnail entries further down, so one
         // listener class dispatches on that number.
         themePreference.i = new SettingsClickListener(this, 0);
         if (Build.VERSION.SDK_INT < 31) {
            // The material theme is only offered from API 31 on
            String materialTheme = this.getString(com.fenneno.ichaival.R.string.material_theme);
            // Entries and values are filtered separately against the same string, so both arrays
            // must contain it or neither must. Otherwise labels no longer line up with stored
            // values. Example: entries [Material, Light] and values [material, light]; if only the
            // entry matches, entries become [Light] while values stay [material, light], so Light
            // would store material.
            CharSequence[] entries = themePreference.X;
            ArrayList<CharSequence> filteredEntries = new ArrayList<>();
            for (CharSequence entry : entries) {
               if (!BuildersKt.areEqual(entry, materialTheme)) {
                  filteredEntries.add(entry);
               }
            }

            themePreference.z(filteredEntries.toArray(new CharSequence[0]));
            CharSequence[] values = themePreference.Y;
            ArrayList<CharSequence> filteredValues = new ArrayList<>();
            for (CharSequence value : values) {
               if (!BuildersKt.areEqual(value, materialTheme)) {
                  filteredValues.add(value);
               }
            }

            themePreference.Y = filteredValues.toArray(new CharSequence[0]);
         }
      }

      ScaleTypeCompanion.bindSummary(this.findPreference(this.getString(com.fenneno.ichaival.R.string.archive_list_type_key)));
      Preference cachePreference = this.findPreference(this.getString(com.fenneno.ichaival.R.string.local_cache_pref));
      File file = null;
      if (cachePreference != null) {
         cachePreference.j = new PreferenceClickListener(this, cachePreference, 0);
         CoroutineContextHolder dispatcher = Dispatchers.INSTANCE;
         // The click handler and this coroutine both receive the cache preference. The coroutine
         // runs in the fragment's scope, and onCreate returns without waiting for it.
         BuildersKt.launch(this, CoroutineContextElement.INSTANCE, null, new LaunchBlock(this, cachePreference, null, 14), 2);
      }

      ScaleTypeCompanion.bindSummary(this.findPreference(this.getString(com.fenneno.ichaival.R.string.compression_type_pref)));
      Preference scaleTypePreference = this.findPreference(this.getString(com.fenneno.ichaival.R.string.scale_type_pref));
      if (scaleTypePreference != null) {
         ScaleTypeCompanion.bindSummary(scaleTypePreference);
      }

      Preference readerBackgroundPreference = this.findPreference(this.getString(com.fenneno.ichaival.R.string.reader_bg_pref_key));
      if (readerBackgroundPreference != null) {
         ScaleTypeCompanion.bindSummary(readerBackgroundPreference);
      }

      // The random count uses input type 2, and the search delay, fullscreen timeout and sync time
      // fields use 4098. Each is then bound through bindNumberSummary rather than the plain
      // bindSummary.
      EditTextPreference randomCountPreference = (EditTextPreference) this.findPreference(this.getString(com.fenneno.ichaival.R.string.random_count_pref));
      if (randomCountPreference != null) {
         randomCountPreference.Y = new InputTypeBinder(2);
         ScaleTypeCompanion.bindNumberSummary(randomCountPreference);
      }

      EditTextPreference searchDelayPreference = (EditTextPreference) this.findPreference(this.getString(com.fenneno.ichaival.R.string.search_delay_key));
      if (searchDelayPreference != null) {
         searchDelayPreference.Y = new InputTypeBinder(4098);
         ScaleTypeCompanion.bindNumberSummary(searchDelayPreference);
      }

      EditTextPreference fullscreenTimeoutPreference = (EditTextPreference) this.findPreference(this.getString(com.fenneno.ichaival.R.string.fullscreen_timeout_key));
      if (fullscreenTimeoutPreference != null) {
         fullscreenTimeoutPreference.Y = new InputTypeBinder(4098);
         ScaleTypeCompanion.bindNumberSummary(fullscreenTimeoutPreference);
      }

      EditTextPreference syncTimePreference = (EditTextPreference) this.findPreference(this.getString(com.fenneno.ichaival.R.string.sync_time_key));
      if (syncTimePreference != null) {
         syncTimePreference.Y = new InputTypeBinder(4098);
         ScaleTypeCompanion.bindNumberSummary(syncTimePreference);
      }

      Preference licensePreference = this.findPreference(this.getString(com.fenneno.ichaival.R.string.license_key));
      if (licensePreference != null) {
         licensePreference.j = new SettingsClickListener(this, 1);
      }

      Preference gplPreference = this.findPreference(this.getString(com.fenneno.ichaival.R.string.gpl_key));
      if (gplPreference != null) {
         gplPreference.j = new SettingsClickListener(this, 2);
      }

      Preference gitPreference = this.findPreference(this.getString(com.fenneno.ichaival.R.string.git_key));
      if (gitPreference != null) {
         gitPreference.j = new SettingsClickListener(this, 3);
      }

      Preference thumbnailPreference = this.findPreference(this.getString(com.fenneno.ichaival.R.string.thumbnail_pref));
      if (thumbnailPreference != null) {
         thumbnailPreference.j = new SettingsClickListener(this, 4);
      }

      Preference tempFolderPreference = this.findPreference(this.getString(com.fenneno.ichaival.R.string.temp_folder_pref));
      if (tempFolderPreference != null) {
         ServerManager.INSTANCE.getClass();
         // Only when ServerManager reports a temp folder does this entry get a click listener.
         // Otherwise flag A is cleared, but only if it was set, and the adapter is asked to
         // resync.
         if (ServerManager.hasTempFolder()) {
            tempFolderPreference.j = new PreferenceClickListener(this, cachePreference, 1);
         } else if (tempFolderPreference.A) {
            tempFolderPreference.A = false;
            // Removing any pending syncRunnable before posting it again keeps at most one queued.
            // Several changes in a row then cause a single resync on the adapter's handler.
            PreferenceAdapter adapter = tempFolderPreference.K;
            if (adapter != null) {
               Handler handler = adapter.handler;
               FlingRunnable runnable = adapter.syncRunnable;
               handler.removeCallbacks(runnable);
               handler.post(runnable);
            }
         }
      }

      LongClickPreference logPreference = (LongClickPreference) this.findPreference(this.getString(com.fenneno.ichaival.R.string.log_save_pref));
      if (logPreference != null) {
         Context context = this.getContext();
         // The crash log lives in the app's no-backup directory. With no attached context the
         // parent is null, so the bare name is used as a relative path.
         File logFile = new File(context != null ? context.getNoBackupFilesDir() : file, "crash.log");
         boolean exists = logFile.exists();
         // Flag A follows whether the log file exists, and the adapter is only told to resync when
         // that value actually changes.
         if (logPreference.A != exists) {
            logPreference.A = exists;
            PreferenceAdapter adapter = logPreference.K;
            if (adapter != null) {
               Handler handler = adapter.handler;
               FlingRunnable runnable = adapter.syncRunnable;
               handler.removeCallbacks(runnable);
               handler.post(runnable);
            }
         }

         logPreference.j = new ReaderUiHandler(3, this, logFile);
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
   public final void onCreatePreferences(String key) {
      PreferenceNameHelper manager = this.preferenceManager;
      if (manager == null) {
         // Inflation needs the preference manager that the base class sets up, so a null manager
         // stops here with an exception.
         throw new RuntimeException("This should be called after super.onCreate.");
      }

      Context context = this.requireContext();
      // noCommit stays true while the screen is inflated and attached. The editor gathered during
      // that time is then applied in one call before the flag is reset.
      manager.noCommit = true;
      PreferenceInflater inflater = new PreferenceInflater(context, manager);
      XmlResourceParser xml = context.getResources().getXml(com.fenneno.ichaival.R.xml.pref_general);
      PreferenceGroup group;
      try {
         group = inflater.inflate(xml);
      } finally {
         // The parser is closed in finally, so a failed inflation still releases the XML resource.
         xml.close();
      }

      PreferenceScreen screen = (PreferenceScreen) group;
      Preference preference = screen;
      preference.k(manager);
      SharedPreferences.Editor editor = (SharedPreferences.Editor) manager.editor;
      if (editor != null) {
         editor.apply();
      }

      manager.noCommit = false;
      // A non-null key selects a nested screen from the inflated tree. If the key names anything
      // other than a PreferenceScreen, illegalArgument is called and the method returns without
      // installing a screen.
      if (key != null) {
         preference = screen.y(key);
         if (!(preference instanceof PreferenceScreen)) {
            CoroutineErrors.illegalArgument(DimensionConverter.concat("Preference object with key ", key, " is not a PreferenceScreen"));
            return;
         }
      }

      PreferenceScreen targetScreen = (PreferenceScreen) preference;
      PreferenceNameHelper currentManager = this.preferenceManager;
      PreferenceGroup currentScreen = (PreferenceScreen) currentManager.preferenceScreen;
      // Installing the screen that is already current does nothing. Otherwise n is called on the
      // old screen before the new one is stored and havePrefs is set.
      if (targetScreen != currentScreen) {
         if (currentScreen != null) {
            currentScreen.n();
         }

         currentManager.preferenceScreen = targetScreen;
         this.havePrefs = true;
         // Message 1 is posted only after init and only when none is pending, so several swaps
         // before the handler runs lead to a single message.
         if (this.initDone) {
            Handler handler = this.handler;
            if (!handler.hasMessages(1)) {
               handler.obtainMessage(1).sendToTarget();
            }
         }
      }
   }

	static {
		// Handler variants 4 and 5 are shared by all fragments. The edit-text variant is also
		// attached to the server address field in onCreate.
		listSummaryProvider = new PreferenceChangeHandler(4);
		editTextSummaryProvider = new PreferenceChangeHandler(5);
	}
}
