// Stand-in for Firebase's data-collection flags holder.
package W2;

public final class b_2 {
}
