/*
 * Hub screen with two rows: item1 opens BleDrivce and item2 opens the add-device picker, while the
 * title back icon leaves through Util.finish. This screen stays in the stack beneath either opened
 * screen, unlike AddDeviceSuccessActivity, which finishes after launching.
 */
package com.jalvefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvefen.R;
import com.jalvefen.utils.Util;

/**
 * 方案  蓝牙中心界面
 */
public class BleCenterActivity
        extends Activity
        implements View.OnClickListener {

    private ImageView titleLeft;
    private TextView title;
    private TextView titleRight;

    private TextView myBle;
    private TextView addBle;
    private RelativeLayout item1;
    private RelativeLayout item2;

    /**
     * Static starter so other screens, such as the success screen, can open the centre without
     * building the intent themselves.
     */
    public static void entryActivity(
            Activity aty) {
        Intent it = new Intent(aty,
                BleCenterActivity.class);
        aty.startActivity(it);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blecenter);
        initViews();
    }

    private void initViews() {
        //获取顶部条的ID 获取相应的图片的索引
        titleLeft = (ImageView) findViewById(R.id.view_titleLeft);
        title = (TextView) findViewById(R.id.view_titleContent);
        titleRight = (TextView) findViewById(R.id.view_titleRight);
        //设置顶部的背景图片
        titleLeft.setBackgroundResource(R.drawable.title_back);
        //为顶部设置监听
        titleLeft.setOnClickListener(this);
        //为顶部文本赋值
        title.setText(getResources().getString(R.string.activity_bleCenter));
        titleRight.setBackgroundResource(0);
        //取得TextView的ID
        myBle = (TextView) findViewById(R.id.myble);
        addBle = (TextView) findViewById(R.id.addBle);
        item1 = (RelativeLayout) findViewById(R.id.item1);
        item2 = (RelativeLayout) findViewById(R.id.item2);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);

        setFontStyle();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_titleLeft:
                Util.finish(this);
                break;
            case R.id.item1:
                BleDrivce.entryActivity(this);
                break;
            case R.id.item2:
                AddBleForBlueToothActivity.entryActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * Only the title and the two row labels get the custom font; titleRight is blanked and left
     * unstyled.
     */
    private void setFontStyle() {
        Util.setFontStyle(title, this.getApplicationContext());
        Util.setFontStyle(myBle, this.getApplicationContext());
        Util.setFontStyle(addBle, this.getApplicationContext());
    }
}
