/*
 * Predicate that accepts or rejects a username given two integer arguments.
 */
package game.model;

public interface WordFilter {
	boolean accepts(String username, int page, int detail);
}
