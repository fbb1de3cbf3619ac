// Stand-in for a cancellation listener (CancellationSignal.OnCancelListener) of the fragment
// animations.
package cancel;

public interface CancelListener {
    /** onCancel. */
    void cancelAnimator();
}
