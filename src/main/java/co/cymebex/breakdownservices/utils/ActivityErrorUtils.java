/*
 * Keeps one shared helper that shows or hides an error panel inside a screen's view. initNetStatus
 * must run first to bind the panel, its image, its text and a context. NoDate and netError then
 * toggle the panel, load an image and set a message. Every getInstance caller shares the bound
 * views, so the latest initNetStatus call decides which screen the panel belongs to.
 */
package co.cymebex.breakdownservices.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;

public class ActivityErrorUtils
{

	private static ActivityErrorUtils instance;

	Context context;

	private ActivityErrorUtils() {
	}

	RelativeLayout error;
	ImageView network;
	TextView status_con;

	
	public static ActivityErrorUtils getInstance()
	{
		if (instance == null)
		{
			instance = new ActivityErrorUtils();
		}
		return instance;
	}


	public void initNetStatus(View v , Context context){
		// Until this runs the view fields are null, so NoDate or netError would throw
		// NullPointerException.
		error = v.findViewById(R.id.error);
		network = v.findViewById(R.id.network);
		status_con = v.findViewById(R.id.status_con);
		this.context = context;
	}


	// 方法：无数据
	// 参数：show 是否显示(false为移除此view)
	// 参数：listener 点击的监听事件
	// 无返回值
	public void NoDate(boolean show, View.OnClickListener listener) {
		error.setOnClickListener(listener);
		if (show) {
			error.setVisibility(View.VISIBLE);
			PImageLoaderUtils.getInstance().displayIMG(R.drawable.empty_nocontent, network, context);
			status_con.setText("这里什么也没有");
		} else {
			error.setVisibility(View.GONE);
		}

	}

	// 方法：网络错误
	// 参数：show 是否显示(false为移除此view)
	// 参数：listener 点击的监听事件
	// 无返回值
	public void netError(boolean show, View.OnClickListener listener) {
		if (show) {
			error.setVisibility(View.VISIBLE);
			PImageLoaderUtils.getInstance().displayIMG(R.drawable.empty_nonetwork, network, context);
			status_con.setText("未连接网络");
		} else {
			error.setVisibility(View.GONE);
		}
		error.setOnClickListener(listener);
	}

}
