// Stand-in for support-core-ui's NestedScrollView (not on Maven Central): SmartRefreshLayout 2.0.x only tests
// views against it and flings it; the app's layouts have none.
package android.support.v4.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NestedScrollView extends FrameLayout {
    public NestedScrollView(Context context) {
        super(context);
    }

    public void fling(int velocityY) {
    }
}
