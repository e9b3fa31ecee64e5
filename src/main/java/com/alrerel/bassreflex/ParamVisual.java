/*
 * Groups one parameter's widgets. A null radioButton makes Param use whole-unit seek-bar steps.
 */
package com.alrerel.bassreflex;

import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

class ParamVisual {
    public int nameId;

    public SeekBar seekBar;
    public TextView textView;
    public RadioButton radioButton;

    public boolean editTextFromUser = true;
}
