/*
 * Runnable that writes a PingNetEntity's ping time into the dialog's Tv_line4 label, for example
 * "35ms", and does nothing when the time is null; it touches a view, so it belongs on the UI
 * thread.
 */
package com.renvovan.rainbowchat.logic.sns_group;

import com.renvovan.rainbowchat.bean.PingNetEntity;
import com.renvovan.rainbowchat.utils.LineSwichDialog;

class PingTimeUpdater implements Runnable {
    private final LineSwichDialog myDialog;
    private final PingNetEntity pingNetEntity;

    PingTimeUpdater(LineSwichDialog myDialog, PingNetEntity pingNetEntity) {
        this.myDialog = myDialog;
        this.pingNetEntity = pingNetEntity;
    }

    @Override
    public void run() {
        if (pingNetEntity.getPingTime() != null) {
            // Update the UI with ping time
            myDialog.getTv_line4().setText(pingNetEntity.getPingTime() + "ms");
        }
    }
}
