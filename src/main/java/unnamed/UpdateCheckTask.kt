/*
 * Runs one archive update stamped with the current time. When the update sets its flag, the task
 * saves that time under "last_update" in shared preferences, launches a refresh, and waits for the
 * categories to update before clearing DatabaseHelper.isUpdating. The timestamp and the flag live
 * in fields across the update's suspension, and label 2 marks the wait on the categories.
 */
package unnamed

import com.fenneno.ichaival.App
import com.fenneno.ichaival.CategoryManager
import java.util.Calendar

/**
 * Runs an archive update, stores its time and refreshes the categories when something changed.
 */
class UpdateCheckTask(arity: Int, completion: ContinuationHandle?) : SuspendingLambda(arity, completion), TwoArgFunction {
    /**
     * Set by the update step and read after it to decide whether anything changed.
     */
    var updated: FlagRef? = null
    var lastUpdate: Long = 0L
    var label: Int = 0
    var scope: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as TaskScope?
        return (create(p2 as ContinuationHandle, scope) as UpdateCheckTask).invokeSuspend(UnitValue.INSTANCE)
    }

    /**
     * The scope passed as value is kept in a field so the refresh can be launched in it later.
     */
    override fun create(completion: ContinuationHandle, value: Any?): ContinuationHandle {
        val task = UpdateCheckTask(2, completion)
        task.scope = value
        return task
    }

    override fun invokeSuspend(result: Any?): Any? {
        val scope = this.scope as TaskScope?
        val label = this.label
        val unit = UnitValue.INSTANCE
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val lastUpdate: Long
        val updated: FlagRef
        if (label != 0) {
            if (label != 1) {
                // Resuming after the category update only clears the updating flag.
                if (label == 2) {
                    ResultChecks.throwOnFailure(result)
                    DatabaseHelper.isUpdating = false
                    return unit
                }
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            lastUpdate = this.lastUpdate
            updated = this.updated!!
            ResultChecks.throwOnFailure(result)
        } else {
            ResultChecks.throwOnFailure(result)
            // The time is taken before the update runs, so the stored value marks when it started.
            lastUpdate = Calendar.getInstance().timeInMillis
            updated = FlagRef()
            val step = ArchiveUpdateStep(lastUpdate, updated, null)
            // Locals are copied into fields before suspending, so label 1 can restore them.
            this.scope = scope
            this.updated = updated
            this.lastUpdate = lastUpdate
            this.label = 1
            if (DatabaseHelper.runUpdate(this, step) === suspended) {
                return suspended
            }
        }
        if (!updated.value) {
            return unit
        }
        val context = App.getAppContext()
        // 0 is Context.MODE_PRIVATE; apply writes the value in the background without waiting.
        val sharedPreferences = context.getSharedPreferences(PreferenceNameHelper.getPreferencesName(context), 0)
        val editor = sharedPreferences.edit()
        editor.putLong("last_update", lastUpdate)
        editor.apply()
        RuntimeHelpers.launch(scope, null, null, RefreshBlock(2, null, 1), 3)
        // The fields are cleared before the last suspension, since nothing after it reads them.
        this.scope = null
        this.updated = null
        this.lastUpdate = lastUpdate
        this.label = 2
        if (CategoryManager.updateCategories(this) === suspended) {
            return suspended
        }
        DatabaseHelper.isUpdating = false
        return unit
    }
}
