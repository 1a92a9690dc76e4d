/*
 * Shows and edits the signed-in user's profile: nickname, sex, height, weight, birth year and
 * month, phone and avatar. onCreate resets the shared state and requests the profile with the tag
 * "settinguserinfo", and getHttpResultForTag handles the replies for the tags that getHttpData and
 * getHttpData2 send. That handler fills the views and caches the values through SharedPreUtils.
 * Most state lives in static fields, so the handler reaches the latest instance through INSTANCE
 * and its views. On exit, edits are compared with the loaded values; if anything changed, a dialog
 * offers to save. Saving validates, posts to modifyUser.do, then fetches again with the tag
 * "settinguserinfoagain", and that reply finishes the screen.
 */
package com.jalvefen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalvefen.R;
import com.jalvefen.globle.GToast;
import com.jalvefen.globle.LogUtils;
import com.jalvefen.https.Encryption;
import com.jalvefen.https.VolleyResquest;
import com.jalvefen.transform.CircleTransform;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.FileUtils;
import com.jalvefen.utils.IntentUtils;
import com.jalvefen.utils.SharedPreUtils;
import com.jalvefen.utils.Util;
import com.jalvefen.utils.ViewUtil;
import com.jalvefen.view.PickerView;
import com.cyrorel.custom.library.http.EFanHttpRequest;
import com.cyrorel.custom.library.http.UploadAvatar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户个人信息设置页
 */
