/*
 * Contract for showing and hiding a floating window.
 */
package com.dk.floatingview;

public interface IFloatingView {

    /**
     * 显示浮窗
     */
    void show();

    /**
     * 隐藏浮窗
     */
    void hide();

}
