// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging is not served here): a
// message read from the extras of the intent that delivers it. "from" is the sender, keys under
// "gcm.notification." make up the notification part, and the other keys outside the "google." and
// "gcm." namespaces are the data payload.
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The FCM class also exposes the message id, sent time, TTL, priority, collapse key and more,
 * which this stub lacks.
 */
public final class RemoteMessage {
    private static final String KEY_FROM = "from";
    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Bundle extras;
    private Map<String, String> data;

    public RemoteMessage(@NonNull Bundle extras) {
        this.extras = new Bundle(extras);
    }

    @Nullable
    public String getFrom() {
        return extras.getString(KEY_FROM);
    }

    /** The data payload: every string extra but the sender and the reserved namespaces. */
    @NonNull
    public synchronized Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && !KEY_FROM.equals(key) && !key.startsWith("google.")
                        && !key.startsWith("gcm.") && !key.equals("collapse_key") && !key.equals("message_type")) {
                    map.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    /** The notification part, or null when the message carries none. */
    @Nullable
    public Notification getNotification() {
        for (String key : extras.keySet()) {
            if (key.startsWith(NOTIFICATION_PREFIX)) {
                return new Notification(extras);
            }
        }
        return null;
    }

    /**
     * Carries only title, body, click action and image; the FCM Notification also has icon, tag,
     * color, channel id, sound and localization keys.
     */
    public static class Notification {
        private final String title;
        private final String body;
        private final String clickAction;
        private final String imageUrl;

        Notification(Bundle extras) {
            title = extras.getString(NOTIFICATION_PREFIX + "title");
            body = extras.getString(NOTIFICATION_PREFIX + "body");
            clickAction = extras.getString(NOTIFICATION_PREFIX + "click_action");
            imageUrl = extras.getString(NOTIFICATION_PREFIX + "image");
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        @Nullable
        public String getBody() {
            return body;
        }

        @Nullable
        public String getClickAction() {
            return clickAction;
        }

        @Nullable
        public Uri getImageUrl() {
            return imageUrl == null || imageUrl.isEmpty() ? null : Uri.parse(imageUrl);
        }
    }
}
