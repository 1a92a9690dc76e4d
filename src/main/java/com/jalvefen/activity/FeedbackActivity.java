/*
 * Feedback form with two fields: editText1 is sent as the contact and ed_1 as the contents. Both
 * fields share one TextWatcher that swaps the title-bar right button's drawable depending on
 * whether both are filled. Tapping that button with both filled sends the request, opens
 * MainActivity and finishes. The back arrow also opens MainActivity and finishes.
 */
package com.jalvefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvefen.R;
import com.jalvefen.https.Encryption;
import com.jalvefen.https.VolleyResquest;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.Util;

import java.util.HashMap;

public class FeedbackActivity extends Activity implements View.OnClickListener, TextWatcher {

	private EditText editText1, ed_1;
	private TextView textView1;
	private TextView title;
	private ImageView titleLeft;
	private TextView titleRight;
	private Resources resources;

	public static void entryActivity(Activity activity) {
		Intent intent = new Intent(activity, FeedbackActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		resources = getResources();
		titleLeft = (ImageView) findViewById(R.id.view_titleLeft);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(this);
		editText1 = (EditText) findViewById(R.id.editText1);
		ed_1 = (EditText) findViewById(R.id.ed_1);
		textView1 = (TextView) findViewById(R.id.textView1);
		title = (TextView) findViewById(R.id.view_titleContent);
		title.setText("意见与建议");
		titleRight = (TextView) findViewById(R.id.view_titleRight);
		// This starting drawable is the one onTextChanged uses when a field is empty, matching the
		// empty form.
		titleRight.setBackgroundResource(R.drawable.register);
		titleRight.setOnClickListener(this);
		// Both fields register this activity, so an edit in either one re-checks both.
		editText1.addTextChangedListener(this);
		ed_1.addTextChangedListener(this);
		setFontStyle();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.view_titleLeft:
			MainActivity.entryActivity(this);
			finish();
			break;
		case R.id.view_titleRight:
			// Uses the same both-non-empty test as onTextChanged. If either field is empty, the
			// tap does nothing. The activity finishes right after the request is started without
			// waiting for its result.
			if (!editText1.getText().toString().equals("") && !ed_1.getText().toString().equals("")) {
				feedback();
				MainActivity.entryActivity(this);
				finish();
			}
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads both fields instead of s, so the state reflects the whole form whichever field
		// changed.
		if (!editText1.getText().toString().equals("") && !ed_1.getText().toString().equals("")) {
			titleRight.setBackgroundResource(R.drawable.register_next);
		} else {
			titleRight.setBackgroundResource(R.drawable.register);
		}
		// Resets both fields' text color on every keystroke.
		editText1.setTextColor(resources.getColor(R.color.glay_white));
		ed_1.setTextColor(resources.getColor(R.color.glay_white));
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	private void feedback() {
		// Request parameters: the logged-in user's id, an API token from Encryption, both field
		// texts, and fromApp set to 2.
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("APIToken", Encryption.getApiToken());
		heads.put("contactWay", editText1.getText().toString());
		heads.put("contents", ed_1.getText().toString());
		heads.put("fromApp", 2);
		VolleyResquest.httpResquest(false, null, "feedback", "https://api.example:8080/api/common/feedback.do", heads);

	}

	/**
	 * title is styled twice, and both EditTexts and textView1 get the same font.
	 */
	private void setFontStyle() {
		Util.setFontStyle(title, getApplicationContext());
		Util.setFontStyle(editText1, getApplicationContext());
		Util.setFontStyle(ed_1, getApplicationContext());
		Util.setFontStyle(title, getApplicationContext());
		Util.setFontStyle(textView1, getApplicationContext());
	}
}
