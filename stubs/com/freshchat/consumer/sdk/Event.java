// Stand-in for the Freshchat SDK's Event (not served here): a user event announced on the Freshchat
// events broadcast, carried in the intent's extras by its name.
package com.freshchat.consumer.sdk;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Event {
    private static final String EXTRA_EVENT_NAME = "event_name";

    private final EventName eventName;

    Event(EventName eventName) {
        this.eventName = eventName;
    }

    @NonNull
    public EventName getEventName() {
        return eventName;
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_EVENT_NAME, eventName.name());
        return bundle;
    }

    @Nullable
    static Event fromBundle(Bundle bundle) {
        String name = bundle.getString(EXTRA_EVENT_NAME);
        if (name == null) {
            return null;
        }
        for (EventName value : EventName.values()) {
            if (value.name().equals(name)) {
                return new Event(value);
            }
        }
        return null;
    }

    /**
     * Holds one name; the Freshchat SDK's EventName lists many more user events.
     */
    public enum EventName {
        FCEventMessageSent
    }
}
