package app.dialog2;

import actionmode.SupportActionMode;

/**
 * Host hooks for starting support action modes and observing their start and finish.
 */
public interface ActionModeListener {
    void onActionModeFinished(SupportActionMode mode);

    void onActionModeStarted(SupportActionMode mode);

    SupportActionMode startActionMode(SupportActionMode.ModeCallback callback);
}
