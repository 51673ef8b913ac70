/*
 * Serializes a StyleBase's properties into a byte buffer as sprm records, mapping each internal
 * property id to an opcode through the SprmWriterBase helpers. encode resets the shared buffer,
 * runs writeProperties and returns that same buffer, so its contents hold only until the next
 * encode call. Property 317 is expanded into up to two indexed records per list entry, mirroring
 * what SprmReader2 collects.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.common.ByteArrayBuilder;
import com.lanrobex.office.word.documentModel.properties.IntPair;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.ValueList;

public class DocPropertyEncoder extends SprmWriterBase {
	static final boolean DEBUG_ENABLED = false;
	public final static byte[] JUSTIFY_CODES = {2, 1, 0, 3, 4};
	
	private void writeJustification(StyleBase props) {
		IntProperty jc = (IntProperty) props.getProperty(300);
		if(jc != null) {
			// The stored value is narrowed to a byte; codes other than 0 and 2 pass through
			// unchanged.
			byte BJUSTIFY_CODE = (byte) jc.getValue();
			// codes 0 and 2 are swapped on output
			switch (BJUSTIFY_CODE) {
                case 2:
                	BJUSTIFY_CODE = 0;
                	break;
                	case 0:
                		BJUSTIFY_CODE = 2;
                		break;
                    default:
                        
            }
			
			writeByteSprm(12297, BJUSTIFY_CODE);
		}
	}

	protected void writeProperties(StyleBase props) {
		if(props != null) {
			writeJustification(props);
			writeOptionalProperty(props, 303, 45087);
			writeOptionalProperty(props, 302, 45088);
			
			IntProperty ft = (IntProperty) props.getProperty(301);
			// Turns the stored 0/1 flag back into the on-disk values 1 and 2; any nonzero stored
			// value gives 2.
			if(ft != null) writeByteSprm(12317, (byte) (ft.getValue()==0?1:2));
			
			writeOptionalProperty(props, 310, 45079);
			writeOptionalProperty(props, 309, 45080);
			writeOptionalProperty(props, 306, 45089);
			writeOptionalProperty(props, 307, 45090);
			writeOptionalProperty(props, 304, 36899);
			writeOptionalProperty(props, 305, 36900);
			writeOptionalProperty(props, 308, 45093);
			
			IntProperty pi = (IntProperty) props.getProperty(312);
			if(pi != null) {
				if (pi.getValue() <= 0) {
					throw new AssertionError();
				}
				// The reader stores the operand plus one, so one is subtracted here; a stored
				// value of 5 writes 4.
				writeIntSprm(20491, pi.getValue()-1);
			}
			
			writeOptionalBoolean(props, 318, 12293);
			writeOptionalBoolean(props, 314, 12313);
			
			writeOptionalProperty(props, 313, 36876);
			ValueList vl = (ValueList) props.getProperty(317);
			if(vl != null) {
				int n = vl.size();
				// Entries still holding the padding defaults, position -1 or value 0, emit no
				// record, so only the slots that were actually set are written.
				for(short i=0;i<n;i++) {
					IntPair p = (IntPair) vl.getItem(i);
					int v = p.getFirst();
					if(v != -1)
						writeIndexedSprm(61955, i, v);
					
					v = p.getSecond();
					if(v != 0)
						writeIndexedSprm(61956, i, v);
				}
			}
			
			writeOptionalBoolean(props, 325, 12298);
			writeOptionalValue(props, 311, 28740);
		}
	}

	public ByteArrayBuilder encode(StyleBase props) {
		buffer.reset();
		writeProperties(props);
		return buffer;
	}
}
