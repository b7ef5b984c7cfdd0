package com.talnonix.weightlosstracker.wizard;

import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * ViewHolder to reuse items
 */
public final class ThemeViewHolder {

	/**
	 * Holds the owning adapter for the lifetime of the recycled row view.
	 */
	final ThemeAdapter adapter;
    String themeValue;
    FrameLayout row;
    ImageView colorView;

    /**
   * Public constructor
   *
   * @param adapter the parent adapter
   */
  public ThemeViewHolder(ThemeAdapter adapter) {
    this.adapter = adapter;
  }
	
}
