/*
 * Builds each popup row in code as a horizontal layout with a 32dp icon and a 16sp title, with
 * both sizes converted to pixels for the current display. A row's views are created only when no
 * recycled row is given, and a holder in the row's tag lets later calls skip the lookups. The icon
 * and title are bound again on every call, so reused rows always show the current item.
 */
package com.daltador.k78m.common.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltador.k78m.common.models.ListPopUpItem;

import java.util.List;

/**
 * Rows of a popup list: the item's icon followed by its title.
 */
public class ListPopupWindowAdapter extends BaseAdapter {

    private final List<ListPopUpItem> items;

    public ListPopupWindowAdapter(List<ListPopUpItem> items) {
        // Keeps the caller's list reference, so later changes to that list appear only after the
        // adapter is notified.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListPopUpItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the row and its holder are built
        // here. A recycled row already carries its holder in the tag.
        if (convertView == null) {
            Context context = parent.getContext();
            int padding = dp(context, 12);
            int iconSize = dp(context, 32);

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);

            holder = new ViewHolder();
            holder.icon = new ImageView(context);
            holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            row.addView(holder.icon, new LinearLayout.LayoutParams(iconSize, iconSize));

            holder.title = new TextView(context);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.leftMargin = padding;
            row.addView(holder.title, titleParams);

            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ListPopUpItem item = getItem(position);
        holder.icon.setImageResource(item.getImageRes());
        holder.title.setText(item.getTitle());
        return convertView;
    }

    private static int dp(Context context, int value) {
        // Converts dp to pixels with the display density and truncates: 12dp at density 2.625 is
        // 31.5, which gives 31 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private static class ViewHolder {
        ImageView icon;
        TextView title;
    }
}
