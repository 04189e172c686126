package com.game.boy.mobile.feature.qna.guide_download.tab.adapter;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.l0_2;
import com.airbnb.epoxy.q_2;
import com.airbnb.epoxy.y_2;
import com.airbnb.epoxy.z_2;

import hd.GameLink;

import kotlin.f0_2;

/**
 * Epoxy model for one download entry; listener fields take part in equality only by presence.
 */
public class DownloadItemModel extends GameLinkModel implements z_2<GameLinkModel.GameLinkHolder>, DownloadItemModelBuilder {
    public l0_2<DownloadItemModel, GameLinkModel.GameLinkHolder> onBoundListener;

    @Override
    public DownloadItemModel setIds(@Nullable Number... ids) {
        super.V(ids);
        return this;
    }

    @Override
    public DownloadItemModel setSpanSize(int spanSize) {
        super.Y(spanSize);
        return this;
    }

    @Override
    public DownloadItemModel setLink(GameLink link) {
        // Called before each mutation so a change after the model is added to the controller is
        // caught.
        a0();
        this.link = link;
        return this;
    }

    @Override
    public DownloadItemModel setClickListener(pj.a_2<f0_2> clickListener) {
        a0();
        super.setClickAction(clickListener);
        return this;
    }

    @Override
    public DownloadItemModel setOnBoundListener(l0_2<DownloadItemModel, GameLinkModel.GameLinkHolder> listener) {
        a0();
        this.onBoundListener = listener;
        return this;
    }

    @Override
    public void G(q_2 boundData) {
        super.G(boundData);
        H(boundData);
    }

    @Override
    public int M() {
        return gba.game.emulator.metaverse.R.layout.layout_item_download;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DownloadItemModel)) return false;
        if (!super.equals(o)) return false;
        DownloadItemModel that = (DownloadItemModel) o;
        // Only whether a listener is set counts, so swapping one lambda for another does not
        // trigger a rebind.
        if ((onBoundListener == null) != (that.onBoundListener == null)) return false;
        if (this.link != null ? !this.link.equals(that.link) : that.link != null) return false;
        if ((getClickAction() == null) != (that.getClickAction() == null)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mirrors equals: listeners add 1 or 0 by presence, never their own hash, keeping equal
        // models' hashes equal.
        result = 31 * result + (onBoundListener != null ? 1 : 0);
        // These constant zero terms keep the field order fixed; removing them changes every hash
        // value.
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
    public void h0(GameLinkModel.GameLinkHolder holder) {
        super.h0(holder);
    }

    @Override
    public GameLinkModel.GameLinkHolder m0(ViewParent parent) {
        // A fresh holder per created view; the parent is not used.
        return new GameLinkModel.GameLinkHolder();
    }

    @Override
    public void l(GameLinkModel.GameLinkHolder holder, int position) {
        if (onBoundListener != null) {
            // Runs before the check below, so a listener that mutates this model is reported as a
            // change during bind.
            onBoundListener.a(this, holder, position);
        }

        // Verifies the model was not changed while binding at this position.
        i0("The model was changed during the bind call.", position);
    }

    @Override
    public void D(y_2 controller, GameLinkModel.GameLinkHolder holder, int position) {
        i0("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public DownloadItemModel T(long id) {
        super.T(id);
        return this;
    }
}
