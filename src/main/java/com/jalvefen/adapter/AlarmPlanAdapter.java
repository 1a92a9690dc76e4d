/*
 * Binds a list of AlarmPlanData to rows showing the remind time, the plan name with a repeat
 * summary, and an on/off switch styled by openStatus. Day codes 1–7 stand for Monday to Sunday and
 * 8 for a single run. getView looks up the row's widgets into shared fields, and onclick then
 * attaches the switch and delete listeners to those same widgets, so the two must run in that
 * order for each row. Taps are not applied to the data here; they are forwarded to
 * AlarmPlanAdapterListener with the alarm id, the position and its numbers value. notifyListData
 * swaps in a new list and redraws.
 */
package com.jalvefen.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvefen.R;
import com.jalvefen.entity.AlarmPlanData;
import com.jalvefen.utils.Util;

import java.util.ArrayList;

public class AlarmPlanAdapter extends BaseAdapter {
	Context context;// 上下文
	/**
	 * Holds an empty Viewhold used only as the row tag; the four widget fields below always point
	 * at the row bound most recently.
	 */
	private Viewhold viewhold;
	ArrayList<AlarmPlanData> alarmPlanDatas;
	private TextView item_alram_info;
	private TextView item_alarm_time;
	private ImageView item_switch_alarm;
	private ImageView item_delete_alarm;
	private AlarmPlanAdapterListener listener;

	public AlarmPlanAdapter(Context context,
			ArrayList<AlarmPlanData> alarmPlanDatas,
			AlarmPlanAdapterListener listener) {
		super();
		this.context = context;
		this.alarmPlanDatas = alarmPlanDatas;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return this.alarmPlanDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return this.alarmPlanDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// flag is reset per row; each switch tap recomputes it from openStatus.
		flag = 0;
		String sun = "";
		String mon = "";
		String tues = "";
		String wed = "";
		String tur = "";
		String fri = "";
		String sat = "";
		String once = "";
		String repeatDate = "";

		viewhold = null;

		if (convertView == null) {
			// Inflating with the parent and attachToRoot false gives the row the parent's layout
			// params without adding it twice.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.layout_alram_item, parent, false);
			viewhold = new Viewhold();
			item_alarm_time = (TextView) convertView
					.findViewById(R.id.item_alarm_time);
			item_alram_info = (TextView) convertView
					.findViewById(R.id.item_alram_info);
			item_switch_alarm = (ImageView) convertView
					.findViewById(R.id.item_switch_alarm);
			item_delete_alarm = (ImageView) convertView
					.findViewById(R.id.item_delete_alarm);
			convertView.setTag(viewhold);
		} else {
			viewhold = (Viewhold) convertView.getTag();
			// 复用的行需要重新绑定控件
			item_alarm_time = (TextView) convertView
					.findViewById(R.id.item_alarm_time);
			item_alram_info = (TextView) convertView
					.findViewById(R.id.item_alram_info);
			item_switch_alarm = (ImageView) convertView
					.findViewById(R.id.item_switch_alarm);
			item_delete_alarm = (ImageView) convertView
					.findViewById(R.id.item_delete_alarm);
		}

		// The named summaries match only exact, ordered arrays: [6,7] is the weekend, [1..5] is
		// workdays and [1..7] is every day; e.g. [7,6] falls through to the per-day text.
		if (alarmPlanDatas.get(position).getDay().length == 2) {
			if ( alarmPlanDatas.get(position).getDay()[0] == 6
					&&  alarmPlanDatas.get(position).getDay()[1] == 7) {
				repeatDate = "周末";}
		}else if(alarmPlanDatas.get(position).getDay().length == 5){
			if ( alarmPlanDatas.get(position).getDay()[0] == 1
					&&  alarmPlanDatas.get(position).getDay()[1] == 2
					&&  alarmPlanDatas.get(position).getDay()[2] == 3
					&&  alarmPlanDatas.get(position).getDay()[3] == 4
					&&  alarmPlanDatas.get(position).getDay()[4] == 5) {
				repeatDate = "工作日";
			}
		}else if(alarmPlanDatas.get(position).getDay().length == 7){
			if ( alarmPlanDatas.get(position).getDay()[0] == 1
					&&  alarmPlanDatas.get(position).getDay()[1] == 2
					&&  alarmPlanDatas.get(position).getDay()[2] == 3
					&&  alarmPlanDatas.get(position).getDay()[3] == 4
					&&  alarmPlanDatas.get(position).getDay()[4] == 5
					&&  alarmPlanDatas.get(position).getDay()[5] == 6
					&&  alarmPlanDatas.get(position).getDay()[6] == 7) {
				repeatDate = "每天";
			}
		}
		// The fallback lists days in fixed Monday-to-Sunday-then-once order and leaves absent days
		// as empty slots between single spaces; e.g. [1,3] gives "周一", an empty slot and "周三". An
		// empty day array skips the loop and leaves the summary blank.
		if (repeatDate.equals("")) {
			for(int i = 0;i<alarmPlanDatas.get(position).getDay().length;i++){
				if( alarmPlanDatas.get(position).getDay()[i] == 1){
					mon = "周一";
				}
				if( alarmPlanDatas.get(position).getDay()[i] == 2){
					tues = "周二";
				}
				if( alarmPlanDatas.get(position).getDay()[i] == 3){
					wed = "周三";
				}
				if( alarmPlanDatas.get(position).getDay()[i] == 4){
					tur = "周四";
				}
				if( alarmPlanDatas.get(position).getDay()[i] == 5){
					fri = "周五";
				}
				if( alarmPlanDatas.get(position).getDay()[i] == 6){
					sat = "周六";
				}
				if( alarmPlanDatas.get(position).getDay()[i] == 7){
					sun = "周日";
				}
				if( alarmPlanDatas.get(position).getDay()[i] == 8){
					once = "单次";
				}
				repeatDate = mon+" "+tues+" "+wed+" "+tur+" "+fri+" "+sat+" "+sun+" "+once;
			}	
		}
			// remindTime is preferred over remindUtc; with neither set, the time view keeps
			// whatever text the reused row had.
			if (alarmPlanDatas.get(position).getRemindTime() !=null) {
				item_alarm_time.setTextSize(28);
				item_alarm_time.setText(alarmPlanDatas.get(position).getRemindTime()) ;
			}else if(alarmPlanDatas.get(position).getRemindUtc() !=null){
				item_alarm_time.setTextSize(28);
				item_alarm_time.setText(alarmPlanDatas.get(position).getRemindUtc()) ;
			}

			item_alram_info.setText(alarmPlanDatas.get(position).getPlanName()+" "+repeatDate);

			// openStatus 1 means on, with a cyan icon and text; any other value shows the off icon
			// in grey.
			if (alarmPlanDatas.get(position).getOpenStatus() == 1) {
				item_switch_alarm.setImageResource(R.drawable.oneband_remind_switch);
				item_alarm_time.setTextColor(context.getResources().getColor(R.color.cyan));
				item_alram_info.setTextColor(context.getResources().getColor(R.color.cyan));
			} else {
				item_switch_alarm.setImageResource(R.drawable.oneband_remind_switch1);
				item_alarm_time.setTextColor(context.getResources().getColor(R.color.gary));
				item_alram_info.setTextColor(context.getResources().getColor(R.color.gary));
			}
			
			// Must follow the widget lookups above, because onclick reads the shared widget
			// fields.
			onclick(position);
			// 设置字体
			Util.setFontStyle(item_alarm_time, context);
			Util.setFontStyle(item_alram_info, context);
			
		return convertView;
	}

