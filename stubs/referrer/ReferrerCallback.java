// Stand-in for the Facebook SDK's install-referrer callback.
package referrer;

public interface ReferrerCallback {
}
