/*
 * Checks Convert in both directions: 10 in is 25.4 cm and 10 ft³ is 283.1685 L, while metric units
 * pass through unchanged with zero tolerance.
 */
package com.alrerel.bassreflex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConvertTest {
    @Test
    public void convertsToAndFromTheMetricUnitsTheModelComputesIn() {
        assertEquals(25.4, Convert.From(10, UnitType.inches), 1e-9);
        assertEquals(10, Convert.To(25.4, UnitType.inches), 1e-9);
        assertEquals(283.1685, Convert.From(10, UnitType.cubicFeet), 1e-9);
        assertEquals(10, Convert.To(283.1685, UnitType.cubicFeet), 1e-9);
        assertEquals(7, Convert.From(7, UnitType.cm), 0);
        assertEquals(7, Convert.To(7, UnitType.litres), 0);
    }
}
