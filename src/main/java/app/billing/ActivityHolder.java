package app.billing;

import software.torrozo.rebellious.application.MainActivity;

/**
 * Pairs an AdManager with a MainActivity. Neither field changes after construction.
 */
public final class ActivityHolder {
   public final AdManager owner;
   public final MainActivity activity;

   public ActivityHolder(AdManager owner, MainActivity activity) {
      this.owner = owner;
      this.activity = activity;
   }
}
