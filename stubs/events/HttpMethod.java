// Stand-in for the Facebook SDK's codeless EventBinding.MappingMethod.
package events;

public enum HttpMethod {
    MANUAL, INFERENCE
}
