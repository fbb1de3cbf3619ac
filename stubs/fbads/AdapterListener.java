// Stand-in for the Facebook mediation adapter's ad listener.
package fbads;

public class AdapterListener {
    /** The FacebookAdapter it reports to. */
    public Object adapter;
}
