// Stand-in for the week calendar library's events (a fork of noman's weekcalendar; not served).
package noman.weekcalendar.eventbus;

import org.joda.time.DateTime;

public class Event {
    /** A tapped day; posted on the default greenrobot EventBus when no OnDateClickListener is set. */
    public static class OnDateClickEvent {
        private final DateTime dateTime;

        public OnDateClickEvent(DateTime dateTime) {
            this.dateTime = dateTime;
        }

        public DateTime getDateTime() {
            return dateTime;
        }
    }
}
