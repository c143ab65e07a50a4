/*
 * Holds the library screen's filter and sort settings and rebuilds the paged archive list when
 * they change. Settings live in three kinds of holder: SavedValue in the saved-state store,
 * PreferenceDelegate in default SharedPreferences under a key, and ObservableValue. Each holder may
 * carry a FilterCallback whose number selects its reaction. Reads and writes pass the matching
 * KProperty from properties, and reloads go through loadMore, which invalidates refreshJob.
 */
package unnamed;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.CachedPagingDataKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingSource;
import androidx.preference.PreferenceManager;

import com.fenneno.ichaival.R;
import com.fenneno.ichaival.ServerManager;
import com.fenneno.ichaival.SortMethod;
import com.fenneno.ichaival.StatusFilter;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.Flow;

public final class LibraryFilterViewModel extends AndroidViewModel
{
	/**
	 * Index order is the lookup key used by every accessor: 0 status, 1 isLocal, 2 groupTanks, 3
	 * randomCount, 4 categoryId, 5 isSearch, 6 sortMethod, 7 descending, 8 filter, 9 refreshing,
	 * 10 initiated, 11 resetDisabled. Reordering the entries breaks them.
	 */
	public final static KProperty[] properties;

	static {
		properties = new KProperty[]{
				new MutablePropertyReference1Impl(LibraryFilterViewModel.class, "status", "getStatus()Lcom/fenneno/ichaival/StatusFilter;", 0), new MutablePropertyReference1Impl(LibraryFilterViewModel.class, "isLocal", "isLocal()Z", 0), new MutablePropertyReference1Impl(LibraryFilterViewModel.class, "groupTanks", "getGroupTanks()Z", 0), new MutablePropertyReference1Impl(LibraryFilterViewModel.class, "randomCount", "getRandomCount()I", 0), new MutablePropertyReference1Impl(LibraryFilterViewModel.class, "categoryId", "getCategoryId()Ljava/lang/String;", 0), new MutablePropertyReference1Impl(LibraryFilterViewModel.class, "isSearch", "isSearch()Z", 0), new MutablePropertyReference1Impl(LibraryFilterViewModel.class, "sortMethod", "getSortMethod()Lcom/fenneno/ichaival/SortMethod;", 0), new MutablePropertyReference1Impl(LibraryFilterViewModel.class, "descending", "getDescending()Z", 0), new MutablePropertyReference1Impl(LibraryFilterViewModel.class, "filter", "getFilter()Ljava/lang/String;", 0), new MutablePropertyReference1Impl(LibraryFilterViewModel.class, "refreshing", "getRefreshing()Z", 0), new MutablePropertyReference1Impl(LibraryFilterViewModel.class, "initiated", "getInitiated()Z", 0), new MutablePropertyReference1Impl(LibraryFilterViewModel.class, "resetDisabled", "getResetDisabled()Z", 0)
		};
	}

	public PagingSource refreshJob;
	public boolean pendingLoad;
	public final SavedValue statusState;
	public final ObservableValue localSearchState;
	public final PreferenceDelegate groupTanksState;
	public final SavedValue randomCountState;
	public final SavedValue categoryIdState;
	public final SavedValue searchState;
	public final PreferenceDelegate sortMethodState;
	public final PreferenceDelegate descendingState;
	public final SavedValue filterState;
	public final SavedValue refreshingState;
	public final SavedValue initiatedState;
	public final ObservableValue resetDisabledState;
	public final Flow<PagingData<Object>> pagedItems;

