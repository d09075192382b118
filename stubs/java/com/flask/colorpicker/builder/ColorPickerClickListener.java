// Stand-in for QuadFlask colorpicker (com.github.QuadFlask:colorpicker), not served here: the
// dialog's positive button, told the selected colour (and all colours, here only that one).
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
