package app.render;

/**
 * Same dialog as StartupLogTask but ends with an int: step 0 reports startup stage 6, any other
 * step a runtime error.
 */
public final class RuntimeLogTask implements Runnable {

   public final int step;
   public final GameRenderer renderer;
   public final int value;

   public RuntimeLogTask(GameRenderer renderer, int value, int step) {
      this.step = step;
      this.renderer = renderer;
      this.value = value;
   }

   @Override
   public void run() {
      switch (this.step) {
      case 0:
         dialog.Dialogs.show(
               this.renderer.view.getContext(),
               this.renderer.view.getResources().getString(2131690071),
               "Startup 6 Open GL " + this.renderer.view.getResources().getString(2131689654) + " " + value,
               this.renderer.view.getResources().getString(2131689836),
               null);
         break;
      default:
         dialog.Dialogs.show(
               this.renderer.view.getContext(),
               this.renderer.view.getResources().getString(2131690071),
               "Runtime Open GL " + this.renderer.view.getResources().getString(2131689654) + " " + value,
               this.renderer.view.getResources().getString(2131689836),
               null);
      }
   }
}
