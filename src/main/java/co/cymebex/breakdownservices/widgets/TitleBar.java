/*
 * Custom title bar that inflates a fixed layout into itself and exposes setters for the title
 * text, a back button, two right-hand icon slots, a right-hand text slot and one extra left icon.
 * Each setter only changes the text, visibility or click listener of a view captured once in init,
 * so a constructor must have run before any of them is called. The back slot starts with a default
 * handler that defers to a stored listener or otherwise asks the hosting Activity to go back.
 */
package co.cymebex.breakdownservices.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;

/**
 * 标题栏
 */
public class TitleBar extends FrameLayout {

	private ImageView iv_leftone;
	private LinearLayout mLlTitle;
	private Context mContext;
	private TextView mTvTitle;
	private ImageView mIvBack;
	private ImageView mIvRightOne;
	private ImageView mIvRightTwo;
	private FrameLayout mFlBack;
	private FrameLayout mFlRightOne;
	private FrameLayout mFlRightTwo;
	private RelativeLayout fl_right_text;
	private TextView iv_right_text;
	private View.OnClickListener backListenetForUser;

	/**
	 * Default back handler installed by init. The else branch casts the context to Activity, so a
	 * TitleBar built with any other kind of Context throws ClassCastException when back is tapped
	 * and no custom listener is set.
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (backListenetForUser != null) {
				/**
				 * 如果有自定义那个返回事件，那就执行
				 * */
				backListenetForUser.onClick(view);
			} else {
				/**
				 * 如果没有，那么就关闭当前Activity
				 * */
				((Activity) mContext).onBackPressed();
			}
		}
	};

	public TitleBar(Context context) {
		super(context);
		init(context);
	}


	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}


	/**
	 * Inflates with a null root and then adds the view itself, so the inflated layout becomes this
	 * FrameLayout's child. Every field below is looked up in it once here.
	 */
	private void init(Context mContext) {
		this.mContext = mContext;
		View view = View.inflate(mContext, R.layout.plc_layout_title, null);
		mLlTitle = view.findViewById(R.id.ll_title);
		mTvTitle = view.findViewById(R.id.tv_title);
		mIvBack = view.findViewById(R.id.iv_back);
		mIvRightOne = view.findViewById(R.id.iv_right_one);
		mIvRightTwo = view.findViewById(R.id.iv_right_two);
		mFlBack = view.findViewById(R.id.fl_back);
		mFlRightOne = view.findViewById(R.id.fl_right_one);
		mFlRightTwo = view.findViewById(R.id.fl_right_two);
		fl_right_text = view.findViewById(R.id.fl_right_text);
		iv_right_text = view.findViewById(R.id.iv_right_text);
		iv_leftone = view.findViewById(R.id.iv_leftone);
		mFlBack.setOnClickListener(backListener);
		addView(view);
	}


	public void setTitleRight(String text) {
		iv_right_text.setText(text);
		fl_right_text.setVisibility(VISIBLE);
	}

	public void setTtitleRightListener(OnClickListener listener) {
		fl_right_text.setOnClickListener(listener);
	}


	/**
	 * 设置标题
	 */
	public void setTitleContent(String content) {
		mTvTitle.setText(content);
	}

	/**
	 * 返回按钮自定义功能
	 */
	public void setOnBackClick(View.OnClickListener listener) {
		// Replaces backListener entirely instead of feeding it, so after this call the Activity
		// fallback no longer runs.
		mFlBack.setOnClickListener(listener);
	}

	/**
	 * 设置返回按钮显示与否
	 */
	public void mBackIsVisibility(boolean isVisible) {
		if (isVisible)
			mFlBack.setVisibility(VISIBLE);
		else
			mFlBack.setVisibility(GONE);
	}

	/**
	 * 设置右侧图片显示与否
	 */
	public void setIvRightOneIsVisibility(boolean isVisible) {
		if (isVisible)
			mFlRightOne.setVisibility(VISIBLE);
		else
			mFlRightOne.setVisibility(GONE);
	}

	/**
	 * 设置右侧图片显示与否
	 */
	public void setIvRightTwoIsVisibility(boolean isVisible) {
		if (isVisible)
			mFlRightTwo.setVisibility(VISIBLE);
		else
			mFlRightTwo.setVisibility(GONE);
	}

	/**
	 * 设置右侧图片点击事件
	 */
	public void setIvRightOneClick(View.OnClickListener listener) {
		mFlRightOne.setOnClickListener(listener);
	}


	/**
	 * 设置第二个右侧图片点击事件
	 */
	public void setIvRightTwoClick(View.OnClickListener listener) {
		mFlRightTwo.setOnClickListener(listener);
	}


	/**
	 * Hides the whole title row with GONE, which frees its space instead of leaving a blank area.
	 */
	public void setRemoveTitle() {
		mLlTitle.setVisibility(GONE);
	}

	public void setIvLeftOnwIsVisibility(boolean isVisible) {
		if (isVisible) {
			iv_leftone.setVisibility(VISIBLE);
		} else {
			iv_leftone.setVisibility(GONE);
		}
	}

	public void setIvLeftOneClick(View.OnClickListener listener) {
		iv_leftone.setOnClickListener(listener);
	}
}
