/*
 * Shows each scanned BlueTooth entry as a row with its signal strength, device name, MAC address
 * and a connection-state label. States 1–5 map to string resources and 0 clears the label. getView
 * inflates a fresh row on every call and returns it.
 */
package com.jalvefen.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvefen.R;
import com.jalvefen.entity.BlueTooth;
import com.jalvefen.utils.Util;

import java.util.ArrayList;

public class BlueToothShowAdapter extends BaseAdapter {
	Context context;
	int selectItem;
	ArrayList<BlueTooth> bluetoothList;
	/**
	 * Static, and reassigned from the context on every getView call.
	 */
	static Resources rescources = null;
	public BlueToothShowAdapter(Context context,ArrayList<BlueTooth> bluetoothList){
		this.context = context;
		this.bluetoothList = bluetoothList;
	}
	@Override
	public int getCount() {
		return bluetoothList.size();
	}

	@Override
	public Object getItem(int position) {
		return bluetoothList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		rescources=context.getResources();
		// A new row is inflated each time without a parent, and convertView is not reused.
		RelativeLayout layout =  (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_bluetoothlistview, null);
		TextView rssi =  (TextView)layout.findViewById(R.id.RSSI);
		TextView mac =  (TextView) layout.findViewById(R.id.mac);
		TextView name =  (TextView) layout.findViewById(R.id.name);
		TextView tv_state = (TextView) layout.findViewById(R.id.tv_state);
		// An RSSI of 0 shows the bluetooth icon instead of text; any other value is written as
		// text, e.g. -60 becomes "RSSI-60".
		if(bluetoothList.get(position).getRssi() == 0){
			rssi.setBackgroundResource(R.drawable.bluetooth);
		}else{
			rssi.setText("RSSI"+bluetoothList.get(position).getRssi());
		}
		name.setText(bluetoothList.get(position).getDevice().getName());
		mac.setText(bluetoothList.get(position).getDevice().getAddress());
		
		// States outside 0–5 leave the label as inflated from the layout.
		if(bluetoothList.get(position).getState() == 1){
			tv_state.setText(rescources.getString(R.string.connecting));
		}
		else if(bluetoothList.get(position).getState() == 2){
			tv_state.setText(rescources.getString(R.string.agreement));
		}
		else if(bluetoothList.get(position).getState() == 3){
			tv_state.setText(rescources.getString(R.string.connecterr));
		}
		else if(bluetoothList.get(position).getState() == 4){
			tv_state.setText(rescources.getString(R.string.connected));
		}
		else if(bluetoothList.get(position).getState() == 5){
			tv_state.setText(rescources.getString(R.string.paired));
		}
		else if(bluetoothList.get(position).getState() == 0){
			tv_state.setText("");
		}
		
		Util.setFontStyle(rssi, context);
		Util.setFontStyle(mac, context);
		Util.setFontStyle(tv_state, context);
		Util.setFontStyle(name, context);
		
		return layout;
	}
	

	public void setSelectItem(int selectItem) {
	this.selectItem = selectItem;	
}
	

}
