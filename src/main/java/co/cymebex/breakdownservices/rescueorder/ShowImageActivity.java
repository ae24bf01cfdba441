/*
 * Shows a single photo: onCreate reads the "photos" list and the index, which arrives as a string,
 * and passes that photo's entry to the image loader.
 */
package co.cymebex.breakdownservices.rescueorder;

import android.os.Bundle;
import android.widget.ImageView;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.base.BaseActivity;
import co.cymebex.breakdownservices.utils.PImageLoaderUtils;

import java.util.List;

/**
 * 查看图片: shows one photo of the "photos" list, picked by the String extra "index".
 */
public class ShowImageActivity extends BaseActivity {

    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        setTitleContent("查看图片");

        image = (ImageView) f(R.id.image);
        List<String> photos = getIntent().getStringArrayListExtra("photos");
        // The caller must send the index as a decimal string within the list's range; for example,
        // "2" picks the third photo.
        int index = Integer.parseInt(getIntent().getStringExtra("index"));
        PImageLoaderUtils.getInstance().displayIMGONBG(photos.get(index), image, mContext);
    }
}
