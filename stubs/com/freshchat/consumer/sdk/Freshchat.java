// Stand-in for the Freshchat SDK's entry point (not served here): keeps the config, the user, the user
// properties and the messages sent in memory, and announces each sent message as an FCEventMessageSent
// event on the local broadcast action "com.freshchat.consumer.sdk.FreshchatEvents". It has no server and
// no chat or FAQ screens: showConversations and showFAQs show nothing.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Freshchat {
    private static final String TAG = "Freshchat";
    private static final String ACTION_EVENTS = "com.freshchat.consumer.sdk.FreshchatEvents";
    private static Freshchat instance;

    private final Context context;
    private final Map<String, String> userProperties = new HashMap<>();
    private final List<FreshchatMessage> sentMessages = new ArrayList<>();
    private FreshchatConfig config;
    private FreshchatUser user = new FreshchatUser();

    private Freshchat(Context context) {
        this.context = context;
    }

    @NonNull
    public static synchronized Freshchat getInstance(@NonNull Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new Freshchat(app != null ? app : context);
        }
        return instance;
    }

    /**
     * Only stores the config, unchecked, and sendMessage counts any stored config as initialized;
     * the Freshchat SDK's init also sets the SDK up with the app id and key.
     */
    public synchronized void init(@NonNull FreshchatConfig config) {
        this.config = config;
    }

    /** A copy of the current user: changes reach the SDK through setUser. */
    @NonNull
    public synchronized FreshchatUser getUser() {
        return new FreshchatUser(user);
    }

    public synchronized void setUser(@NonNull FreshchatUser user) {
        this.user = new FreshchatUser(user);
    }

    /** Adds the properties to the user's, replacing those of the same name. */
    public synchronized void setUserProperties(@NonNull Map<String, String> properties) {
        userProperties.putAll(properties);
    }
    /** Keeps the message and broadcasts FCEventMessageSent; dropped before init or when its text is empty. */
    public static void sendMessage(@NonNull Context context, @NonNull FreshchatMessage message) {
        Freshchat freshchat = getInstance(context);
        synchronized (freshchat) {
            if (freshchat.config == null) {
                Log.w(TAG, "sendMessage before init: dropped");
                return;
            }
            String text = message.getMessage();
            if (text == null || text.isEmpty()) {
                Log.w(TAG, "sendMessage without text: dropped");
                return;
            }
            freshchat.sentMessages.add(new FreshchatMessage().setTag(message.getTag()).setMessage(text));
        }
        Intent event = new Intent(ACTION_EVENTS).putExtras(new Event(Event.EventName.FCEventMessageSent).toBundle());
        LocalBroadcastManager.getInstance(freshchat.context).sendBroadcast(event);
    }

    /** No chat screen in the stand-in. */
    public static void showConversations(@NonNull Context context, @NonNull ConversationOptions options) {
        Log.i(TAG, "showConversations: no chat screen in this build");
    }

    /** No FAQ screen in the stand-in. */
    public static void showFAQs(@NonNull Context context, @NonNull FaqOptions options) {
        Log.i(TAG, "showFAQs: no FAQ screen in this build");
    }

    /** The event that a Freshchat events broadcast carries, or null when the extras hold none. */
    @Nullable
    public static Event getEventFromBundle(@NonNull Bundle bundle) {
        return Event.fromBundle(bundle);
    }
}
