/*
 * Downloads an image from url on a background thread, decodes it, scales it to 256 by 256 and
 * passes it to runOnUiThread wrapped in a Dy built with the target fragment and 25. On any
 * exception the message is posted the same way with 26 instead. Nothing is posted when the
 * fragment's activity is null.
 */
package app.billing;

import app.ui2.AvatarFragment;
import app.ui2.BaseGameFragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.android.gms.internal.ads.Dy;

import java.io.InputStream;
import java.net.URL;

public final class ImageDownloadTask extends AsyncTask {
   public final String url;
   public final AvatarFragment target;

   public ImageDownloadTask(String url, AvatarFragment target) {
      this.url = url;
      this.target = target;
   }

   @Override
   public final Object doInBackground(Object[] arg) {
      Void[] params = (Void[])arg;
      BaseGameFragment container = this.target;

      try
      {
         InputStream in = (new URL(this.url)).openStream();
         BitmapFactory.Options options = new BitmapFactory.Options();
         // A sample size of 1 and inScaled set to false decode at the source's own pixel size
         // without density scaling. The fixed 256 by 256 resize below then sets the final size,
         // stretching if the aspect ratio differs.
         options.inSampleSize = 1;
         options.inScaled = false;
         options.inPreferredConfig = Bitmap.Config.ARGB_8888;
         options.inMutable = false;
         Bitmap bi = BitmapFactory.decodeStream(in, null, options);
         in.close();
         Bitmap resized = Bitmap.createScaledBitmap(bi, 256, 256, true);
         Activity activity = container.activity;
         // A null activity skips the post, so no UI work is queued without one.
         if(activity != null)
         {
            activity.runOnUiThread(new Dy(container, resized, 25, false));
         }
      }
      catch(Exception e)
      {
         String s = e.getMessage();
         Activity activity = container.activity;
         if(activity != null)
         {
            activity.runOnUiThread(new Dy(container, s, 26, false));
         }
      }
      return null;
   }

   @Override
   public final void onPostExecute(Object obj) {
      Bitmap res = (Bitmap)obj;
      BaseGameFragment container = this.target;
      Activity activity = container.activity;
      if(activity != null)
      {
         activity.runOnUiThread(new Dy(container, res, 25, false));
      }
   }
}
