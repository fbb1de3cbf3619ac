package androidx.fragment.app;

/**
 * Stand-in for androidx.fragment.app.FragmentTransaction.Op (obfuscated T_2): a command on a
 * fragment, with androidx's command numbers (4 hide, 5 show).
 */
public final class T_2 {
    public final int a;
    public final t_2 b;

    public T_2(int cmd, t_2 fragment) {
        this.a = cmd;
        this.b = fragment;
    }
}
