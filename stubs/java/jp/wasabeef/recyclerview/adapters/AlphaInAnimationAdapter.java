// Stand-in for recyclerview-animators' AlphaInAnimationAdapter (the served builds use the wrong
// package or AndroidX): items fade in from transparent.
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

public class AlphaInAnimationAdapter extends AnimationAdapter {
    public AlphaInAnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    protected void animate(View view, int duration, Interpolator interpolator) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator).start();
    }

    @Override
    protected void clear(View view) {
        view.setAlpha(1f);
    }
}
