/*
 * Shows a full-width, centered dialog with a text field and two buttons, and hands the typed text
 * back to its caller. The Activity constructor stores the context and the listener. onCreate
 * inflates the layout, sizes the window, looks up the views and applies the font through Util. In
 * onClick, OK passes the field's text to the listener and closes the dialog, and Cancel only
 * closes it; back presses and outside taps also close it without calling the listener.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvefen.R;
import com.jalvefen.utils.Util;

public class AlarmEditDialog extends Dialog implements
        View.OnClickListener {

    private FrameLayout ok_but,cancel_but;
    private TextView text_ok;
    private TextView text_cancel;
    private AlarmEditDialogListener listener;
    Activity context;
    private EditText text_edit;

    /**
     * Delegates to the theme constructor with R.style.MyDialogStyle, then keeps the Activity for
     * font setup and the listener for the OK result.
     */
    public AlarmEditDialog(Activity context,AlarmEditDialogListener listener) {
        this(context, R.style.MyDialogStyle);
        this.context=context;
        this.listener = listener;
    }

    public AlarmEditDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myeditdialog);
        Window window = getWindow();
        // The width and gravity are written into the window attributes after setContentView, so
        // the dialog spans the screen width and sits in the middle.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 1f;
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        text_edit=(EditText) findViewById(R.id.text_edit);
        text_ok = (TextView) findViewById(R.id.text_ok);
        text_cancel = (TextView) findViewById(R.id.text_cancel);

        ok_but = (FrameLayout) findViewById(R.id.ok);
        cancel_but = (FrameLayout) findViewById(R.id.cancel);

        ok_but.setOnClickListener(this);
        cancel_but.setOnClickListener(this);

        initFonts();
    }

    /**
     * Must run after the views are found in onCreate; it uses the Activity stored by the first
     * constructor, which the theme-only constructor does not set.
     */
    public void initFonts() {

        Util.setFontStyle(text_edit, context);
        Util.setFontStyle(text_ok, context);
        Util.setFontStyle(text_cancel, context);

    }


    public interface AlarmEditDialogListener {
        public void refreshPriorityUI(String EditName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // The text is read before dismiss and passed on as typed, which is an empty string
                // when nothing was entered.
                String EditName = text_edit.getText().toString();
                listener.refreshPriorityUI(EditName);
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

}
