/*
 * Shows a confirmation dialog whose prompt and two button captions come from the caller, and
 * reports only a positive answer. The five-argument constructor stores the strings and the
 * listener. onCreate inflates the layout, stretches the window to full width, fills the three text
 * views and applies the font through Util. onClick closes the dialog on either button and calls
 * refreshPriorityUI only for OK; back presses and outside taps close it without a callback.
 */
package com.jalvefen.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvefen.R;
import com.jalvefen.utils.Util;

public class MyAlertDialog3 extends Dialog implements
        View.OnClickListener {

    private FrameLayout ok_but,cancel_but;
    private TextView text_ok;
    private TextView text_cancel;
    private TextView text_dialog_tips;
    private Boolean isexit;
    private MyAlertDialog2Listener listener;
    private String ok,cancel,tips;
    Activity context;

    /**
     * Uses the shareDialog theme; the strings are copied into the views only in onCreate, so they
     * must be given here, before the dialog is first shown.
     */
    public MyAlertDialog3(Activity context, String ok, String cancel, String tips, MyAlertDialog2Listener listener) {
        this(context, R.style.shareDialog);
        this.context=context;
        this.ok=ok;
        this.cancel=cancel;
        this.tips=tips;
        this.listener = listener;
    }

    public MyAlertDialog3(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myalertdialog);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 1f;
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        text_dialog_tips=(TextView) findViewById(R.id.text_dialog_tips);
        text_ok = (TextView) findViewById(R.id.text_ok);
        text_cancel = (TextView) findViewById(R.id.text_cancel);

        ok_but = (FrameLayout) findViewById(R.id.ok);
        cancel_but = (FrameLayout) findViewById(R.id.cancel);
        // Setting the text here, after findViewById, is what makes the constructor's strings
        // appear; a null string shows as an empty view.
        text_dialog_tips.setText(tips);
        text_ok.setText(ok);
        text_cancel.setText(cancel);
        ok_but.setOnClickListener(this);
        cancel_but.setOnClickListener(this);

        initFonts();
    }

    public void initFonts() {

        Util.setFontStyle(text_dialog_tips, context);
        Util.setFontStyle(text_ok, context);
        Util.setFontStyle(text_cancel, context);
    }


    public interface MyAlertDialog2Listener {
        public void refreshPriorityUI();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // The dialog is dismissed before the callback runs, so the listener sees it
                // already closed.
                dismiss();
                listener.refreshPriorityUI();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

}
