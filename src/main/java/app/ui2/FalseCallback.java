/*
 * Chat listener that declines every message: onChatMessage reads MainActivity.emptyCallbacks,
 * leaves it unused, and returns false.
 */
package app.ui2;

import game.model.ChatListener;
import software.torrozo.rebellious.application.MainActivity;

public final class FalseCallback
implements ChatListener {

	@Override
	public final boolean onChatMessage(String message, int pid, int edgeDPX) {
		FalseCallback callbacks = MainActivity.emptyCallbacks;
		return false;
	}

}
