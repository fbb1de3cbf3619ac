// Stand-in for Play services' SuccessContinuation: makes the next Task (tasks.Camera) from a
// successful task's result.
package tasks;

public interface SuccessContinuation {
    Camera then(Object result);
}
