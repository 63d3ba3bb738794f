/*
 * The index comes from parsing the row's string tag in the layout.
 */
package com.sydelio.camera.view.listener;

/**
 * A tap on a side menu row, by the row's item index.
 */
public interface ISliderMenuClickListener {
    void OnItemClick(int i);
}
