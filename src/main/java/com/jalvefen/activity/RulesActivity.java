/*
 * Shows a rules page with a title bar whose back image closes the screen; the right title view is
 * hidden, and the title and body texts get the shared font.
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

public class RulesActivity extends Activity implements View.OnClickListener {

	private ImageView titleLeft;
	private TextView title,titleRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rules);
		initView();
	}

	private void initView() {
		titleLeft = (ImageView) findViewById(R.id.view_titleLeft);
		title = (TextView) findViewById(R.id.view_titleContent);
		titleRight = (TextView) findViewById(R.id.view_titleRight);
		// GONE removes this title slot from the layout, and onClick has no case for it.
		titleRight.setVisibility(View.GONE);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(this);
		title.setText(getResources().getString(R.string.activity_rulesTitle));
		setFont();
	}

	public static void entryActivity(Activity activity) {
		Intent intent = new Intent(activity, RulesActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.view_titleLeft:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 设置字体
	 */
	private void setFont() {
		Util.setFontStyle(title, getApplicationContext());
		// The body views are not kept in fields; they are looked up here only to apply the shared
		// font.
		Util.setFontStyle((TextView)findViewById(R.id.rulesInfo), getApplicationContext());
		Util.setFontStyle((TextView)findViewById(R.id.companyUpdateTime), getApplicationContext());
		Util.setFontStyle((TextView)findViewById(R.id.activity_rules_company2), getApplicationContext());
	}
}
