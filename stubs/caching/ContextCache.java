// Stand-in for a Play services merged holder built around the application context.
package caching;

public final class ContextCache {
    public final Object context;
    public final int role;

    public ContextCache(Object context, int role) {
        this.context = context;
        this.role = role;
    }
}
