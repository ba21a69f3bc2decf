/*
 * Shared UTF-8 Charset, looked up once when the class initializes.
 */
package unnamed;

import java.nio.charset.Charset;

public abstract class tb5 {
   public static final Charset a = Charset.forName("UTF-8");
}
