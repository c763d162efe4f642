/*
 * Receives the adapter position of a tapped row and the view tapped.
 */
package com.gmail.ttea.studio.fsc;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(int index, View view);
}
