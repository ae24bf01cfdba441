package co.cymebex.breakdownservices.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import co.cymebex.breakdownservices.widgets.IContactView;

/**
 * Shows the touched side-bar letter on the view and hides it again 800 ms after the last touch.
 */
public class ContactPresenter {

    private static final long HIDE_DELAY = 800;

    private IContactView view;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            view.hideLetter();
        }
    };

    public ContactPresenter(Context context, IContactView view) {
        this.view = view;
    }

    /**
     * A new letter restarts the hide delay.
     */
    public void showLetter(String s) {
        view.showLetter(s);
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, HIDE_DELAY);
    }
}
