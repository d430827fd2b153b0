package com.hy.multiapp.master.m_hide;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppSettings;

/**
 * How to use the important functions (hide mode, app lock); "知道了" marks it read.
 */
public class ImportantFuncUsageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_important_func_usage);
        findViewById(R.id.btnKnow).setOnClickListener(v -> {
            AppSettings.setReadImportantFuncUsage(true);
            finish();
        });
    }
}
