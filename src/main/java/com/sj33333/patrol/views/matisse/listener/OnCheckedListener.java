/*
 * Callback that receives a single checked or unchecked state.
 */
package com.sj33333.patrol.views.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
