// Stand-in for support-core-ui's ViewPager (not on Maven Central): SmartRefreshLayout 2.0.x only tests views
// against it; the app uses androidx ViewPager2.
package android.support.v4.view;

import android.content.Context;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    public ViewPager(Context context) {
        super(context);
    }
}
