// Stand-in for Firebase's event Subscriber.
package Q2;

public interface c {
}
