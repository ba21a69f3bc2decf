// Stand-in for Kotlin's function reference under a shrunken name; hands on to
// kotlin.jvm.internal.FunctionReferenceImpl (equal for the same receiver, owner, name and signature).
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class p72 extends FunctionReferenceImpl implements m72 {
    public p72(int arity, Object receiver, Class<?> owner, String name, String signature, int flags, int unused) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
