/*
 * Builds a ComponentName for WorkManager's SystemJobService from the given context's application
 * context, and exposes a log tag taken from n.h.
 */
package app.jobs;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

import o0.n;

public final class SystemJobServiceComponent {
  public static final String TAG = n.h("SystemJobInfoConverter");
  public final ComponentName component;

  public SystemJobServiceComponent(Context context) {
      context = context.getApplicationContext();
      this.component = new ComponentName(context, SystemJobService.class);
  }
}
