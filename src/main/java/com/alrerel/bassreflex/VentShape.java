/*
 * Names the two vent cross-sections: circular or rectangular.
 */
package com.alrerel.bassreflex;

public enum VentShape {
	circular, rectangular
}
