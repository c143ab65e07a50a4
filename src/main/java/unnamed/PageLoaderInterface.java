/*
 * Suspending loader contract that takes a string key and a block to run.
 */
package unnamed;

public interface PageLoaderInterface {
   Object load(String key, kotlin.jvm.functions.Function2 block, kotlin.coroutines.Continuation continuation);
}
