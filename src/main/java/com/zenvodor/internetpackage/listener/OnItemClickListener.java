/*
 * Lets the adapters hand a tapped cell and its position to their owner.
 */
package com.zenvodor.internetpackage.listener;

import android.view.View;

/**
 * Receives taps on list cells, with the tapped view and its adapter position.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
