/*
 * Holds the library screen's filter and sort settings and rebuilds the paged archive list when
 * they change. Settings live in three kinds of holder: SavedValue in the saved-state store,
 * PreferenceValue in default SharedPreferences under a key, and ObservableValue. Each holder may
 * carry a FilterCallback whose number selects its reaction. Reads and writes pass the matching
 * PropertyRef from properties, and reloads go through loadMore, which invalidates refreshJob.
 */
package unnamed;

import android.app.Application;
import android.content.SharedPreferences;

import com.fenneno.ichaival.R;
import com.fenneno.ichaival.ServerManager;
import com.fenneno.ichaival.SortMethod;
import com.fenneno.ichaival.StatusFilter;

public final class LibraryFilterViewModel extends ScopedViewModel
{
	/**
	 * Index order is the lookup key used by every accessor: 0 status, 1 isLocal, 2 groupTanks, 3
	 * randomCount, 4 categoryId, 5 isSearch, 6 sortMethod, 7 descending, 8 filter, 9 refreshing,
	 * 10 initiated, 11 resetDisabled. Reordering the entries breaks them.
	 */
	public final static PropertyRef[] properties;

	static {
		properties = (PropertyRef[]) new PropertyRef[]{
				(PropertyRef)new MutablePropertyRef(LibraryFilterViewModel.class, "status", "getStatus()Lcom/fenneno/ichaival/StatusFilter;", 0), (PropertyRef)new MutablePropertyRef(LibraryFilterViewModel.class, "isLocal", "isLocal()Z", 0), (PropertyRef)new MutablePropertyRef(LibraryFilterViewModel.class, "groupTanks", "getGroupTanks()Z", 0), (PropertyRef)new MutablePropertyRef(LibraryFilterViewModel.class, "randomCount", "getRandomCount()I", 0), (PropertyRef)new MutablePropertyRef(LibraryFilterViewModel.class, "categoryId", "getCategoryId()Ljava/lang/String;", 0), (PropertyRef)new MutablePropertyRef(LibraryFilterViewModel.class, "isSearch", "isSearch()Z", 0), (PropertyRef)new MutablePropertyRef(LibraryFilterViewModel.class, "sortMethod", "getSortMethod()Lcom/fenneno/ichaival/SortMethod;", 0), (PropertyRef)new MutablePropertyRef(LibraryFilterViewModel.class, "descending", "getDescending()Z", 0), (PropertyRef)new MutablePropertyRef(LibraryFilterViewModel.class, "filter", "getFilter()Ljava/lang/String;", 0), (PropertyRef)new MutablePropertyRef(LibraryFilterViewModel.class, "refreshing", "getRefreshing()Z", 0), (PropertyRef)new MutablePropertyRef(LibraryFilterViewModel.class, "initiated", "getInitiated()Z", 0), (PropertyRef)new MutablePropertyRef(LibraryFilterViewModel.class, "resetDisabled", "getResetDisabled()Z", 0)
		};
	}

	public InvalidatableSource refreshJob;
	public boolean pendingLoad;
	public final SavedValue statusState;
	public final ObservableValue localSearchState;
	public final PreferenceValue groupTanksState;
	public final SavedValue randomCountState;
	public final SavedValue categoryIdState;
	public final SavedValue searchState;
	public final PreferenceValue sortMethodState;
	public final PreferenceValue descendingState;
	public final SavedValue filterState;
	public final SavedValue refreshingState;
	public final SavedValue initiatedState;
	public final ObservableValue resetDisabledState;
	public final ItemFlow pagedItems;

	public LibraryFilterViewModel(final Application application, final SavedStateStore coroutineScope) {
		super();
		// These getClass calls reject null arguments with a NullPointerException before any state
		// is built.
		application.getClass();
		coroutineScope.getClass();
		final SharedPreferences prefs = PreferenceNameHelper.getDefaultPreferences(application.getApplicationContext());
		prefs.getClass();
		this.statusState = new SavedValue(coroutineScope, StatusFilter.None, new FilterCallback(this, 0), 22);
		final Object defaultValue = ObservableValue.DEFAULT;
		// Seeded once from the local-search preference, but not given prefs to write back to,
		// unlike the PreferenceValue fields.
		this.localSearchState = new ObservableValue(16, prefs.getBoolean(application.getResources().getString(R.string.local_search_key), false), new FilterCallback(this, 3));
		this.groupTanksState = new PreferenceValue((Object)Boolean.TRUE, "group tanks pref", prefs, new FilterCallback(this, 4));
		this.randomCountState = new SavedValue(coroutineScope, 0, new FilterCallback(this, 5), 22);
		this.categoryIdState = new SavedValue(coroutineScope, "", new FilterCallback(this, 6), 22);
		this.searchState = new SavedValue(coroutineScope, false, new FilterCallback(this, 7), 22);
		final SortMethod alpha = SortMethod.Alpha;
		String s = application.getResources().getString(R.string.sort_pref);
		s.getClass();
		this.sortMethodState = new PreferenceValue(alpha, s, prefs, new FilterCallback(this, 8));
		s = application.getResources().getString(R.string.desc_pref);
		s.getClass();
		this.descendingState = new PreferenceValue((Object)false, s, prefs, new FilterCallback(this, 9));
		// Filter and refreshing have no callback, which is why setFilter triggers loadMore itself.
		this.filterState = new SavedValue(coroutineScope, "", null, 22);
		this.refreshingState = new SavedValue(coroutineScope, false, null, 22);
		this.initiatedState = new SavedValue(coroutineScope, false, new FilterCallback(this, 10), 22);
		// Depends on initiatedState, so it must be built after it; a view model not yet initiated
		// starts with reset disabled.
		this.resetDisabledState = new ObservableValue(16, (Object)(boolean)(this.getInitiated() ^ true), new FilterCallback(this, 1));
		// Keeps refreshJob non-null whenever loadMore runs.
		this.refreshJob = (InvalidatableSource)new EmptySource();

		ServerManager.INSTANCE.getClass();
		// The second size is three pages, e.g. a page size of 50 gives 150.
		final PageConfig config = new PageConfig(ServerManager.pageSize, ServerManager.pageSize * 3, 30);

		// Builds the pager from a source factory wired to callback 2 and caches its flow in this
		// view model's scope.
		this.pagedItems = FieldUtilsKt.cacheIn(new PagerBuilder(new SourceFactory(4, null, new FilterCallback(this, 2)), 0, config).flow, ScopeHelper.scopeOf(this));
		KotlinHelpers.launch(ScopeHelper.scopeOf(this), null, null, new LaunchBlock(this, null, 0), 3);
	}

