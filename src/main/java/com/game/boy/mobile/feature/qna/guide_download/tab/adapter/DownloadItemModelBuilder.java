package com.game.boy.mobile.feature.qna.guide_download.tab.adapter;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.l0_2;

import hd.GameLink;

import kotlin.f0_2;

/**
 * Fluent builder for a download entry; every setter returns the builder so calls can be chained.
 */
public interface DownloadItemModelBuilder {
    DownloadItemModelBuilder setLink(GameLink link);

    DownloadItemModelBuilder setIds(@Nullable Number... ids);

    DownloadItemModelBuilder setOnBoundListener(l0_2<DownloadItemModel, GameLinkModel.GameLinkHolder> listener);

    DownloadItemModelBuilder setSpanSize(int i);

    DownloadItemModelBuilder setClickListener(pj.a_2<f0_2> clickListener);
}
