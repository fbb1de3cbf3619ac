package collections.linkedmap;

import java.util.Map;

/**
 * A simple map entry which also has references to linked list nodes.
 *
 * @param <K> The key type.
 * @param <V> The value type.
 */
public final class ListEntry<K, V> implements Map.Entry<K, V> {

	public final K key;
	public final V value;

	//nodes for the linked list that maintain its order and allow quick iteration
	public ListEntry<K, V> prevNode;
	public ListEntry<K, V> nextNode;

	public ListEntry(final K key, final V value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Only another ListEntry can be equal, not any Map.Entry. A null key or value throws.
	 */
	public final boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof ListEntry<?,?>)) {
			return false;
		}
		final ListEntry<?,?> e1 = this;
		final ListEntry<?,?> e2 = (ListEntry<?,?>) o;
        return (e1.key.equals(e2.getKey())) && (e1.value.equals(e2.getValue()));
	}

	@Override
	public final K getKey() {
		return (K) this.key;
	}

	@Override
	public final V getValue() {
		return (V) this.value;
	}

	@Override
	public final int hashCode() {
		// Uses the key-xor-value formula of Map.Entry, which fits equals.
		return this.key.hashCode() ^ this.value.hashCode();
	}

	@Override
	public final V setValue(final V value) {
		throw new UnsupportedOperationException("An entry modification is not supported");
	}

	@Override
	public final String toString() {
		return this.key + "=" + this.value;
	}
}
