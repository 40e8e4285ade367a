/*
 * Lists promotion news items as image-and-title rows, and opens a details screen when an item's
 * image is tapped while a network connection is available. Each bind loads the image with Glide
 * into a view capped at screen width and a 16:9 height, sets the title, and installs the tap
 * handler. Without a connection the tap shows an error toast instead. The list and context given
 * to the constructor are used directly for every bind and for starting the activity.
 */
package com.daltador.k78m.common.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shashank.sony.fancytoastlib.FancyToast;
import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.common.activities.NewsDetailsActivity;
import com.daltador.k78m.common.helper.ConnectivityHelper;
import com.daltador.k78m.kbz.models_ffp.PromosNews;

import java.util.List;

import org.mmtextview.components.MMTextView;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    private Context mContext;
    private List<PromosNews> mPromotions;

    /**
     * Builds an intent to the given class carrying the item under the extra key
     * EXTRA_KEY_PROMOTION. It starts that intent from the adapter's own context, not
     * packageContext, and then returns it.
     */
    public Intent newIntent(Context packageContext, PromosNews promosNews, Class classes) {
        Intent detailIntent = new Intent(packageContext, classes);
        detailIntent.putExtra("EXTRA_KEY_PROMOTION", promosNews);
        mContext.startActivity(detailIntent);
        return detailIntent;
    }

    public NewsAdapter(Context mContext, List<PromosNews> promosNews) {
        this.mPromotions = promosNews;
        this.mContext = mContext;
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public NewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View promotionView = inflater.inflate(R.layout.list_item_promotion, parent, false);
        return new NewsAdapter.ViewHolder(promotionView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final PromosNews promosNews = mPromotions.get(position);

        // Set item views based on your views and data model
        int imageWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Height is 9/16 of the full screen width in pixels with integer division, e.g. 1080 px
        // wide gives 607 px; the width comes from system resources, not the parent view.
        int imageHeight = imageWidth * 9 / 16;
        // These set upper limits only; the view's layout size stays as inflated.
        viewHolder.ivImage.setMaxWidth(imageWidth);
        viewHolder.ivImage.setMaxHeight(imageHeight);

        // The placeholder shows while loading and again if loading fails.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.placeholder);
        options.error(R.mipmap.placeholder);

        // Glide ties the request to the adapter's context; loading into a recycled view replaces
        // that view's earlier request.
        Glide
                .with(getContext())
                .setDefaultRequestOptions(options)
                .load(promosNews.getImageUrl())
                .transition(GenericTransitionOptions.with(R.anim.slide_down))
                .into(viewHolder.ivImage);

        viewHolder.tvTitle.setText(promosNews.getTitle());

        // Both caches of Application.UIL are cleared on every bind, so each row shown while
        // scrolling triggers this.
        Application.UIL.clearMemoryCache();
        Application.UIL.clearDiskCache();

        // The lambda captures this position's promosNews, so each bind replaces the listener with
        // one for the current item.
        viewHolder.ivImage.setOnClickListener(view -> {
            if (ConnectivityHelper.isNetworkAvailable(getContext())) {
                newIntent(mContext, promosNews, NewsDetailsActivity.class);
            } else {
                FancyToast.makeText(getContext(), getContext().getString(R.string.message_no_connection), FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPromotions.size();
    }

    /**
     * ButterKnife fills ivImage and tvTitle in the constructor, so both are set before any bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView ivImage;
        @BindView(R.id.title)
        MMTextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
