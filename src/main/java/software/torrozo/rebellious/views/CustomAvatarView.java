/*
 * Makes the picture square: it measures as an ImageView normally would, then shrinks both sides to
 * the smaller one.
 */
package software.torrozo.rebellious.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The avatar editor's picture (AvatarFragment): a square image view. */
public class CustomAvatarView extends ImageView {
    public CustomAvatarView(Context context) {
        super(context);
    }

    public CustomAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, 300 wide by 200 high becomes 200 by 200; super.onMeasure must run first,
        // since it sets the sizes read here.
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }
}
