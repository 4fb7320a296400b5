/*
 * The static block fills two lookups once, when the class loads: layout id to root tag, and tag
 * back to id. The other methods only read them. getDataBinder makes three checks in order: the
 * layout is known, the root has a tag, and the tag matches. Only then does it build the binding
 * for that layout. collectDependencies names the adapters library's mapper as the one this mapper
 * depends on.
 */
package com.sj33333.patrol;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.view.View;

import com.sj33333.patrol.databinding.ActivityBlacklistListBindingImpl;
import com.sj33333.patrol.databinding.ActivityInAndOutListBindingImpl;
import com.sj33333.patrol.databinding.ActivityMyRecordBindingImpl;
import com.sj33333.patrol.databinding.ActivityParkingManageBindingImpl;
import com.sj33333.patrol.databinding.ActivityStopPrintBindingImpl;
import com.sj33333.patrol.databinding.ActivityTestPrintBindingImpl;
import com.sj33333.patrol.databinding.ItemBlackListBindingImpl;
import com.sj33333.patrol.databinding.ItemCreateScoreBindingImpl;
import com.sj33333.patrol.databinding.ItemInAndOutListBindingImpl;
import com.sj33333.patrol.databinding.ItemMyRecordBindingImpl;
import com.sj33333.patrol.databinding.ItemParkingPhotoPropertBindingImpl;
import com.sj33333.patrol.databinding.ItemParkingSpaceSearchInOrOutTypeBindingImpl;
import com.sj33333.patrol.databinding.ItemParkingSpaceSearchTypeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps each binding layout to its binding class. A layout's root carries the tag
 * "layout/<name>_0"; a view inflated from it with another tag is refused.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Layout id to expected root tag; a layout missing here makes getDataBinder return null.
     */
    private static final SparseArray<String> LAYOUT_TAGS = new SparseArray<>();
    /**
     * The reverse of LAYOUT_TAGS; getLayoutId reads it.
     */
    private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();
    /**
     * Indexed by BR id: entry i must be the name of the BR constant whose value is i. For example,
     * BR_KEYS[4] is "black" because BR.black is 4. A new BR id means appending its name here in
     * the same order.
     */
    private static final String[] BR_KEYS = {"_all", "listBean", "inout", "select", "black",
            "parkingPhoto", "place", "title", "url", "monthCard", "scoreBean", "setting"};

    /**
     * Both lookups are written from one tag string, so they cannot disagree; "item_my_record"
     * gives "layout/item_my_record_0".
     */
    private static void layout(int layoutId, String name) {
        LAYOUT_TAGS.put(layoutId, "layout/" + name + "_0");
        LAYOUT_IDS.put("layout/" + name + "_0", layoutId);
    }

    static {
        layout(R.layout.activity_blacklist_list, "activity_blacklist_list");
        layout(R.layout.activity_in_and_out_list, "activity_in_and_out_list");
        layout(R.layout.activity_my_record, "activity_my_record");
        layout(R.layout.activity_parking_manage, "activity_parking_manage");
        layout(R.layout.activity_stop_print, "activity_stop_print");
        layout(R.layout.activity_test_print, "activity_test_print");
        layout(R.layout.item_black_list, "item_black_list");
        layout(R.layout.item_create_score, "item_create_score");
        layout(R.layout.item_in_and_out_list, "item_in_and_out_list");
        layout(R.layout.item_my_record, "item_my_record");
        layout(R.layout.item_parking_photo_propert, "item_parking_photo_propert");
        layout(R.layout.item_parking_space_search_in_or_out_type, "item_parking_space_search_in_or_out_type");
        layout(R.layout.item_parking_space_search_type, "item_parking_space_search_type");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A null means the layout is not one of this app's binding layouts; it returns null
        // without touching the view.
        String expected = LAYOUT_TAGS.get(layoutId);
        if (expected == null) {
            return null;
        }
        Object tag = view.getTag();
        // Checked only after the layout lookup, so a view from a layout this mapper does not know
        // never throws here.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (!expected.equals(tag)) {
            throw new IllegalArgumentException("The tag for " + expected + " is invalid. Received: " + tag);
        }
        // The cases must match the layouts registered in the static block. A layout registered
        // there but absent here passes both tag checks and still falls through to null.
        switch (layoutId) {
            case R.layout.activity_blacklist_list:
                return new ActivityBlacklistListBindingImpl(component, view);
            case R.layout.activity_in_and_out_list:
                return new ActivityInAndOutListBindingImpl(component, view);
            case R.layout.activity_my_record:
                return new ActivityMyRecordBindingImpl(component, view);
            case R.layout.activity_parking_manage:
                return new ActivityParkingManageBindingImpl(component, view);
            case R.layout.activity_stop_print:
                return new ActivityStopPrintBindingImpl(component, view);
            case R.layout.activity_test_print:
                return new ActivityTestPrintBindingImpl(component, view);
            case R.layout.item_black_list:
                return new ItemBlackListBindingImpl(component, view);
            case R.layout.item_create_score:
                return new ItemCreateScoreBindingImpl(component, view);
            case R.layout.item_in_and_out_list:
                return new ItemInAndOutListBindingImpl(component, view);
            case R.layout.item_my_record:
                return new ItemMyRecordBindingImpl(component, view);
            case R.layout.item_parking_photo_propert:
                return new ItemParkingPhotoPropertBindingImpl(component, view);
            case R.layout.item_parking_space_search_in_or_out_type:
                return new ItemParkingSpaceSearchInOrOutTypeBindingImpl(component, view);
            case R.layout.item_parking_space_search_type:
                return new ItemParkingSpaceSearchTypeBindingImpl(component, view);
        }
        return null;
    }

    /**
     * No binding layout of the app has a merge root.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both give 0.
        Integer layoutId = tag == null ? null : LAYOUT_IDS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Ids outside 0..11, negatives included, give null instead of an index error; 11 gives
        // "setting", 12 gives null.
        return id >= 0 && id < BR_KEYS.length ? BR_KEYS[id] : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Holds exactly one entry, the adapters library's mapper.
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
