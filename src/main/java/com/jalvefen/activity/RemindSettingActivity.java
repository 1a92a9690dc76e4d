/*
 * Shows and edits the on/off reminder switches for missed calls, SMS, mail, QQ, WeChat, WhatsApp,
 * Skype and others. Each switch state lives in a static int, where 1 means on and 2 means off,
 * seeded from the first entry of MainActivity.remindInfo. A tap flips the int and its image, saves
 * all states to the server with editDivceRemind, then sets or clears one bit of
 * Array.UploadCtrlSwitch.MsgSetting and queues a message through ProtocolHanderManager. When
 * getHttpResultForTag sees a successful save, it copies the states back into remindInfo and shows
 * a toast on INSTANCE.
 */
package com.jalvefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvefen.R;
import com.jalvefen.https.Encryption;
import com.jalvefen.https.VolleyResquest;
import com.jalvefen.listener.ProtocolHanderManager;
import com.jalvefen.utils.Array;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.Util;

import java.util.HashMap;

public class RemindSettingActivity extends Activity implements View.OnClickListener {
	private RelativeLayout itme1;
	private TextView tv_title, item1_tv, item2_tv, item3_tv, item4_tv,
			item5_tv, item6_tv, item7_tv, item8_tv, item9_tv, item10_tv;
	private ImageView switch_item1, switch_item2, switch_item3, switch_item4,
			switch_item5, switch_item7, switch_item8,
			switch_item9;
	

	private FrameLayout tv_back;
	/**
	 * These are static, so the values outlive the activity. When remindInfo is empty, a new screen
	 * shows whatever the last one left, or 2 (off) on first use.
	 */
	private static int type_call = 2, type_sms = 2, type_email = 2, type_qq = 2,
			type_whatsapp = 2, type_skype = 2, type_wechat = 2,
			type_facebook = 2, type_other = 2;
	/**
	 * Record id sent with each save; it stays 0 until setView finds an entry in remindInfo.
	 */
	static int id = 0;
	/**
	 * Set in onCreate and used by getHttpResultForTag to show its toast, so a save response is
	 * expected only after this activity has been created.
	 */
	public static RemindSettingActivity INSTANCE;

