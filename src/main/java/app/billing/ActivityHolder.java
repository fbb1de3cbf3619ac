package app.billing;

import software.torrozo.rebellious.application.MainActivity;

/**
 * Pairs a Pickup with a MainActivity. Neither field changes after construction.
 */
public final class ActivityHolder {
   public final Pickup owner;
   public final MainActivity activity;

   public ActivityHolder(Pickup owner, MainActivity activity) {
      this.owner = owner;
      this.activity = activity;
   }
}
