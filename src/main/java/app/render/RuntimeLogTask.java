/*
 * Runnable that passes an OpenGL error message with a numeric code to dialog.Dialogs.show, using
 * the renderer's view for the context and the resource strings.
 */
package app.render;

import software.torrozo.rebellious.R;

public final class RuntimeLogTask implements Runnable {

   /**
    * Selects the message prefix: 0 gives the startup text and any other value gives the runtime
    * text.
    */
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
         // The title comes from warning_title and the body from the prefix, error_title and value;
         // there is one button labelled ok, and the last argument is null.
         dialog.Dialogs.show(
               this.renderer.view.getContext(),
               this.renderer.view.getResources().getString(R.string.warning_title),
               "Startup 6 Open GL " + this.renderer.view.getResources().getString(R.string.error_title) + " " + value,
               this.renderer.view.getResources().getString(R.string.ok),
               null);
         break;
      default:
         dialog.Dialogs.show(
               this.renderer.view.getContext(),
               this.renderer.view.getResources().getString(R.string.warning_title),
               "Runtime Open GL " + this.renderer.view.getResources().getString(R.string.error_title) + " " + value,
               this.renderer.view.getResources().getString(R.string.ok),
               null);
      }
   }
}
