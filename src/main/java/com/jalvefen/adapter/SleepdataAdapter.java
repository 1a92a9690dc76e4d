/*
 * Shows sleep records as sleep_item rows: the mark date and its weekday, start and end clock
 * times, a quality picture, the total time split into two numbers, and a picture for each of the
 * start and end hours. getView inflates the row and stores its views in instance fields. The
 * helpers setstartpic, setendpic and setFont then act on those fields, so they depend on getView
 * having just filled them. getWeek reads the shared static resources that getView assigns first.
 */
package com.jalvefen.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvefen.R;
import com.jalvefen.entity.UploadSleep;
import com.jalvefen.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class SleepdataAdapter extends BaseAdapter{
	ArrayList<UploadSleep> uploadSleeps;
	Context context;
	/**
	 * Static, so shared by all instances; getView sets it before getWeek reads it.
	 */
	static Resources rescources =null;
	/**
	 * These hold the views of the row most recently built by getView; each call overwrites them,
	 * so they are valid only for the row in progress.
	 */
	TextView starttime_tu;	 TextView	endtime_tu; 	TextView  tv_time;	TextView	tv_zhou;	TextView	 tv_start;	TextView	 tv_end;	TextView	 tv_hour;	 TextView	tv_min;
	TextView	textView1; 		TextView	textView6;			TextView textView7;		TextView textView8;
	
	public SleepdataAdapter(Context context, ArrayList<UploadSleep> uploadSleeps){
		this.context = context;
		this.uploadSleeps = uploadSleeps;
	}
	@Override
	public int getCount() {
		return uploadSleeps.size();
	}

	@Override
	public Object getItem(int position) {
		return uploadSleeps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		rescources = context.getResources();
		LinearLayout layout =(LinearLayout) LayoutInflater.from(context).inflate(R.layout.sleep_item, null);
		 starttime_tu = (TextView) layout.findViewById(R.id.starttime_tu);	
		 endtime_tu = (TextView) layout.findViewById(R.id.endtime_tu);		
		  tv_time = (TextView) layout.findViewById(R.id.tv_time);			 
		tv_zhou = (TextView) layout.findViewById(R.id.tv_zhou);			
		 tv_start = (TextView) layout.findViewById(R.id.tv_start);			
		 tv_end = (TextView) layout.findViewById(R.id.tv_end);			
		 tv_hour = (TextView) layout.findViewById(R.id.tv_hour);			 
		tv_min = (TextView) layout.findViewById(R.id.tv_min);		
		textView1 = (TextView) layout.findViewById(R.id.textView1);  
		textView7 = (TextView) layout.findViewById(R.id.textView7);  
		textView8 = (TextView) layout.findViewById(R.id.textView8);
		textView6 = (TextView) layout.findViewById(R.id.textView6);
		// Start and end times need at least 16 characters with the hour at index 11–12 and minutes
		// at 14–15, as in yyyy-MM-dd HH:mm; a non-digit hour throws NumberFormatException and a
		// short string StringIndexOutOfBoundsException.
		int starthour = Integer.valueOf(uploadSleeps.get(position).getStartTime().substring(11,13));
		// This must run after the fields above are assigned, since setstartpic writes to
		// starttime_tu, as setendpic does to endtime_tu.
		setstartpic(starthour);
		int endhour = Integer.valueOf(uploadSleeps.get(position).getEndTime().substring(11,13));
		setendpic(endhour);
		// Marktime supplies the list date: characters 5–9 for the shown month-day and 0–9 for the
		// weekday lookup.
		tv_time.setText(uploadSleeps.get(position).getMarktime().substring(5,10));    
		String week = uploadSleeps.get(position).getMarktime().substring(0,10);
		tv_zhou.setText(getWeek(week));  
		tv_start.setText(uploadSleeps.get(position).getStartTime().substring(11,16));       
		tv_end.setText(uploadSleeps.get(position).getEndTime().substring(11,16)); 	
		int zhiliang = uploadSleeps.get(position).getSleepQuality();
		// Quality values 1 to 4 choose the matching picture; any other value leaves the layout's
		// default background.
		if(zhiliang == 1){
			textView1.setBackgroundResource(R.drawable.quality1);
		}else if(zhiliang == 2){
			textView1.setBackgroundResource(R.drawable.quality2);
		}else if(zhiliang == 3){
			textView1.setBackgroundResource(R.drawable.quality3);
		}else if(zhiliang == 4){
			textView1.setBackgroundResource(R.drawable.quality4);
		}
		int zongshuju = uploadSleeps.get(position).getTotalTime();
		// The total splits into whole sixties and a remainder, so 135 shows as 2 and 15.
		int hour = zongshuju / 60;
		int min = zongshuju % 60;
		tv_hour.setText(hour +"");       
		tv_min.setText(min +""); 	
		
		// Fonts are applied last, through the fields just assigned.
		setFont();
		return layout;
	}
	/**
	 * Folds a 0–23 hour onto twelve pictures: h and h+12 pick the same s picture, so 21 and 9 both
	 * give s9dian and 0 and 12 give s0dian. Any other value leaves starttime_tu unchanged. The |
	 * operator evaluates both comparisons and gives the same result as || here.
	 */
	public  void setstartpic(int starthour){
		 if(starthour == 12|starthour == 0){
			 starttime_tu.setBackgroundResource(R.drawable.s0dian);
			}else if(starthour == 13|starthour == 1){
				 starttime_tu.setBackgroundResource(R.drawable.s1dian);
				}else if(starthour == 14|starthour == 2){
					 starttime_tu.setBackgroundResource(R.drawable.s2dian);
					}else if(starthour == 15|starthour == 3){
						 starttime_tu.setBackgroundResource(R.drawable.s3dian);
						}else if(starthour == 16|starthour == 4){
							 starttime_tu.setBackgroundResource(R.drawable.s4dian);
							}else if(starthour == 17|starthour == 5){
								 starttime_tu.setBackgroundResource(R.drawable.s5dian);
								}else if(starthour == 18|starthour == 6){
									 starttime_tu.setBackgroundResource(R.drawable.s6dian);
									}else if(starthour == 19|starthour == 7){
										 starttime_tu.setBackgroundResource(R.drawable.s7dian);
										}else if(starthour == 20|starthour == 8){
											 starttime_tu.setBackgroundResource(R.drawable.s8dian);
											}else if(starthour == 21|starthour == 9){
												 starttime_tu.setBackgroundResource(R.drawable.s9dian);
												}else if(starthour == 22|starthour == 10){
													 starttime_tu.setBackgroundResource(R.drawable.s10dian);
													}else if(starthour == 23|starthour == 11){
														 starttime_tu.setBackgroundResource(R.drawable.s11dian);
														}
	}
	
	/**
	 * This uses the same folding as setstartpic, but for the end hour and the e pictures on
	 * endtime_tu; 23 and 11 both give e11dian.
	 */
	public  void setendpic(int endthour){
		 if(endthour == 12|endthour == 0){
			 endtime_tu.setBackgroundResource(R.drawable.e0dian);
			}else if(endthour == 13|endthour == 1){
				 endtime_tu.setBackgroundResource(R.drawable.e1dian);
				}else if(endthour == 14|endthour == 2){
					 endtime_tu.setBackgroundResource(R.drawable.e2dian);
					}else if(endthour == 15|endthour == 3){
						 endtime_tu.setBackgroundResource(R.drawable.e3dian);
						}else if(endthour == 16|endthour == 4){
							 endtime_tu.setBackgroundResource(R.drawable.e4dian);
							}else if(endthour == 17|endthour == 5){
								 endtime_tu.setBackgroundResource(R.drawable.e5dian);
								}else if(endthour == 18|endthour == 6){
									 endtime_tu.setBackgroundResource(R.drawable.e6dian);
									}else if(endthour == 19|endthour == 7){
										 endtime_tu.setBackgroundResource(R.drawable.e7dian);
										}else if(endthour == 20|endthour == 8){
											 endtime_tu.setBackgroundResource(R.drawable.e8dian);
											}else if(endthour == 21|endthour == 9){
												 endtime_tu.setBackgroundResource(R.drawable.e9dian);
												}else if(endthour == 22|endthour == 10){
													 endtime_tu.setBackgroundResource(R.drawable.e10dian);
													}else if(endthour == 23|endthour == 11){
														 endtime_tu.setBackgroundResource(R.drawable.e11dian);
														}
	}
	//此处传入格式为"2013-09-27"
		private String getWeek(String pTime) {
			// This is the same weekday lookup as in the run list: on a parse failure c keeps the
			// current time, and Calendar's Sunday (1) maps to zhou7 while 2 to 7 map to zhou1 to
			// zhou6.
			String Week = "";
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			try {
				c.setTime(format.parse(pTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (c.get(Calendar.DAY_OF_WEEK) == 1) {
				Week += rescources.getString(R.string.zhou7);
			}
			if (c.get(Calendar.DAY_OF_WEEK) == 2) {
				Week += rescources.getString(R.string.zhou1);
			}
			if (c.get(Calendar.DAY_OF_WEEK) == 3) {
				Week += rescources.getString(R.string.zhou2);
			}
			if (c.get(Calendar.DAY_OF_WEEK) == 4) {
				Week += rescources.getString(R.string.zhou3);
			}
			if (c.get(Calendar.DAY_OF_WEEK) == 5) {
				Week += rescources.getString(R.string.zhou4);
			}
			if (c.get(Calendar.DAY_OF_WEEK) == 6) {
				Week += rescources.getString(R.string.zhou5);
			}
			if (c.get(Calendar.DAY_OF_WEEK) == 7) {
				Week += rescources.getString(R.string.zhou6);
			}
			return Week;
		}
		private void setFont(){
			// Uses the application context for the font lookup; starttime_tu and endtime_tu get no
			// font, since only their backgrounds are set.
			Util.setFontStyle(tv_time, context.getApplicationContext());
			Util.setFontStyle(tv_zhou, context.getApplicationContext());  
			Util.setFontStyle(tv_start, context.getApplicationContext());  
			Util.setFontStyle(tv_end, context.getApplicationContext());  
			Util.setFontStyle(tv_hour, context.getApplicationContext());  
			Util.setFontStyle(tv_min, context.getApplicationContext());  
			Util.setFontStyle(textView6, context.getApplicationContext());  
			
			Util.setFontStyle(textView1, context.getApplicationContext());
			Util.setFontStyle(textView7, context.getApplicationContext());  
			Util.setFontStyle(textView8, context.getApplicationContext()); 
		}

}
