// Stand-in for androidx.lifecycle's CreationExtras: the extras passed to a ViewModel factory.
package extras;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ExtrasBase {
    public final Map<Object, Object> values = new LinkedHashMap<>();
}
