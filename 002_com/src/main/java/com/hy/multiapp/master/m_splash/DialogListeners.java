/*
 * Builds a dialog with a title, a text and two buttons, and looks up its views in the constructor
 * so the setters can run before show(). Each button's label and callback come from its own setter.
 */
package com.hy.multiapp.master.m_splash;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.hy.multiapp.master.R;

/**
 * Two-button dialog (title, text, "no" and "yes"); the splash's terms-of-use dialog.
 */
public class DialogListeners extends Dialog {

    public interface NoClickListener {
        void onNoClick();
    }

    public interface YesClickListener {
        void onYesClick();
    }

    private TextView tvTitle;
    private TextView tvContent;
    private TextView btnNo;
    private TextView btnYes;

    public DialogListeners(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_listeners);
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        btnNo = findViewById(R.id.btnNo);
        btnYes = findViewById(R.id.btnYes);
        // Lets link spans in the content text respond to taps instead of only being drawn.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // Clears the window's default frame so that only the layout's own background shows.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setContentText(CharSequence content) {
        tvContent.setText(content);
    }

    public void setNoOnclickListener(String text, NoClickListener listener) {
        btnNo.setText(text);
        // The click only calls the listener, so the dialog stays open unless the listener
        // dismisses it.
        btnNo.setOnClickListener(v -> listener.onNoClick());
    }

    public void setYesOnclickListener(String text, YesClickListener listener) {
        btnYes.setText(text);
        btnYes.setOnClickListener(v -> listener.onYesClick());
    }
}
