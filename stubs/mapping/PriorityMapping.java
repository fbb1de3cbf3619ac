// Stand-in for the datatransport PriorityMapping: a priority's stored number.
package mapping;

import encoding.Priority;

public final class PriorityMapping {
    private PriorityMapping() {
    }

    /** DEFAULT 0, VERY_LOW 1, HIGHEST 2. */
    public static int toInt(Priority priority) {
        return priority.ordinal();
    }
}
