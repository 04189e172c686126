/*
 * Chainable setters for a download row model, implemented by DownloadItemModel, which narrows each
 * return type to itself.
 */
package com.game.boy.mobile.feature.qna.guide_download.tab.adapter;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;

import links.GameLink;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface DownloadItemModelBuilder {
    DownloadItemModelBuilder setLink(GameLink link);

    DownloadItemModelBuilder id(@Nullable Number... ids);

    /**
     * The listener is called with the model, its holder and the bound position.
     */
    DownloadItemModelBuilder setOnBoundListener(OnModelBoundListener<DownloadItemModel, GameLinkModel.GameLinkHolder> listener);

    DownloadItemModelBuilder layout(int layoutRes);

    DownloadItemModelBuilder setClickListener(Function0<Unit> clickListener);
}
