/*
 * Shows a toast whose content is a custom layout with an icon, a message text and a background
 * container. The constructor inflates that layout, makes it the toast's view and keeps references
 * to the three child views. The overridden text setters write into the custom message view.
 * setToastType switches the icon and the background together to one of four styles. Text and type
 * change different views, so they can be set in either order.
 */
package com.daltador.k78m.kbz.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltador.k78m.R;

public class CustomToast extends Toast {
    /**
     * These are the values setToastType accepts. Each one picks an icon drawable and a matching
     * background drawable.
     */
    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_INFORMATION = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_FAILURE = 3;

    private Context context;
    private View toastRoot;

    private TextView tvToastMessage;
    private ImageView imgIcon;
    private LinearLayout layout;

    public CustomToast(Context context) {
        super(context);
        this.context = context;
        // The layout is inflated with a null parent, so no container's layout rules are applied to
        // its root.
        toastRoot = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_custom, null);
        // The toast shows this custom view, so both setText overrides below must write to its text
        // view.
        super.setView(toastRoot);
        imgIcon = toastRoot.findViewById(R.id.imgCustomToastIcon);
        tvToastMessage = toastRoot.findViewById(R.id.tvToastMessage);
        layout = toastRoot.findViewById(R.id.llCustomToast);
    }

    @Override
    public void setText(CharSequence s) {
        tvToastMessage.setText(s);
    }

    @Override
    public void setText(int resId) {
        // The string is looked up through the stored context, and getString throws for an unknown
        // resource id.
        tvToastMessage.setText(context.getResources().getString(resId));
    }

    /**
     * A value that matches none of the four cases changes nothing, so the current icon and
     * background stay as they were.
     */
    public void setToastType(int toastType) {
        switch (toastType) {
            case TYPE_SUCCESS:
                imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_success));
                layout.setBackgroundResource(R.drawable.toast_success);
                break;
            case TYPE_INFORMATION:
                imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_information));
                layout.setBackgroundResource(R.drawable.toast_information);
                break;
            case TYPE_WARNING:
                imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_warning));
                layout.setBackgroundResource(R.drawable.toast_warning);
                break;
            case TYPE_FAILURE:
                imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_failure));
                layout.setBackgroundResource(R.drawable.toast_failure);
                break;
        }
    }
}
