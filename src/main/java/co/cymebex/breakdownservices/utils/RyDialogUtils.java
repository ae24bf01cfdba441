/*
 * Builds and shows this app's pop-up UI from one stored Context: a two-button call dialog, a
 * one-button notice, a bottom popup grid of strings, a two-option media chooser and a full-image
 * dialog. The call and camera paths first start GetPermissons with a numeric "type" and then
 * register a static OnPermissonsListener. The follow-up action therefore runs in that callback,
 * not inline. The popup is kept in a field so that its click handlers can dismiss it later.
 */
package co.cymebex.breakdownservices.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.adapter.BtnPopGridAdapter;
import co.cymebex.breakdownservices.model.MOnItemClickListener;
import co.cymebex.breakdownservices.model.MyOnItemClickListener;
import co.cymebex.breakdownservices.model.OnPermissonsListener;
import co.cymebex.breakdownservices.ui.GetPermissons;
import co.cymebex.breakdownservices.ui.OpenMediaActivity;
import co.cymebex.breakdownservices.widgets.LCDialog;
import co.cymebex.breakdownservices.widgets.SelectDialog;

import java.util.List;

public class RyDialogUtils {

	private Context context;
	/**
	 * Assigned in showAddress; the dismiss handlers read it only when clicked, which is after the
	 * assignment and after the popup is shown.
	 */
	private PopupWindow popWindow;

	/**
	 * Each call returns a new object, so nothing is shared between callers except what
	 * GetPermissons holds statically.
	 */
	public static RyDialogUtils getInstaces(Context context) {
		return new RyDialogUtils(context);
	}
	public RyDialogUtils(Context context) {
		this.context = context;
	}

