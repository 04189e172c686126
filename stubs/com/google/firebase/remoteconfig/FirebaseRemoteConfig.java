// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (firebase-config is not served here). There
// is no server: the app's defaults XML resource (set by setDefaultsAsync) is both the in-app defaults and
// the template that fetch() takes, with the values a test publishes over it. A fetch copies it, activate()
// makes the fetched copy the active values,
// and getValue and the typed getters answer from the active values, then the defaults, then static
// values. A fetch within the minimum fetch interval of a successful one keeps the cached copy. When new
// defaults change the template while update listeners are registered, it is fetched at once and the
// listeners are told which keys differ from the active values (they activate them, as with a real-time
// update). The work is done on the calling thread, so each returned Task is already complete.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import androidx.annotation.NonNull;
import androidx.annotation.XmlRes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Objects;
import java.util.Set;
import org.xmlpull.v1.XmlPullParser;

/**
 * The SDK class also has fetch(long), setDefaultsAsync(Map), getKeysByPrefix, ensureInitialized
 * and reset, which this stub lacks.
 */
public final class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    /**
     * In the SDK these status codes are public and joined by failure and throttled codes; here a
     * fetch never fails, so only these two occur.
     */
    private static final int LAST_FETCH_STATUS_SUCCESS = -1;
    private static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;

    private static FirebaseRemoteConfig instance;

    /** The values published on the console, which a fetch takes over the template; none unless a test publishes one. */
    public static final Map<String, String> published = new ConcurrentHashMap<>();

    private final Context context;
    private final List<ConfigUpdateListener> updateListeners = new ArrayList<>();
    private Map<String, String> defaults = Collections.emptyMap();
    private Map<String, String> active = Collections.emptyMap();
    private Map<String, String> fetched;
    private boolean fetchedActivated;
    private long lastFetchTimeMillis;
    private int lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET;
    private long minimumFetchIntervalSeconds = FirebaseRemoteConfigSettings.DEFAULT_MINIMUM_FETCH_INTERVAL_SECONDS;

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /** The instance of the default FirebaseApp; throws IllegalStateException before FirebaseApp.initializeApp. */
    @NonNull
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    /**
     * Reads the defaults from an XML resource of the form
     * {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>}. Fails, keeping
     * the previous defaults, when the resource is missing or malformed.
     */
    @NonNull
    public Task<Void> setDefaultsAsync(@XmlRes int resourceId) {
        Map<String, String> parsed;
        try {
            parsed = readDefaults(resourceId);
        } catch (Exception e) {
            return Tasks.forException(new FirebaseRemoteConfigException(
                    "Cannot read the defaults resource " + resourceId, e));
        }
        ConfigUpdate update = null;
        List<ConfigUpdateListener> listeners;
        synchronized (this) {
            boolean templateChanged = !parsed.equals(defaults);
            defaults = Collections.unmodifiableMap(parsed);
            listeners = new ArrayList<>(updateListeners);
            // The SDK's setDefaultsAsync only stores in-app defaults and never fetches or notifies
            // update listeners, whose updates come from the backend's real-time connection; here
            // changed defaults are fetched and announced at once.
            if (templateChanged && !listeners.isEmpty()) {
                takeTemplate();
                Set<String> changed = changedKeys(fetched, active);
                if (!changed.isEmpty()) {
                    update = new ConfigUpdate(changed);
                }
            }
        }
        if (update != null) {
            for (ConfigUpdateListener listener : listeners) {
                listener.onUpdate(update);
            }
        }
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> setConfigSettingsAsync(@NonNull FirebaseRemoteConfigSettings settings) {
        synchronized (this) {
            minimumFetchIntervalSeconds = settings.getMinimumFetchIntervalInSeconds();
        }
        return Tasks.forResult(null);
    }

    /** Takes the template unless a successful fetch is younger than the minimum fetch interval. */
    @NonNull
    public Task<Void> fetch() {
        // Here a fetch never fails; in the SDK the Task can fail, for example with a throttled
        // exception when the backend limits fetches.
        synchronized (this) {
            long ageMillis = System.currentTimeMillis() - lastFetchTimeMillis;
            if (fetched == null || ageMillis >= minimumFetchIntervalSeconds * 1000L) {
                takeTemplate();
            }
        }
        return Tasks.forResult(null);
    }

    /** Makes the fetched values active; the result is false when there was nothing new to activate. */
    @NonNull
    public Task<Boolean> activate() {
        synchronized (this) {
            if (fetched == null || fetchedActivated) {
                return Tasks.forResult(false);
            }
            active = fetched;
            fetchedActivated = true;
            return Tasks.forResult(true);
        }
    }

    @NonNull
    public Task<Boolean> fetchAndActivate() {
        fetch();
        return activate();
    }

    @NonNull
    public synchronized FirebaseRemoteConfigValue getValue(@NonNull String key) {
        String value = active.get(key);
        if (value != null) {
            return new Value(value, VALUE_SOURCE_REMOTE);
        }
        value = defaults.get(key);
        if (value != null) {
            return new Value(value, VALUE_SOURCE_DEFAULT);
        }
        return new Value("", VALUE_SOURCE_STATIC);
    }

    @NonNull
    public String getString(@NonNull String key) {
        return getValue(key).asString();
    }

    public long getLong(@NonNull String key) {
        return getValue(key).asLong();
    }

    public double getDouble(@NonNull String key) {
        return getValue(key).asDouble();
    }

    public boolean getBoolean(@NonNull String key) {
        return getValue(key).asBoolean();
    }

    /** Every key of the active values and the defaults, with the value getValue gives for it. */
    @NonNull
    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Set<String> keys = new HashSet<>(defaults.keySet());
        keys.addAll(active.keySet());
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String key : keys) {
            all.put(key, getValue(key));
        }
        return all;
    }

    @NonNull
    public synchronized FirebaseRemoteConfigInfo getInfo() {
        int status = lastFetchStatus;
        return () -> status;
    }

    @NonNull
    public ConfigUpdateListenerRegistration addOnConfigUpdateListener(@NonNull ConfigUpdateListener listener) {
        synchronized (this) {
            // The listener is only kept in the list: no server stream opens, onError is never
            // called, and only setDefaultsAsync triggers onUpdate.
            updateListeners.add(listener);
        }
        return () -> {
            synchronized (FirebaseRemoteConfig.this) {
                updateListeners.remove(listener);
            }
        };
    }

    // Caller holds the lock.
    private void takeTemplate() {
        Map<String, String> template = new HashMap<>(defaults);
        template.putAll(published);
        fetched = Collections.unmodifiableMap(template);
        fetchedActivated = false;
        lastFetchTimeMillis = System.currentTimeMillis();
        lastFetchStatus = LAST_FETCH_STATUS_SUCCESS;
    }

    private static Set<String> changedKeys(Map<String, String> next, Map<String, String> current) {
        Set<String> keys = new HashSet<>(next.keySet());
        keys.addAll(current.keySet());
        Set<String> changed = new HashSet<>();
        for (String key : keys) {
            if (!Objects.equals(next.get(key), current.get(key))) {
                changed.add(key);
            }
        }
        return changed;
    }

    private Map<String, String> readDefaults(int resourceId) throws Exception {
        Map<String, String> result = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    switch (parser.getName()) {
                        case "entry":
                            key = null;
                            value = null;
                            break;
                        case "key":
                            key = parser.nextText();
                            break;
                        case "value":
                            value = parser.nextText();
                            break;
                        default:
                            break;
                    }
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName()) && key != null) {
                    result.put(key, value != null ? value : "");
                }
            }
        }
        return result;
    }

    private static final class Value implements FirebaseRemoteConfigValue {
        private final String text;
        private final int source;

        Value(String text, int source) {
            this.text = text;
            this.source = source;
        }

        @Override
        public long asLong() {
            if (source == VALUE_SOURCE_STATIC) {
                return 0L;
            }
            try {
                return Long.parseLong(text.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[Value: " + text + "] cannot be converted to a long.", e);
            }
        }

        @Override
        public double asDouble() {
            if (source == VALUE_SOURCE_STATIC) {
                return 0.0;
            }
            try {
                return Double.parseDouble(text.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[Value: " + text + "] cannot be converted to a double.", e);
            }
        }

        @NonNull
        @Override
        public String asString() {
            return text;
        }

        @Override
        public boolean asBoolean() {
            if (source == VALUE_SOURCE_STATIC) {
                return false;
            }
            switch (text.trim().toLowerCase(Locale.ROOT)) {
                case "1": case "true": case "t": case "yes": case "y": case "on":
                    return true;
                case "0": case "false": case "f": case "no": case "n": case "off": case "":
                    return false;
                default:
                    throw new IllegalArgumentException("[Value: " + text + "] cannot be interpreted as a boolean.");
            }
        }

        @Override
        public int getSource() {
            return source;
        }
    }
}
