// Stand-in for the Freshchat SDK's FaqOptions (not served here): the tags that the FAQ screen and its
// "contact us" button are filtered by.
package com.freshchat.consumer.sdk;

import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FaqOptions {
    private List<String> tags = new ArrayList<>();
    private String filteredViewTitle;
    private FilterType filterType;
    private List<String> contactUsTags = new ArrayList<>();
    private String contactUsTitle;

    @NonNull
    public FaqOptions filterByTags(@NonNull Collection<String> tags, @NonNull String filteredViewTitle,
            @NonNull FilterType filterType) {
        this.tags = new ArrayList<>(tags);
        this.filteredViewTitle = filteredViewTitle;
        this.filterType = filterType;
        return this;
    }

    @NonNull
    public FaqOptions filterContactUsByTags(@NonNull Collection<String> tags, @NonNull String title) {
        contactUsTags = new ArrayList<>(tags);
        contactUsTitle = title;
        return this;
    }

    /**
     * Only CATEGORY here; the Freshchat SDK can also filter FAQs by ARTICLE.
     */
    public enum FilterType {
        CATEGORY
    }
}
