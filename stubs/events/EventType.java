// Stand-in for the Facebook SDK's codeless EventBinding.ActionType.
package events;

public enum EventType {
    CLICK, SELECTED, TEXT_CHANGED
}
