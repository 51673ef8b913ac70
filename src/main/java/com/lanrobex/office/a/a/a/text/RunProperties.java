package com.lanrobex.office.a.a.a.text;

import com.lanrobex.graphics.Color2;
import com.lanrobex.office.util.flags.TriState;

/**
 * Style properties that apply to an individual text run in DrawingML.
 */
public class RunProperties implements Cloneable {
	/**
	 * Unset markers: -1 for numbers, UNSET for tri-states, so a run can tell inherited values from
	 * explicit ones.
	 */
	public RunProperties() {
		size = -1;
		bold = TriState.UNSET;
		baseline = -1;
		italic = TriState.UNSET;
		strike = -1;
		underline = TriState.UNSET;
	}

    // -1 for unset.
    public int size;
    /**
     * Holds hundredths of the source value, from the integer division in RunPropsHandler.
     */
    public int baseline;
    public Color2 fillColor;
    public Color2 highlightColor;
    public String typeface;

    public TriState bold;
    public TriState italic;
    public TriState underline;

    
    // 0 = no strike, 1 = single strike, 2 = double strike
    public int strike;

    public String pitchFamily;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
