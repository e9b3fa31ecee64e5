/*
 * Prints the main screen's title and then one "label: value" line for each visible row of the
 * table that holds the volume value, marking disabled values, which are the unknowns, as
 * calculated.
 */
package com.alrerel.bassreflex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start command (README): starts MainActivity as Android does and prints the main screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(activity.getTitle());
        // The table is taken as the grandparent of the volume text, since that text sits inside a
        // TableRow.
        ViewGroup table = (ViewGroup) activity.findViewById(R.id.textViewVolume).getParent().getParent();
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            // Rows hidden for the other vent shape are skipped.
            if (row instanceof TableRow && row.getVisibility() == View.VISIBLE) {
                // In each row, child 0 is the label and child 1 is the value text.
                TextView value = (TextView) ((TableRow) row).getChildAt(1);
                System.out.println(((TextView) ((TableRow) row).getChildAt(0)).getText() + ": "
                        + value.getText() + (value.isEnabled() ? "" : "  (calculated)"));
            }
        }
    }
}
