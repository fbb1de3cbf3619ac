/*
 * Decides, each time it runs, whether an interstitial ad should show during a game, and may then
 * post a UI task. The ad check runs only when currentScreen is 11, the activity is not paused and
 * ads are not removed. The timing test runs under the AdManager lock and initializes the manager
 * first if needed.
 */
package app.ui2;

import app.billing.AdManager;
import game.model.GameSession;
import software.torrozo.rebellious.application.MainActivity;

public final class FrameUpdateTask
implements Runnable {

	public final GameSession state;
	
	public final MainActivity activity;
	
	public final boolean highPriority;
	
	public final boolean notifyPrompt;

		@Override
		public final void run() {
			MainActivity activity = this.activity;
			GameSession state = this.state;
			boolean notifyPrompt = this.notifyPrompt;
			boolean highPriority = this.highPriority;

			if ((activity.currentScreen == 11) && (!(activity.paused))) {
				boolean showInterstitialAd = false;
				AdManager target;
				boolean rewardReady = false;
				if (!(target = activity.adManager).adsRemoved) {
					// The server's ad-rate multiplier from the connect reply (GameClient.timeScale).
					float scale = activity.gameClient.timeScale;
					int ticks = GameSession.frameCounter2.get();
					synchronized(target) {
						if(!target.initialized)
							target.init(activity, true);
						// Converts frame ticks to milliseconds at 60 per second; for example, 3600
						// ticks give 60000 ms.
						int ticks2 = ticks * 1000 / 60;
						long now = System.nanoTime();
						long elapsedTime = now / 1000000L - target.lastAdTimeMillis;
						if(Float.isNaN(scale) || Float.isInfinite(scale))
							scale = 1.0F;
						if(scale < 1.0F)
							scale = 1.0F;
						if(scale > 2.0F)
							scale = 2.0F;
						// the interval shrinks as the zoom grows, clamped to [1, 2]
						if((float)elapsedTime >= (float) target.intervalMs / scale || (float) ticks2 >= (float) target.intervalMs / scale)
							showInterstitialAd = true;
						else
							showInterstitialAd = false;
					}
					// If no ad is loaded yet, one is loaded, and a later run checks again.
					if (showInterstitialAd) {
						if (activity.adManager.isLoaded(activity)) {
							// The ad break: switchScreen pauses a local game while the ad shows.
							state.getCamera().adBreak = true;
							rewardReady = activity.adManager.consume(activity);
							activity.rewardAvailable = rewardReady;
						}
						else
							activity.adManager.load(activity);
					}
				}
				// A consumed ad that reports a reward ends the session's in-game state.
				if (rewardReady) {
					state.inGame = false;
				}
			}
			// Posted to the UI thread unless spectating. Code 3 is used for high priority, otherwise 1.
			if ((!(activity.gameClient.spectating)) && (notifyPrompt)) {
				activity.runOnUiThread(new ActivityTask((!(highPriority) ? 1 : 3), 1, activity));
			}
		}

	public FrameUpdateTask(MainActivity activity, GameSession state, boolean notifyPrompt, boolean highPriority) {
		this.activity = activity;
		this.state = state;
		this.notifyPrompt = notifyPrompt;
		this.highPriority = highPriority;
	}

}
