/*
 * Shows the device-added confirmation full screen and offers three ways out, each of which
 * finishes this screen. The title back icon just closes it, the add button reopens the device
 * picker, and the centre button opens BleCenterActivity. The full-screen flags and the no-title
 * feature are set before super.onCreate and setContentView, because requestWindowFeature must come
 * before content is set.
 */
package com.jalvefen.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvefen.R;
import com.jalvefen.utils.Util;

/**
 * 流程 已配对连接成功界面
 */
public class AddDeviceSuccessActivity
        extends Activity
        implements View.OnClickListener {

    private ImageView titleLeft;
    private TextView title;
    private TextView titleRight;
    private Resources resources;

    private Button btn_add_device, btn_device_centre;

    @Override protected void onCreate(Bundle arg0) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(arg0);
        setContentView(R.layout.activity_adddevice_success);
        initView();
    }

    private void initView() {
        resources = this.getResources();
        titleLeft = (ImageView) findViewById(R.id.view_titleLeft);
        title = (TextView) findViewById(R.id.view_titleContent);
        titleLeft.setBackgroundResource(R.drawable.title_back);
        titleLeft.setOnClickListener(this);
        title.setText(getResources().getString(R.string.activity_addBle));
        titleRight = (TextView) findViewById(R.id.view_titleRight);
        titleRight.setBackgroundResource(0);

        btn_add_device = (Button) findViewById(R.id.btn_add_device);
        btn_device_centre = (Button) findViewById(R.id.btn_device_centre);

        btn_add_device.setOnClickListener(this);
        btn_device_centre.setOnClickListener(this);

        setFontStyle();
    }

    private void setFontStyle() {

        Util.setFontStyle(title, this.getApplicationContext());
        Util.setFontStyle(btn_add_device, this.getApplicationContext());
        Util.setFontStyle(btn_device_centre, this.getApplicationContext());
        // These three text views are looked up only to style them; no field keeps them.
        Util.setFontStyle((TextView) findViewById(R.id.tv_connect_success),
                this.getApplicationContext());
        Util.setFontStyle((TextView) findViewById(R.id.tv_auto_add),
                this.getApplicationContext());
        Util.setFontStyle((TextView) findViewById(R.id.tv_continue_add),
                this.getApplicationContext());
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_titleLeft:
                finish();
                break;
            case R.id.btn_add_device:
                // Finishing after starting the picker means backing out of it does not return to
                // this screen.
                AddBleForBlueToothActivity.entryActivity(this);
                finish();
                break;
            case R.id.btn_device_centre:
                BleCenterActivity.entryActivity(this);
                finish();
                break;
            default:
                break;
        }

    }
}
