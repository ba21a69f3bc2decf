/*
 * Read-only property reference whose get returns getLayoutDirection_2 of the object in field e,
 * cast to cd. a simply forwards to get.
 */
package unnamed;

public final class LayoutDirectionProperty extends fj3 implements hr2 {
   public LayoutDirectionProperty(Object receiver, Class owner, String name, String signature, int flags) {
      super(receiver, owner, name, signature, flags);
   }

   public final br2 b() {
      op4.a.getClass();
      return this;
   }

   public final Object get() {
      return ((cd)this.e).getLayoutDirection_2();
   }

   public final Object a() {
      return this.get();
   }
}
