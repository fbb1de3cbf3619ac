// Stand-in for the Facebook SDK's codeless EventBinding (an app event bound to a view path).
package events;

import java.util.List;

public final class EventMapping {
    public EventMapping(String eventName, HttpMethod method, EventType type, String appVersion,
            List<EventPathElement> path, List<EventParameter> parameters, String componentId, String pathType,
            String activityName) {
    }
}
