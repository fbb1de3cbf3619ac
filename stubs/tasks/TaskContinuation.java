// Stand-in for Play services' Continuation: makes the next task (or value) from a completed Task.
package tasks;

public interface TaskContinuation {
    Object processMessage(Camera task);
}
