package collections.linkedmap;

/**
 * Told by {@link IterableLinkedMap#remove} about a node before it is unlinked, so an iterator can
 * step past it.
 *
 * @param <K> the Key type
 * @param <V> the Value type
 */
public abstract class RemovalListener<K, V> {

	public abstract void onRemoved(ListEntry<K, V> e);
}