public class SettingUserActivity extends Activity implements View.OnClickListener,
		Animation.AnimationListener{

	private TextView title, modifyPhoto;
	/**
	 * Static views are assigned in initViews and read by the static result handler, so they always
	 * point at the most recently created screen.
	 */
	private static TextView sextxt, heightview, weightview, bornTimesetting;
	private static ImageView titleLeft, nameicon;
	private TextView titleRight;
	private static EditText ev_nickname, et_phone;
	private RelativeLayout photoItem, sexLayoutsetting,
			timeLayoutsetting;
	private RelativeLayout visibleLayout;

	/**
	 * imageId stays null until an avatar upload reports back; a non-null value alone makes the
	 * exit dialog appear. newbirthday is only written by the date picker's save button and logged
	 * on exit.
	 */
	static String imageId = null, photo = null, newbirthday = "";
	/**
	 * Request codes: camera shot, then crop of that shot, and gallery pick.
	 */
	private static final int CAMERA_WITH_DATA = 2000;
	private static final int CAMERA_PICK_PHOTO = 2001;
	private static final int PHOTO_PICKED_WITH_DATA = 2002;
	/**
	 * type comes from entryActivity. sex is the server value and sex2 the chosen one, where 1
	 * means man and anything else woman; both start at 2, so they only differ once the user saves
	 * a different choice.
	 */
	static int type, sex = 2, sex2 = 2;

	private Animation animation_in, animation_out;
	/* 头像名称 */
	private Uri imageUri = IntentUtils.getImagePath(Constant.IMAGE_PATH_USER);
	/**
	 * Both URIs come from the same path constant, so the camera, the crop and the gallery results
	 * all land in one file.
	 */
	private Uri cameraImageUri = IntentUtils
			.getImagePath(Constant.IMAGE_PATH_USER);
	int width = Constant.IMAGE_USER_WIDTH;
	Dialog skinDialog;
	Dialog exitDialog;
	PickerView pickerViewsexsetting;
	PickerView pickerViewYearsetting;
	PickerView pickerViewMonthsetting;
	PickerView pickerViewdaysetting;
	/**
	 * Picker defaults; yearLabel also seeds age1 before any server or picker value exists.
	 */
	String yearLabel = "2000", monthLabel = "07", dayLabel = "15",
			sexLabel = "";
	/**
	 * Values loaded from the server; they are the baseline that exitDialogCreate compares the
	 * views against.
	 */
	static String nickname, height, weight, cellphone, birthday;
	static int age1;
	static int year;
	private Button saveBornTimesetting, savesexsetting;

	static Resources resources;
	/**
	 * Set in every onCreate so static code can reach the live screen; it is never cleared.
	 */
	private static SettingUserActivity INSTANCE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settinguser);
		INSTANCE = this;
		// imageId is static and would otherwise survive from an earlier visit and force the exit
		// dialog.
		imageId = null;
		// 服务器的资料回来之前（或没回来）按空资料比较
		nickname = cellphone = birthday = "";
		// year must be set before any age is computed; the result handler and the date picker both
		// subtract from it.
		year=getYear();
		// With the default "2000", age1 becomes the current year minus 2000 until a server
		// birthday or picker choice replaces it.
		age1 = year - Integer.parseInt(yearLabel);
		initViews();
		getHttpData();
	}

	/**
	 * 启动个人信息设置页
	 * 
	 * @param activity
	 * @param tag
	 *            传入的标签值
	 */
	public static void entryActivity(Activity activity, int tag) {
		// startActivity only queues the launch, so type is already set when the new screen's code
		// runs.
		Intent intent = new Intent(activity, SettingUserActivity.class);
		activity.startActivity(intent);
		type = tag;
	}

	/**
	 * 获取当前activity 实例
	 * @return
	 */
	public static SettingUserActivity getInstance() {
		return INSTANCE;
	}

	protected int getYear() {
		Calendar calendar = Calendar.getInstance();

		return calendar.get(Calendar.YEAR);//获取当前年份

	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Kept static so setSexView and the result handler can look up strings without an
		// instance.
		resources =	getResources();
		// sexLabel holds the man string until the sex picker reports a selection.
		sexLabel = resources.getString(R.string.activity_man);//性别初始化
		titleLeft = (ImageView) findViewById(R.id.view_titleLeft);
		title = (TextView) findViewById(R.id.view_titleContent);
		nameicon = (ImageView) findViewById(R.id.nameIcon);
		title.setFocusable(true);
		title.setSelected(true);
		titleRight = (TextView) findViewById(R.id.view_titleRight);

		titleLeft.setBackgroundResource(R.drawable.title_back);
		titleLeft.setOnClickListener(this);
		title.setText(getResources().getString(R.string.activity_userSetting));
		// A resource id of 0 removes the right title item's background.
		titleRight.setBackgroundResource(0);

		modifyPhoto = (TextView) findViewById(R.id.modifyPhoto);
		ev_nickname = (EditText) findViewById(R.id.ev_nickname);
		sextxt = (TextView) findViewById(R.id.sex);
		sextxt.setOnClickListener(this);
		heightview = (TextView) findViewById(R.id.height);

		weightview = (TextView) findViewById(R.id.weight);

		bornTimesetting = (TextView) findViewById(R.id.bornTimesetting);
		bornTimesetting.setOnClickListener(this);

		et_phone = (EditText) findViewById(R.id.et_phone);
		photoItem = (RelativeLayout) findViewById(R.id.item1);
		photoItem.setOnClickListener(this);

		//时间设置
		saveBornTimesetting = (Button) findViewById(R.id.saveBornTimesetting);
		saveBornTimesetting.setOnClickListener(this);

		//性别设置
		savesexsetting = (Button) findViewById(R.id.savesexsetting);
		savesexsetting.setOnClickListener(this);

		sexLayoutsetting = (RelativeLayout) findViewById(R.id.sexLayoutsetting);
		pickerViewsexsetting = (PickerView) findViewById(R.id.pickerViewsexsetting);
		List<String> sexlist = new ArrayList<String>();

		sexlist.add(resources.getString(R.string.activity_man));
		sexlist.add(resources.getString(R.string.activity_woman));
		pickerViewsexsetting.setData(sexlist);

		pickerViewsexsetting.setOnSelectListener(new PickerView.onSelectListener() {

			public void onSelect(String text) {
				sexLabel = text;
			}
		});

		timeLayoutsetting = (RelativeLayout) findViewById(R.id.timeLayoutsetting);
		pickerViewYearsetting = (PickerView) findViewById(R.id.pickerViewsetting);
		pickerViewMonthsetting = (PickerView) findViewById(R.id.pickerView2setting);
		pickerViewdaysetting = (PickerView) findViewById(R.id.pickerView3setting);

		List<String> year = new ArrayList<String>();

		// The year picker offers 1900 through 2100 inclusive, 201 entries.
		for (int i = 1900; i <= 2100; i++) {
			year.add(String.valueOf(i));
		}
		pickerViewYearsetting.setData(year);
		List<String> month = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			// Months are zero-padded, e.g. 7 becomes "07", so the saved text reads like "2000-07".
			month.add(i < 10 ? "0" + i : String.valueOf(i));
		}
		pickerViewMonthsetting.setData(month);
		pickerViewYearsetting.setOnSelectListener(new PickerView.onSelectListener() {

			public void onSelect(String text) {
				yearLabel = text;
			}
		});
		pickerViewMonthsetting.setOnSelectListener(new PickerView.onSelectListener() {

			public void onSelect(String text) {
				monthLabel = text;
			}
		});
		List<String> day = new ArrayList<String>();
		// Days run 1 to 31 for every month; the chosen day is recorded in dayLabel but the save
		// button writes only year and month.
		for (int i = 1; i <= 31; i++) {
			day.add(i < 10 ? "0" + i : String.valueOf(i));
		}
		pickerViewdaysetting.setData(day);

		pickerViewdaysetting.setOnSelectListener(new PickerView.onSelectListener() {

			public void onSelect(String text) {
				dayLabel = text;
			}
		});
		visibleLayout = (RelativeLayout) findViewById(R.id.visibleLayout);
		animation_in = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.user_photo_in);
		animation_out = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.user_photo_out);

		// Only the outgoing animation has a listener, so onAnimationEnd hides visibleLayout only
		// after that one finishes.
		animation_out.setAnimationListener(this);

		ViewUtil.setUserImage(this, nameicon);

		setFontStyle();
	}

	/**
	 * 设置控件正确的字体
	 */
	private void setFontStyle() {
		Util.setFontStyle(title, this);
		Util.setFontStyle(modifyPhoto, this);
		Util.setFontStyle((TextView) findViewById(R.id.nikeNameLabel), this);
		Util.setFontStyle((TextView) findViewById(R.id.sexLabel), this);
		Util.setFontStyle((TextView) findViewById(R.id.heightLabel), this);
		Util.setFontStyle((TextView) findViewById(R.id.weightLabel), this);
		Util.setFontStyle((TextView) findViewById(R.id.bornLabel), this);
		Util.setFontStyle((TextView) findViewById(R.id.phoneLabel), this);
		Util.setFontStyle((TextView) findViewById(R.id.height_unit), this);
		Util.setFontStyle((TextView) findViewById(R.id.weight_unit), this);
		Util.setFontStyle(ev_nickname, this);
		Util.setFontStyle(sextxt, this);
		Util.setFontStyle(heightview, this);
		Util.setFontStyle(weightview, this);
		Util.setFontStyle(bornTimesetting, this);
		Util.setFontStyle(et_phone, this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.view_titleLeft:
			exitDialogCreate();
			break;
		case R.id.item1:

			// The folder and the target file are created up front so the camera or gallery intent
			// has a place to write; mkdir creates only the last folder level.
			File dir = new File(Constant.IMAGE_PATH);
			Log.i("ly",dir.getPath()+"");
			if (!dir.exists()) {
				dir.mkdir();
			}
			File file = new File(Constant.IMAGE_PATH_USER);
			if(!file.exists()){
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// The same width is passed for both sides, so the picked image is requested as a
			// square of IMAGE_USER_WIDTH.
			ViewUtil.photoDialog(this, cameraImageUri,
					imageUri, CAMERA_WITH_DATA, PHOTO_PICKED_WITH_DATA, width,
					width);
			break;

		case R.id.sex:
			// The pickers sit in overlays shown over the form; onBackPressed hides them before it
			// would leave the screen.
			sexLayoutsetting.setVisibility(View.VISIBLE);
			sexLayoutsetting.setClickable(true);
			break;

		case R.id.bornTimesetting:
			timeLayoutsetting.setVisibility(View.VISIBLE);
			timeLayoutsetting.setClickable(true);

			break;
		case R.id.saveBornTimesetting:
			timeLayoutsetting.setVisibility(View.GONE);
			// The field becomes "year-month", e.g. "2000-07", so it no longer equals a server
			// birthday stored with a day and the exit dialog will appear.
			bornTimesetting.setText(yearLabel + "-" + monthLabel);
			newbirthday=yearLabel + "-" + monthLabel;
			// Age uses only the year, e.g. picking "1990" gives the current year minus 1990.
			age1 = year - Integer.parseInt(yearLabel);
			break;

		case R.id.savesexsetting:

			sexLayoutsetting.setVisibility(View.GONE);
			sextxt.setText(sexLabel);
			// The chosen label is mapped back to a code: the man string gives 1, the other choice
			// gives 2.
			if (sexLabel.equals(resources.getString(R.string.activity_man))) {
				sex2 = 1;
			} else {
				sex2 = 2;
			}
			break;
		}
	}

	/**
	 * 网络请求获取用户信息返回的结果处理
	 * @param method
	 *            网络请求标签
	 * @param result
	 *            网络请求返回的结果
	 */
	public static void getHttpResultForTag(String method,
			HashMap<String, Object> result) {
		// Two tags arrive here: "settinguserinfo" for the first load and "settinguserinfoagain"
		// for the fetch after a save.
		if ("settinguserinfo".equals(method)) {
			// A status other than 1 leaves views and cache untouched.
			if (Integer.parseInt(result.get("status").toString()) == 1) {
				HashMap<String, Object> getData = (HashMap<String, Object>) result
						.get("bodys");
				if (getData != null) {

					sex = Integer.parseInt(String.valueOf((getData.get("sex"))));
					LogUtils.e(sex + "-----sex-----222:" + sex2);
					// Copying the server value into sex2 makes sex equal sex2, so sex alone does
					// not trigger the exit dialog.
					sex2 = sex;
					LogUtils.e(sex + "-----sex-----333:" + sex2);
					setSexView(sex);

					nickname = String.valueOf((getData.get("nickname")));
					birthday = String.valueOf((getData.get("birthday")));
					LogUtils.e("-----birthday-----333:" + birthday);
					// Age is recomputed only when the birthday starts with four digits and a dash,
					// e.g. "1990-05-01" gives the current year minus 1990; other text keeps the
					// previous age1.
					if (birthday.matches("\\d{4}-.*")) {// 年龄按服务器的生日算
						age1 = year - Integer.parseInt(birthday.substring(0, 4));
					}
					// String.valueOf turns a missing key into the text "null", which then shows in
					// the view and becomes the comparison baseline.
					cellphone = String.valueOf((getData.get("cellphone")));
					height = String.valueOf((getData.get("height")));
					weight = String.valueOf((getData.get("weight")));

					// The fields now show exactly the baseline values, so an untouched form
					// compares as unchanged.
					et_phone.setText(cellphone);
					ev_nickname.setText(nickname);
					bornTimesetting.setText(birthday);
					Log.e("ly", "birthday" + birthday);

					heightview.setText(height);
					weightview.setText(weight);

					photo = getData.get("photo").toString();
					// When Util.isNull(photo) returns true, Picasso draws the URL into the avatar
					// with the circle transform and the URL is stored as the user image.
					if (photo != null && Util.isNull(photo)) {
						Picasso.with(INSTANCE).load(photo).transform(new CircleTransform()).into(nameicon);
						SharedPreUtils.getInstance().setUserImage(photo);
					}
					// The loaded profile, including the computed age, is cached in shared
					// preferences.
					SharedPreUtils.getInstance().addOrModify("nickname",
							nickname);
					SharedPreUtils.getInstance().addOrModify("sex", sex);
					SharedPreUtils.getInstance().addOrModify("birthday",
							birthday);

					SharedPreUtils.getInstance().addOrModify("height", height);

					SharedPreUtils.getInstance().addOrModify("age", age1);
					SharedPreUtils.getInstance().addOrModify("weight", weight);
					SharedPreUtils.getInstance().addOrModify("cellphone",
							cellphone);

				}
			}
		} else if ("settinguserinfoagain".equals(method)) {
			if (Integer.parseInt(result.get("status").toString()) == 1) {
				HashMap<String, Object> getData = (HashMap<String, Object>) result
						.get("bodys");
				if (getData != null) {
					// After a successful save only the photo URL is refreshed; the other fields
					// were cached by setHttpData.
					photo = getData.get("photo").toString();
					if (photo != null && Util.isNull(photo)) {
						SharedPreUtils.getInstance().setUserImage(photo);
					}
					// INSTANCE and getInstance() return the same reference, so both branches close
					// the current screen.
					if (type == 1) {
						Util.finish(INSTANCE);
					} else {
						Util.finish(getInstance());
					}

				}
			}
		}

	}

	/**
	 * 设置控件显示性别信息
	 * 
	 * @param sex
	 */
	private static void setSexView(int sex) {
		// Any code other than 1, including 0 or 2, is displayed as woman.
		if (sex == 1) {
			sextxt.setText(resources.getString(R.string.activity_man));
		} else {
			sextxt.setText(resources.getString(R.string.activity_woman));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.e(requestCode+"========onActivityResult======="+resultCode);
		switch (requestCode) {
		case CAMERA_WITH_DATA:// 照相机程序返回的,再次调用图片剪辑程序去修剪图片
			// A cancelled camera shot stops here without cropping.
			if (resultCode != RESULT_OK) {// 取消了拍照
				break;
			}
			// The shot is sent to crop at the same size, and the crop returns with
			// CAMERA_PICK_PHOTO.
			IntentUtils.doTakePhoto(this, cameraImageUri, width, width,
					CAMERA_PICK_PHOTO);
			break;
		case CAMERA_PICK_PHOTO:

			if (cameraImageUri == null) {
				break;
			}
			// The cropped image is read back from the file the camera URI points to.
			Bitmap photo = BitmapFactory.decodeFile(cameraImageUri.getPath());
			getPhotoImage(photo, new File(cameraImageUri.getPath()));
			break;

		case PHOTO_PICKED_WITH_DATA:
			try {
				// A null intent throws here and ends up in the catch below, so nothing is saved.
				Uri selectedimg=data.getData();
				LogUtils.e(data+"-----data.getData()----"+selectedimg);
				Bitmap photo1=null;
				// Some pickers return no URI and write the image straight to imageUri, so the file
				// is decoded as the fallback.
				if(selectedimg!=null) {
					photo1 = MediaStore.Images.Media
							.getBitmap(getContentResolver(),
									selectedimg);
				}else{
					photo1 = BitmapFactory.decodeFile(imageUri.getPath());
				}
				LogUtils.e("imageUri111111---photo--"+photo1);

				// The gallery image is always written to imageUri's path, whichever source it came
				// from.
				getPhotoImage(photo1, new File(imageUri.getPath()));

				break;
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * 保存选中的头像并上传
	 * @param bitmap
	 * 			需要保存的图片信息
	 * @param filePath
	 * 			需要保存的图片路径
	 */
	@SuppressLint("HandlerLeak") private void getPhotoImage(Bitmap bitmap, File filePath) {
		// Decoding can yield null, for example when the file is empty, and then the avatar is left
		// as it was.
		if (bitmap == null) {
			return;
		}
		boolean isSaveSuccess = FileUtils.saveMyBitmap(this, bitmap, filePath.getPath());
		Log.i("ly", isSaveSuccess+"");
		LogUtils.e("返回的路径："+filePath);
		// The preview updates even when saving the file fails; only the upload depends on the
		// save.
		nameicon.setImageBitmap(new CircleTransform().transform(bitmap));

		if (isSaveSuccess) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("file",Constant.IMAGE_PATH_USER);
            params.put("userId", Constant.userEntity.getUserId());
            params.put("APIToken", Encryption.getApiToken());
			new UploadAvatar().upload(this, Constant.userEntity.getUserId(),
					"https://api.example:8080/kusiapi/upload/fileUpload.do", Constant.IMAGE_PATH_USER, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
							// Message code 6402 carries the uploaded image id; other codes are
							// ignored and imageId stays null.
							case 6402:
								imageId = msg.obj.toString();
								LogUtils.e(imageId+"上传图片返回："+msg);
								break;
							default:
								break;
						}
					}
				});
		}
	}

	/**
	 * 物理返回键点击事件处理
	 */
	@Override
	public void onBackPressed() {
		// Back first closes an open picker overlay; only when none is showing does it go to the
		// exit check.
		if (timeLayoutsetting.getVisibility() != View.VISIBLE
				&& sexLayoutsetting.getVisibility() != View.VISIBLE) {
			exitDialogCreate();
		} else {
			timeLayoutsetting.setVisibility(View.GONE);
			sexLayoutsetting.setVisibility(View.GONE);
		}

	}

	/**
	 * 退出对话框弹出判断
	 */
	private void exitDialogCreate() {
		LogUtils.e(birthday.equals(newbirthday)+"");
		LogUtils.e("birthday"+birthday+"newbirthday"+newbirthday);
		// Weight, height and the first phone check count as changes only when both the baseline
		// and the field are non-empty; nickname counts when the field is non-empty. The birthday
		// text, a new avatar id, a sex change, and the final phone comparison count in every case.
		// Before the server replies, the baselines are "" and height and weight are null, which
		// TextUtils.isEmpty treats as empty.
		if ((!TextUtils.isEmpty(weight)
				&& !TextUtils.isEmpty(weightview.getText().toString().trim()) && !weight
					.equals(weightview.getText().toString().trim()))
				|| (!TextUtils.isEmpty(ev_nickname.getText().toString()
								.trim()) && !nickname.equals(ev_nickname
						.getText().toString().trim()))
				|| (!TextUtils.isEmpty(cellphone)
						&& !TextUtils.isEmpty(et_phone.getText().toString()
								.trim()) && !cellphone.equals(et_phone
						.getText().toString().trim()))
				|| !birthday.equals(bornTimesetting.getText().toString()
						.trim())
				|| (!TextUtils.isEmpty(height)
						&& !TextUtils.isEmpty(heightview.getText().toString()
								.trim()) && !height.equals(heightview.getText()
						.toString().trim()))
				|| imageId != null
				|| sex != sex2
				|| !cellphone.equals(et_phone.getText().toString()
						.trim())) {
			exitDialog = new Dialog(this, R.style.MyDialogStyle);
			exitDialog.setContentView(exitDialogView());
			exitDialog.show();

		}else{
			// Both branches simply close the screen without saving.
			if (type == 1) {
				finish();
			} else {

				finish();

			}
		}
	}

	/**
	 * 动画结束处理
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {
		// Only the outgoing animation hides the layout; the incoming one leaves it visible.
		if (arg0 == animation_out) {
			visibleLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

	/**
	 * 退出对话框视图解析
	 * @return
	 * 		返回改变后的视图
	 */
	private View exitDialogView() {
		View productView = LayoutInflater.from(this).inflate(
				R.layout.dialog_view, null);
		TextView view = (TextView) productView.findViewById(R.id.dialog_tv_title);
		((TextView) productView.findViewById(R.id.tv_body))
				.setText(R.string.save_userinfo);
		productView.findViewById(R.id.dialog_btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel drops the edits and leaves; OK runs the checks in saveData and
						// stays open if they fail.
						exitDialog.dismiss();
						finish();
					}
				});
		productView.findViewById(R.id.dialog_btn_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exitDialog.dismiss();
						saveData();
					}
				});
		return productView;
	}

	/**
	 *退出对话框显示后点击【是】保存用户信息
	 */
	private void saveData() {
		// Fields are checked in order: birthday, then height, then nickname, each with its own
		// toast. Birthday, height and nickname overwrite the static baselines as they are read,
		// even when a later check fails.
		String daynum = bornTimesetting.getText().toString()
				.trim();
		LogUtils.e("daynum"+daynum);
		if (!TextUtils.isEmpty(daynum)) {
			birthday = daynum;
			LogUtils.e("birthday______________"+birthday);
			height = heightview.getText().toString().trim();

			if (!TextUtils.isEmpty(height)) {
				nickname = ev_nickname.getText().toString().trim();

				if (!TextUtils.isEmpty(nickname)) {
					// A nickname must be non-empty and also make Util.isNull return true before
					// phone and weight are read and the request is sent.
					if (Util.isNull(nickname)) {
						cellphone = et_phone.getText().toString().trim();
						weight = weightview.getText().toString().trim();
						getsex();
						setHttpData();
					} else {
						GToast.show(this, resources.getString(
								R.string.activity_nickName));
					}
				} else {
					GToast.show(this, resources.getString(
							R.string.activity_nickName));
				}
			} else {
				GToast.show(this, resources.getString(
						R.string.activity_height));
			}
		} else {
			GToast.show(this, resources.getString(R.string.birthday));
		}
	}

	/**
	 * 性别设置
	 */
	public void getsex() {

		// sex2 is derived from the shown text, so a value loaded from the server counts as well as
		// one picked in the overlay.
		String sexual = sextxt.getText().toString()
				.trim();
		if (sexual.equals(resources.getString(R.string.activity_man))) {
			sex2 = 1;
		} else {
			sex2 = 2;
		}

	}

	/**
	 * 网络请求设置
	 */
	private void setHttpData() {
		Map<String, String> heads = new HashMap<String, String>();
		heads.put("userId", Constant.userEntity.getUserId() + "");
		LogUtils.e("-------nickname--------" + nickname);
		if (!TextUtils.isEmpty(nickname)) {
			heads.put("nickname", nickname);
		} else {
			// A single space is sent when the nickname is empty; saveData normally rules that out
			// before calling here.
			heads.put("nickname", " ");
		}
		heads.put("sex", sex2 + "");
		// imageId may still be null when no avatar was uploaded in this visit.
		heads.put("photo", imageId);
		heads.put("birthday", birthday+"");

		LogUtils.e("上传的生日======="+birthday);
		heads.put("height", height+"");
		heads.put("weight", weight);
		// height must be an integer string; for example "170" gives 170 * 0.404F, about 68.68,
		// sent as text.
		heads.put("singleStep", Integer.parseInt(height) * 0.404F + "");
		heads.put("cellphone", cellphone);
		heads.put("APIToken", Encryption.getApiToken());
		new EFanHttpRequest("https://api.example:8080/kusiapi/userbase/modifyUser.do",heads,new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				LogUtils.e("上传个人信息返回："+msg);
				try {
					// The reply must be JSON with an integer "status"; anything else is caught
					// below and nothing further happens.
					JSONObject json = new JSONObject(msg.obj.toString());
					int status = json.getInt("status");
					// On success the new values, the age and the step length are cached with
					// updateStatus 2, and the profile is fetched again; on failure only
					// updateStatus 1 is stored.
					if (status == 1) {

							SharedPreUtils
									.getInstance()
									.addOrModify("nickname", nickname);

							SharedPreUtils.getInstance().addOrModify("sex",
									sex2);
							SharedPreUtils.getInstance().addOrModify(
									"birthday", birthday);
							SharedPreUtils.getInstance().addOrModify("height",
									height);
							SharedPreUtils.getInstance().addOrModify("weight",
									weight);
							SharedPreUtils.getInstance().addOrModify("age",
									age1);
							SharedPreUtils.getInstance().addOrModify(
									"singleStep",
									Integer.parseInt(height) * 0.404F
											+ "");
							SharedPreUtils.getInstance().addOrModify(
									"cellphone", cellphone);
							SharedPreUtils.getInstance().addOrModify(
									"updateStatus", 2);

							GToast.show(SettingUserActivity.this, R.string.wanshan_ok);
							getHttpData2();
					} else {
						SharedPreUtils.getInstance().addOrModify(
								"updateStatus", 1);
						GToast.show(SettingUserActivity.this,
								R.string.wanshan_error);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).execute();
	}
	/**
	 * Uses the same endpoint as the first load but a different tag, whose handling caches the
	 * photo and closes the screen.
	 */
	private void getHttpData2() {
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("APIToken", Encryption.getApiToken());
		VolleyResquest.httpResquest(true,this, "settinguserinfoagain",
				"https://api.example:8080/kusiapi/userbase/userbase.do", heads);
	}


	/**
	 * 用户信息获取网络请求
	 */
	private void getHttpData() {
		// The "settinguserinfo" reply fills the form and sets the baselines that the exit check
		// compares against.
		HashMap<String, Object> heads = new HashMap<String, Object>();
		heads.put("userId", Constant.userEntity.getUserId());
		heads.put("APIToken", Encryption.getApiToken());
		VolleyResquest.httpResquest(true,this, "settinguserinfo",
				"https://api.example:8080/kusiapi/userbase/userbase.do", heads);
	}

}
