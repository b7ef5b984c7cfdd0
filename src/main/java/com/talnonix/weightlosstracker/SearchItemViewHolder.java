/*
 * Holds the views of one search result row, found once from the search_item layout.
 * SearchResultsAdapter can then fill the date, weight, variation icon, notes and actions button
 * without repeated lookups.
 */
package com.talnonix.weightlosstracker;

import android.support.v7.widget.fc;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SearchItemViewHolder extends fc {

    public LinearLayout row;
    public ImageView weightVariationIcon;
    public TextView dateText;
    public TextView notesText;
    public TextView weightText;
    public TextView variationText;
    public ImageButton actionsButton;


    /**
     * The view must contain each search_item id used below; a missing id leaves its field null.
     */
    public SearchItemViewHolder(View view) {
        super(view);
        row = (LinearLayout) view.findViewById(R.id.search_item_row);
        weightVariationIcon = (ImageView) view.findViewById(R.id.search_item_weight_variation_iv);
        dateText = (TextView) view.findViewById(R.id.search_item_date_tv);
        notesText = (TextView) view.findViewById(R.id.search_item_notes_tv);
        weightText = (TextView) view.findViewById(R.id.search_item_weight_tv);
        variationText = (TextView) view.findViewById(R.id.search_item_weight_variation_tv);
        actionsButton = (ImageButton) view.findViewById(R.id.search_item_actions_ib);
    }
}
