package co.cymebex.breakdownservices.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import co.cymebex.breakdownservices.model.OnPermissonsListener;

/**
 * Transparent screen that asks for one group of runtime permissions, chosen by the int extra
 * "type" (1000 location, 1232 phone call, 1233 camera), reports the outcome to the listener set
 * through setOnPermissonsListener with that type, and finishes.
 */
public class GetPermissons extends Activity {

    /**
     * One listener shared by all requests; the last caller to set it gets the result.
     */
    private static OnPermissonsListener onPermissonsListener;

    private int type;

    public static void setOnPermissonsListener(OnPermissonsListener listener) {
        onPermissonsListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        if (onPermissonsListener == null) {
            finish();
            return;
        }
        String[] permissions = getPermissions(type);
        if (isAllGranted(permissions)) {
            onPermissonsListener.success(type);
            finish();
        } else {
            ActivityCompat.requestPermissions(this, permissions, type);
        }
    }

    private String[] getPermissions(int type) {
        switch (type) {
            case 1000:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case 1232:
                return new String[]{Manifest.permission.CALL_PHONE};
            case 1233:
                return new String[]{Manifest.permission.CAMERA};
            default:
                return new String[]{};
        }
    }

    private boolean isAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted, which counts as a refusal.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (onPermissonsListener != null) {
            if (granted) {
                onPermissonsListener.success(type);
            } else {
                onPermissonsListener.fild(type);
            }
        }
        finish();
    }
}
