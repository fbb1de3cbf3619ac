// Stand-in for a merged Play services / Firebase class; kind picks the role: 14 an empty game
// state listener whose refresh does nothing (MainActivity's default), 23 the Firebase data-collection
// event handler that PurchaseManager subscribes.
package D2;

public final class i_2 implements callbacks.QuestListener {
    public final int kind;

    public i_2(int kind) {
        this.kind = kind;
    }

    /** Kind 14: nothing to refresh. */
    public void refresh() {
    }
}
