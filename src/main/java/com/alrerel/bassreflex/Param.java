/*
 * Connects one parameter's data (ParamData) to its widgets (ParamVisual). setVal clamps a value
 * into the parameter's range and syncs the seek bar and text to it. setCalculate switches the
 * parameter between user input and calculated output. vis, dat and context must all be set before
 * either method is called.
 */
package com.alrerel.bassreflex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import java.util.Locale;

public class Param {
    public ParamVisual vis;
    public ParamData dat;
    public Context context;

    /**
     * Returns false when val lay outside [min, max] and was clamped. For example, with a max of
     * 200, an input of 250 stores 200 and shows "> 200.000" plus the unit.
     */
    public boolean setVal(double val) {
        String prefix = "";
        boolean ret_val = true;
        if (val < dat.min) {
            dat.val = dat.min;
            vis.textView.setTextColor(Color.RED);
            prefix = "< ";
            ret_val = false;
        } else if (val > dat.max) {
            dat.val = dat.max;
            vis.textView.setTextColor(Color.RED);
            prefix = "> ";
            ret_val = false;
        } else {
            dat.val = val;
            vis.textView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        }

        // With a radio button, the seek bar gets tenth-unit steps, otherwise whole units. For
        // example, a range of 1..200 gives 1990 steps with a radio button and 199 without.
        int max = vis.radioButton != null ? (int) ((dat.max - dat.min) * 10) : (int) (dat.max - dat.min);
        if (max != vis.seekBar.getMax()) vis.seekBar.setMax(max);
        // Progress is the value's share of the range. For example, 120 in 1..200 with 1990 steps
        // gives 1990 × 119/199 = 1190.
        int progress = (int) (vis.seekBar.getMax() * ((dat.val - dat.min) / (dat.max - dat.min)));
        if (vis.seekBar.getProgress() != progress)
            vis.seekBar.setProgress(progress);

        // editTextFromUser is false only while this method sets the text.
        vis.editTextFromUser = false;
        if (dat.unit != UnitType.noUnit) {
            // Locale.US keeps a dot as the decimal separator, and values show three decimals.
            vis.textView.setText(String.format(Locale.US, "%s%.3f %s", prefix, dat.val, Convert.From(dat.unit, context)));
        } else {
            // Unitless values show as truncated integers, so 2.7 displays as 2.
            vis.textView.setText(String.format("%s%d %s", prefix, (int) dat.val, Convert.From(dat.unit, context)));
        }
        vis.editTextFromUser = true;
        return ret_val;
    }

    public void setCalculate(boolean b) {
        dat.calculate = b;
        vis.seekBar.setEnabled(!b);
        vis.textView.setEnabled(!b);
        // Only parameters with a unit change style: bold without underline when calculated,
        // underlined normal text when editable.
        if (dat.unit != UnitType.noUnit) {
            if (b) {
                vis.textView.setPaintFlags(vis.textView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                vis.textView.setTypeface(null, Typeface.BOLD);
            } else {
                vis.textView.setPaintFlags(vis.textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                vis.textView.setTypeface(null, Typeface.NORMAL);
            }
        }
        // The XOR is true only when the checked state differs from b, so setChecked is called only
        // for a real change.
        if (vis.radioButton != null && vis.radioButton.isChecked() ^ b) {
            vis.radioButton.setChecked(b);
        }
    }

}
