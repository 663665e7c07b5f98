/*
 * Callback for a click on the item at the given index.
 */
package com.mivorio.dev750372.app866353;

public interface PhotoClickListener {
	void onItemClick(int index);
}
