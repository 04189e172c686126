/*
 * Epoxy model for an empty-state row with a message, an optional icon and two click callbacks,
 * filled by chaining the EmptyViewActionBuilder setters. Each property setter first calls
 * onMutation and then stores the value through a differently named superclass setter. Adding the
 * model to a controller records its state, and the pre- and post-bind hooks fail if hashCode has
 * changed since then. The equals and hashCode methods count the callbacks and the bound listener
 * only by whether they are set, so replacing one lambda with another keeps the model equal.
 */
package app.home.epoxy;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public class EmptyViewActionModel extends MessageActionModel
    implements GeneratedModel<MessageActionModel.MessageActionHolder>, EmptyViewActionBuilder
{

  /**
   * Optional hook called from handlePostBind after each bind; only whether it is set affects
   * equals and hashCode.
   */
  public OnModelBoundListener<EmptyViewActionModel, MessageActionHolder> onModelBoundListener;

  public EmptyViewActionModel() {
  }

  /**
   * super.addTo puts the model in the controller first, then addWithDebugValidation records its
   * state so the bind-time checks can detect later changes.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(MessageActionHolder holder) {
    super.unbind(holder);
  }

  /**
   * Every setter here except the id ones calls onMutation before storing, so Epoxy can reject
   * changes made after the model was added to a controller.
   */
  @Override
  public EmptyViewActionModel setMessageRes(Integer messageRes) {
    onMutation();
    super.setMessageRes2(messageRes);
    return this;
  }

  /**
   * The icon flag is kept as the superclass's show-action-button value, which equals compares by
   * value.
   */
  @Override
  public EmptyViewActionModel setShowIcon(Boolean showIcon) {
    onMutation();
    super.setShowActionButton(showIcon);
    return this;
  }

  @Override
  public EmptyViewActionModel setActionEnabled(Boolean actionEnabled) {
    onMutation();
    super.setActionEnabled2(actionEnabled);
    return this;
  }

  @Override
  public int getDefaultLayout() {
    return gba.game.emulator.metaverse.R.layout.layout_empty_action;
  }

  @Override
  public MessageActionHolder createNewHolder(ViewParent parent) {
    return new MessageActionHolder();
  }

  /**
   * The plain string goes into the superclass's secondary text, a separate value from the resource
   * id set by setMessageRes.
   */
  @Override
  public EmptyViewActionModel setMessage(String message) {
    onMutation();
    super.setSecondaryText(message);
    return this;
  }

  /**
   * The listener runs before the check, so a listener that mutates the model fails here with the
   * during-bind message.
   */
  @Override
  public void handlePostBind(MessageActionHolder holder, int position) {
    OnModelBoundListener<EmptyViewActionModel, MessageActionHolder> listener = this.onModelBoundListener;
    if(listener != null) {
      listener.onModelBound(this, holder, position);
    }

    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Runs before binding and fails if any hashed value changed between addTo and this bind.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder state, MessageActionHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public EmptyViewActionModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EmptyViewActionModel id(
      @Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EmptyViewActionModel setIconRes(Integer iconRes) {
    onMutation();
    super.setActionRes(iconRes);
    return this;
  }

  @Override
  public EmptyViewActionModel setOnAction(Function0<Unit> onAction) {
    onMutation();
    super.setOnActionClick(onAction);
    return this;
  }

  @Override
  public EmptyViewActionModel setOnSecondaryAction(Function0<Unit> onSecondaryAction) {
    onMutation();
    super.setOnMessageClick(onSecondaryAction);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if(o == this) {
      return true;
    }
    if(!(o instanceof EmptyViewActionModel)) {
      return false;
    }
    if(!super.equals(o)) {
      return false;
    }
    EmptyViewActionModel that = (EmptyViewActionModel) o;
    if((this.onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if(getMessageRes() != null ? !getMessageRes().equals(that.getMessageRes()) : that.getMessageRes() != null) {
      return false;
    }
    if(getActionRes() != null ? !getActionRes().equals(that.getActionRes()) : that.getActionRes() != null) {
      return false;
    }
    if(getShowActionButton() != null ? !getShowActionButton().equals(that.getShowActionButton()) : that.getShowActionButton() != null) {
      return false;
    }
    if(getSecondaryText() != null ? !getSecondaryText().equals(that.getSecondaryText()) : that.getSecondaryText() != null) {
      return false;
    }
    if(getActionEnabled() != null ? !getActionEnabled().equals(that.getActionEnabled()) : that.getActionEnabled() != null) {
      return false;
    }
    // Callbacks are compared only by presence: two models whose onActionClick lambdas differ but
    // are both set count as equal, so a new lambda alone does not make Epoxy rebind.
    if((getOnActionClick() == null) != (that.getOnActionClick() == null)) {
      return false;
    }
    return(getOnMessageClick() == null) == (that.getOnMessageClick() == null);
  }

  /**
   * Mirrors equals field by field with multiplier 31; the three zero terms add nothing but still
   * scale the sum, and each callback adds 1 when set. Example: with no listener and every field
   * null, the result is the super hash multiplied by 31 eleven times, wrapping on int overflow.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + (getMessageRes() != null ? getMessageRes().hashCode() : 0);
    result = 31 * result + (getActionRes() != null ? getActionRes().hashCode() : 0);
    result = 31 * result + (getShowActionButton() != null ? getShowActionButton().hashCode() : 0);
    result = 31 * result + (getSecondaryText() != null ? getSecondaryText().hashCode() : 0);
    result = 31 * result + (getActionEnabled() != null ? getActionEnabled().hashCode() : 0);
    result = 31 * result + (getOnActionClick() != null ? 1 : 0);
    result = 31 * result + (getOnMessageClick() != null ? 1 : 0);
    return result;
  }

  /**
   * Labels map to getters as message to getMessageRes, action to getActionRes, connection to
   * getShowActionButton and currentFolder to getSecondaryText; callbacks are not printed.
   */
  @Override
  public String toString() {
    return "EpoxyEmptyViewAction_{" +
        "message=" + getMessageRes() +
        ", action=" + getActionRes() +
        ", connection=" + getShowActionButton() +
        ", currentFolder=" + getSecondaryText() +
        ", actionEnabled=" + getActionEnabled() +
        "}" + super.toString();
  }
}
