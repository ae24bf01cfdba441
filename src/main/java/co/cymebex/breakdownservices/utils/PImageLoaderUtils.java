/*
 * Wraps Glide image requests for ImageView targets behind a shared instance that getInstance
 * creates on first use. Each method builds one Glide request from a URL, path or resource id,
 * applies its own mix of placeholder, sizing, cropping and GlideRoundTransform, and loads the
 * result into the view with a cross-fade. Every request sits in a try block whose catch discards
 * the exception, so a request that fails to start leaves the view unchanged and tells the caller
 * nothing.
 */
package co.cymebex.breakdownservices.utils;

import android.content.Context;
import android.widget.ImageView;

import co.cymebex.breakdownservices.R;

import com.bumptech.glide.Glide;

public class PImageLoaderUtils {
    /**
     * Holds the instance created on the first getInstance call. Because the field is public and
     * not final, any code that assigns it changes what later getInstance calls return.
     */
    public static PImageLoaderUtils pImageLoaderUtils;

    public static PImageLoaderUtils getInstance() {
        if (pImageLoaderUtils == null) {
            pImageLoaderUtils = new PImageLoaderUtils();
        }
        return pImageLoaderUtils;
    }

    /**
     * 显示用户头像 圆角矩形
     *
     * @param mUrl
     * @param mImageView
     */
    public void displayuserHand(String mUrl, ImageView mImageView, Context ctx) {
        try {
            // default_head is shown while the image loads and again if the load fails. The image
            // is center-cropped and decoded at 100 by 100 pixels, and then GlideRoundTransform is
            // applied with 100.
            Glide.with(ctx)
                    .load(mUrl)
                    .placeholder(R.drawable.default_head)
                    .centerCrop()
                    .override(100, 100)
                    .transform(new GlideRoundTransform(ctx, 100))
                    .error(R.drawable.default_head)//// 在图片加载失败显示
                    .crossFade()
                    .into(mImageView);
        } catch (Exception e) {

        }

    }
    /**
     * Builds the same request as displayuserHand, except that centerCrop is not applied and the
     * path comes before the view in the parameter list.
     */
    public void setImageHead(ImageView mImageView, String path,Context ctx) {
        try {
            Glide.with(ctx)
                    .load(path)
                    .placeholder(R.drawable.default_head)
                    .error(R.drawable.default_head)
                    .override(100, 100)
                    .transform(new GlideRoundTransform(ctx, 100))
                    .crossFade()
                    .into(mImageView);
        } catch (Exception e) {

        }
    }

    public void displaySmallpix(String mUrl, ImageView mImageView, Context ctx) {
        try {
            // small_image is set as the view's background, which is drawn behind whatever Glide
            // loads. No placeholder or error drawable is given.
            mImageView.setBackgroundResource(R.drawable.small_image);
            Glide.with(ctx)
                    .load(mUrl)
                    .centerCrop()
                    .crossFade()
                    .into(mImageView);
        } catch (Exception e) {

        }
    }

    /**
     * Works like displayIMG but leaves the view's background untouched. displayIMGTransparency
     * builds the identical request.
     */
    public void displayIMGLocal(String mUrl, ImageView mImageView, Context ctx) {
        try {
            Glide.with(ctx)
                    .load(mUrl)
                    .centerCrop()
                    .crossFade()
                    .into(mImageView);
        } catch (Exception e) {

        }
    }

    public void displayIMG(String mUrl, ImageView mImageView, Context ctx) {
        try {
            mImageView.setBackgroundResource(R.drawable.small_image);
            Glide.with(ctx)
                    .load(mUrl)
                    .centerCrop()
                    .crossFade()
                    .into(mImageView);
        } catch (Exception e) {

        }
    }
    /**
     * 取消 centerCrop 处理
     * @param mUrl
     * @param mImageView
     */
    public void displayIMGONBG(String mUrl, ImageView mImageView, Context ctx) {
        // Only the cross-fade is requested, with no crop, size override or placeholder.
        // displayIMGNoCenterGroup and displayIMGNoCenterGroupTransparency build the identical
        // request.
        try {
            Glide.with(ctx)
                    .load(mUrl)
                    .crossFade()
                    .into(mImageView);
        } catch (Exception e) {

        }
    }

    public void displayIMGNoCenterGroup(String mUrl, ImageView mImageView, Context ctx) {
        try {
            Glide.with(ctx)
                    .load(mUrl)
                    .crossFade()
                    .into(mImageView);
        } catch (Exception e) {

        }
    }
    public void displayIMGTransparency(String mUrl,ImageView mImageView,Context ctx) {
        try {
            Glide.with(ctx)
                    .load(mUrl)
                    .centerCrop()
                    .crossFade()
                    .into(mImageView);
        } catch (Exception e) {

        }
    }

    public void displayIMGNoCenterGroupTransparency(String mUrl,ImageView mImageView,Context ctx) {
        try {
            Glide.with(ctx)
                    .load(mUrl)
                    .crossFade()
                    .into(mImageView);
        } catch (Exception e) {

        }
    }

    /**
     * This overload takes a drawable resource id. The parameter named R hides the generated R
     * class inside the method, so R.drawable cannot be referenced here.
     */
    public void displayIMG(int R, ImageView mImageView, Context ctx) {
        try {
            Glide.with(ctx)
                    .load(R)
                    .crossFade()
                    .into(mImageView);
        } catch (Exception e) {

        }
    }
    public void displayfaceIMG(int resId, ImageView mImageView,Context ctx) {
        try {
            mImageView.setBackgroundResource(R.drawable.small_image);
            // override(20, 20) decodes the resource at 20 by 20 pixels, and centerCrop is applied
            // after that.
            Glide.with(ctx)
                    .load(resId)
                    .override(20, 20)
                    .centerCrop()
                    .crossFade()
                    .into(mImageView);
        } catch (Exception e) {

        }
    }

    /**
     * 圆形头像
     * @param mResId
     * @param mImageView
     * @param ctx
     */
    public void displayRadiusCircle(String mResId, ImageView mImageView,Context ctx) {
        try {
            mImageView.setBackgroundResource(R.drawable.small_image);
            // Despite its name, mResId is a String model such as a URL or path.
            // GlideRoundTransform receives 1000 here, instead of the 100 used for the head images.
            Glide.with(ctx)
                    .load(mResId)
                    .transform(new GlideRoundTransform(ctx,1000))
                    .crossFade()
                    .into(mImageView);
        } catch (Exception e) {

        }
    }



}
