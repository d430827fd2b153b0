// Stand-in for the virtual-app engine's launch-preview window (com.elrozo.virtual): nothing to show.
package com.elrozo.virtual.client.preview;

import android.app.Activity;
import android.os.Bundle;

public class CustomPreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
