/*
 * Resume object for wb1.d. invokeSuspend stores the result and sets label's sign bit to mark a
 * resume, then calls wb1.d again with itself. A finished outcome is wrapped in ns4, and the
 * suspension marker is passed through unchanged.
 */
package unnamed;

public final class ResultContinuation extends nt0 {
   public Object result;
   public int label;
   public final wb1 owner;

   public ResultContinuation(wb1 owner, nt0 completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object outcome = wb1.d(this.owner, null, null, null, null, null, null, null, this);
      if (outcome == fv0.COROUTINE_SUSPENDED) {
         return outcome;
      } else {
         return new ns4(outcome);
      }
   }
}
