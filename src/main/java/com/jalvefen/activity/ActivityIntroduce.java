/*
 * Shows a fixed about-us screen. onCreate inflates the layout and sets up the title bar: the left
 * image gets a back drawable and this activity as its click listener, the centre text comes from a
 * string resource, and the right slot's background is removed. It then applies Util's font to the
 * title and to textView2 through textView9. onClick handles only the left image, closing the
 * screen through Util.finish.
 */
package com.jalvefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvefen.R;
import com.jalvefen.utils.Util;

public class ActivityIntroduce extends Activity implements View.OnClickListener {

	ImageView view_titleLeft;
	TextView view_titleContent;
	TextView view_titleRight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introdute);
		
		view_titleLeft = (ImageView) findViewById(R.id.view_titleLeft);
		view_titleLeft.setBackgroundResource(R.drawable.title_back);
		view_titleLeft.setOnClickListener(this);
		view_titleContent = (TextView) findViewById(R.id.view_titleContent);
		view_titleContent.setText(getResources().getString(R.string.activity_aboutUs));
		view_titleRight = (TextView) findViewById(R.id.view_titleRight);
		// Resource id 0 removes any background, so the right title slot shows nothing.
		view_titleRight.setBackgroundResource(0);
		
		setfont();
	}
	
	/**
	 * Static launcher: starts this screen from the given activity with a plain Intent carrying no
	 * extras.
	 */
	public static void entryActivity(Activity activity)
    {
        Intent intent = new Intent(activity, ActivityIntroduce.class);
        activity.startActivity(intent);
    }

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_titleLeft:
			Util.finish(ActivityIntroduce.this);
			break;

		default:
			break;
		}
	}
	/**
	 * Needs the inflated layout, so it runs only after setContentView; each listed TextView gets
	 * the same Util font with the application context.
	 */
	public void setfont(){
		Util.setFontStyle(view_titleContent, getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.textView2), getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.textView3), getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.textView4), getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.textView5), getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.textView6), getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.textView7), getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.textView8), getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.textView9), getApplicationContext());
	}
	
}
