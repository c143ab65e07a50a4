/*
 * Continuation that re-enters a suspending operation. invokeSuspend stores the resumed result,
 * sets the sign bit of label, and calls the delegate's run again with this object, which carries
 * the fields kept here.
 */
package unnamed;

public final class ResumeContinuation extends Continuation {
   public Object result;
   public int label;
   public final SuspendingOperation delegate;
   public CollectorState context;

   public ResumeContinuation(SuspendingOperation delegate, CompletionContinuation completion) {
      super(completion);
      this.delegate = delegate;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.delegate.run(null, this);
   }
}
