/*
 * Runnable that passes an OpenGL startup error with a detail string to dialog.Dialogs.show, using
 * the renderer's view for the context and the resource strings.
 */
package app.render;

import software.torrozo.rebellious.R;

public final class StartupLogTask implements Runnable {

   /**
    * 0 selects the first startup message; any other value selects the second.
    */
   public final int step;
   public final GameRenderer renderer;
   public final String detail;

   public StartupLogTask(GameRenderer renderer, String detail, int step) {
      this.step = step;
      this.renderer = renderer;
      this.detail = detail;
   }

   @Override
   public void run() {
      switch (this.step) {
      case 0:
         // The title comes from warning_title and the body from the prefix, error_title and
         // detail; there is one ok button and a null last argument.
         dialog.Dialogs.show(
               this.renderer.view.getContext(),
               this.renderer.view.getResources().getString(R.string.warning_title),
               "Startup 1 Open GL " + this.renderer.view.getResources().getString(R.string.error_title) + " " + detail,
               this.renderer.view.getResources().getString(R.string.ok),
               null);
         break;
      default:
         dialog.Dialogs.show(
               this.renderer.view.getContext(),
               this.renderer.view.getResources().getString(R.string.warning_title),
               "Startup 2 Open GL " + this.renderer.view.getResources().getString(R.string.error_title) + " " + detail,
               this.renderer.view.getResources().getString(R.string.ok),
               null);
      }
   }
}
