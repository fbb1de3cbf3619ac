/*
 * Runs one of three actions after a layout pass, chosen by kind. Kind 0 scales UpgradeFragment's
 * rootLayout once its size is measured. Kind 1 and any other kind act on j.d and j.q_2 targets:
 * they dismiss the target when its anchor view is null or not shown, and otherwise call show()
 * again.
 */
package app.ui2;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

import touchcontrols.Side;

public final class PostLayoutAction implements ViewTreeObserver.OnGlobalLayoutListener {

   public final int kind;
   public final Object target;

   public PostLayoutAction(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void onGlobalLayout() {
      switch (kind) {
         case 0 -> {
            UpgradeFragment fragment = (UpgradeFragment) target;
            // The listener removes itself before reading the sizes, so the scaling runs for one
            // layout pass only.
            fragment.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            int width = fragment.rootLayout.getMeasuredWidth();
            int height = fragment.rootLayout.getMeasuredHeight();
            // upgradeSize is a percentage divided by 100, so 80 gives 0.8, before m_2.a is applied
            // with 0.5 and 1.0.
            float scale = com.facebook.appevents.m_2.a(fragment.activity.settings.upgradeSize / 100.0f, 0.5f, 1.0f);
            View root = fragment.rootLayout;
            // With buttonMode LEFT the pivot is the right edge, otherwise the left edge, and it is
            // always centered vertically, so the layout shrinks toward that edge.
            root.setPivotX(fragment.activity.settings.buttonMode == Side.LEFT ? width : 0.0f);
            root.setPivotY(height / 2.0f);
            root.setScaleX(scale);
            root.setScaleY(scale);
         }
         case 1 -> {
            j.d menu = (j.d) target;
            if (!menu.g()) {
               return;
            }
            ArrayList<j.c> items = menu.x;
            if (items.size() <= 0 || items.get(0).a.J_3) {
               return;
            }
            View anchor = menu.E;
            if (anchor == null || !anchor.isShown()) {
               menu.dismiss();
               return;
            }
            for (j.c item : items) {
               item.a.show();
            }
         }
         default -> {
            j.q_2 popup = (j.q_2) target;
            if (!popup.g() || popup.x.J_3) {
               return;
            }
            View anchor = popup.C;
            if (anchor == null || !anchor.isShown()) {
               popup.dismiss();
            } else {
               popup.x.show();
            }
         }
      }
   }
}
