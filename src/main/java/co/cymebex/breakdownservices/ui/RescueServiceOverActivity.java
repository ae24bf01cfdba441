/*
 * Form used to close out a rescue. The rescuer enters a price and can attach a photo, and then id,
 * price and photo URL are submitted together. Tapping the image opens the RyDialogUtils media
 * dialog. Its result reaches onActivityResult with request code 1002 or 1003 and carries a local
 * file path. That file is uploaded, and the URL the server returns is stored in netUrl for the
 * later submit. A successful submit posts an RxBus Message with what 4, so the list screen
 * reloads, and then closes this screen.
 */
package co.cymebex.breakdownservices.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.base.BaseActivity;
import co.cymebex.breakdownservices.bean.BaseModel;
import co.cymebex.breakdownservices.bean.UploadUserPIcModel;
import co.cymebex.breakdownservices.constants.URLs;
import co.cymebex.breakdownservices.global.HttpTaskID;
import co.cymebex.breakdownservices.net.AsyncHttpPost;
import co.cymebex.breakdownservices.net.ThreadCallBack;
import co.cymebex.breakdownservices.rxbus.RxBus;
import co.cymebex.breakdownservices.utils.DialogUtil;
import co.cymebex.breakdownservices.utils.L;
import co.cymebex.breakdownservices.utils.PImageLoaderUtils;
import co.cymebex.breakdownservices.utils.RyDialogUtils;
import co.cymebex.breakdownservices.utils.ToastUtil;
import co.cymebex.breakdownservices.utils.UnicodeUtils;

import com.alibaba.fastjson.JSON;

import org.xutils.common.Callback;

import java.io.File;
import java.util.HashMap;

/**
 * 救援已经完成
 */

public class RescueServiceOverActivity extends BaseActivity {
    EditText priceEdit;
    ImageView upload;
    String price;
    String id;

