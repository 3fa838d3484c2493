/*
 * Callback a dialog uses to tell its owner it was closed.
 */
package com.belvitor.game.llpoker.protocol;

/**
 * Description:关闭dialog的接囗
 */
public interface ICloseDlgListener {
    void onCloseDlg();
}
