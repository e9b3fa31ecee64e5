/*
 * Lists the units a value can carry, including one for none.
 */
package com.alrerel.bassreflex;

public enum UnitType {
	noUnit, Hz, cm, inches, litres, cubicFeet
}
