// Stand-in for ExoPlayer's AudioFocusManager (obfuscated uG). No audio focus is held here, so
// its state changes do nothing.
package com.google.android.gms.internal.ads;

public final class uG {
    /** The player's listener, or null. */
    public GG c;

    /** abandonAudioFocusIfHeld: nothing is held. */
    public void a() {
    }

    /** setAudioFocusState: nothing to change. */
    public void b(int state) {
    }
}
