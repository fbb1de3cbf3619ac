// Stand-in for the Facebook SDK's codeless ParameterComponent (one event parameter).
package events;

import org.json.JSONObject;

public final class EventParameter {
    public EventParameter(JSONObject json) {
    }
}
