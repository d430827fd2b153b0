// Stand-in for support recyclerview-v7's RecyclerView (not on Maven Central): SmartRefreshLayout 2.0.x only
// tests views against it and flings it; the app uses androidx RecyclerView.
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

public abstract class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) {
        super(context);
    }

    public boolean fling(int velocityX, int velocityY) {
        return false;
    }
}
