/*
 * Places one measured ue4 inside a fixed area. invoke works out the leftover width and height and
 * asks the owner's alignment for an offset, using that leftover and the layout direction. It then
 * places the element at that offset.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class PlacementLambda extends ct2 implements Function1 {
   public final ua6 owner;
   public final int availableWidth;
   public final ue4 placeable;
   public final int availableHeight;
   public final te3 layoutScope;

   public PlacementLambda(ua6 owner, int availableWidth, ue4 placeable, int availableHeight, te3 layoutScope) {
      super(1);
      this.owner = owner;
      this.availableWidth = availableWidth;
      this.placeable = placeable;
      this.availableHeight = availableHeight;
      this.layoutScope = layoutScope;
   }

   public final Object invoke(Object arg) {
      te4 scope = (te4)arg;
      ct2 alignment = this.owner.r;
      ue4 placeable = this.placeable;
      int placeableWidth = placeable.d;
      // Leftover space is the available size minus the element's d and e. For example, 100 by 50
      // available and 60 by 20 measured gives 40 by 30.
      long space = yz1.b(this.availableWidth - placeableWidth, this.availableHeight - placeable.e);
      te4.e(scope, placeable, ((ik2)((h72)alignment).invoke(new qk2(space), this.layoutScope.getLayoutDirection())).a);
      return kz5.a;
   }
}
