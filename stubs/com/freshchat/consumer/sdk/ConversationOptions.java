// Stand-in for the Freshchat SDK's ConversationOptions (not served here): the topic tags and title that
// the conversation list is filtered by.
package com.freshchat.consumer.sdk;

import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ConversationOptions {
    private List<String> tags = new ArrayList<>();
    private String filteredViewTitle;

    @NonNull
    public ConversationOptions filterByTags(@NonNull Collection<String> tags, @NonNull String filteredViewTitle) {
        this.tags = new ArrayList<>(tags);
        this.filteredViewTitle = filteredViewTitle;
        return this;
    }
}
