/*
 * Event holding one flag that says whether a dialog should hide.
 */
package com.manager.event;

public class HideDialogEvent {
    public boolean isHideDialog;

    public HideDialogEvent(boolean isHideDialog) {
        this.isHideDialog = isHideDialog;
    }

}
