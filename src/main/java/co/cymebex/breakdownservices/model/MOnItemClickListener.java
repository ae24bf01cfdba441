/*
 * Callback with AdapterView.OnItemClickListener's parameters; MyOnItemClickListener forwards its
 * item clicks to it.
 */
package co.cymebex.breakdownservices.model;

import android.view.View;
import android.widget.AdapterView;

public interface MOnItemClickListener {
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id);
}
