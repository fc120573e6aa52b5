// Part of the Android-PickerView stand-in (library not served): one picker column, a list of texts of
// which one is selected (highlighted and kept in the middle); a tap on a row selects it. Shows
// visibleCount rows, each lineSpacingMultiplier text lines high.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tap-to-select list in place of the library's scrolling wheel: there the row the wheel stops on
 * is chosen, while here scrolling chooses nothing and only a tap or setSelected moves the choice.
 */
public class PickerColumn extends RecyclerView {
    public interface OnSelectListener {
        void onSelect(int index);
    }

    private final List<String> items = new ArrayList<>();
    private final int rowHeight;
    private final int visibleCount;
    private int selected;
    private OnSelectListener listener;

    public PickerColumn(Context context, int visibleCount, float lineSpacingMultiplier) {
        super(context);
        this.visibleCount = Math.max(1, visibleCount);
        float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        rowHeight = (int) (textPx * Math.max(1.2f, lineSpacingMultiplier));
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView t = new TextView(parent.getContext());
                t.setGravity(Gravity.CENTER);
                t.setTextSize(16);
                t.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
                final ViewHolder holder = new ViewHolder(t) {
                };
                t.setOnClickListener(v -> {
                    int p = holder.getAdapterPosition();
                    if (p != NO_POSITION) {
                        setSelected(p);
                        if (listener != null) listener.onSelect(p);
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                TextView t = (TextView) holder.itemView;
                t.setText(items.get(position));
                t.setTextColor(position == selected ? 0xFF1E88E5 : 0xFF999999);
                t.setTypeface(position == selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> texts) {
        items.clear();
        items.addAll(texts);
        selected = Math.min(selected, Math.max(0, items.size() - 1));
        getAdapter().notifyDataSetChanged();
    }

    public void setSelected(int index) {
        selected = index;
        getAdapter().notifyDataSetChanged();
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(index, rowHeight * (visibleCount / 2));
    }

    public int getSelected() {
        return selected;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(rowHeight * visibleCount, MeasureSpec.EXACTLY));
    }
}
