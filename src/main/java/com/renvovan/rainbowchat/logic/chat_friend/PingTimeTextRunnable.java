/*
 * Writes a measured ping delay into the line dialog's tv_line4 label when run, for use on the UI
 * thread.
 */
package com.renvovan.rainbowchat.logic.chat_friend;

import com.renvovan.rainbowchat.bean.PingNetEntity;
import com.renvovan.rainbowchat.utils.LineSwichDialog;

// 把测得的延迟显示到线路选择对话框中
class PingTimeTextRunnable implements Runnable {
    final LineSwichDialog myDialog;
    final PingNetEntity pingNetEntity;

    PingTimeTextRunnable(LineSwichDialog myDialog, PingNetEntity entity) {
        this.myDialog = myDialog;
        this.pingNetEntity = entity;
    }

    @Override
    public void run() {
        // A null delay leaves the label unchanged.
        if (this.pingNetEntity.getPingTime() != null) {
            this.myDialog.getTv_line4().setText(this.pingNetEntity.getPingTime() + "ms");
        }
    }
}