    /**
     * Stays empty until an upload succeeds. It is sent as "img" whatever its value, so a submit
     * made before an upload finishes sends an empty string.
     */
    private String netUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rescueserviceover);
        setTitleContent("提交完成");

        priceEdit = findViewById(R.id.price);
        upload = findViewById(R.id.upload);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RyDialogUtils.getInstaces(mContext).openMediaDialogNormal(RescueServiceOverActivity.this);
            }
        });
        // The rescue id comes from the "id" extra and is sent unchanged with the submit.
        id = getIntent().getStringExtra("id");
    }

    public void onSubmitClick(View v) {
        price = priceEdit.getText().toString();
        // Only an empty price is rejected. Its format is not checked, so text such as spaces
        // passes.
        if (TextUtils.isEmpty(price)) {
            ToastUtil.showShort(mContext, "价格不能为空");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("price", price);
        map.put("img", netUrl);
        new AsyncHttpPost<>(new ThreadCallBack() {
            @Override
            public void onCallbackFromThread(String method, Object obj) {

            }

            @Override
            public void onCallbackFromThreadError(String method, Object obj) {

            }

            @Override
            public void onCallBackFromThread(String method, int requestCode, Object obj) {
                switch (requestCode) {
                    case HttpTaskID.RESCUE_ACCOMPLISH:
                        // what 4 is the value that RescueListActivity's bus subscriber answers
                        // with a reload. obj is not read there.
                        Message message = new Message();
                        message.obj = "";
                        message.what = 4;
                        RxBus.getDefault().post(message);
                        ToastUtil.showShort(mContext, "提交完成");
                        // The message is posted before finishing, so the list reload has already
                        // started when this screen closes.
                        finish();
                        break;
                }
            }

            @Override
            public void onCallBackFromThreadError(String method, int requestCode, Object obj) {
                switch (requestCode) {
                    case HttpTaskID.RESCUE_ACCOMPLISH:
                        BaseModel baseModel = (BaseModel) obj;
                        ToastUtil.showShort(mContext, baseModel.getErrorMessage());
                        break;
                }
            }
        }, URLs.RESCUE_ACCOMPLISH, map, HttpTaskID.RESCUE_ACCOMPLISH, BaseModel.class, mContext);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1002 and 1003 are handled the same way. Missing data, or an "isSuccess"
        // that is absent or false, counts as a cancel and shows a toast.
        boolean isSuccess;
        switch (requestCode) {
            case 1002:
                isSuccess = data != null && data.getBooleanExtra("isSuccess", false);
                if (isSuccess) {
                    String url = data.getStringExtra("url");
                    cropPictureResult(url);
                } else {
                    ToastUtil.showShort(mContext, "用户取消！");
                }
                break;
            case 1003:
                isSuccess = data != null && data.getBooleanExtra("isSuccess", false);
                if (isSuccess) {
                    String url = data.getStringExtra("url");
                    cropPictureResult(url);
                } else {
                    ToastUtil.showShort(mContext, "用户取消！");
                }
                break;
        }
    }

    /**
     * 上传头像
     */
    private void cropPictureResult(String picUrl) {
        // The file is only uploaded if the path exists. A missing file shows a toast and leaves
        // netUrl unchanged.
        final File file = new File(picUrl);
        if (file.exists()) {
            uploading(picUrl);
        } else {
            ToastUtil.showShort(mContext, "文件不存在！");
        }
    }

    private void uploading(String url) {
        // An empty url is ignored without any message.
        if (!TextUtils.isEmpty(url)) {
            // The preview is shown before the upload starts, so the image stays visible even if
            // the upload fails.
            PImageLoaderUtils.getInstance().displayIMG(url, upload, mContext);
            // The dialog opened here is closed in onFinished.
            DialogUtil.startDialogLoading(mContext);
            HashMap<String, String> params = new HashMap<String, String>();
            // The file is sent as the multipart field "userpic", with no other parameters.
            new AsyncHttpPost<String>(URLs.USER_UPLOAD_PIC, params, "userpic", new File(url), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The decoded text is logged and parsed to read the error code. When the code
                    // is "0", the raw result is parsed again to read the image URL.
                    String decodedResult = UnicodeUtils.decodeUnicode(result);
                    L.e(decodedResult);
                    try {
                        BaseModel baseModel = JSON.parseObject(decodedResult, UploadUserPIcModel.class);
                        if ("0".equals(baseModel.getErrorCode())) {
                            UploadUserPIcModel uploadUserPIcModel = JSON.parseObject(result, UploadUserPIcModel.class);
                            if (uploadUserPIcModel.getErrorCode().equals("0")) {
                                netUrl = uploadUserPIcModel.getData().getUserpic();
                            } else {
                                ToastUtil.showShort(mContext, "上传失败");
                            }
                        } else if ("20004".equals(baseModel.getErrorCode())) {
                            if (AsyncHttpPost.onAgainLoginListener != null) {
                                AsyncHttpPost.onAgainLoginListener.onAgainLogin();
                            }
                        } else if ("20010".equals(baseModel.getErrorCode())) {
                            if (AsyncHttpPost.onAgainLoginListener != null) {
                                AsyncHttpPost.onAgainLoginListener.onAgainLogin();
                            }
                        } else if ("10010".equals(baseModel.getErrorCode())) {
                            if (AsyncHttpPost.onAgainLoginListener != null) {
                                AsyncHttpPost.onAgainLoginListener.onAgainLogin();
                            }
                        } else if ("5000".equals(baseModel.getErrorCode())) {
                            if (AsyncHttpPost.onAgainLoginListener != null) {
                                AsyncHttpPost.onAgainLoginListener.onOutLogin(baseModel);
                            }
                        } else {
                            ToastUtil.showShort(mContext, "上传失败");
                        }
                    } catch (Exception e) {
                        ToastUtil.showShort(mContext, "上传失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtil.showShort(mContext, "上传失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // In xUtils, onFinished runs after success, error or cancel, so the dialog is
                    // closed in every case.
                    DialogUtil.stopDialogLoading(mContext);
                }
            }, mContext);
        }
    }

}
