package collections.linkedmap;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/** An iterable map implementation, where insertion order is defined by a doubly-linked list.
 * Iterator instances of this class are weakly referenced by it.
 * <p>
 * The implementation supports concurrent modification of data (while iterating it,
 * iterators are being correctly passed to the next element).
 * <p>
 * Instances of this class are not thread-safe.
 *
 * @param <K> key type (as in Map)
 * @param <V> value type (as in Map)
 */
public class IterableLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {

	//Head/tail nodes of the linked list
	//used to maintain insertion order
	public ListEntry<K, V> head;
	/**
	 * head and tail are both null exactly when the map is empty.
	 */
	public ListEntry<K, V> tail;

	//Weak set of iterators for this map, notified when map members get removed
	public final WeakHashMap<RemovalListener<K, V>, Boolean> iterators;
	/**
	 * This counts the linked nodes. remove and the subclass put keep it in step with the list.
	 */
	public int size;

	public IterableLinkedMap() {
		this.iterators = new WeakHashMap<RemovalListener<K, V>, Boolean>();
		this.size = 0;
	}

	/**
	 * Finds a list node. The default implementation iterates over the whole list.
	 * Returns null if not found.
	 */
	public ListEntry<K, V> find(final Object key) {
		ListEntry<K, V> i = this.head;
		while (i != null && !i.getKey().equals(key)) {
			i = i.nextNode;
		}
		return i;
	}

	/**
	 * Compares entries pairwise in list order, so the same entries in a different order are
	 * unequal. Each iterator created here is registered in both maps.
	 */
	public final boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof IterableLinkedMap<?,?>)) {
			return false;
		}
		final IterableLinkedMap<?,?> l = (IterableLinkedMap<?,?>) o;
		
		if (this.size != l.size) {
			return false;
		}

		final Iterator<Map.Entry<K, V>> iterThis = iterator();
		final Iterator<?> iterL = l.iterator();
		while (iterThis.hasNext() && iterL.hasNext()) {
			final Map.Entry<K, V> temp1 = iterThis.next();
			final Object temp2 = iterL.next();
			if ((temp1 == null && temp2 != null) || (temp1 != null && !temp1.equals(temp2))) {
				return false;
			}
		}
		if (iterThis.hasNext() || iterL.hasNext()) {
			return false;
		}

		return true;
	}

	/**
	 * Returns null both for a missing key and for a stored null value.
	 */
	public Object remove(final Object key) {
		final ListEntry<K, V> e = find(key);
		if (e == null) {
			return null;
		}

		--this.size;
		final WeakHashMap<RemovalListener<K, V>, Boolean> iterators = this.iterators;
		if (!iterators.isEmpty()) {
			// Listeners run before unlinking so they can still follow the removed node's links to
			// step past it.
			for(final RemovalListener<K,V> removalListener : iterators.keySet()) {
				removalListener.onRemoved(e);
			}
		}

		if (e.prevNode != null) {
			e.prevNode.nextNode = e.nextNode;
		} else {
			this.head = e.nextNode;
		}

		if (e.nextNode != null) {
			e.nextNode.prevNode = e.prevNode;
		} else {
			this.tail = e.prevNode;
		}

		// The links are cleared only after every listener has used them.
		e.nextNode = null;
		e.prevNode = null;
		return e.getValue();
	}

	/**
	 * This sum ignores order, yet it stays consistent with equals, since equal maps hold equal
	 * entries.
	 */
	public final int hashCode() {
		int result = 0;
		final Iterator<?> iterator = iterator();
		while (iterator.hasNext()) {
			final Map.Entry<K, V> e = (Map.Entry<K, V>) iterator.next();
			result += e.hashCode();
		}
		return result;
	}
	
	@Override
	public final Iterator<Map.Entry<K, V>> iterator() {
		// The iterator spans the current head to tail, so entries added later are not visited. It
		// stays registered until garbage-collected.
		final EntryIterator<K, V> iter = new EntryIterator<K, V>(this.head, this.tail, 0);
		this.iterators.put(iter, Boolean.FALSE);
		return iter;
	}
	
	@Override
	public final String toString() {
		final StringBuilder b = new StringBuilder();
		b.append("[");
		final Iterator<Map.Entry<K, V>> iterator = iterator();
		while (iterator.hasNext()) {
			b.append(iterator.next().toString());
			if (iterator.hasNext()) {
				b.append(", ");
			}
		}
		b.append("]");
		return b.toString();
	}
}
