/*
 * Declares a context element whose execute takes a function and a continuation. Its key defaults
 * to ContextKeys.TASK.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public interface Task extends ContextElement {
    Object execute(Function1 function1, Continuation continuation);

    @Override
    default ContextKey getKey() {
        return ContextKeys.TASK;
    }

}
