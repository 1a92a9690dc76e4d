/*
 * Static helpers for screens: saving a screenshot of an activity window as a JPEG, loading the
 * user avatar into an ImageView with a circular crop, a full-screen bottom dialog for taking or
 * picking a photo, and a non-cancelable loading dialog with a spinning animation. The photo dialog
 * is kept in a static field, so the list's click handler can dismiss it; dismissing clears the
 * field again.
 */
package com.jalvefen.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalvefen.R;
import com.jalvefen.globle.LogUtils;
import com.jalvefen.transform.CircleTransform;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewUtil {

    /**
     * Save a screenshot of activity
     *
     * @param activity
     * @return path of the saved image, or null if saving failed
     */
    public static String getActivityScreenshot(Activity activity, String imagePath) {
        // The decor view covers the whole window. Its drawing cache must be enabled and built
        // before getDrawingCache returns the bitmap.
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        Bitmap bitmap = view.getDrawingCache();
        // The caller passes only a base name; for example "share" becomes Constant.IMAGE_PATH +
        // "share.jpg".
        imagePath = Constant.IMAGE_PATH + imagePath + ".jpg";
        boolean isSaved = FileUtils.saveMyBitmap(activity, bitmap, imagePath);

        // The bitmap belongs to the drawing cache, so the cache is destroyed only after saving has
        // finished with it.
        view.destroyDrawingCache();
        if (!isSaved) {
            imagePath = null;
        }
        return imagePath;
    }

    /**
     * Set up the user head portrait
     *
     * @param
     */
    public static void setUserImage(Context mContext, ImageView iv_user) {

        String imageUrl = SharedPreUtils.getInstance().getUserImage();

        LogUtils.e("--------我是头像imageUrl-----" + imageUrl);
        // Picasso loads the URL only when it is non-null and Util.isNull(imageUrl) returns true.
        // The default photo serves as both placeholder and error image, and it is also used in the
        // else branch.
        if (imageUrl != null && Util.isNull(imageUrl)) {

            Picasso.with(mContext).load(imageUrl).transform(new CircleTransform()).placeholder(R.drawable.photo)
                    .error(R.drawable.photo).into(iv_user);
        } else {
            iv_user.setImageResource(R.drawable.photo);
        }
    }


    /**
     * Held statically so the item-click listener built in photo can reach the dialog. Each call to
     * photoDialog replaces it with a new dialog.
     */
    static Dialog dialogPhoto;

    public static void photoDialog(final Activity mActivity, final Uri cameraUri, final Uri uri, int CAMERA_WITH_DATA, int
            PHOTO_PICKED_WITH_DATA, int x, int y) {

        dialogPhoto = new Dialog(mActivity, R.style.MyDialogStyle);
        dialogPhoto.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field on dismiss means an Activity is no longer kept alive by the
                // static reference once the dialog closes.
                dialogPhoto = null; // 关闭后不再持有对话框和页面
            }
        });
        dialogPhoto.setContentView(photo(mActivity, cameraUri, uri, CAMERA_WITH_DATA, PHOTO_PICKED_WITH_DATA, x, y));
        Window dialogWindow = dialogPhoto.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = mActivity.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        // The window is sized to the full display in pixels and anchored to the bottom.
        lp.height = d.getHeight();
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
        dialogPhoto.show();
    }


    private static View photo(final Activity mActivity, final Uri cameraUri, final Uri uri, final int
            CAMERA_WITH_DATA, final int PHOTO_PICKED_WITH_DATA, final int x, final int y) {
        View productView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_view_list, null);
        TextView title = (TextView) productView.findViewById(R.id.dialog_tv_title);
        title.setText("");
        ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
        // The rows come from R.array.photo_item in array order. Position 0 starts the camera and
        // position 1 the gallery, so the array's first two entries must match those actions.
        String[] items = mActivity.getResources().getStringArray(R.array.photo_item);
        int count = items.length;
        for (int i = 0; i < count; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("name", items[i]);
            listData.add(map);
        }
        ListView list = (ListView) productView.findViewById(R.id.mListView);
        SimpleAdapter mAdapter = new SimpleAdapter(mActivity, listData,
                R.layout.list_item_txt, new String[]{"name"}, new int[]{R.id.tv_name});
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:// 拍照
                        IntentUtils.doTakePhoto(mActivity, cameraUri, CAMERA_WITH_DATA);
                        break;

                    case 1:// 从相册选择照片
                        IntentUtils.doPickPhotoFromGallery(mActivity, uri, x, y, PHOTO_PICKED_WITH_DATA);
                        break;
                    default:
                        break;
                }
                // Runs for every row, including positions with no action, so any tap closes the
                // dialog after the intent is launched.
                dialogPhoto.dismiss();
            }
        });

        return productView;
    }

    /**
     * 得到自定义的progressDialog
     *
     * @param context
     * @param msg
     * @return
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        // loading_dialog.xml中的ImageView
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.progress_round);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        // The back key cannot close this dialog, so callers must dismiss it themselves.
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // The content is the inner LinearLayout of the inflated view, sized to a fixed 500 by 500
        // pixels whatever the screen density.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                500,
                500));// 设置布局
        return loadingDialog;

    }


}
