/*
 * Shows the city picker with one located-city slot and two cities, and records each listener
 * callback, in order, in told. Tapping the slot while its code is "0" must report onLocate and
 * leave the dialog open. After the slot object is renamed and given a code, and locateComplete is
 * called, the same tap must report onPick with the new name and code and close the dialog.
 */
package com.app.sportydy.custom.view.citypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.app.sportydy.custom.view.citypicker.adapter.OnPickListener;
import com.app.sportydy.custom.view.citypicker.model.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The located-city slot of the city picker: unlocated ("0") it asks to locate, and once the screen
 * has filled it in and called locateComplete, it picks the located city.
 */
@RunWith(RobolectricTestRunner.class)
public class CityPickerLocateTest {
    @Test
    public void unlocatedSlotAsksToLocateThenPicksTheLocatedCity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        City slot = new City("未定位", "#", "0");
        slot.setLocal(true);
        LinkedHashMap<String, List<City>> cities = new LinkedHashMap<>();
        // The slot's group is a mutable list; the second group is a fixed-size one.
        cities.put("当前/历史城市", new ArrayList<>(Arrays.asList(slot)));
        cities.put("S", Arrays.asList(new City("深圳", "shenzhen", "440300"), new City("上海", "shanghai", "310000")));
        final List<String> told = new ArrayList<>();
        CityPicker picker = CityPicker.from(activity).setCities(cities).setTitle("选择地点").setSelectCity("上海")
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        told.add("pick " + data.getName() + " " + data.getCode());
                    }

                    @Override
                    public void onLocate() {
                        told.add("locate");
                    }

                    @Override
                    public void onCancel() {
                        told.add("cancel");
                    }
                });
        picker.show();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // The row is found by indexOf over the picker's rows, so the slot object itself must be
        // among them.
        picker.onRowClick(picker.rows.indexOf(slot));
        assertEquals(Arrays.asList("locate"), told);
        assertTrue(dialog.isShowing());

        // The same City instance the picker holds is changed, so its row index stays the same.
        slot.setName("深圳");
        slot.setCode("440300");
        // locateComplete is reached through a new from(activity) call, not through picker.
        CityPicker.from(activity).locateComplete();
        picker.onRowClick(picker.rows.indexOf(slot));
        assertEquals(Arrays.asList("locate", "pick 深圳 440300"), told);
        assertFalse(dialog.isShowing());
    }
}
