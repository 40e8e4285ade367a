// Stand-in for the week calendar widget (a fork of noman's weekcalendar that adds isDepart; not
// served): one row of 7 days centred on the selected day, which is highlighted. A tapped day
// becomes the selection and is delivered once: to the OnDateClickListener if one is set,
// otherwise as an Event.OnDateClickEvent on the default greenrobot EventBus.
package noman.weekcalendar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import noman.weekcalendar.eventbus.Event;
import noman.weekcalendar.listener.OnDateClickListener;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

public class WeekCalendar extends LinearLayout {
    private static final int DAYS = 7;

    /** Which leg the hosting screen shows; only stored. */
    public boolean isDepart;

    private final TextView[] cells = new TextView[DAYS];
    private ColorStateList defaultTextColors;
    private OnDateClickListener onDateClickListener;

    public WeekCalendar(Context context) {
        this(context, null);
    }

    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < DAYS; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 16, 0, 16);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayTapped((DateTime) v.getTag());
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            cells[i] = cell;
        }
        defaultTextColors = cells[0].getTextColors();
        setSelectedDate(DateTime.now().withTimeAtStartOfDay());
    }

    public void setSelectedDate(DateTime date) {
        if (date == null) {
            return;
        }
        for (int i = 0; i < DAYS; i++) {
            DateTime day = date.plusDays(i - DAYS / 2);
            TextView cell = cells[i];
            cell.setTag(day);
            cell.setText(day.toString("EEE") + "\n" + day.getDayOfMonth());
            boolean selected = i == DAYS / 2;
            cell.setBackgroundColor(selected ? Color.DKGRAY : Color.TRANSPARENT);
            if (selected) {
                cell.setTextColor(Color.WHITE);
            } else {
                cell.setTextColor(defaultTextColors);
            }
        }
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        onDateClickListener = listener;
    }

    /** The calendar registers nothing of its own on any bus, so there is nothing to undo. */
    public void unregister() {
    }

    /** Returns the selection to today. */
    public void reset() {
        setSelectedDate(DateTime.now().withTimeAtStartOfDay());
    }

    private void onDayTapped(DateTime day) {
        setSelectedDate(day);
        if (onDateClickListener != null) {
            onDateClickListener.onDateClick(day);
        } else {
            EventBus.getDefault().post(new Event.OnDateClickEvent(day));
        }
    }
}
