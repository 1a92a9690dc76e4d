/*
 * Lets the user pick repeat days for a setting and returns the choice to the calling activity.
 * Each weekday row toggles a check mark and keeps three pieces of state in step: a 0/1 flag, a
 * slot in date_arr, and an entry in check_repeat_time. The "once" row clears every weekday choice
 * and is cleared in turn by any weekday selection. The back row, the done row and the hardware
 * back key all build the same result Intent: the non-zero date_arr values, formatCode, and
 * check_repeat_time packed into one byte by getByte.
 */
package com.jalvefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvefen.R;
import com.jalvefen.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityRepeatdate extends Activity implements View.OnClickListener {

	/**
	 * Slot i holds i+1 while day i is selected and 0 otherwise: Monday is slot 0 with value 1,
	 * through Sunday as slot 6 with 7, and "once" as slot 7 with 8.
	 */
	private int[] date_arr = new int[8];
	/**
	 * True means the day is not selected. Monday uses index 6, Tuesday 5, Wednesday 4, Thursday 3,
	 * Friday 2, Saturday 1 and Sunday 7. Index 0 is only ever set to true.
	 */
	private boolean[] check_repeat_time = new boolean[]{true,true,true,true,true,true,true, true};
	/**
	 * These view fields are static, so every onCreate overwrites them and all instances share
	 * them.
	 */
	public static FrameLayout tv_back;
	public static FrameLayout done;
	public static LinearLayout click_mon;
	public static LinearLayout click_tues;
	public static LinearLayout click_wed;
	public static LinearLayout click_thur;
	public static LinearLayout click_fir;
	public static LinearLayout click_sat;
	public static LinearLayout click_sun;
	public static LinearLayout click_once;
	public static ImageView check_mon;
	public static ImageView check_tues;
	public static ImageView check_wed;
	public static ImageView check_thur;
	public static ImageView check_fir;
	public static ImageView check_sat;
	public static ImageView check_sun;
	public static ImageView check_once;
	public TextView tv_title, done_tv ,text_mon_lebal,text_tues_lebal,text_wed_lebal,
					text_thur_lebal, text_fri_lebal,text_sat_lebal,text_sun_lebal,text_once_lebal; 
	/**
	 * Toggle flags, each 0 or 1: isCheck through isCheck6 track Monday through Sunday, and
	 * isCheck7 tracks "once".
	 */
	private int isCheck, isCheck1, isCheck2, isCheck3,
					isCheck4, isCheck5, isCheck6, isCheck7;
	/**
	 * 0 after any weekday tap and 1 after a "once" tap; it is returned as the "format" extra.
	 */
	private int formatCode;

	public ActivityRepeatdate() {
		super();
		isCheck = 0;
		isCheck1 = 0;
		isCheck2 = 0;
		isCheck3 = 0;
		isCheck4 = 0;
		isCheck5 = 0;
		isCheck6 = 0;
		isCheck7 = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repeatdate);
		tv_back = (FrameLayout) findViewById(R.id.tv_back);
		done = (FrameLayout) findViewById(R.id.done);
		click_mon = (LinearLayout) findViewById(R.id.click_mon);
		click_tues = (LinearLayout) findViewById(R.id.click_tues);
		click_wed = (LinearLayout) findViewById(R.id.click_wed);
		click_thur = (LinearLayout) findViewById(R.id.click_thur);
		click_fir = (LinearLayout) findViewById(R.id.click_fir);
		click_sat = (LinearLayout) findViewById(R.id.click_sat);
		click_sun = (LinearLayout) findViewById(R.id.click_sun);
		click_once = (LinearLayout) findViewById(R.id.click_once);
		
		tv_back.setOnClickListener(this);
		click_mon.setOnClickListener(this);
		click_tues.setOnClickListener(this);
		click_wed.setOnClickListener(this);
		click_thur.setOnClickListener(this);
		click_fir.setOnClickListener(this);
		click_sat.setOnClickListener(this);
		click_sun.setOnClickListener(this);
		click_once.setOnClickListener(this);
		done.setOnClickListener(this);
		
		check_mon = (ImageView) findViewById(R.id.check_mon);
		check_tues = (ImageView) findViewById(R.id.check_tues);
		check_wed = (ImageView) findViewById(R.id.check_wed);
		check_thur = (ImageView) findViewById(R.id.check_thur);
		check_fir = (ImageView) findViewById(R.id.check_fir);
		check_sat = (ImageView) findViewById(R.id.check_sat);
		check_sun = (ImageView) findViewById(R.id.check_sun);
		check_once = (ImageView) findViewById(R.id.check_once);
		setFont();
		
		// Each call zeroes a slot only if it holds its own day value. On the freshly allocated
		// array every slot is already 0, so the log below prints eight zeros.
		delete(0, 1, date_arr);
		delete(1, 2, date_arr);
		delete(2, 3, date_arr);
		delete(3, 4, date_arr);
		delete(4, 5, date_arr);
		delete(5, 6, date_arr);
		delete(6, 7, date_arr);
		delete(7, 8, date_arr);
		LogArr(date_arr);
	}
	
	private void setFont() {
		Util.setFontStyle((TextView) findViewById(R.id.tv_title), getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.text_mon_lebal), getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.text_tues_lebal), getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.text_wed_lebal), getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.text_thur_lebal), getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.text_fri_lebal), getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.text_sat_lebal), getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.text_sun_lebal), getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.text_once_lebal), getApplicationContext());
		Util.setFontStyle((TextView) findViewById(R.id.done_tv), getApplicationContext());
	}

	private void LogArr(int[] arr) {
		for (int i = 0; i < arr.length; i++) {
			Log.e("moofit","*******已选日期*******" + arr[i]);
		}
	}

	/**
	 * Clears arr[pos] only when it equals t, so a slot holding any other value is kept; pos must
	 * be in range.
	 */
	public void delete(int pos, int t, int[] arr) {
		if (arr[pos] == t) {
			arr[pos] = 0;
		}
	}

	@Override
	public void onClick(View v) {
		List<Integer> lst;
		switch(v.getId()) {
		// Builds week_arr by keeping the non-zero slots in order. For example, with Monday and
		// Wednesday selected, date_arr is [1,0,3,0,0,0,0,0] and week_arr is [1,3].
		case R.id.tv_back:
			for(int i = 0; i <check_repeat_time.length; i++)
				Log.e("moofit", "onClick: check_repeat_time" + check_repeat_time[i]);
			byte repeattime = getByte(check_repeat_time);
			Log.e("moofit", "onClick: repeattime byte" + repeattime);
			lst = new ArrayList<Integer>();
			for(int t1:date_arr) {
				if(t1!=0) {
					lst.add(t1);
				}
			}
			int[] b = new int[lst.size()];
			for(int i = 0; i < b.length; i++) {
				b[i] = lst.get(i);
			}
			LogArr(b);
			Intent mIntent = new Intent();
			mIntent.putExtra("week_arr", b);
			mIntent.putExtra("format", formatCode);
			mIntent.putExtra("repeattime", repeattime);
			// Result code 0 is the platform's RESULT_CANCELED value; the choice travels only in
			// the Intent extras.
			setResult(0, mIntent);
			finish();
			break;
		// Returns exactly the same extras as the back row.
		case R.id.done:
			for(int i = 0; i <check_repeat_time.length; i++)
				Log.e("moofit", "onClick: check_repeat_time" + check_repeat_time[i]);
			byte repeattime1 = getByte(check_repeat_time);
			Log.e("moofit", "onClick: repeattime byte" + repeattime1);
			lst = new ArrayList<Integer>();
			for(int t1:date_arr) {
				if(t1!=0) {
					lst.add(t1);
				}
			}
			int[] b1 = new int[lst.size()];
			for(int i = 0; i < b1.length; i++) {
				b1[i] = lst.get(i);
			}
			LogArr(b1);
			Intent mIntent2 = new Intent();
			mIntent2.putExtra("week_arr", b1);
			mIntent2.putExtra("format", formatCode);
			mIntent2.putExtra("repeattime", repeattime1);
			setResult(0, mIntent2);
			finish();
			break;
		// Selecting a weekday hides the "once" mark and clears slot 7 and isCheck7, so weekdays
		// and "once" are never both recorded. Deselecting touches only this day's own state.
		case R.id.click_mon:
			formatCode = 0;
			if (isCheck == 0) {
				check_mon.setVisibility(View.VISIBLE);
				check_once.setVisibility(View.GONE);
				delete(7, 8, date_arr);
				isCheck7 = 0;
				date_arr[0] = 1;
				isCheck = 1;
				// Monday maps to index 6, which getByte packs into bit 1.
				check_repeat_time[6] = false;
				LogArr(date_arr);
			} else {
				check_mon.setVisibility(View.GONE);
				delete(0, 1, date_arr);
				isCheck = 0;
				check_repeat_time[6] = true;
				LogArr(date_arr);
			}
			break;
		case R.id.click_tues:
			formatCode = 0;
			if (isCheck1 == 0) {
				check_tues.setVisibility(View.VISIBLE);
				check_once.setVisibility(View.GONE);
				delete(7, 8, date_arr);
				isCheck7 = 0;
				date_arr[1] = 2;
				isCheck1 = 1;
				check_repeat_time[5] = false;
				LogArr(date_arr);
			} else {
				check_tues.setVisibility(View.GONE);
				delete(1, 2, date_arr);
				isCheck1 = 0;
				LogArr(date_arr);
				check_repeat_time[5] = true;
			}
			break;
		case R.id.click_wed:
			formatCode = 0;
			if (isCheck2 == 0) {
				check_wed.setVisibility(View.VISIBLE);
				check_once.setVisibility(View.GONE);
				delete(7, 8, date_arr);
				isCheck7 = 0;
				date_arr[2] = 3;
				isCheck2 = 1;
				check_repeat_time[4] = false;
				LogArr(date_arr);
				
			} else {
				check_wed.setVisibility(View.GONE);
				delete(2, 3, date_arr);
				isCheck2 = 0;
				check_repeat_time[4] = true;
				LogArr(date_arr);
			}

			break;
		case R.id.click_thur:
			formatCode = 0;
			if (isCheck3 == 0) {
				check_thur.setVisibility(View.VISIBLE);
				check_once.setVisibility(View.GONE);
				delete(7, 8, date_arr);
				isCheck7 = 0;
				date_arr[3] = 4;
				isCheck3 = 1;
				LogArr(date_arr);
				check_repeat_time[3] = false;
			} else {
				check_thur.setVisibility(View.GONE);
				delete(3, 4, date_arr);
				isCheck3 = 0;
				LogArr(date_arr);
				check_repeat_time[3] = true;
			}

			break;
		case R.id.click_fir:
			formatCode = 0;
			if (isCheck4 == 0) {
				check_fir.setVisibility(View.VISIBLE);
				check_once.setVisibility(View.GONE);
				delete(7, 8, date_arr);
				isCheck7 = 0;
				date_arr[4] = 5;
				isCheck4 = 1;
				check_repeat_time[2] = false;
				LogArr(date_arr);
			} else {
				check_fir.setVisibility(View.GONE);
				delete(4, 5, date_arr);
				isCheck4 = 0;
				check_repeat_time[2] = true;
				LogArr(date_arr);
			}

			break;
		case R.id.click_sat:
			formatCode = 0;
			if (isCheck5 == 0) {
				check_sat.setVisibility(View.VISIBLE);
				check_once.setVisibility(View.GONE);
				delete(7, 8, date_arr);
				isCheck7 = 0;
				date_arr[5] = 6;
				isCheck5 = 1;
				check_repeat_time[1] = false;
				LogArr(date_arr);
			} else {
				check_sat.setVisibility(View.GONE);
				delete(5, 6, date_arr);
				isCheck5 = 0;
				check_repeat_time[1] = true;
				LogArr(date_arr);
			}
			break;
		case R.id.click_sun:
			formatCode = 0;
			if (isCheck6 == 0) {
				check_sun.setVisibility(View.VISIBLE);
				check_once.setVisibility(View.GONE);
				delete(7, 8, date_arr);
				isCheck7 = 0;
				date_arr[6] = 7;
				isCheck6 = 1;
				check_repeat_time[7] = false;
				LogArr(date_arr);
			} else {
				check_sun.setVisibility(View.GONE);
				delete(6, 7, date_arr);
				isCheck6 = 0;
				check_repeat_time[7] = true;
				LogArr(date_arr);
			}
			break;
		// Resets all seven weekday marks, slots, flags and repeat entries, then records 8 in slot
		// 7. After this, week_arr is [8] and repeattime is all ones.
		case R.id.click_once:
			formatCode = 1;
			if (isCheck7 == 0) {
				check_once.setVisibility(View.VISIBLE);
				check_mon.setVisibility(View.GONE);
				check_tues.setVisibility(View.GONE);
				check_wed.setVisibility(View.GONE);
				check_thur.setVisibility(View.GONE);
				check_fir.setVisibility(View.GONE);
				check_sat.setVisibility(View.GONE);
				check_sun.setVisibility(View.GONE);
				delete(0, 1, date_arr);
				delete(1, 2, date_arr);
				delete(2, 3, date_arr);
				delete(3, 4, date_arr);
				delete(4, 5, date_arr);
				delete(5, 6, date_arr);
				delete(6, 7, date_arr);
				date_arr[7] = 8;
				isCheck = isCheck1 = isCheck2 = isCheck3 = isCheck4 = isCheck5 = isCheck6 = 0;
				Arrays.fill(check_repeat_time, true);
				isCheck7 = 1;
				LogArr(date_arr);
			} else {
				// Turning "once" off leaves formatCode at 1 until a weekday is tapped.
				check_once.setVisibility(View.GONE);
				delete(7, 8, date_arr);
				isCheck7 = 0;
				LogArr(date_arr);
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		List<Integer> lst;
		// Only the first back press is handled, since repeats from a held key fall through to
		// super. It returns the same extras as the done row and returns true to consume the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			lst = new ArrayList<Integer>();
			for(int t1:date_arr) {
				if(t1!=0) {
					lst.add(t1);
				}
			}
			int[] b = new int[lst.size()];
			for(int i = 0; i < b.length; i++) {
				b[i] = lst.get(i);
			}
			LogArr(b);
			Intent mIntent = new Intent();
			mIntent.putExtra("week_arr", b);
			mIntent.putExtra("format", formatCode);
			mIntent.putExtra("repeattime", getByte(check_repeat_time));
			setResult(0, mIntent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
    /**
     * Packs array[i] into bit (7 - i), so index 0 becomes the high bit. The byte += narrows on
     * each step: all eight true gives 255, returned as -1. With Monday and Wednesday selected,
     * indices 6 and 4 are false, so bits 1 and 3 are clear: 255 - 2 - 8 = 245, which is -11.
     */
    public static byte getByte(boolean[] array){//array 转byte
		if(array == null || array.length <= 0)
			return 0x00;
        byte b=0;
        int n;
        // Reads exactly eight entries. A null or empty array returns 0, but a non-empty array
        // shorter than eight throws.
        for(int i=0;i<=7;i++){
            if(array[i]){
                n=1<<(7-i);
                b+=n;
            }
        }
        return b;
    }
}
