/*
 * Single-method callback receiving a View, shaped like View.OnClickListener.
 */
package co.cymebex.breakdownservices.model;

import android.view.View;

public interface MyOnCliclListener {
    void onClick(View view);
}
