// Stand-in for the week calendar library's day-tap listener (a fork of noman's weekcalendar; not served).
package noman.weekcalendar.listener;

import org.joda.time.DateTime;

public interface OnDateClickListener {
    void onDateClick(DateTime dateTime);
}
