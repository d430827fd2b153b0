// Stand-in for the pksmo ad SDK's native-ad callback.
package com.pksmo.lib_ads;

import android.view.View;

public interface INativeExViews {
    void OnShow(String tag);

    void OnShowFailed(String tag);

    void OnClick(String tag);

    void OnClose(String tag, String tag2);

    void OnViewRender(View adView, String tag);

    void OnDislike(String tag);
}
