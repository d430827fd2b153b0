/*
 * Password screen: the equals button compares the typed text with the stored security password. A
 * match marks the password verified and finishes with RESULT_OK. onUnlocked and onWrongInput are
 * protected, so subclasses can change either outcome.
 */
package com.hy.multiapp.master.calculator;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppSettings;

/**
 * App lock: the app opens only after the security password is entered; back leaves the app.
 */
public class CalculatorActivity extends AppCompatActivity {

    protected EditText etInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        etInput = findViewById(R.id.etInput);
        findViewById(R.id.btnEqual).setOnClickListener(v -> {
            String input = etInput.getText().toString();
            // Empty input never unlocks, even when the stored password is empty.
            if (input.length() > 0 && input.equals(AppSettings.getSecurityPassword())) {
                AppSettings.setVerifiedPsw(true);
                onUnlocked();
            } else {
                onWrongInput(input);
            }
        });
    }

    protected void onUnlocked() {
        setResult(RESULT_OK);
        finish();
    }

    protected void onWrongInput(String input) {
        etInput.setText("");
        Toast.makeText(this, R.string.lock_wrong_password, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Moves the whole task to the background instead of finishing, so back never returns past
        // this screen.
        moveTaskToBack(true);
    }
}
