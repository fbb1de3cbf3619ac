// Stand-in for Play services' Task (a pending result; obfuscated name Camera).
package tasks;

public abstract class Camera {
}
