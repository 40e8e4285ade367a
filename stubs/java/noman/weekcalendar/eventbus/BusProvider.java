// Stand-in for the week calendar library's bus holder (a fork of noman's weekcalendar; not
// served): screens register on it on every resume, so registering the same object again, or one
// with no handlers, is accepted; objects are held weakly so an activity never unregistered is not
// kept alive. Day taps travel through WeekCalendar, not through this bus.
package noman.weekcalendar.eventbus;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class BusProvider {
    private static final BusProvider INSTANCE = new BusProvider();

    private final Set<Object> registered = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    public static BusProvider getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object object) {
        registered.add(object);
    }

    public synchronized void unregister(Object object) {
        registered.remove(object);
    }
}
