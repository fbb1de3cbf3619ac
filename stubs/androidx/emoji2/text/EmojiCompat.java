// Stand-in for androidx emoji2's EmojiCompat; only its init callback type is used here.
package androidx.emoji2.text;

public final class EmojiCompat {
    /** Told when EmojiCompat has loaded. */
    public abstract static class InitCallback {
        public void onInitialized() {
        }
    }
}
