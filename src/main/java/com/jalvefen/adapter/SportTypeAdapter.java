/*
 * Binds SportEntity records to view_listview_sporttype rows and chooses what each row shows by the
 * entity's sport name. getView reuses recycled rows through a ViewHolder kept in the view's tag,
 * so each bind resets what a previous record may have set. The progress bar is shown only in the
 * step-count branch and hidden otherwise, and the second text is cleared before the other branches
 * fill it.
 */
package com.jalvefen.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvefen.R;
import com.jalvefen.entity.SportEntity;

import java.util.ArrayList;

public class SportTypeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SportEntity> sportList;
	private static boolean isRefresh = true;
	/**
	 * Static and shared by all instances; it is reassigned from the context at the start of every
	 * getView.
	 */
	static Resources rescources =null;

	public SportTypeAdapter(Context context, ArrayList<SportEntity> sportList) {
		this.context = context;
		this.sportList = sportList;
	}

	@Override
	public int getCount() {
		return sportList.size();
	}

	@Override
	public Object getItem(int position) {
		return sportList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		rescources = context.getResources();
		// A null convertView means no recycled row, so one is inflated and its views are cached in
		// a ViewHolder on the tag; otherwise the cached views are reused without further
		// findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.view_listview_sporttype, null);
			viewHolder.sport_icon = (ImageView) convertView.findViewById(R.id.sport_icon);
			viewHolder.sport_time = (TextView) convertView.findViewById(R.id.sport_time);
			viewHolder.sport_kCal = (TextView) convertView.findViewById(R.id.sport_kcal);
			viewHolder.sport_sportTime = (TextView) convertView.findViewById(R.id.sport_sporttime);
			viewHolder.sport_process = (SeekBar) convertView.findViewById(R.id.sport_process);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			// This branch puts the step count plus the step string into sport_kCal and the kcal
			// value plus qianka into sport_sportTime, whatever the view names suggest.
			if (sportList.get(position).getSport_name().equals("COOSPO_WALK")) 
			{
				viewHolder.sport_process.setVisibility(View.VISIBLE);
				viewHolder.sport_icon.setBackgroundResource(sportList.get(position).getSport_icon());
				viewHolder.sport_kCal.setText(sportList.get(position).getSport_stepNumber() + rescources.getString(R.string.step));
				viewHolder.sport_sportTime.setText(sportList.get(position).getSport_kcal() + rescources.getString(R.string.qianka));
				// The cast drops any fractional part of the progress value, so 72.9 becomes 72.
				viewHolder.sport_process.setProgress((int) sportList.get(position).getSport_process());
				viewHolder.sport_time.setText(sportList.get(position).getSport_yearMonthDay()+ "");
			} 
			else 
			{

				// Every non-step row hides the bar and empties sport_sportTime first, so the sleep
				// and jump branches, which never set it, show no text left over from a recycled
				// row.
				viewHolder.sport_process.setVisibility(View.GONE);
				viewHolder.sport_sportTime.setText("");
				if (sportList.get(position).getSport_name().equals("COOSPO_BIKE")) 
				{
					viewHolder.sport_time.setText(sportList.get(position).getSport_yearMonthDay()+"");
					viewHolder.sport_icon.setBackgroundResource(sportList.get(position).getSport_icon());
					viewHolder.sport_kCal.setText(sportList.get(position).getSport_km() + rescources.getString(R.string.gongli));
					viewHolder.sport_sportTime.setText(sportList.get(position).getSport_minute() + rescources.getString(R.string.min));
				}
				else if (sportList.get(position).getSport_name().equals("COOSPO_SLEEP")) 
				{
					viewHolder.sport_icon.setBackgroundResource(sportList.get(position).getSport_icon());
					// The sleep total splits into sixties and a remainder, so 135 becomes 2
					// xiaoshi and 15 min after the adapter_total prefix.
					int total = sportList.get(position).getSport_sleepTime(); 
					int hour = total / 60;     
					int min = total % 60;      
					viewHolder.sport_time.setText(sportList.get(position).getSport_yearMonthDay()+"");
					viewHolder.sport_kCal.setText(rescources.getString(R.string.adapter_total)+ hour + rescources.getString(R.string.xiaoshi)+ min + rescources.getString(R.string.min));
				}
				else if (sportList.get(position).getSport_name().equals("COOSPO_JUMP")) 
				{
					viewHolder.sport_time.setText(sportList.get(position).getSport_yearMonthDay()+"");
					viewHolder.sport_icon.setBackgroundResource(sportList.get(position).getSport_icon());
					viewHolder.sport_kCal.setText(sportList.get(position).getSport_kcal() + rescources.getString(R.string.qianka));
				}
				else if (sportList.get(position).getSport_name().equals("COOSPO_RUN")) 
				{
					viewHolder.sport_icon.setBackgroundResource(sportList.get(position).getSport_icon());
					viewHolder.sport_kCal.setText(sportList.get(position).getSport_km() + rescources.getString(R.string.gongli));
					viewHolder.sport_time.setText(sportList.get(position).getSport_yearMonthDay()+"");
					// Run duration uses the same split; with a zero hour part only minutes show,
					// so 45 gives 45 plus min and 75 gives 1, xiaoshi, 15, min.
					int total = sportList.get(position).getSport_minute();
					int hour = total / 60;
					int min = total % 60;
					if(hour == 0){
						viewHolder.sport_sportTime.setText(min + rescources.getString(R.string.min));
					}else{
						viewHolder.sport_sportTime.setText(hour + rescources.getString(R.string.xiaoshi)+min + rescources.getString(R.string.min));
					}
				}
			}
			if (position == 4) {
				isRefresh = false;
			}
		return convertView;
	}

	static class ViewHolder {
		ImageView sport_icon;
		TextView sport_time;
		TextView sport_kCal;
		TextView sport_sportTime;
		SeekBar sport_process;
	}

}
