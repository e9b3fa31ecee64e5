/*
 * Holds one parameter's range, current value, unit and calculate flag. MySettings fills and saves
 * it, and Param clamps val.
 */
package com.alrerel.bassreflex;

public class ParamData {
    public double min;
    public double val;
    public double max;
    public UnitType unit;
    public boolean calculate;

    ParamData(double min, double val, double max, UnitType unit, boolean calculate){
        this.min = min;
        this.val = val;
        this.max = max;
        this.unit = unit;
        this.calculate = calculate;
    }
}
