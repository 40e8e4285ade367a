package com.daltador.k78m.common.helper;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps an adapter registered on the default EventBus while the list it is set on is attached to a
 * window, so a closed screen's adapter stops hearing events and can be freed.
 */
public class BusWindowBinding implements View.OnAttachStateChangeListener {
    private final Object subscriber;

    public BusWindowBinding(Object subscriber) {
        this.subscriber = subscriber;
    }

    /** Call from onAttachedToRecyclerView. */
    public void attach(RecyclerView recyclerView) {
        recyclerView.addOnAttachStateChangeListener(this);
        if (ViewCompat.isAttachedToWindow(recyclerView))
            onViewAttachedToWindow(recyclerView);
    }

    /** Call from onDetachedFromRecyclerView. */
    public void detach(RecyclerView recyclerView) {
        recyclerView.removeOnAttachStateChangeListener(this);
        onViewDetachedFromWindow(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (!EventBus.getDefault().isRegistered(subscriber))
            EventBus.getDefault().register(subscriber);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (EventBus.getDefault().isRegistered(subscriber))
            EventBus.getDefault().unregister(subscriber);
    }
}
