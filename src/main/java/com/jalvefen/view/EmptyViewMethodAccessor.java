package com.jalvefen.view;

import android.view.View;

/**
 * Gives access to the empty View of an adapter backed view
 * (used to display an empty View in ListView and GridView).
 */
public interface EmptyViewMethodAccessor {

	/**
     * Sets the View to show if the adapter is empty
     */
	public void setEmptyView(View emptyView);

    /**
     * Internal counterpart of setEmptyView.
     */
    public void setEmptyViewInternal(View emptyView);
	
}