	/**
	 * 显示拨打电话的
	 *
	 * @param cancelStr 左侧取消提示
	 * @param affirmStr 右侧确定提示
	 * @param title     标题
	 */
	public void showCallPhoneDialogInfo(final String phone, final String title, final String affirmStr, final String cancelStr) {
		// Inflated with no parent because LCDialog receives the view and hosts it.
		View inflate = LayoutInflater.from(context).inflate(R.layout.layout_carinfo, null);
		final LCDialog lcDialog = new LCDialog(context, R.style.PgDialog, inflate);
		TextView titleview = inflate.findViewById(R.id.title);
		StrUtil.setText(titleview, title);

		TextView affirm = inflate.findViewById(R.id.affirm);
		TextView cancel = inflate.findViewById(R.id.cancel);
		StrUtil.setText(affirm, affirmStr);
		StrUtil.setText(cancel, cancelStr);

		affirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is registered right after startActivity, which returns before
				// GetPermissons runs, so the callback is in place by the time a result is
				// reported; 1232 is the type the listener's success path pairs with dialing.
				context.startActivity(new Intent(context,GetPermissons.class).putExtra("type",1232));
				GetPermissons.setOnPermissonsListener(new OnPermissonsListener() {
					@Override
					public void success(int type) {
						// 用intent启动拨打电话
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
						// NEW_TASK lets the dial intent start even when the stored Context is not
						// an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						// The dialog closes only after a granted permission; on failure it stays
						// open so the user can retry.
						if (lcDialog.isShowing()) {
							lcDialog.dismiss();
						}
					}

					@Override
					public void fild(int type) {
						ToastUtil.showShort(context, "获取权限失败！");
					}
				});

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lcDialog.isShowing()) {
					lcDialog.dismiss();
				}
			}
		});
		lcDialog.show();
	}

	/**
	 * 显示提示信息
	 *
	 * @param affirmStr 右侧提示
	 * @param title     标题
	 */
	public void showDialogInfo(String title, String affirmStr) {
		View inflate = LayoutInflater.from(context).inflate(R.layout.layout_showinfo, null);
		final LCDialog lcDialog = new LCDialog(context, R.style.PgDialog, inflate);
		TextView titleview = inflate.findViewById(R.id.title);
		StrUtil.setText(titleview, title);

		TextView affirm = inflate.findViewById(R.id.affirm);
		StrUtil.setText(affirm, affirmStr);
		affirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lcDialog.isShowing()) {
					lcDialog.dismiss();
				}
			}
		});
		lcDialog.show();
	}

	/**
	 * The strings in listCarId fill the grid through BtnPopGridAdapter; the caller's listener is
	 * wrapped together with the popup by MyOnItemClickListener.
	 */
	public void showAddress(View v, final List<String> listCarId, final MOnItemClickListener listener) {
		// 添加布局文件
		View popView = LayoutInflater.from(context).inflate(R.layout.layout_pop_choose_carid, null);
		GridView gridView = popView.findViewById(R.id.gridview);
		Button cancel = popView.findViewById(R.id.cancel);
		RelativeLayout re_all = popView.findViewById(R.id.re_all);
		BtnPopGridAdapter btnPopGridAdapter = new BtnPopGridAdapter(context, listCarId);
		gridView.setAdapter(btnPopGridAdapter);

		// Taps on the outer layout close the popup, in addition to the cancel button.
		re_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popWindow.isShowing()) {
					popWindow.dismiss();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popWindow.isShowing()) {
					popWindow.dismiss();
				}
			}
		});


		// 声明PopupWindow并指定弹出框高度
		popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		MyOnItemClickListener myOnItemClickListener = new MyOnItemClickListener(popWindow);
		myOnItemClickListener.setMOnItemClickListener(listener);

		gridView.setOnItemClickListener(myOnItemClickListener);


		// 点击其他地方消失
		popWindow.setFocusable(true);
		// 点击外侧窗口是否消失
		popWindow.setOutsideTouchable(false);
		popWindow.setBackgroundDrawable(new LevelListDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Shown in the window of the anchor view v, pinned to the bottom with a horizontal offset
		// of 4.
		popWindow.showAtLocation(v, Gravity.BOTTOM, 4, 0);// 设置layout在PopupWindow中显示的位置
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// Returning false hands every touch on to the popup's normal handling.
		popWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});

	}



	/**
	 * The first option (camera) passes through a permission request with type 1233 and then opens
	 * OpenMediaActivity with type "1" and request code 1002. The second option (album) opens it
	 * directly with type "2" and code 1003, so the calling activity must tell the two results
	 * apart by request code. Both set crop to false.
	 */
	public void openMediaDialogNormal(final Activity activity) {
		SelectDialog selectDialog = new SelectDialog(context, new SelectDialog.IDialogSelectListener() {
			@Override
			public void onClickSelectEnterOne(View v) {
				activity.startActivity(new Intent(activity, GetPermissons.class).putExtra("type", 1233));

				GetPermissons.setOnPermissonsListener(new OnPermissonsListener() {
					@Override
					public void success(int type) {
						Intent intent = new Intent(activity, OpenMediaActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("crop", false);
						activity.startActivityForResult(intent, 1002);
					}

					@Override
					public void fild(int type) {
						ToastUtil.showShort(context, "授权失败！");

					}
				});

			}

			@Override
			public void onClickSelectEnterTwo(View v) {
				Intent intent = new Intent(activity, OpenMediaActivity.class);
				intent.putExtra("type", "2");
				intent.putExtra("crop", false);
				activity.startActivityForResult(intent, 1003);
			}
		});
		selectDialog.setTitle("请选择多媒体");
		selectDialog.setSelectOne("相机");
		selectDialog.setSelectTwo("相册");
		selectDialog.setmIvSelectIconOne(R.mipmap.camera);
		selectDialog.setmIvSelectIconTwo(R.mipmap.album);
		// 显示
		selectDialog.show();
	}

	/**
	 * 显示大的图片
	 *
	 * @param img
	 */
	public void showImgSingleDialog(String img) {
		// The image is loaded into the dialog's ImageView through PImageLoaderUtils, and a tap
		// outside cancels it.
		Dialog builder = new Dialog(context, R.style.dialog_img_single_style);
		builder.setContentView(R.layout.dialog_single_imgview);
		ImageView iv_start_img = builder.findViewById(R.id.iv_start_img);
		PImageLoaderUtils.getInstance().displayIMG(img, iv_start_img, context);
		builder.setCanceledOnTouchOutside(true);
		// The window is placed at x 0 and y 40, and the changed attributes are handed back through
		// onWindowAttributesChanged before show.
		WindowManager.LayoutParams wl = builder.getWindow().getAttributes();
		wl.x = 0;
		wl.y = 40;

		builder.onWindowAttributesChanged(wl);
		builder.show();
	}

}
