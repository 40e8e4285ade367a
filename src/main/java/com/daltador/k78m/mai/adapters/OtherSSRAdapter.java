/*
 * Shows one selectable wheelchair card for one passenger and leg, priced from the first other-SSR
 * entry of the pricing response. A tap posts the SSR code on the default EventBus, and the posting
 * adapter's own onEvent stores it as selectedCode and requests a rebind. That rebind toggles the
 * code in a shared per-passenger map on Application: passengerIbServiceCode when isReturnTrip is
 * set, passengerObServiceCode otherwise. The card's accent or white background mirrors whether
 * that map holds the code. onAttachedToRecyclerView and onDetachedFromRecyclerView hand the list
 * to mBusBinding.
 */
package com.daltador.k78m.mai.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltador.k78m.Application;
import com.daltador.k78m.R;
import com.daltador.k78m.common.helper.BusWindowBinding;
import com.daltador.k78m.mai.models.OtherSSR;
import com.daltador.k78m.mai.models.PricingItineraryRes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OtherSSRAdapter extends RecyclerView.Adapter<OtherSSRAdapter.ViewHolder> {

    Context mContext;
    PricingItineraryRes pricingItineraryRes;
    /**
     * ssrCode starts empty and is overwritten on every bind with the first entry's code, so the
     * click listener posts the value from the latest bind.
     */
    String ssrCode = "";
    /**
     * selectedCode holds a code posted by this adapter's own click until the next bind consumes it
     * and resets it to null.
     */
    String selectedCode;
    boolean isReturnTrip;
    boolean isNotifyData;
    boolean isClickSource;
    int passengerPosition;


    public OtherSSRAdapter(Context context, int position, boolean isReturnTrip) {
        mContext = context;
        // The pricing response is read once here, and later binds use this same object.
        pricingItineraryRes = Application.maiFlightBus.getPricingItineraryResponse();
        // The incoming position is shifted down by one to key the service-code maps, so position 1
        // uses key 0.
        this.passengerPosition = position - 1;
        this.isReturnTrip = isReturnTrip;
        // Registering follows the list's window attachment while this adapter is set on it;
        // see onAttachedToRecyclerView.
    }

    private final BusWindowBinding mBusBinding = new BusWindowBinding(this);


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_ssr, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Only index 0 of the other-SSR list is used, matching getItemCount of 1; an empty list
        // throws IndexOutOfBoundsException. For example, currency code "USD" and amount 25 give
        // "Wheelchair (USD 25)".
        holder.title.setText("Wheelchair (" + Application.maiFlightBus.getAvailableFlightReq().getCurrencyCode() + " " + pricingItineraryRes.getSSR().getOtherSSRS().get(0).getAmount() + ")");
        // White is set first on every bind, so a recycled card does not keep an earlier highlight.
        holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        ssrCode = pricingItineraryRes.getSSR().getOtherSSRS().get(0).getSsrCode();

        if (isReturnTrip) {

            // Outside a pending click event, the highlight shows the stored code, compared
            // ignoring case.
            if (!isNotifyData && Application.passengerIbServiceCode.get(passengerPosition) != null && Application.passengerIbServiceCode.get(passengerPosition).equalsIgnoreCase(ssrCode)) {
                holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_color_accent));

            } else if (selectedCode == pricingItineraryRes.getSSR().getOtherSSRS().get(0).getSsrCode()) {

                // The stored code is compared with == against ssrCode. When they match, the click
                // removes this passenger's choice. Otherwise the code is stored.
                if ((Application.passengerIbServiceCode.get(passengerPosition) != null) && !(Application.passengerIbServiceCode.get(passengerPosition).equalsIgnoreCase("")) && (Application.passengerIbServiceCode.get(passengerPosition) == ssrCode)) {
                    Application.passengerIbServiceCode.remove(passengerPosition);
                    holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

                } else {
                    Application.passengerIbServiceCode.put(passengerPosition, ssrCode);
                    holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_color_accent));

                }
            }

        } else {

            if (!isNotifyData && Application.passengerObServiceCode.get(passengerPosition) != null && Application.passengerObServiceCode.get(passengerPosition).equalsIgnoreCase(ssrCode)) {
                holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_color_accent));

            } else if (selectedCode == pricingItineraryRes.getSSR().getOtherSSRS().get(0).getSsrCode()) {

                // Removing clears the outbound selection of this passenger only.
                if ((Application.passengerObServiceCode.get(passengerPosition) != null) && !(Application.passengerObServiceCode.get(passengerPosition).equalsIgnoreCase("")) && (Application.passengerObServiceCode.get(passengerPosition) == ssrCode)) {
                    Application.passengerObServiceCode.remove(passengerPosition);
                    holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

                } else {
                    Application.passengerObServiceCode.put(passengerPosition, ssrCode);
                    holder.selectLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_color_accent));

                }
            }

        }

        // The pending click has been applied; later rebinds show the stored choice.
        selectedCode = null;
        isNotifyData = false;

        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do not change state here. They post the code, and onEvent in the
                // posting adapter only toggles on the rebind.
                isClickSource = true;
                EventBus.getDefault().post(ssrCode);
                isClickSource = false;
            }
        });

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView is passed on so mBusBinding can follow that list;
        // onDetachedFromRecyclerView hands over the same list when the adapter is removed.
        mBusBinding.attach(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mBusBinding.detach(recyclerView);
    }


    @Subscribe
    public void onEvent(String setSelectedCode) {
        // Rebinding runs on a later layout pass, after isNotifyData is set. So for that
        // rebind, the stored-code branch is skipped and only the toggle applies.
        if (!isClickSource) {
            return;
        }
        // Any String posted on the default bus reaches this method, so the click flag, not the
        // value, decides whether it is handled.
        selectedCode = setSelectedCode;
        notifyDataSetChanged();
        isNotifyData=true;
    }

    @Override

    public int getItemCount() {
        // Exactly one card is shown, tied to the first other-SSR entry read in onBindViewHolder.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.select_layout)
        LinearLayout selectLayout;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
