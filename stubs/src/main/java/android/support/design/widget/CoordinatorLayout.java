// Stand-in for the support design library's CoordinatorLayout (not on Maven Central): SmartRefreshLayout 2.0.x
// (built on android.support) only tests views against it; the app's layouts have none.
package android.support.design.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
