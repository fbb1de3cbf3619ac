// Stand-in for androidx emoji2's EmojiCompat.MetadataRepoLoaderCallback.
package app.emoji;

public abstract class LoaderCallback {
    /** Loading failed with error. */
    public abstract void onLoadFailed(Throwable error);
}