	public LibraryFilterViewModel(final Application application, final SavedStateHandle savedStateHandle) {
		super(application);
		// These getClass calls reject null arguments with a NullPointerException before any state
		// is built.
		application.getClass();
		savedStateHandle.getClass();
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
		prefs.getClass();
		this.statusState = new SavedValue(savedStateHandle, StatusFilter.None, new FilterCallback(this, 0));
		// Seeded once from the local-search preference, but not given prefs to write back to,
		// unlike the PreferenceDelegate fields.
		this.localSearchState = new ObservableValue(prefs.getBoolean(application.getResources().getString(R.string.local_search_key), false), new FilterCallback(this, 3));
		this.groupTanksState = new PreferenceDelegate(Boolean.TRUE, "group tanks pref", prefs, new FilterCallback(this, 4));
		this.randomCountState = new SavedValue(savedStateHandle, 0, new FilterCallback(this, 5));
		this.categoryIdState = new SavedValue(savedStateHandle, "", new FilterCallback(this, 6));
		this.searchState = new SavedValue(savedStateHandle, false, new FilterCallback(this, 7));
		String key = application.getResources().getString(R.string.sort_pref);
		key.getClass();
		this.sortMethodState = new PreferenceDelegate(SortMethod.Alpha, key, prefs, new FilterCallback(this, 8));
		key = application.getResources().getString(R.string.desc_pref);
		key.getClass();
		this.descendingState = new PreferenceDelegate(false, key, prefs, new FilterCallback(this, 9));
		// Filter and refreshing have no callback, which is why setFilter triggers loadMore itself.
		this.filterState = new SavedValue(savedStateHandle, "", null);
		this.refreshingState = new SavedValue(savedStateHandle, false, null);
		this.initiatedState = new SavedValue(savedStateHandle, false, new FilterCallback(this, 10));
		// Depends on initiatedState, so it must be built after it; a view model not yet initiated
		// starts with reset disabled.
		this.resetDisabledState = new ObservableValue(!this.getInitiated(), new FilterCallback(this, 1));
		// Keeps refreshJob non-null whenever loadMore runs.
		this.refreshJob = new EmptySource();

		// The second size is three pages, e.g. a page size of 50 gives 150.
		final PagingConfig config = new PagingConfig(ServerManager.pageSize, ServerManager.pageSize, true, ServerManager.pageSize * 3, PagingConfig.MAX_SIZE_UNBOUNDED, ServerManager.pageSize * 3);

		// Builds the pager from a source factory wired to callback 2 and caches its flow in this
		// view model's scope.
		this.pagedItems = CachedPagingDataKt.cachedIn(new Pager<Integer, Object>(config, null, new FilterCallback(this, 2)).getFlow(), ViewModelKt.getViewModelScope(this));
		BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LaunchBlock(this));
	}

	public final void setFilter(final CharSequence charSequence) {
		// Unchanged text is ignored; a null argument is stored as the empty string.
		if (!Intrinsics.areEqual(this.getFilter(), charSequence)) {
			String text;
			if (charSequence != null) {
				text = charSequence.toString();
			} else {
				text = "";
			}

			// Stores under properties[8], then reloads unforced, which a positive random count
			// blocks.
			this.filterState.setValue(LibraryFilterViewModel.properties[8], text);
			this.loadMore(false);
		}
	}

	public final String getCategoryId() {
		return (String)this.categoryIdState.getValue(LibraryFilterViewModel.properties[4]);
	}

	public final boolean getDescending() {
		// The preference-backed getters read value directly.
		return (Boolean)this.descendingState.value;
	}

	public final String getFilter() {
		return (String)this.filterState.getValue(LibraryFilterViewModel.properties[8]);
	}

	public final boolean getGroupTanks() {
		return (Boolean)this.groupTanksState.value;
	}

	public final boolean getInitiated() {
		return (Boolean)this.initiatedState.getValue(LibraryFilterViewModel.properties[10]);
	}

	public final int getRandomCount() {
		return ((Number)this.randomCountState.getValue(LibraryFilterViewModel.properties[3])).intValue();
	}

	public final SortMethod getSortMethod() {
		return (SortMethod)this.sortMethodState.value;
	}

	public final StatusFilter getStatus() {
		return (StatusFilter)this.statusState.getValue(LibraryFilterViewModel.properties[0]);
	}

	public final void markInitiated() {
		// Runs once: later calls find initiated true and leave resetDisabled as it is.
		if (!this.getInitiated()) {
			this.initiatedState.setValue(LibraryFilterViewModel.properties[10], true);
			this.setResetDisabled(false);
		}
	}

	public final boolean isLocal() {
		return (Boolean)this.localSearchState.value;
	}

	public final void loadMore(final boolean force) {
		// Reloads only when reset is enabled and either no random count is set or force is set.
		// E.g. randomCount 5 without force does nothing, while with force it invalidates.
		if (!(Boolean)this.resetDisabledState.value && (getRandomCount() <= 0 || force)) {
			final PagingSource refreshJob = this.refreshJob;
			// An ArchivePagingSource is invalidated together with its delegate; any other source
			// is invalidated alone.
			if (refreshJob instanceof ArchivePagingSource) {
				final ArchivePagingSource pagingSource = (ArchivePagingSource)refreshJob;
				pagingSource.invalidate();
				pagingSource.getDelegate().invalidate();
			} else {
				refreshJob.invalidate();
			}
		}
	}

	public final void setCategoryId(final String categoryId) {
		// Rejects null with a NullPointerException before touching saved state.
		categoryId.getClass();
		this.categoryIdState.setValue(LibraryFilterViewModel.properties[4], categoryId);
	}

	public final void setResetDisabled(final boolean resetDisabled) {
		this.resetDisabledState.setValue(LibraryFilterViewModel.properties[11], resetDisabled);
	}

	public final void setStatus(final StatusFilter status) {
		this.statusState.setValue(LibraryFilterViewModel.properties[0], status);
	}

	public final void setSortMethod(final SortMethod sortMethod) {
		this.sortMethodState.setValue(LibraryFilterViewModel.properties[6], sortMethod);
	}

	public final void setDescending(final boolean descending) {
		this.descendingState.setValue(LibraryFilterViewModel.properties[7], descending);
	}
}
