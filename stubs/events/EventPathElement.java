// Stand-in for the Facebook SDK's codeless PathComponent (one step of a view path).
package events;

import org.json.JSONObject;

public final class EventPathElement {
    public EventPathElement(JSONObject json) {
    }
}