	int flag = 0;


	/**
	 * Each list gets position + 1 copies of the widgets just bound, so get(position) returns the
	 * current row's switch, delete icon and text views.
	 */
	private void onclick(final int position) {
		
		
		final ArrayList<ImageView> switchList = new ArrayList<>();
		final ArrayList<ImageView> deleteList = new ArrayList<>();
		final ArrayList<TextView> timeList = new ArrayList<>();
		final ArrayList<TextView> infoList = new ArrayList<>();
		
		for(int i =0;i<=getItemId(position);i++){
			switchList.add(item_switch_alarm);
			deleteList.add(item_delete_alarm);
			timeList.add(item_alarm_time);
			infoList.add(item_alram_info);
		}
		switchList.get(position).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The choice comes from the stored openStatus, not from the icon. This adapter
				// never changes openStatus, so repeated taps send the same call until the data is
				// updated and the row is rebound.
				if(alarmPlanDatas.get(position).getOpenStatus() == 1)
					flag = 0;
				else
					flag = 1;
				
				// Turning off greys the row right away and reports switchAlarmOff; the else branch
				// does the reverse in cyan with switchAlarmOn.
				if (flag == 0) {
					switchList.get(position).setImageResource(R.drawable.oneband_remind_switch1);
					timeList.get(position).setTextColor(
							context.getResources().getColor(R.color.gary));
					infoList.get(position).setTextColor(
							context.getResources().getColor(R.color.gary));
					Log.e("moofit", "onClick: 关");
					listener.switchAlarmOff(alarmPlanDatas.get(position).getId(),position,alarmPlanDatas.get(position).getNumbers());
					flag = 1;
				} else {
					switchList.get(position).setImageResource(R.drawable.oneband_remind_switch);
					timeList.get(position).setTextColor(
							context.getResources().getColor(R.color.cyan));
					infoList.get(position).setTextColor(
							context.getResources().getColor(R.color.cyan));
					listener.switchAlarmOn(alarmPlanDatas.get(position).getId(),position,alarmPlanDatas.get(position).getNumbers());
					Log.e("moofit", "onClick: 开");
					flag = 0;
				}
			}
		});
		deleteList.get(position).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("moofit", "deleteAlarm: adapter"+position);

				// Only reports the delete; the list is not changed here, so the caller must update
				// the data and refresh.
				listener.deleteAlarm(alarmPlanDatas.get(position).getId(),position,alarmPlanDatas.get(position).getNumbers());
				
			}
		});
		
	}

	/**
	 * Only logs the current flag value.
	 */
	private void SwitchSetting(int position) {

		Log.e("moofit", "onClick:flag" + flag);
		
	}

	static class Viewhold {
	}

	// 回调接口
	public interface AlarmPlanAdapterListener {
		/**
		 * position is the adapter index; id and number come from the AlarmPlanData at that index.
		 */
		public void switchAlarmOff(int id, int position, int number);

		public void switchAlarmOn(int id, int position, int number);

		public void deleteAlarm(int id, int position, int number);
	}

	/**
	 * Keeps the given list itself rather than a copy, so later changes to it show on the next
	 * redraw.
	 */
	public void notifyListData(ArrayList<AlarmPlanData> alarmPlanDatas) {
		this.alarmPlanDatas = alarmPlanDatas;
		notifyDataSetChanged();
	}

}
