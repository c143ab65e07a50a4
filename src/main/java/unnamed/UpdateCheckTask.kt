/*
 * Runs one archive update stamped with the current time. When the update sets its flag, the task
 * saves that time under "last_update" in shared preferences, launches a refresh, and waits for the
 * categories to update before clearing DatabaseHelper.isUpdating. The timestamp and the flag live
 * in fields across the update's suspension, and label 2 marks the wait on the categories.
 */
package unnamed

import androidx.preference.PreferenceManager
import com.fenneno.ichaival.App
import com.fenneno.ichaival.ArchiveUpdateStep
import com.fenneno.ichaival.CategoryManager
import com.fenneno.ichaival.database.DatabaseHelper
import java.util.Calendar
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs an archive update, stores its time and refreshes the categories when something changed.
 */
class UpdateCheckTask(arity: Int, completion: Continuation<Any?>?) : SuspendingLambda(arity, completion), Function2<Any?, Any?, Any?> {
    /**
     * Set by the update step and read after it to decide whether anything changed.
     */
    var updated: Ref.BooleanRef? = null
    var lastUpdate: Long = 0L
    var label: Int = 0
    var scope: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope?
        return (create(p2 as Continuation<*>, scope) as UpdateCheckTask).invokeSuspend(Result.success(Unit))
    }

    /**
     * The scope passed as value is kept in a field so the refresh can be launched in it later.
     */
    override fun create(completion: Continuation<*>, value: Any?): Continuation<Unit> {
        val task = UpdateCheckTask(2, completion as Continuation<Any?>)
        task.scope = value
        return task
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val scope = this.scope as CoroutineScope?
        val label = this.label
        val unit = Unit
        val suspended = COROUTINE_SUSPENDED
        val lastUpdate: Long
        val updated: Ref.BooleanRef
        if (label != 0) {
            if (label != 1) {
                // Resuming after the category update only clears the updating flag.
                if (label == 2) {
                    result.getOrThrow()
                    DatabaseHelper.isUpdating = false
                    return unit
                }
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            lastUpdate = this.lastUpdate
            updated = this.updated!!
            result.getOrThrow()
        } else {
            result.getOrThrow()
            // The time is taken before the update runs, so the stored value marks when it started.
            lastUpdate = Calendar.getInstance().timeInMillis
            updated = Ref.BooleanRef()
            val step = ArchiveUpdateStep(lastUpdate, updated)
            // Locals are copied into fields before suspending, so label 1 can restore them.
            this.scope = scope
            this.updated = updated
            this.lastUpdate = lastUpdate
            this.label = 1
            if (DatabaseHelper.runUpdate(this, step) === suspended) {
                return suspended
            }
        }
        if (!updated.element) {
            return unit
        }
        val context = App.getAppContext()
        // apply writes the value in the background without waiting.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPreferences.edit()
        editor.putLong("last_update", lastUpdate)
        editor.apply()
        scope!!.launch { DatabaseHelper.database.archiveDao().clearSearchRefs() }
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
