/*
 * Continuation whose invokeSuspend records the result, sets label's sign bit and hands itself back
 * to pending.h so that call can resume.
 */
package unnamed;

public final class SuspendContinuation extends nt0 {
   public ua2 spilledOwner;
   public Object result;
   public int label;
   public final ua2 pending;

   public SuspendContinuation(ua2 pending, nt0 completion) {
      super(completion);
      this.pending = pending;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.pending.h(this);
   }
}
