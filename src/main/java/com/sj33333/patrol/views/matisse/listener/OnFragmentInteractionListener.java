/*
 * Callback carrying a single click notification with no arguments.
 */
package com.sj33333.patrol.views.matisse.listener;

public interface OnFragmentInteractionListener {
    void onClick();
}
