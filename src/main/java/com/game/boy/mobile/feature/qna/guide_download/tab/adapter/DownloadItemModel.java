/*
 * Epoxy model for one download row built around a GameLink. The fluent setters call onMutation
 * before changing the link, the click action or the bound listener. addTo registers the model and
 * records its state. The pre-bind and post-bind hooks then check that this state has not changed,
 * and the bound listener is called after each bind.
 */
package com.game.boy.mobile.feature.qna.guide_download.tab.adapter;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;

import links.GameLink;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class DownloadItemModel extends GameLinkModel implements GeneratedModel<GameLinkModel.GameLinkHolder>, DownloadItemModelBuilder {
    /**
     * Called by handlePostBind after each bind. Equality and hashing only check whether a listener
     * is set, not which one.
     */
    public OnModelBoundListener<DownloadItemModel, GameLinkModel.GameLinkHolder> onBoundListener;

    @Override
    public DownloadItemModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public DownloadItemModel layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public DownloadItemModel setLink(GameLink link) {
        // onMutation runs before the field changes so that Epoxy's debug validation can catch
        // edits to a model that was already added to a controller.
        onMutation();
        this.link = link;
        return this;
    }

    @Override
    public DownloadItemModel setClickListener(Function0<Unit> clickListener) {
        onMutation();
        super.setClickAction(clickListener);
        return this;
    }

    @Override
    public DownloadItemModel setOnBoundListener(OnModelBoundListener<DownloadItemModel, GameLinkModel.GameLinkHolder> listener) {
        onMutation();
        this.onBoundListener = listener;
        return this;
    }

    @Override
    public void addTo(EpoxyController boundData) {
        super.addTo(boundData);
        // Records the model's state when it is added, which handlePreBind and handlePostBind later
        // compare against.
        addWithDebugValidation(boundData);
    }

    @Override
    public int getDefaultLayout() {
        return gba.game.emulator.metaverse.R.layout.layout_item_download;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DownloadItemModel)) return false;
        if (!super.equals(o)) return false;
        DownloadItemModel that = (DownloadItemModel) o;
        // Listener and click action count only by presence. Two models with the same link and
        // non-null click lambdas are equal even if the lambdas differ, so swapping only the lambda
        // does not mark the row as changed.
        if ((onBoundListener == null) != (that.onBoundListener == null)) return false;
        if (this.link != null ? !this.link.equals(that.link) : that.link != null) return false;
        if ((getClickAction() == null) != (that.getClickAction() == null)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Must stay in line with equals: presence flags hash as 1 or 0, and the three constant
        // zeros only multiply the running value by 31.
        result = 31 * result + (onBoundListener != null ? 1 : 0);
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + (link != null ? link.hashCode() : 0);
        result = 31 * result + (getClickAction() != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "EpoxyDownloadItemView_{"
                + "link=" + link
                + "}"
                + super.toString();
    }

    @Override
    public void unbind(GameLinkModel.GameLinkHolder holder) {
        super.unbind(holder);
    }

    @Override
    public GameLinkModel.GameLinkHolder createNewHolder(ViewParent parent) {
        // The parent is ignored, and a new holder is made on each call.
        return new GameLinkModel.GameLinkHolder();
    }

    @Override
    public void handlePostBind(GameLinkModel.GameLinkHolder holder, int position) {
        if (onBoundListener != null) {
            // The listener runs before the check, so any change it makes to the model is reported
            // with the bind-call message.
            onBoundListener.onModelBound(this, holder, position);
        }

        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder controller, GameLinkModel.GameLinkHolder holder, int position) {
        // Catches setter calls made after addTo but before this model is bound.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public DownloadItemModel id(long id) {
        super.id(id);
        return this;
    }
}
