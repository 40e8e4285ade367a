// Stand-in for the MMTextView library (not served): the original only re-encodes Myanmar text for
// Zawgyi-font phones; here it is a plain TextView.
package org.mmtextview.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MMTextView extends TextView {
    public MMTextView(Context context) {
        super(context);
    }

    public MMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
