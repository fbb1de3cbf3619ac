// Stand-in for Play services' OnCompleteListener: told when a Task (tasks.Camera) completes.
package tasks;

public interface OnCompleteListener {
    void onComplete(Camera task);
}
