package com.app.sportydy.custom.view.citypicker.adapter;

import com.app.sportydy.custom.view.citypicker.model.City;

/**
 * What the user did in the city picker.
 */
public interface OnPickListener {
    /** a city was picked; position is its row in the picker's list */
    void onPick(int position, City data);

    /** the located-city slot was tapped before a position was known: locate again */
    void onLocate();

    void onCancel();
}
