/*
 * Signs a technician in with an account and password. The login button calls login, which checks
 * both fields and posts them to the service-login endpoint. Its ThreadCallBack acts only on that
 * request's task id. On success it stores the login flags and opens MainActivity; on failure it
 * shows the server's message as a toast.
 */
package co.cymebex.breakdownservices.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.base.BaseActivity;
import co.cymebex.breakdownservices.bean.BaseModel;
import co.cymebex.breakdownservices.constants.AppConfig;
import co.cymebex.breakdownservices.constants.URLs;
import co.cymebex.breakdownservices.global.HttpTaskID;
import co.cymebex.breakdownservices.net.AsyncHttpPost;
import co.cymebex.breakdownservices.net.ThreadCallBack;
import co.cymebex.breakdownservices.utils.LCSharedPreferencesHelper;
import co.cymebex.breakdownservices.utils.RyDialogUtils;
import co.cymebex.breakdownservices.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 技术人员登录。 On success the session is stored with "sk" = 1 and MainActivity is opened.
 */
public class LoginActivity extends BaseActivity {

    private EditText accountEdit;
    private EditText passwordEdit;
    private Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitleContent("技术人员登录");
        setBackIsVisibility(false);

        accountEdit = (EditText) f(R.id.account);
        passwordEdit = (EditText) f(R.id.password);
        login = (Button) f(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // App.logout opens this screen with isexit=true and the server's message.
        if (getIntent().getBooleanExtra("isexit", false)) {
            // The message extra is shown exactly as given, and is null if the sender left it out.
            RyDialogUtils.getInstaces(mContext).showDialogInfo(getIntent().getStringExtra("message"), "确定");
        }
    }

    /**
     * Both fields must be filled; they are sent exactly as typed.
     */
    private void login() {
        final String account = accountEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showShort(mContext, "请输入账号");
            return;
        }
        // The account is checked first, so if both fields are empty only the account prompt
        // appears.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(mContext, "请输入密码");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("account", account);
        map.put("password", password);
        // The request runs asynchronously, and its result is handled only in the callback below.
        new AsyncHttpPost<BaseModel>(new ThreadCallBack() {
            @Override
            public void onCallbackFromThread(String r, Object t) {

            }

            @Override
            public void onCallbackFromThreadError(String r, Object t) {

            }

            @Override
            public void onCallBackFromThread(String result, int r, Object t) {
                // Checking the task id ties this callback to this login request.
                if (r == HttpTaskID.CUSTOMER_SERVICE_LOGIN) {
                    LCSharedPreferencesHelper helper = new LCSharedPreferencesHelper(mContext, AppConfig.SHARED_PATH);
                    // sk = 1 marks a technician session, while the rescue-worker login stores 2.
                    // Unlike that login, this one does not write isservice, so any earlier value
                    // stays.
                    helper.putIntValue("sk", 1);
                    helper.putBoolean("ISLOGIN", true);
                    // finish removes the login screen, so pressing back in MainActivity does not
                    // return here.
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onCallBackFromThreadError(String result, int r, Object t) {
                if (r == HttpTaskID.CUSTOMER_SERVICE_LOGIN) {
                    // The error object is cast to BaseModel to read its message, and the fields
                    // keep their contents for another try.
                    BaseModel baseModel = (BaseModel) t;
                    ToastUtil.showShort(mContext, baseModel.getErrorMessage());
                }
            }
        }, URLs.CUSTOMER_SERVICE_LOGIN, map, HttpTaskID.CUSTOMER_SERVICE_LOGIN, BaseModel.class, mContext, 1);
    }
}
