/*
 * Lets the user type a rescue address, with the latitude and longitude fields filled from the
 * caller's extras, and hands all three values back. onCreate binds the three fields and fills in
 * the coordinates. The confirm button then checks the address and returns the result.
 */
package co.cymebex.breakdownservices.rescueorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.base.BaseActivity;
import co.cymebex.breakdownservices.utils.ToastUtil;

/**
 * 选择救援地址: the address and coordinates are typed in. Confirming finishes with result code
 * 1000 and the extras "address", "latitude" and "longitude", which RescueOrderInfo reads.
 */
public class ChooseLocationActivity extends BaseActivity {

    private EditText addressEdit;
    private EditText latitudeEdit;
    private EditText longitudeEdit;
    private Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location);
        setTitleContent("选择救援地址");

        addressEdit = (EditText) f(R.id.address);
        latitudeEdit = (EditText) f(R.id.latitude);
        longitudeEdit = (EditText) f(R.id.longitude);
        confirm = (Button) f(R.id.confirm);

        // The caller passes the current coordinates; missing extras leave the fields empty.
        String latitude = getIntent().getStringExtra("latitude");
        String longitude = getIntent().getStringExtra("longitude");
        latitudeEdit.setText(latitude == null ? "" : latitude);
        longitudeEdit.setText(longitude == null ? "" : longitude);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = addressEdit.getText().toString();
                // Only the address is required, so blank or non-numeric coordinate text is
                // returned exactly as typed.
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.showShort(mContext, "请输入救援地址");
                    return;
                }
                // The coordinates go back as the raw edit text, which may have changed from what
                // was passed in, so the receiver gets strings and not numbers.
                setResult(1000, new Intent()
                        .putExtra("address", address)
                        .putExtra("latitude", latitudeEdit.getText().toString())
                        .putExtra("longitude", longitudeEdit.getText().toString()));
                // finish() comes after setResult so the caller receives that result when this
                // screen closes.
                finish();
            }
        });
    }
}
