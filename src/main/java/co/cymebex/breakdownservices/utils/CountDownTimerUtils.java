/*
 * Turns a TextView into a verification-code button with a countdown. While the timer runs, the
 * view is unclickable, grey and shows the remaining seconds. When it ends, the view is clickable
 * again with its label and white text. Start it with the inherited start().
 */
package co.cymebex.breakdownservices.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;

public class CountDownTimerUtils extends CountDownTimer
{
    private TextView mTextView;
    
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }
    
    @Override
    public void onTick(long millisUntilFinished)
    {
        mTextView.setClickable(false);
        // Integer division truncates, so 59500 ms left shows "59秒".
        mTextView.setText(millisUntilFinished / 1000 + "秒");
        mTextView.setBackgroundResource(R.drawable.bg_identify_code_press);
        mTextView.setTextColor(Color.parseColor("#474646"));
        SpannableString spanString = new SpannableString(mTextView.getText().toString());
        // Only the first two characters turn red: "59秒" colours the digits, while "9秒" colours the
        // digit and the suffix.
        spanString.setSpan(new ForegroundColorSpan(Color.RED), 0, 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spanString);
    }
    
    @Override
    public void onFinish()
    {
        mTextView.setText("获取验证码");
        mTextView.setClickable(true);
        mTextView.setBackgroundResource(R.drawable.login_btn_regist_selector);
        mTextView.setTextColor(Color.parseColor("#FFFFFF"));
    }
}
