/*
 * Help screen with five question and answer TextView pairs. Tapping a question shows its answer
 * and hides the other four, so at most one answer is visible. The back arrow closes the screen
 * through Util.finish.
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

public class HelpCenterActivity extends Activity implements View.OnClickListener{
	
	private ImageView titleLeft;
	private TextView title;
	private TextView titleRight;
	
	/**
	 * question1 to question5 pair by number with answer1 to answer5. Only the questions receive
	 * clicks.
	 */
	private TextView question1;
	private TextView question2;
	private TextView question3;
	private TextView question4;
	private TextView question5;
	private TextView answer1;
	private TextView answer2;
	private TextView answer3;
	private TextView answer4;
	private TextView answer5;
	
	
	public static void entryActivity(Activity activity) {
		Intent intent = new Intent(activity, HelpCenterActivity.class);
		activity.startActivity(intent);
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helpcenter);
		initViews();
	}
	private void initViews() {
		
		titleLeft = (ImageView) findViewById(R.id.view_titleLeft);
		title = (TextView) findViewById(R.id.view_titleContent);
		titleRight = (TextView) findViewById(R.id.view_titleRight);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(this);
		title.setText(getResources().getString(R.string.activity_helpCenter));
		// Passing 0 removes the right title view's background, so no right-hand button image is
		// shown.
		titleRight.setBackgroundResource(0);
		question1=(TextView) findViewById(R.id.question1);
		question2=(TextView) findViewById(R.id.question2);
		question3=(TextView) findViewById(R.id.question3);
		question4=(TextView) findViewById(R.id.question4);
		question5=(TextView) findViewById(R.id.question5);
		answer1=(TextView) findViewById(R.id.answer1);
		answer2=(TextView) findViewById(R.id.answer2);
		answer3=(TextView) findViewById(R.id.answer3);
		answer4=(TextView) findViewById(R.id.answer4);
		answer5=(TextView) findViewById(R.id.answer5);
		question1.setOnClickListener(this);
		question2.setOnClickListener(this);
		question3.setOnClickListener(this);
		question4.setOnClickListener(this);
		question5.setOnClickListener(this);
		setFontStyle();
	}
	@Override
	public void onClick(View arg0) {
		// Maps each question's view id to its index 1 to 5 for setVisible.
		switch(arg0.getId()){
		
		case R.id.question1:
			setVisible(1);
			break;
			
		case R.id.question2:
			setVisible(2);
			break;
		case R.id.question3:
			setVisible(3);
			break;
		case R.id.question4:
			setVisible(4);
			break;
		case R.id.question5:
			setVisible(5);
			break;
		case R.id.view_titleLeft :
			Util.finish(this);
			break;
		}
	}
	
	/**
	 * The title is styled with the application context and the questions and answers with the
	 * activity. All ten TextViews get the custom font.
	 */
	private void setFontStyle() {
		Util.setFontStyle(title, getApplicationContext());
		Util.setFontStyle(question1, this);
		Util.setFontStyle(question2, this);
		Util.setFontStyle(question3, this);
		Util.setFontStyle(question4, this);
		Util.setFontStyle(question5, this);
		Util.setFontStyle(answer1, this);
		Util.setFontStyle(answer2, this);
		Util.setFontStyle(answer3, this);
		Util.setFontStyle(answer4, this);
		Util.setFontStyle(answer5, this);
	}
	
	/**
	 * Each answer is checked on its own against index. For example, index 3 sets answer3 to
	 * VISIBLE and answers 1, 2, 4 and 5 to GONE. Tapping the same question again leaves its answer
	 * shown rather than toggling it. Any index outside 1 to 5 would hide all five.
	 */
	private void setVisible(int index){
		if(index==1){
			answer1.setVisibility(View.VISIBLE);
		}else{
			answer1.setVisibility(View.GONE);
		}
		if(index==2){
			answer2.setVisibility(View.VISIBLE);
		}else{
			answer2.setVisibility(View.GONE);
		}
		if(index==3){
			answer3.setVisibility(View.VISIBLE);
		}else{
			answer3.setVisibility(View.GONE);
		}
		if(index==4){
			answer4.setVisibility(View.VISIBLE);
		}else{
			answer4.setVisibility(View.GONE);
		}
		if(index==5){
			answer5.setVisibility(View.VISIBLE);
		}else{
			answer5.setVisibility(View.GONE);
		}
	}
	
}
