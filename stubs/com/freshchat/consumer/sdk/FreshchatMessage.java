// Stand-in for the Freshchat SDK's FreshchatMessage (not served here): a message and the topic tag it
// is sent under.
package com.freshchat.consumer.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FreshchatMessage {
    private String tag;
    private String message;

    @NonNull
    public FreshchatMessage setTag(@Nullable String tag) {
        this.tag = tag;
        return this;
    }

    @NonNull
    public FreshchatMessage setMessage(@Nullable String message) {
        this.message = message;
        return this;
    }

    @Nullable
    public String getTag() {
        return tag;
    }

    @Nullable
    public String getMessage() {
        return message;
    }
}
