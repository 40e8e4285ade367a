/*
 * Supplies a pager with one page per promotion in the given list. Each page shows a placeholder
 * image, which the shared Universal Image Loader instance then replaces with the picture at the
 * promotion's mobile image URL. instantiateItem inflates a page, adds it to the container and
 * returns the view itself as the page key. isViewFromObject and destroyItem rely on that key being
 * the view. Tapping an image opens the promotion detail screen with the promotion as an extra. The
 * context given to the constructor must be an Activity, since it is cast to one.
 */
package com.daltador.k78m.common.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.common.activities.PromotionDetailActivity;
import com.daltador.k78m.kbz.models_ffp.PromosNews;

import java.util.List;

public class SlidingImageAdapter extends PagerAdapter {
    Activity mActivity;
    private List<PromosNews> mPromotions;
    private LayoutInflater inflater;
    private Context context;

    public SlidingImageAdapter(Context context, List<PromosNews> promotions) {
        this.context = context;
        this.mPromotions = promotions;
        // The cast throws ClassCastException when the context is not an Activity, for example an
        // application context.
        this.mActivity = (Activity) context;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem returns the inflated layout itself as the page
        // key.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mPromotions.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        PromosNews promotion = mPromotions.get(position);

        // attachToRoot is false so the layout comes back unattached; it is added to the container
        // explicitly below.
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

        ImageView imageView = imageLayout.findViewById(R.id.promotion_image);

        // Set first so the page has an image while the download runs.
        imageView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.placeholder));
        imageSmoothLoading(promotion.getMobileImageUrl(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, PromotionDetailActivity.class);
                // The key text is the same as Constants.EXTRA_KEY_PROMOTION.
                i.putExtra("EXTRA_KEY_PROMOTION", promotion);
                mActivity.startActivity(i);
            }
        });

        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key from instantiateItem is the same View object, so this matches only the page's
        // own view.
        return view.equals(object);
    }

    /**
     * No pager state is kept, so restoring does nothing and saving returns null.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    private void imageSmoothLoading(String url, ImageView imageView) {
        // All four callbacks are empty, so nothing extra happens when a load starts, fails,
        // completes or is cancelled.
        Application.UIL.displayImage(url, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }
}
