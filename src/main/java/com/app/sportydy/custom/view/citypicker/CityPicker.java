/*
 * Settings are stored by the setters and used when show() builds a new full-screen dialog. show()
 * flattens the map into rows, and an inline RecyclerView adapter reads those rows by position for
 * view type, text and taps. Taps go through onRowClick, which either asks the listener to locate
 * or dismisses and reports the pick. dismiss() drops the dialog and list, so after it
 * locateComplete only rebuilds rows.
 */
package com.app.sportydy.custom.view.citypicker;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.sportydy.R;
import com.app.sportydy.custom.view.citypicker.adapter.OnPickListener;
import com.app.sportydy.custom.view.citypicker.model.City;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A full-screen city list grouped under the keys of the cities map (the located/history group
 * first, then the letters), the selected city marked. Tapping a city picks it and closes; tapping
 * the located-city slot while it is not located ("0" code) asks the listener to locate again, and
 * locateComplete() redraws the list. One picker per activity.
 */
public class CityPicker {
    /**
     * Keyed by activity; a later from() on the same activity reuses the picker and its earlier
     * settings.
     */
    private static final Map<FragmentActivity, CityPicker> PICKERS = new WeakHashMap<>();
    /**
     * Text colour of the city named by selectCity.
     */
    static final int SELECTED_COLOR = 0xFF1E88E5;

    private final FragmentActivity activity;
    /**
     * Groups appear in the map's insertion order, which a LinkedHashMap keeps.
     */
    private LinkedHashMap<String, List<City>> cities = new LinkedHashMap<>();
    private String title = "";
    /**
     * Matched against city names, not codes, so every city row with that name is marked.
     */
    private String selectCity;
    private boolean animation;
    private OnPickListener listener;
    private Dialog dialog;
    /**
     * Set by show and cleared by dismiss; locateComplete only notifies it while a dialog exists.
     */
    private RecyclerView list;
    /** rows of the list: a String is a group title, a City a city */
    final List<Object> rows = new ArrayList<>();

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        // Creates and stores a picker on the first call for an activity.
        CityPicker picker = PICKERS.get(activity);
        if (picker == null) {
            picker = new CityPicker(activity);
            PICKERS.put(activity, picker);
        }
        return picker;
    }

    public CityPicker setCities(LinkedHashMap<String, List<City>> cities) {
        // Stored by reference, so later edits to the same map, such as filling in the located
        // city, appear at the next buildRows.
        this.cities = cities;
        return this;
    }

    public CityPicker setTitle(String title) {
        this.title = title;
        return this;
    }

    /** the name of the city to mark as selected */
    public CityPicker setSelectCity(String selectCity) {
        this.selectCity = selectCity;
        return this;
    }

    public CityPicker enableAnimation(boolean enable) {
        animation = enable;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    /** the located city (slot of the history group) has been filled in: redraw */
    public void locateComplete() {
        // Rows are rebuilt from the current map, so the caller updates the map or its located City
        // before calling this.
        buildRows();
        if (list != null && list.getAdapter() != null) list.getAdapter().notifyDataSetChanged();
    }

    void buildRows() {
        rows.clear();
        for (Map.Entry<String, List<City>> group : cities.entrySet()) {
            // Groups with a null or empty list are left out entirely, title included.
            if (group.getValue() == null || group.getValue().isEmpty()) continue;
            // Each group becomes its key as a title row followed by its cities, e.g. {"A": [a1,
            // a2], "B": []} gives rows "A", a1, a2.
            rows.add(group.getKey());
            rows.addAll(group.getValue());
        }
    }

    /** what a tap on the row at position does */
    void onRowClick(int position) {
        Object row = rows.get(position);
        // Title rows ignore taps; only city rows get click listeners anyway.
        if (!(row instanceof City)) return;
        City city = (City) row;
        // A local city with code "0" has no location yet: the picker stays open and asks for a new
        // location.
        if (city.isLocal() && "0".equals(city.getCode())) {
            if (listener != null) listener.onLocate();
            return;
        }
        // Dismissed before onPick, so a listener that calls show() again keeps its new dialog; the
        // reported position counts title rows, e.g. the first city under the first title is 1.
        dismiss();
        if (listener != null) listener.onPick(position, city);
    }

    public void show() {
        // An open dialog is closed first, so repeated show() calls leave only one on screen.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        buildRows();
        // This theme plus the MATCH_PARENT window layout below makes the picker fill the screen.
        dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
        float density = activity.getResources().getDisplayMetrics().density;
        // 14dp in pixels, shared by header and rows; title rows use a third of it vertically.
        final int pad = (int) (14 * density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        FrameLayout header = new FrameLayout(activity);
        TextView titleView = text(title, 17, 0xFF333333);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(pad, pad, pad, pad);
        header.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The cancel label closes the picker and then reports onCancel.
        TextView cancel = text("取消", 15, 0xFF666666);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onCancel();
        });
        header.addView(cancel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        root.addView(header);

        list = new RecyclerView(activity);
        list.setId(R.id.cp_city_recyclerview);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Type 1 is a city row and 0 a group title; the type picks text size, padding,
                // background and whether the row is clickable.
                return rows.get(position) instanceof City ? 1 : 0;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView t = text("", viewType == 1 ? 15 : 13, 0xFF333333);
                t.setPadding(pad, viewType == 1 ? pad : pad / 3, pad, viewType == 1 ? pad : pad / 3);
                if (viewType == 0) t.setBackgroundColor(0xFFF5F5F5);
                t.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(t) {
                };
                // The adapter position is read at tap time because a holder is reused for other
                // rows; NO_POSITION can occur while the list is updating.
                if (viewType == 1) t.setOnClickListener(v -> {
                    int p = holder.getAdapterPosition();
                    if (p != RecyclerView.NO_POSITION) onRowClick(p);
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView t = (TextView) holder.itemView;
                Object row = rows.get(position);
                if (row instanceof City) {
                    City city = (City) row;
                    // Same unlocated test as onRowClick: such a row is shown grey and never marked
                    // selected.
                    boolean unlocated = city.isLocal() && "0".equals(city.getCode());
                    // A located local city gets a suffix after its name; other cities show the
                    // name alone.
                    t.setText(city.isLocal() && !unlocated ? city.getName() + "（定位）" : city.getName());
                    boolean selected = !unlocated && city.getName() != null && city.getName().equals(selectCity);
                    // Grey takes priority over the selected colour, and the selected colour over
                    // the default.
                    t.setTextColor(unlocated ? 0xFF999999 : selected ? SELECTED_COLOR : 0xFF333333);
                } else {
                    // String.valueOf lets a null group key show as "null" instead of failing.
                    t.setText(String.valueOf(row));
                    t.setTextColor(0xFF999999);
                }
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        // Height 0 with weight 1 gives the list all the space below the header.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The animation applies only if enableAnimation(true) was called before show().
            if (animation) window.setWindowAnimations(R.style.BottomDialogAnimation);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // With both cleared, a later locateComplete only rebuilds rows and a later show builds
        // everything anew.
        dialog = null;
        list = null;
    }

    /**
     * The one-argument setTextSize takes sp, matching the sizes passed in.
     */
    private TextView text(String s, int sp, int color) {
        TextView t = new TextView(activity);
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color);
        return t;
    }
}
