/*
 * Converts values between the shown unit and the internal units, cm for lengths and litres for
 * volumes, and gives the localized name of each unit.
 */
package com.alrerel.bassreflex;

import android.content.Context;

public class Convert {

    /**
     * Turns a value in the given unit into cm or litres: 10 inches gives 25.4 cm, 2 cubic feet
     * gives 56.6337 litres. Hz and noUnit have no case and give 0.
     */
    public static double From(double Value, UnitType type)
    {
        switch(type)
        {
            case cm:
                // To cm
                return Value;
            case inches:
                return Value * 2.54;
            case litres:
                // To Litre
                return Value;
            case cubicFeet:
                return Value * 28.31685;
        }
        return 0;
    }

    /**
     * Reverses From: 25.4 cm asked for in inches gives 10, and 28.31685 litres gives 1 cubic foot.
     * Hz and noUnit also give 0.
     */
    public static double To(double Value, UnitType type)
    {
        switch(type)
        {
            case cm:
                // To cm
                return Value;
            case inches:
                return Value / 2.54;
            case litres:
                // To Litre
                return Value;
            case cubicFeet:
                return Value / 28.31685;
        }
        return 0;
    }

    public static String From(UnitType type, Context context)
    {
        switch(type)
        {
            case cm:
                return context.getString(R.string.cm);
            case inches:
                return context.getString(R.string.inches);
            case litres:
                return context.getString(R.string.litres);
            case cubicFeet:
                return context.getString(R.string.cubic_feet);
            case noUnit:
                return context.getString(R.string.no_unit);
            case Hz:
                return context.getString(R.string.hz);
        }
        // Empty name for any unit type without a case above.
        return "";
    }

 }
