// Stand-in for Android-PickerView's OptionsPickerView (library not served): one column of options; the
// confirm button reports the chosen index.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker picker;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
        picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        columns.addView(picker);
    }

    public void setPicker(List<T> optionsItems) {
        String[] labels = new String[optionsItems.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(optionsItems.get(i));
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, labels.length - 1));
        if (labels.length > 0) picker.setDisplayedValues(labels);
        picker.setValue(0);
    }

    public void setSelectOptions(int option1) {
        picker.setValue(option1);
    }

    public NumberPicker getPicker() {
        return picker;
    }

    @Override
    protected void onConfirm(View v) {
        if (listener != null) listener.onOptionsSelect(picker.getValue(), 0, 0, v);
    }
}
