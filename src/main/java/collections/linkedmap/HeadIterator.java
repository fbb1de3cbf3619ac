package collections.linkedmap;

import java.util.Iterator;
import java.util.Map;

/** An iterator for a linked map (uses map nodes), going from head to tail.
 * It reads the map's head on the first call to next, and when its current
 * node is removed it steps back to the previous node.
 *
 * @param <K> the Key type
 * @param <V> the Value type
 */
public final class HeadIterator<K, V> extends RemovalListener<K, V> implements Iterator<Map.Entry<K, V>> {

	public final IterableLinkedMap<K, V> map;
	public boolean atStart;
	/**
	 * The node last returned by next; it is null before the first call.
	 */
	public ListEntry<K, V> current;

	/**
	 * Creates an iterator object.
	 * 
	 * @param map The map to iterate
	 */
	public HeadIterator(final IterableLinkedMap<K, V> map) {
		this.map = map;
		this.atStart = true;
	}

	/** RemovalListener implementation for this class */
	@Override
	public final void onRemoved(final ListEntry<K, V> e) {
		if (e == this.current) {
			// Relies on prevNode still being set. Stepping back past the head sets atStart again,
			// so next returns the new head.
			this.atStart = ((this.current = this.current.prevNode) == null);
		}
	}

	@Override
	public final boolean hasNext() {
		if (this.atStart) {
			return (this.map.head != null);
		}
		// Follows live links, so entries appended during iteration are visited.
		return (this.current != null && this.current.nextNode != null);
	}

	@Override
	public final Map.Entry<K, V> next() {
		if (this.atStart) {
			this.atStart = false;
			this.current = this.map.head;
		} else {
			this.current = (this.current != null) ? this.current.nextNode : null;
		}
		return this.current;
	}

}
