package com.sj33333.patrol.views.carview;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

/**
 * Makes a field a plate field: capital letters, at most 8 characters (province, letter, up to six
 * letters or digits).
 */
public class VehicleKeyboardHelper {

    public static void bind(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        editText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(8)});
    }
}
