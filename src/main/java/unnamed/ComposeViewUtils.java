/*
 * Keeps one read-only state per Context that tracks the global animator_duration_scale setting,
 * and reads a composition parent from a view tag. getRecomposer builds the state lazily under a
 * lock on the shared map. A content observer on the main looper feeds setting changes into a flow.
 * The flow is shared into a state on the main scope, seeded with the current value. Later calls
 * for the same context return the cached object.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.fenneno.ichaival.R;

import java.util.LinkedHashMap;

public abstract class ComposeViewUtils {
    /**
     * Cache keyed by Context; every read and write happens inside the synchronized block.
     */
    public static final LinkedHashMap recomposers = new LinkedHashMap<>();

    // One shared state per context, following the animator duration scale setting
    public static final ValueState getRecomposer(Context context) {
        ValueState state;
        // The lock makes the check and the insert atomic, so two threads cannot build separate
        // states for one context.
        synchronized (recomposers) {
            LinkedHashMap linkedHashMap = recomposers;
            Object obj = linkedHashMap.get(context);
            if (obj == null) {
                ContentResolver contentResolver = context.getContentResolver();
                Uri uriFor = Settings.Global.getUriFor("animator_duration_scale");
                EventChannel channel = ColorHelper.createChannel(-1, 6, null);
                SettingChangesBlock changesBlock = new SettingChangesBlock(contentResolver, uriFor, new SettingObserver(channel, HandlerFactory.createAsync(Looper.getMainLooper())), channel, context, null);
                SimpleFlow flow = new SimpleFlow(5, changesBlock);
                TaskScope scope = Coroutines.mainScope();
                WhileActiveStart started = new WhileActiveStart();
                // The initial value is read directly and defaults to 1.0f when the setting is
                // missing, so the state holds a value before the flow emits.
                Float scale = Float.valueOf(Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0f));
                ShareConfig config = FlowSharing.configure(flow);
                StateMachine stateMachine = MutableStates.create(scale);
                TaskContext taskContext = (TaskContext) config.context;
                ValueFlow upstream = (ValueFlow) config.upstream;
                // The sharing coroutine starts in DEFAULT mode only when the strategy equals
                // StartStrategies.eager; otherwise it starts UNDISPATCHED.
                ReadOnlyState readOnly = new ReadOnlyState(stateMachine, Coroutines.launch(scope, taskContext, started.equals(StartStrategies.eager) ? StartMode.DEFAULT : StartMode.UNDISPATCHED, new ShareLauncher(started, upstream, stateMachine, scale, null)));
                linkedHashMap.put(context, readOnly);
                state = readOnly;
            } else {
                state = (ValueState) obj;
            }
        }
        return state;
    }

    public static final CompositionParent findCompositionContext(View view) {
        Object tag = view.getTag(R.id.androidx_compose_ui_view_composition_context);
        // A missing tag or a tag of any other type yields null.
        if (tag instanceof CompositionParent) {
            return (CompositionParent) tag;
        }
        return null;
    }
}
