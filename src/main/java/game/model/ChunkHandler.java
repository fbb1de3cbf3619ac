/*
 * Declares a single callback that receives seven typed arrays together in one call.
 */
package game.model;

public interface ChunkHandler {

	void readArrays( int[] index, ServerState[] stateIndex, Visibility[] vis, boolean[] path, Region[] regions, GameTheme[] themes, short[] height );

}
