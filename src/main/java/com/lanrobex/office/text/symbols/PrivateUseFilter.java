/*
 * Android InputFilter that strips private-use characters from typed or pasted text, shared through
 * one lazily created instance.
 */
package com.lanrobex.office.text.symbols;

import android.text.InputFilter;
import android.text.Spanned;

public class PrivateUseFilter implements InputFilter {
	
	private static PrivateUseFilter instance;

	private PrivateUseFilter() {
		
	}
	
	public static PrivateUseFilter getInstance() {
		if (instance == null) {
			instance = new PrivateUseFilter();
		}
		return instance;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Stays null while no private-use character is seen, which tells Android to accept the
        // source unchanged; otherwise the builder is returned and replaces it, dropping any spans.
        StringBuilder retval = null;

        int segstart = start;
        for (int i = start; i < end; i++) {
            if (SpecialChars.isPrivateUse(source.charAt(i))) {
                if (retval == null) {
                    // At least one character is removed, so end - start - 1 is the largest
                    // possible result; for a, U+E000, b, the result is ab.
                    retval = new StringBuilder(end - start - 1);
                }
                retval.append(source, segstart, i);
                segstart = i + 1;
            }
        }
        if (retval != null) {
            retval.append(source, segstart, end);
        }
        return retval;
	}

}
