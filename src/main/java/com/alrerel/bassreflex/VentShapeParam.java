/*
 * Pairs a vent shape with a TextView; the constructor sets only the shape.
 */
package com.alrerel.bassreflex;

import android.widget.TextView;

public class VentShapeParam {
	public VentShape val;
	public TextView vis_textView;

	VentShapeParam(VentShape val) {
		this.val = val;
	}
}
