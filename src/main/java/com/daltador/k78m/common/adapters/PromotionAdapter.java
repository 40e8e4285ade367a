/*
 * Shows promotions in a RecyclerView with two row styles chosen per item. Featured items (type 0)
 * get a full-width 16:9 image loaded by Glide, plus title, price and airline icon. Other items
 * (type 1) get title, date period, route, price and an airline icon. getItemViewType picks the
 * type from isFeatured, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it after attaching a click handler that passes the item to the listener
 * given to setOnItemClickListener.
 */
package com.daltador.k78m.common.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.util.Strings;
import com.daltador.k78m.R;
import com.daltador.k78m.kbz.models_ffp.Airline;
import com.daltador.k78m.kbz.models_ffp.PromosNews;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.mmtextview.components.MMTextView;

public class PromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read on every row tap, so it must be set through setOnItemClickListener before any tap.
     */
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    private List<PromosNews> mPromotions;

    public PromotionAdapter(Context mContext, List<PromosNews> promosNews) {
        this.mPromotions = promosNews;
        this.mContext = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for featured items and 1 for all others; onCreateViewHolder and
        // onBindViewHolder switch on these same numbers, so all three must stay in step.
        PromosNews promosNews = mPromotions.get(position);
        if (promosNews.isFeatured()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //Default View
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        //Based on different types of viewType, it inflates different layouts
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.list_item_promotion_featured, parent, false);
                return new ViewHolderFeaturedPromotion(view);
            // Any unknown type also falls through to the normal layout, so a holder is always
            // returned.
            case 1:
            default:
                view = inflater.inflate(R.layout.list_item_promotion_normal, parent, false);
                return new ViewHolderNormalPromotion(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The item is final so the click listener below can capture it; each bind attaches a new
        // listener, replacing the one left from the row's earlier use.
        final PromosNews promosNews = mPromotions.get(position);

        //To handle onClickEvent in the interface of the calling activity
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(promosNews);
            }
        });


        // Only type 0 rows are filled in this switch; normal rows are filled after it through the
        // instanceof check.
        switch (viewHolder.getItemViewType()) {
            case 0:
                // Set item views based on your views and data model
                int imageWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                // 9/16 of the screen width with integer division, e.g. 720 px gives 405 px.
                int imageHeight = imageWidth * 9 / 16;

                ViewHolderFeaturedPromotion viewHolderFeaturedPromotion = (ViewHolderFeaturedPromotion) viewHolder;
                // Width and height are written into the existing layout params as exact sizes
                // rather than limits, so every featured image gets the same box.
                viewHolderFeaturedPromotion.ivImage.getLayoutParams().width = imageWidth;
                viewHolderFeaturedPromotion.ivImage.getLayoutParams().height = imageHeight;

                // The placeholder also serves as the error image.
                RequestOptions options = new RequestOptions();
                options.placeholder(R.mipmap.placeholder);
                options.error(R.mipmap.placeholder);

                Glide
                        .with(getContext())
                        .setDefaultRequestOptions(options)
                        .load(promosNews.getImageUrl())
                        .transition(GenericTransitionOptions.with(R.anim.slide_down))
                        .into(viewHolderFeaturedPromotion.ivImage);

                viewHolderFeaturedPromotion.tvTitle.setText(promosNews.getTitle());
                viewHolderFeaturedPromotion.tvPrice.setText(promosNews.getPrice());

                // Only Airline.MAI gets the MAI icon and any other value shows the KBZ icon;
                // getAirline must not return null, because equals is called on it.
                if (promosNews.getAirline().equals(Airline.MAI)) {
                    viewHolderFeaturedPromotion.imgAirlineIcon.setImageResource(R.drawable.ic_mai);
                } else {
                    viewHolderFeaturedPromotion.imgAirlineIcon.setImageResource(R.drawable.ic_kbz);
                }
                break;
            case 1:
                break;
            default:
                break;
        }

        // Normal Promotion
        ViewHolderNormalPromotion viewHolderNormalPromotion = null;
        // Featured holders fail this check, so only normal rows reach the block below.
        if (viewHolder instanceof ViewHolderNormalPromotion) {
            viewHolderNormalPromotion = (ViewHolderNormalPromotion) viewHolder;
        }
        if (viewHolderNormalPromotion != null) {
            // Formats dates as month abbreviation and day in US English, e.g. Mar 05; a new
            // formatter is created on each bind.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd", Locale.US);
            viewHolderNormalPromotion.tvTitle.setText(promosNews.getTitle());

            // getFromDate and getToDate go straight to the Date constructor, so they are read as
            // milliseconds since the epoch; the period then reads like Mar 05 - Apr 10.
            Date promoStart = new Date(promosNews.getFromDate());
            Date promoEnd = new Date(promosNews.getToDate());
            viewHolderNormalPromotion.tvPeriod.setText(sdf.format(promoStart) + " - " + sdf.format(promoEnd));

            String fromDest = promosNews.getFromStation();
            String toDest = promosNews.getToStation();

            // The route line is hidden only when both stations are empty or whitespace; otherwise
            // both are joined with a two-way arrow, e.g. A ⇌ B.
            if (Strings.isEmptyOrWhitespace(fromDest) && Strings.isEmptyOrWhitespace(toDest)) {
                viewHolderNormalPromotion.tvDestinations.setVisibility(View.GONE);
            } else {
                viewHolderNormalPromotion.tvDestinations.setVisibility(View.VISIBLE);
                viewHolderNormalPromotion.tvDestinations.setText(fromDest + " \u21CC " + toDest);
            }

            // Normal rows use the mipmap airline icons, while featured rows use the drawable ones.
            if (promosNews.getAirline().equals(Airline.MAI)) {
                viewHolderNormalPromotion.imgAirlineIcon.setImageResource(R.mipmap.mai);
            } else {
                viewHolderNormalPromotion.imgAirlineIcon.setImageResource(R.mipmap.kbz);
            }

            // The price goes through String.format with %s, whereas the featured row passes it to
            // setText directly.
            viewHolderNormalPromotion.tvPrice.setText(String.format("%s", promosNews.getPrice()));
        }
    }

    @Override
    public int getItemCount() {
        return mPromotions.size();
    }

    //Interface that can be implemented by the calling activity
    public interface OnItemClickListener {
        /**
         * Receives the whole PromosNews item rather than a position, so callers do not index the
         * list themselves.
         */
        void onItemClick(PromosNews promosNews);
    }

    /**
     * Holder for type 1 rows; ButterKnife fills all five views in the constructor.
     */
    static class ViewHolderNormalPromotion extends RecyclerView.ViewHolder {
        @BindView(R.id.period)
        TextView tvPeriod;
        @BindView(R.id.destinations)
        TextView tvDestinations;
        @BindView(R.id.price)
        TextView tvPrice;
        @BindView(R.id.title)
        MMTextView tvTitle;
        @BindView(R.id.img_airline)
        ImageView imgAirlineIcon;

        ViewHolderNormalPromotion(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 0 rows, which carry the full-width image.
     */
    static class ViewHolderFeaturedPromotion extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView ivImage;
        @BindView(R.id.title)
        MMTextView tvTitle;
        @BindView(R.id.price)
        TextView tvPrice;
        @BindView(R.id.img_airlineIcon)
        ImageView imgAirlineIcon;

        ViewHolderFeaturedPromotion(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
