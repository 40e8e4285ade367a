// Stand-in for the Answers analytics events' base (not served): the fluent attribute setter
// returns the event's own type; analytics is an outside service, so nothing is kept.
package com.crashlytics.android.answers;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {
    @SuppressWarnings("unchecked")
    public T putCustomAttribute(String key, String value) {
        return (T) this;
    }
}
