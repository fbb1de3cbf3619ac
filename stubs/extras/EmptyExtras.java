// Stand-in for androidx.lifecycle's CreationExtras.Empty.
package extras;

public final class EmptyExtras extends ExtrasBase {
    public static final EmptyExtras instance = new EmptyExtras();
}