	public final void setFilter(final CharSequence charSequence) {
		// Unchanged text is ignored; a null argument is stored as the empty string.
		if (!KotlinHelpers.areEqual(this.getFilter(), charSequence)) {
			String charSequence2;
			if (charSequence != null) {
				charSequence2 = charSequence.toString();
			} else {
				charSequence2 = "";
			}

			// Stores under properties[8], then reloads with b false, which a positive random count
			// blocks.
			this.filterState.setValue(LibraryFilterViewModel.properties[8], charSequence2);
			this.loadMore(false);
		}
	}

	public final String getCategoryId() {
		return (String)this.categoryIdState.getValue(LibraryFilterViewModel.properties[4]);
	}

	public final boolean getDescending() {
		// The preference-backed getters read value directly; the getClass calls only check that
		// the field and property are non-null.
		final PropertyRef property = LibraryFilterViewModel.properties[7];
		final PreferenceValue descendingState = this.descendingState;
		descendingState.getClass();
		property.getClass();
		return (Boolean)descendingState.value;
	}

	public final String getFilter() {
		return (String)this.filterState.getValue(LibraryFilterViewModel.properties[8]);
	}

	public final boolean getGroupTanks() {
		final PropertyRef property = LibraryFilterViewModel.properties[2];
		final PreferenceValue groupTanksState = this.groupTanksState;
		groupTanksState.getClass();
		property.getClass();
		return (Boolean)groupTanksState.value;
	}

	public final boolean getInitiated() {
		return (Boolean)this.initiatedState.getValue(LibraryFilterViewModel.properties[10]);
	}

	public final int getRandomCount() {
		return ((Number)this.randomCountState.getValue(LibraryFilterViewModel.properties[3])).intValue();
	}

	public final SortMethod getSortMethod() {
		final PropertyRef property = LibraryFilterViewModel.properties[6];
		final PreferenceValue sortMethodState = this.sortMethodState;
		sortMethodState.getClass();
		property.getClass();
		return (SortMethod)sortMethodState.value;
	}

	public final StatusFilter getStatus() {
		return (StatusFilter)this.statusState.getValue(LibraryFilterViewModel.properties[0]);
	}

	public final void markInitiated() {
		// Runs once: later calls find initiated true and leave resetDisabled as it is.
		if (!this.getInitiated()) {
			this.initiatedState.setValue(LibraryFilterViewModel.properties[10], (Object)true);
			this.setResetDisabled(false);
		}
	}

	public final boolean isLocal() {
		final PropertyRef property = LibraryFilterViewModel.properties[1];
		final ObservableValue localSearchState = this.localSearchState;
		localSearchState.getClass();
		property.getClass();
		return (Boolean)localSearchState.value;
	}

	public final void loadMore(final boolean b) {
		final PropertyRef property = LibraryFilterViewModel.properties[11];
		final ObservableValue resetDisabledState = this.resetDisabledState;
		resetDisabledState.getClass();
		property.getClass();
		// Reloads only when reset is enabled and either no random count is set or b forces it.
		// E.g. randomCount 5 with b false does nothing, while with b true it invalidates.
		if (((Boolean)resetDisabledState.value == false && (getRandomCount() <= 0 || b)) == true) {
			final InvalidatableSource refreshJob = this.refreshJob;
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

	public final void setCategoryId(final String s) {
		// Rejects null with a NullPointerException before touching saved state.
		s.getClass();
		this.categoryIdState.setValue(LibraryFilterViewModel.properties[4], s);
	}

	public final void setResetDisabled(final boolean b) {
		this.resetDisabledState.setValue(LibraryFilterViewModel.properties[11], b);
	}
}
