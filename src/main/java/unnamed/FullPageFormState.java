/*
 * Gives a full-page form variant of the wb4 contract, built from a single ke1 state. Two getters
 * wrap state.x and state.y through mu1.F0 on every call. Both paddings are fixed at zero, and r
 * draws the content with yg5.i between the composer's R and p calls.
 */
package unnamed;

public final class FullPageFormState implements wb4 {
   public final ke1 state;
   public final jn4 expandedState;
   public final float topPadding;
   public final float bottomPadding;
   public final float iconSize = cc4.c;

   public FullPageFormState(ke1 state) {
      this.state = state;
      this.expandedState = mu1.F0(new q20(false, null));
      float padding = 0;
      this.topPadding = padding;
      this.bottomPadding = padding;
   }

   /**
    * Both flags are ignored. The result depends only on state.x, and a new wrapper is built on
    * each call.
    */
   public ec5 B(boolean first, boolean second) {
      return mu1.F0(this.state.x);
   }

   public float b() {
      return this.bottomPadding;
   }

   public ec5 f() {
      return mu1.F0(this.state.y);
   }

   public float h() {
      return this.topPadding;
   }

   public boolean j() {
      return false;
   }

   public jn4 m() {
      return this.expandedState;
   }

   public float p() {
      return this.iconSize;
   }

   public void r(bl0 composer, nh3 onClick) {
      composer.R(-822692864);
      yg5.i(this.state, onClick, composer, 48);
      composer.p(false);
   }

   public lb4 x() {
      return lb4.FullPage;
   }

   public boolean y() {
      return false;
   }

   public ec5 z(boolean flag) {
      return mu1.F0(Boolean.FALSE);
   }
}
