// Stand-in for the Mobile Ads SDK's InitializationStatus (obfuscated A1.b_2).
package A1;

import java.util.Map;

public interface b_2 {
    /** Adapter status by adapter class name. */
    Map<String, a_2> a();
}
