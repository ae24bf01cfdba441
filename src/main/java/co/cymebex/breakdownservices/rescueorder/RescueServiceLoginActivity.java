/*
 * Signs a rescue worker in by phone number and SMS code. The get-code link calls getCode, which
 * posts the phone number and, once the server reports success, starts a 60-second countdown on the
 * link. The login button calls login, which posts the phone and code. On success it writes the
 * login flags to shared preferences, opens RescueListActivity and closes this screen. Each request
 * answers through its own ThreadCallBack, which acts only when the returned task id matches and
 * otherwise shows the server's error message as a toast.
 */
package co.cymebex.breakdownservices.rescueorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.base.BaseActivity;
import co.cymebex.breakdownservices.bean.BaseModel;
import co.cymebex.breakdownservices.constants.AppConfig;
import co.cymebex.breakdownservices.constants.URLs;
import co.cymebex.breakdownservices.global.HttpTaskID;
import co.cymebex.breakdownservices.net.AsyncHttpPost;
import co.cymebex.breakdownservices.net.ThreadCallBack;
import co.cymebex.breakdownservices.ui.RescueListActivity;
import co.cymebex.breakdownservices.utils.CountDownTimerUtils;
import co.cymebex.breakdownservices.utils.LCSharedPreferencesHelper;
import co.cymebex.breakdownservices.utils.RyDialogUtils;
import co.cymebex.breakdownservices.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 救援人员登录: phone number plus SMS code. On success the session is stored with "sk" = 2 and the
 * rescue list is opened for that phone.
 */
public class RescueServiceLoginActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getcode;
    private Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rescue_service_login);
        setTitleContent("救援人员登录");
        setBackIsVisibility(false);

        phoneEdit = (EditText) f(R.id.phone);
        codeEdit = (EditText) f(R.id.code);
        getcode = (TextView) f(R.id.getcode);
        login = (Button) f(R.id.login);
        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // App.logout opens this screen with isexit=true and the server's message.
        if (getIntent().getBooleanExtra("isexit", false)) {
            // The dialog shows the message extra exactly as given, which is null if the sender
            // left it out.
            RyDialogUtils.getInstaces(mContext).showDialogInfo(getIntent().getStringExtra("message"), "确定");
        }
    }

    /**
     * The countdown starts only after the server has accepted the request.
     */
    private void getCode() {
        String phone = phoneEdit.getText().toString();
        // Only an empty field is checked; the format of the number is left to the server.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        new AsyncHttpPost<BaseModel>(new ThreadCallBack() {
            @Override
            public void onCallbackFromThread(String r, Object t) {

            }

            @Override
            public void onCallbackFromThreadError(String r, Object t) {

            }

            @Override
            public void onCallBackFromThread(String result, int r, Object t) {
                if (r == HttpTaskID.RESCUE_CODE) {
                    // A total of 60000 ms with 1000 ms ticks gives a 60-step countdown on the
                    // link, and each successful request creates a new timer.
                    new CountDownTimerUtils(getcode, 60000, 1000).start();
                    ToastUtil.showShort(mContext, "验证码已发送");
                }
            }

            @Override
            public void onCallBackFromThreadError(String result, int r, Object t) {
                if (r == HttpTaskID.RESCUE_CODE) {
                    // The error object is cast to BaseModel to read the server's message.
                    BaseModel baseModel = (BaseModel) t;
                    ToastUtil.showShort(mContext, baseModel.getErrorMessage());
                }
            }
        }, URLs.RESCUE_CODE, map, HttpTaskID.RESCUE_CODE, BaseModel.class, mContext);
    }

    private void login() {
        // Declared final so the callback below can pass the phone number on to RescueListActivity.
        final String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }
        // The phone is checked before the code, so if both are empty only the phone prompt
        // appears.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort(mContext, "请输入验证码");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("code", code);
        new AsyncHttpPost<BaseModel>(new ThreadCallBack() {
            @Override
            public void onCallbackFromThread(String r, Object t) {

            }

            @Override
            public void onCallbackFromThreadError(String r, Object t) {

            }

            @Override
            public void onCallBackFromThread(String result, int r, Object t) {
                if (r == HttpTaskID.RESCUE_LOGIN) {
                    LCSharedPreferencesHelper helper = new LCSharedPreferencesHelper(mContext, AppConfig.SHARED_PATH);
                    // sk marks the role: this login stores 2 for a rescue worker, while
                    // LoginActivity stores 1. isservice is also set here, which LoginActivity does
                    // not do.
                    helper.putIntValue("sk", 2);
                    helper.putBoolean("ISLOGIN", true);
                    helper.putBoolean("isservice", true);
                    // RescueListActivity receives the phone number typed at login, and finish
                    // removes this login screen from the back stack.
                    startActivity(new Intent(mContext, RescueListActivity.class).putExtra("phone", phone));
                    finish();
                }
            }

            @Override
            public void onCallBackFromThreadError(String result, int r, Object t) {
                if (r == HttpTaskID.RESCUE_LOGIN) {
                    // A failure leaves the session flags untouched and keeps the user on this
                    // screen with the server's message.
                    BaseModel baseModel = (BaseModel) t;
                    ToastUtil.showShort(mContext, baseModel.getErrorMessage());
                }
            }
        }, URLs.RESCUE_LOGIN, map, HttpTaskID.RESCUE_LOGIN, BaseModel.class, mContext, 1);
    }
}
