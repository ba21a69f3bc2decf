// Stand-in for the payment sheet's launcher registry under its shrunken name: key -> registration.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class kz3 {
    public static final Map<String, lz3> a = new HashMap<>();

    private kz3() {}
}
