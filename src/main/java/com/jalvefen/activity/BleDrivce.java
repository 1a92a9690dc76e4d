/*
 * Shows the saved wearable devices and lets the user remove one. onCreate reads up to three JSON
 * strings from shared preferences under the keys "shouhuan", "heart" and "jump", turns each into a
 * BleEntity in blelist, and hands that same list to MydrivceAdapter. A long press opens a confirm
 * dialog. Its callback clears the matching preference key and database row, clears
 * BleConstant.BraceletMac, disconnects and closes through BleHelper, then drops the row. handler1
 * and exitDialogView repeat these removal steps from a "type,address" message and from a custom
 * dialog view.
 */
package com.jalvefen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvefen.R;
import com.jalvefen.adapter.MydrivceAdapter;
import com.jalvefen.ble.BleConstant;
import com.jalvefen.ble.BleHelper;
import com.jalvefen.db.CommentDBHelper;
import com.jalvefen.entity.BleEntity;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SharedPreUtils;
import com.jalvefen.utils.Util;
import com.jalvefen.view.MyAlertDialog3;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BleDrivce extends Activity implements View.OnClickListener {

	private  ImageView titleLeft;
	private  TextView title;
	private  TextView titleRight;
    private  LinearLayout bledrivice;
    
    /**
     * Reused for each stored device in turn, so after onCreate it holds only the last string that
     * parsed.
     */
    private JSONObject jsonobject;
    /**
     * The adapter gets this same instance, so list positions index straight into it. Removing an
     * entry and then calling notifyDataSetChanged keeps the ListView in step.
     */
    ArrayList<BleEntity> blelist= new ArrayList<BleEntity>() ;
    /**
     * exitDialog must hold the shown dialog before either button built by exitDialogView is
     * clicked, since both handlers call dismiss on it.
     */
    Dialog exitDialog ,skinDialog;
    private ListView mListView;
    MydrivceAdapter adapter;
     public static void entryActivity(Activity activity) {
		Intent intent = new Intent(activity, BleDrivce.class);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bledrivce);
		titleLeft=(ImageView) findViewById(R.id.view_titleLeft);
		mListView=(ListView)findViewById(R.id.showBluelist);
		title=(TextView) findViewById(R.id.view_titleContent);
		titleRight=(TextView) findViewById(R.id.view_titleRight);
		titleLeft.setBackgroundResource(R.drawable.title_back);
		
		// A key with no saved device returns null and its block is skipped. The order of the three
		// blocks fixes the list order: shouhuan, heart, then jump.
		String shouhuan=SharedPreUtils.getInstance().getString("shouhuan", null);
		String heart=SharedPreUtils.getInstance().getString("heart", null);
		String jump=SharedPreUtils.getInstance().getString("jump", null);
		if(shouhuan!=null){
			BleEntity bleEntity=new BleEntity();
			// add runs only after all three getString calls succeed. A malformed string or a
			// missing key throws JSONException, and that device is left out of the list instead of
			// added half-filled.
			try {
				jsonobject=new JSONObject(shouhuan);
				bleEntity.adress=jsonobject.getString("address");
				bleEntity.name=jsonobject.getString("name");
				// The "bletype" value becomes type. Removal later compares it with the three
				// preference key names to choose which key to clear.
				bleEntity.type=jsonobject.getString("bletype");
				blelist.add(bleEntity);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		if(heart!=null){
			BleEntity bleEntity=new BleEntity();
			try {
				jsonobject=new JSONObject(heart);
				bleEntity.adress=jsonobject.getString("address");
				bleEntity.name=jsonobject.getString("name");
				bleEntity.type=jsonobject.getString("bletype");
				blelist.add(bleEntity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(jump!=null){
			BleEntity bleEntity=new BleEntity();
			try {
				jsonobject=new JSONObject(jump);
				bleEntity.adress=jsonobject.getString("address");
				bleEntity.name=jsonobject.getString("name");
				bleEntity.type=jsonobject.getString("bletype");
				blelist.add(bleEntity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		Log.e("ly", "size"+blelist.size());
		adapter=new MydrivceAdapter(this, blelist);
		mListView.setAdapter(adapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				MyAlertDialog3 myAlertDialog3 = new MyAlertDialog3(BleDrivce.this, getResources().getText(
						R.string.btn_ok).toString(), getResources().getText(
						R.string.btn_cancel).toString(), getResources().getText(
						R.string.sure_delete_device).toString(),
						new MyAlertDialog3.MyAlertDialog2Listener() {

							@Override
							public void refreshPriorityUI() {
								// position was captured when the long press happened and is read
								// only once the user confirms.
								String gettype=blelist.get(position).getType();
								String adress=blelist.get(position).getAdress();
								// The type chooses the preference key to clear. The database row
								// is deleted by current user id and device address. A type
								// matching none of the three clears nothing stored, yet the steps
								// below still run.
								if(gettype.equals("shouhuan")){
									SharedPreUtils.getInstance().deleteItem("shouhuan");
									CommentDBHelper.getInstance(BleDrivce.this).deleteble(Constant.userEntity.getUserId(), adress);
								}else if(gettype.equals("heart")){
									SharedPreUtils.getInstance().deleteItem("heart");
									CommentDBHelper.getInstance(BleDrivce.this).deleteble(Constant.userEntity.getUserId(), adress);
								}else if(gettype.equals("jump")){
									SharedPreUtils.getInstance().deleteItem("jump");
									CommentDBHelper.getInstance(BleDrivce.this).deleteble(Constant.userEntity.getUserId(), adress);
								}
								// These run whichever device type was removed, so removing any
								// entry clears the stored bracelet MAC and closes the BLE link.
								BleConstant.BraceletMac=null;
								BleHelper.bleOpDisconnect();
								BleHelper.bleclose_noconnect();
								// The entry is removed only after its type and address have been
								// read. notifyDataSetChanged then redraws from the shortened list.
								blelist.remove(position);
								adapter.notifyDataSetChanged();
							}

						});
				myAlertDialog3.show();
				// Returning false reports the long press as not consumed to the AdapterView.
				return false;
			}
		});
        
		titleLeft.setOnClickListener(this);
		title.setText(getResources().getString(R.string.mydrivce));
		titleRight.setBackgroundResource(0);

		setFontStyle();
		
	}
	
	/**
	 * Handles only what == 1. It clears stored data and the BLE link but leaves blelist and the
	 * adapter untouched, so the row stays on screen.
	 */
	Handler handler1 = new Handler() {

		// msg.obj carries "type,address" of the device to remove
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// For example, "heart,AA:BB:CC:DD:EE:FF" splits into type "heart" and the address.
				// A message with no comma has no index 1, so reading strarray[1] throws.
				String strarray[]=msg.obj.toString().split("[,]");
				String gettype=strarray[0];
				String adress=strarray[1];
				 if(gettype.equals("shouhuan")){
					 SharedPreUtils.getInstance().deleteItem("shouhuan");
					 CommentDBHelper.getInstance(BleDrivce.this).deleteble(Constant.userEntity.getUserId(), adress);
				 }
				 else if(gettype.equals("heart")){
					 SharedPreUtils.getInstance().deleteItem("heart");
					 CommentDBHelper.getInstance(BleDrivce.this).deleteble(Constant.userEntity.getUserId(), adress);
				 }
				 else if(gettype.equals("jump")){
					 SharedPreUtils.getInstance().deleteItem("jump");
					 CommentDBHelper.getInstance(BleDrivce.this).deleteble(Constant.userEntity.getUserId(), adress);
				 }
				 BleConstant.BraceletMac=null;
				 BleHelper.bleOpDisconnect();
				 BleHelper.bleclose_noconnect();
				break;
		
			}
		}

	};
	/**
	 * Only calls super, so the list is not reloaded when the screen comes back into view.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.view_titleLeft :
			Util.finish(this);
			break;
		
		
		}
	}
	
	/**
	 * Only the title text gets the custom font here.
	 */
	private void setFontStyle() {
		Util.setFontStyle(title, getApplicationContext());

	}
	/**
	 * Builds the content view for a delete confirmation. index is captured for the OK handler and
	 * must still be a valid blelist position when OK is tapped.
	 */
	private View exitDialogView(final int index) {
		View productView = LayoutInflater.from(BleDrivce.this).inflate(R.layout.dialog_view, null);
		TextView dialog_tv_title = (TextView) productView.findViewById(R.id.dialog_tv_title);
		TextView tv_body = (TextView) productView.findViewById(R.id.tv_body);
		tv_body.setText(R.string.sure_delete_device);
		Util.setFontStyle(dialog_tv_title, getApplicationContext());
		Util.setFontStyle(tv_body, getApplicationContext());
		Util.setFontStyle((Button) productView.findViewById(R.id.dialog_btn_cancel), getApplicationContext());
		Util.setFontStyle((Button) productView.findViewById(R.id.dialog_btn_ok), getApplicationContext());
		productView.findViewById(R.id.dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});
		productView.findViewById(R.id.dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same sequence as the long-press callback: clear the stored entry, reset the BLE
				// state, then remove the row, refresh, and dismiss the dialog.
				String gettype=blelist.get(index).getType();
				String adress=blelist.get(index).getAdress();
				if(gettype.equals("shouhuan")){
					SharedPreUtils.getInstance().deleteItem("shouhuan");
					CommentDBHelper.getInstance(BleDrivce.this).deleteble(Constant.userEntity.getUserId(), adress);
				}else if(gettype.equals("heart")){
					SharedPreUtils.getInstance().deleteItem("heart");
					CommentDBHelper.getInstance(BleDrivce.this).deleteble(Constant.userEntity.getUserId(), adress);
				}else if(gettype.equals("jump")){
					SharedPreUtils.getInstance().deleteItem("jump");
					CommentDBHelper.getInstance(BleDrivce.this).deleteble(Constant.userEntity.getUserId(), adress);
				}
				BleConstant.BraceletMac=null;
				BleHelper.bleOpDisconnect();
				BleHelper.bleclose_noconnect();
				blelist.remove(index);
				adapter.notifyDataSetChanged();
				exitDialog.dismiss();
			}
		});

		return productView;

	}
}
