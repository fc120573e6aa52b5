// Stand-in for Android-PickerView's OptionsPickerView (library not served): one column of options; the
// confirm button reports the chosen index.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final PickerColumn column;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int itemsVisibleCount, float lineSpacingMultiplier) {
        super(context);
        this.listener = listener;
        column = new PickerColumn(context, itemsVisibleCount, lineSpacingMultiplier);
        column.setId(com.app.sportydy.R.id.options1);
        columns.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setPicker(List<T> optionsItems) {
        List<String> labels = new ArrayList<>();
        // The stub labels each item with String.valueOf, while the library shows
        // getPickerViewText() for items implementing IPickerViewData and toString() for other
        // items.
        for (T item : optionsItems) labels.add(String.valueOf(item));
        column.setItems(labels);
        column.setSelected(0);
    }

    @Override
    protected void onConfirm(View v) {
        if (listener != null) listener.onOptionsSelect(column.getSelected(), 0, 0, v);
    }
}
