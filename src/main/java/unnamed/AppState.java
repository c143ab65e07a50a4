/*
 * Lazily creates one process-wide AppState owning a DefaultExecutor store; getInstance re-checks
 * the volatile field inside the class lock so concurrent first calls create only one.
 */
package unnamed;

public final class AppState extends BaseExecutor
{
	public static final TaskLambda emptyState;
	public static volatile AppState instance;
	public final DefaultExecutor store;
	
	static {
		emptyState = new TaskLambda(0);
	}
	
	public AppState() {
		super();
		store = (DefaultExecutor)new DefaultExecutor();
	}
	
	public static final AppState getInstance() {
		if (AppState.instance != null) {
			return AppState.instance;
		}
		synchronized (AppState.class)
		{
			if (AppState.instance == null) {
				AppState.instance = new AppState();
			}
		}
		return AppState.instance;
	}
}
