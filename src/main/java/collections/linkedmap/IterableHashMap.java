package collections.linkedmap;

import java.util.HashMap;

/** An iterable map implementation. Insertion order is maintained using a doubly-linked list.
 * Iterator instances of this class are weakly referenced by it.
 * <p>
 * In this implementation, the entries are also kept in a HashMap, so a complete
 * iteration of the whole map is not necessary to find entries.
 * <p>
 * The implementation supports concurrent modification of data (while iterating it,
 * iterators are being correctly passed to the next element).
 * <p>
 * Instances of this class are not thread-safe.
 *
 * @param <K> key type (as in Map)
 * @param <V> value type (as in Map)
 */
public final class IterableHashMap<K, V> extends IterableLinkedMap<K, V> {

	//With a proper key.hashCode() implementation, this makes find O(1),
	//otherwise it is O(n)
	public final HashMap<Object, ListEntry<K, V>> map;

	public IterableHashMap() {
		super();
		this.map = new HashMap<Object, ListEntry<K, V>>();
	}

	/**
	 * This is a constant-time lookup using the HashMap key rules, instead of the inherited list
	 * scan.
	 */
	@Override
	public final ListEntry<K, V> find(final Object key) {
		return this.map.get(key);
	}

	@Override
	public final Object remove(final Object key) {
		// super.remove locates the node through this.map, so the map entry must be removed after
		// the list entry and not before.
		final Object temp = super.remove(key);
		this.map.remove(key);
		return temp;
	}

	/**
	 * Unlike Map.put, an existing key keeps its old value, and that value is returned. A new key
	 * is appended at the tail and null is returned.
	 */
	public final V put(final K key, final V value) {
		final ListEntry<K, V> entry = find(key);
		if (entry != null) {
			return entry.getValue();
		}
		final ListEntry<K, V> added = new ListEntry<K, V>(key, value);
		this.size++;
		if (this.tail == null) {
			this.head = added;
			this.tail = added;
		} else {
			this.tail.nextNode = added;
			added.prevNode = this.tail;
			this.tail = added;
		}
		// After this, find sees the new entry; the list and map together always hold the same
		// nodes.
		this.map.put(key, added);
		return null;
	}
}
