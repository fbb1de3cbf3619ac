// Stand-in for androidx emoji2's FontRequestEmojiCompatConfig: a config and its font loader.
package androidx.emoji2.text;

public final class r_2 {
    /** The metadata loader. */
    public final q_2 a;

    public r_2(q_2 loader) {
        this.a = loader;
    }
}
