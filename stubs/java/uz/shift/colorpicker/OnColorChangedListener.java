// Stand-in for LineColorPicker (uz.shift:colorpicker), not served here: told the colour picked.
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int c);
}