	public static RemindSettingActivity getInstance() {
		return INSTANCE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remindsetting);
		INSTANCE = this;
		initView();
		setView();
		setFont();
	}

	/**
	 * Only entry 0 of remindInfo is read, and an empty list keeps the previous static values and
	 * id. Each switch shows oneband_remind_switch1 for 2 and oneband_remind_switch for any other
	 * value, so a stored 0 is drawn the same way as 1.
	 */
	private void setView() {
		if (MainActivity.remindInfo.size() != 0) {
			type_call = MainActivity.remindInfo.get(0).getMisscall();
			type_sms = MainActivity.remindInfo.get(0).getShortmsg();
			type_email = MainActivity.remindInfo.get(0).getMail();
			type_qq = MainActivity.remindInfo.get(0).getQq();
			type_whatsapp = MainActivity.remindInfo.get(0).getWhatapps();
			type_skype = MainActivity.remindInfo.get(0).getSkype();
			type_wechat = MainActivity.remindInfo.get(0).getWechat();
			type_other = MainActivity.remindInfo.get(0).getOther();
			id = MainActivity.remindInfo.get(0).getId();
		} 
		
		if (type_call == 2) {
			switch_item1.setImageResource(R.drawable.oneband_remind_switch1);

		} else {
			switch_item1.setImageResource(R.drawable.oneband_remind_switch);
		}
		if (type_sms == 2) {
			switch_item2.setImageResource(R.drawable.oneband_remind_switch1);

		} else {
			switch_item2.setImageResource(R.drawable.oneband_remind_switch);
		}
		if (type_email == 2) {
			switch_item3.setImageResource(R.drawable.oneband_remind_switch1);

		} else {
			switch_item3.setImageResource(R.drawable.oneband_remind_switch);
		}
		if (type_qq == 2) {
			switch_item4.setImageResource(R.drawable.oneband_remind_switch1);

		} else {
			switch_item4.setImageResource(R.drawable.oneband_remind_switch);
		}
		if (type_wechat == 2) {
			switch_item5.setImageResource(R.drawable.oneband_remind_switch1);

		} else {
			switch_item5.setImageResource(R.drawable.oneband_remind_switch);
		}
		if (type_whatsapp == 2) {
			switch_item7.setImageResource(R.drawable.oneband_remind_switch1);

		} else {
			switch_item7.setImageResource(R.drawable.oneband_remind_switch);
		}
		if (type_skype == 2) {
			switch_item8.setImageResource(R.drawable.oneband_remind_switch1);

		} else {
			switch_item8.setImageResource(R.drawable.oneband_remind_switch);
		}
		if (type_other == 2) {
			switch_item9.setImageResource(R.drawable.oneband_remind_switch1);

		} else {
			switch_item9.setImageResource(R.drawable.oneband_remind_switch);
		}
	}

	/**
	 * The row item1 and the image switch_item1 both get this listener but lead to different
	 * actions in onClick: the row opens HealthRemindActivity, while the image toggles the
	 * missed-call state.
	 */
	private void initView() {
		tv_back = (FrameLayout) findViewById(R.id.tv_back);
		itme1 = (RelativeLayout) findViewById(R.id.item1);
		tv_title = (TextView) findViewById(R.id.tv_title);
		item1_tv = (TextView) findViewById(R.id.tv1);
		item2_tv = (TextView) findViewById(R.id.tv2);
		item3_tv = (TextView) findViewById(R.id.tv3);
		item4_tv = (TextView) findViewById(R.id.tv4);
		item5_tv = (TextView) findViewById(R.id.tv5);
		item6_tv = (TextView) findViewById(R.id.tv6);
		item8_tv = (TextView) findViewById(R.id.tv8);
		item9_tv = (TextView) findViewById(R.id.tv9);
		item10_tv = (TextView) findViewById(R.id.tv10);
		switch_item1 = (ImageView) findViewById(R.id.switch_item1);
		switch_item2 = (ImageView) findViewById(R.id.switch_item2);
		switch_item3 = (ImageView) findViewById(R.id.switch_item3);
		switch_item4 = (ImageView) findViewById(R.id.switch_item4);
		switch_item5 = (ImageView) findViewById(R.id.switch_item5);
		switch_item7 = (ImageView) findViewById(R.id.switch_item7);
		switch_item8 = (ImageView) findViewById(R.id.switch_item8);
		switch_item9 = (ImageView) findViewById(R.id.switch_item9);

		tv_back.setOnClickListener(this);
		itme1.setOnClickListener(this);
		switch_item1.setOnClickListener(this);
		switch_item2.setOnClickListener(this);
		switch_item3.setOnClickListener(this);
		switch_item4.setOnClickListener(this);
		switch_item5.setOnClickListener(this);
		switch_item7.setOnClickListener(this);
		switch_item8.setOnClickListener(this);
		switch_item9.setOnClickListener(this);
	}

	public static void entryActivity(Activity activity) {
		Intent intent = new Intent(activity, RemindSettingActivity.class);
		activity.startActivity(intent);
	}

	private void setFont() {
		Util.setFontStyle(tv_title, getApplicationContext());
		Util.setFontStyle(item1_tv, getApplicationContext());
		Util.setFontStyle(item2_tv, getApplicationContext());
		Util.setFontStyle(item3_tv, getApplicationContext());
		Util.setFontStyle(item4_tv, getApplicationContext());
		Util.setFontStyle(item5_tv, getApplicationContext());
		Util.setFontStyle(item6_tv, getApplicationContext());
		Util.setFontStyle(item8_tv, getApplicationContext());
		Util.setFontStyle(item9_tv, getApplicationContext());
		Util.setFontStyle(item10_tv, getApplicationContext());
	}
	
	/**
	 * Rebuilds MsgSetting from every remindInfo entry, using the same bit map as onClick: other 0,
	 * call 8, mail 9, SMS 10, WeChat 11, QQ 12, Skype 13, WhatsApp 14, Facebook 15. It only ORs
	 * bits in, so a switch that is off leaves its bit as it was. For example, an entry with only
	 * misscall and mail at 1 adds 0x300 (binary 11 0000 0000). Nothing is sent from here.
	 */
	public static void SendAllSwitch() {
		for(int i=0;i<MainActivity.remindInfo.size();i++){
			if(MainActivity.remindInfo.get(i).getFacebook()==1){
			Array.UploadCtrlSwitch.MsgSetting |= 1<<15;
			}
			if(MainActivity.remindInfo.get(i).getMisscall()==1){
				Array.UploadCtrlSwitch.MsgSetting |= 1<<8;
				}
			if(MainActivity.remindInfo.get(i).getMail()==1){
				Array.UploadCtrlSwitch.MsgSetting |= 1<<9;
				}
			if(MainActivity.remindInfo.get(i).getQq()==1){
				Array.UploadCtrlSwitch.MsgSetting |= 1<<12;
				}
			if(MainActivity.remindInfo.get(i).getShortmsg()==1){
				Array.UploadCtrlSwitch.MsgSetting |= 1<<10;
				}
			if(MainActivity.remindInfo.get(i).getWechat()==1){
				Array.UploadCtrlSwitch.MsgSetting |= 1<<11;
				}
			if(MainActivity.remindInfo.get(i).getWhatapps()==1){
				Array.UploadCtrlSwitch.MsgSetting |= 1<<14;
				}
			if(MainActivity.remindInfo.get(i).getSkype()==1){
				Array.UploadCtrlSwitch.MsgSetting |= 1<<13;
				}
			if(MainActivity.remindInfo.get(i).getOther()==1){
				Array.UploadCtrlSwitch.MsgSetting |= 1<<0;
				}
		}
		Log.e("moofit","MsgSwitch: SendAllSwitch"+Integer.toBinaryString(Array.UploadCtrlSwitch.MsgSetting) );
	}

	@Override
	public void onClick(View arg0) {
		// Each switch case follows the same order: flip the static between 2 and 1, update the
		// image, post all states with editDivceRemind, then update the band bit with MsgSwitch.
		// remindInfo itself changes only later, when the save succeeds.
		switch (arg0.getId()) {
		case R.id.tv_back:
			finish();
			break;

		case R.id.switch_item1:
			if (type_call == 2) {
				switch_item1.setImageResource(R.drawable.oneband_remind_switch);
				type_call = 1;

			} else {
				switch_item1
						.setImageResource(R.drawable.oneband_remind_switch1);
				type_call = 2;
			}
			editDivceRemind();
			// Missed call maps to bit 8: turning it on ORs 256 into MsgSetting, and turning it off
			// ANDs it with ~256.
			MsgSwitch(8,type_call);
			break;
		case R.id.item1:
			Intent intent = new Intent();
			intent.setClass(this, HealthRemindActivity.class);
			startActivity(intent);
			break;
		case R.id.switch_item2:
			if (type_sms == 2) {
				switch_item2.setImageResource(R.drawable.oneband_remind_switch);
				type_sms = 1;

			} else {
				switch_item2
						.setImageResource(R.drawable.oneband_remind_switch1);
				type_sms = 2;
			}
			editDivceRemind();
			MsgSwitch(10,type_sms);
			break;
		case R.id.switch_item3:
			if (type_email == 2) {
				switch_item3.setImageResource(R.drawable.oneband_remind_switch);
				type_email = 1;
			} else {
				switch_item3
						.setImageResource(R.drawable.oneband_remind_switch1);
				type_email = 2;
			}
			editDivceRemind();
			MsgSwitch(9,type_email);
			break;
		case R.id.switch_item4:
			if (type_qq == 2) {
				switch_item4.setImageResource(R.drawable.oneband_remind_switch);
				type_qq = 1;
			} else {
				switch_item4
						.setImageResource(R.drawable.oneband_remind_switch1);
				type_qq = 2;
			}
			editDivceRemind();
			MsgSwitch(12,type_qq);
			break;

		case R.id.switch_item5:
			if (type_wechat == 2) {
				switch_item5.setImageResource(R.drawable.oneband_remind_switch);
				type_wechat = 1;
			} else {
				switch_item5
						.setImageResource(R.drawable.oneband_remind_switch1);
				type_wechat = 2;
			}
			editDivceRemind();
			MsgSwitch(11,type_wechat);
			break;

		case R.id.switch_item7:
			if (type_whatsapp == 2) {
				switch_item7.setImageResource(R.drawable.oneband_remind_switch);
				type_whatsapp = 1;
			} else {
				switch_item7
						.setImageResource(R.drawable.oneband_remind_switch1);
				type_whatsapp = 2;
			}
			editDivceRemind();
			MsgSwitch(14,type_whatsapp);
			break;

		case R.id.switch_item8:
			if (type_skype == 2) {
				switch_item8.setImageResource(R.drawable.oneband_remind_switch);
				type_skype = 1;
			} else {
				switch_item8
						.setImageResource(R.drawable.oneband_remind_switch1);
				type_skype = 2;
			}
			editDivceRemind();
			MsgSwitch(13,type_skype);
			break;

		case R.id.switch_item9:
			if (type_other == 2) {
				switch_item9.setImageResource(R.drawable.oneband_remind_switch);
				type_other = 1;
			} else {
				switch_item9
						.setImageResource(R.drawable.oneband_remind_switch1);
				type_other = 2;
			}
			editDivceRemind();
			MsgSwitch(0,type_other);
			break;
		}
	}

	/**
	 * pos（0-15）
	 * */
	private static void MsgSwitch(final int pos, int sta) {
		Message msg=new Message();
		if (sta == 1) {
			Array.UploadCtrlSwitch.MsgSetting |= 1<<pos;
			Log.e("moofit", "MsgSwitch: "+" on "+Integer.toBinaryString(Array.UploadCtrlSwitch.MsgSetting));
		} else {
			Array.UploadCtrlSwitch.MsgSetting &= ~(1<<pos);
			Log.e("moofit", "MsgSwitch: off"+Integer.toBinaryString(Array.UploadCtrlSwitch.MsgSetting));
		}
		msg.what=2;
		msg.arg1=11;
		msg.arg2=15;
		ProtocolHanderManager.SendMsg(msg);
	}

	/**
	 * 远程保存设置
	 * */
	private static void editDivceRemind() {
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("missedCall", type_call);
		heads.put("shortMessage", type_sms);
		heads.put("mail", type_email);
		heads.put("qq", type_qq);
		heads.put("whatsAPP", type_whatsapp);
		heads.put("skype", type_skype);
		heads.put("weChat", type_wechat);
		heads.put("facebook", "2");
		heads.put("others", type_other);
		heads.put("id", id);
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("APIToken", Encryption.getApiToken());

		VolleyResquest
				.httpResquest(false, null, "editdevice",
						"https://api.example:8080/kusiapi/remind/editDeviceRemind.do", heads);
	}

	// 处理http返回结果
	public static void getHttpResultForTag(String tag, HashMap<String, Object> result) {
		if ("editdevice".equals(tag)
				&& Integer.parseInt(result.get("status").toString()) == 1) {
			
			// With an empty remindInfo the saved states are not cached locally; only the log line
			// and the toast follow.
			if (MainActivity.remindInfo.size() != 0) {
				MainActivity.remindInfo.get(0).setMisscall(type_call);
				MainActivity.remindInfo.get(0).setShortmsg(type_sms);
				MainActivity.remindInfo.get(0).setMail(type_email);
				MainActivity.remindInfo.get(0).setQq(type_qq);
				MainActivity.remindInfo.get(0).setWhatapps(type_whatsapp);
				MainActivity.remindInfo.get(0).setSkype(type_skype);
				MainActivity.remindInfo.get(0).setWechat(type_wechat);
				MainActivity.remindInfo.get(0).setOther(type_other);
			} 
			Log.e("ly", "type_call+" +type_call +"type_sms+"
			+type_sms+"type_email+"+type_email+"type_qq+"+type_qq+"type_whatsapp+"+type_whatsapp
			+"type_skype+"+type_skype+"type_wechat+"+type_wechat+"type_other+"+type_other);
			// getInstance returns the INSTANCE set in onCreate, which is null if this activity was
			// never created.
			Toast.makeText(getInstance(), getInstance().getResources().getText(R.string.succse).toString(), Toast.LENGTH_SHORT).show();
		}
	}

}
