/*
 * Shows the rescue worker's name from the "name" extra, takes a star rating and a comment of at
 * most 150 characters, and posts them to the rescue comment endpoint. The submit button calls
 * commit, which checks the comment, builds the form and sends it. The reply comes back through the
 * ThreadCallBack. On success it shows a toast, tells the order list over RxBus and closes the
 * screen. On failure it shows the server's message.
 */
package co.cymebex.breakdownservices.rescueorder;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.base.BaseActivity;
import co.cymebex.breakdownservices.bean.BaseModel;
import co.cymebex.breakdownservices.constants.URLs;
import co.cymebex.breakdownservices.global.HttpTaskID;
import co.cymebex.breakdownservices.net.AsyncHttpPost;
import co.cymebex.breakdownservices.net.ThreadCallBack;
import co.cymebex.breakdownservices.rxbus.RxBus;
import co.cymebex.breakdownservices.utils.StrUtil;
import co.cymebex.breakdownservices.utils.ToastUtil;
import co.cymebex.breakdownservices.widgets.EditTextMultiLine;

import java.util.HashMap;
import java.util.Map;

/**
 * 评价: rates the rescue worker of the order given by the "Rescue_id" extra.
 */
public class RescueCommitActivity extends BaseActivity {

    private TextView name;
    private RatingBar ratingBar;
    private EditTextMultiLine comment;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rescue_commit);
        setTitleContent("评价");

        name = (TextView) f(R.id.name);
        ratingBar = (RatingBar) f(R.id.rating);
        comment = (EditTextMultiLine) f(R.id.comment);
        submit = (Button) f(R.id.submit);

        String rescueMan = getIntent().getStringExtra("name");
        // If the name extra is missing, only the label is shown, not "null".
        StrUtil.setText(name, "救援师傅：" + (rescueMan == null ? "" : rescueMan));
        comment.setMaxLength(150);
        comment.setHinitText("请输入评价内容");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        String content = comment.getText();
        // Only the comment is required; the rating is sent whatever it is, even zero stars.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort(mContext, "请输入评价内容");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // The order id is read from the launching intent when the user submits; if the extra is
        // absent, the value put here is null.
        map.put("id", getIntent().getStringExtra("Rescue_id"));
        // The float rating is cut off, not rounded: 3.5 stars is sent as "3".
        map.put("score", "" + (int) ratingBar.getRating());
        map.put("content", content);
        new AsyncHttpPost<BaseModel>(new ThreadCallBack() {
            @Override
            public void onCallbackFromThread(String r, Object t) {

            }

            @Override
            public void onCallbackFromThreadError(String r, Object t) {

            }

            @Override
            public void onCallBackFromThread(String result, int r, Object t) {
                // Checking the task id makes this callback act only on the result of the comment
                // request.
                if (r == HttpTaskID.RESCUESERVICECOMMENT) {
                    ToastUtil.showShort(mContext, "评价成功");
                    // what 7 with obj "3" makes FragmentWaitInquire reload its list.
                    Message message = new Message();
                    message.what = 7;
                    message.obj = "3";
                    RxBus.getDefault().post(message);
                    finish();
                }
            }

            @Override
            public void onCallBackFromThreadError(String result, int r, Object t) {
                if (r == HttpTaskID.RESCUESERVICECOMMENT) {
                    // On error, the callback object is cast to BaseModel to read the server's
                    // message.
                    BaseModel baseModel = (BaseModel) t;
                    ToastUtil.showShort(mContext, baseModel.getErrorMessage());
                }
            }
        }, URLs.RESCUESERVICECOMMENT, map, HttpTaskID.RESCUESERVICECOMMENT, BaseModel.class, mContext, 1);
    }
}
