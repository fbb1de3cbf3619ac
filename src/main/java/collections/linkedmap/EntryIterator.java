package collections.linkedmap;

import java.util.Iterator;
import java.util.Map;

/** An iterator for a linked list. Uncontrolled removal affects iteration
 * and the iterator will automatically deal with removal of its own last node.
 *
 * @param <K> the Key type
 * @param <V> the Value type
 */
public final class EntryIterator<K, V> extends RemovalListener<K, V> implements Iterator<Map.Entry<K, V>> {

	/**
	 * lastNode is the final node to return. A null nextNode means iteration is over.
	 */
	public ListEntry<K, V> lastNode;
	public ListEntry<K, V> nextNode;
	public final int direction;

	/**
	 * Creates an iterator object.
	 * 
	 * @param nextElement The first element to return
	 * @param lastElement The last element to return
	 * @param d 0 to go from head to tail, any other value for the reverse
	 */
	public EntryIterator(final ListEntry<K, V> nextElement, final ListEntry<K, V> lastElement, final int d) {
		super();
		this.lastNode = lastElement;
		this.nextNode = nextElement;
		this.direction = d;
	}

	/**
	 * Relies on e still being linked, which holds because remove notifies listeners before
	 * unlinking.
	 */
	@Override
	public final void onRemoved(final ListEntry<K, V> e) {
		// Removing the only remaining node ends the iteration.
		if (this.lastNode == e) {
			if (e == this.nextNode) {
				this.nextNode = null;
				this.lastNode = null;
			}
		}
		// When lastNode is removed, it steps back so the end bound stays on a live node.
		if (this.lastNode == e) {
			this.lastNode = retreat(this.lastNode);
		}
		if (this.nextNode == e) {
			// This runs after lastNode is adjusted. If the removed node was the bound, nothing is
			// left to return.
			this.nextNode = (this.nextNode == this.lastNode || this.lastNode == null) ? null : advance(this.nextNode);
		}
	}

	public final ListEntry<K, V> retreat(final ListEntry<K, V> e) {
		switch(this.direction) {
		case 0:
			return e.prevNode;
		default:
			return e.nextNode;
		}
	}

	public final ListEntry<K, V> advance(final ListEntry<K, V> e) {
		switch(this.direction) {
		case 0:
			return e.nextNode;
		default:
			return e.prevNode;
		}
	}
	
	@Override
	public final boolean hasNext() {
		return (this.nextNode != null);
	}

	@Override
	public final Map.Entry<K, V> next() {
		final ListEntry<K, V> tempNextElement = this.nextNode;

		// Iteration stops after lastNode is returned. A null lastNode also ends it.
		this.nextNode = (this.nextNode == this.lastNode || this.lastNode == null) ? null : advance(this.nextNode);
		return tempNextElement;
	}
}
