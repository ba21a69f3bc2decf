/*
 * Action that carries a target vb3 screen and compares by value: two instances are equal exactly
 * when their screens are equal, and the hash and text form come from the screen.
 */
package unnamed;

public final class GoToScreen extends wt1 {
   public final vb3 screen;

   public GoToScreen(vb3 screen) {
      this.screen = screen;
   }

   /**
    * A null screen throws NullPointerException here when other is a different GoToScreen, and in
    * hashCode as well.
    */
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof GoToScreen) {
            GoToScreen action = (GoToScreen)other;
            if (this.screen.equals(action.screen)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return this.screen.hashCode();
   }

   public String toString() {
      vb3 screen = this.screen;
      StringBuilder builder = new StringBuilder("GoToScreen(screen=");
      builder.append(screen);
      builder.append(")");
      return builder.toString();
   }
}
