/*
 * Maps the ln element under namespace id -1000 to a LineElement whose LineConsumer appends each
 * parsed line to the given Theme's line styles.
 */
package com.lanrobex.office.drawing.theme2;

import com.lanrobex.office.drawing.theme.LineElement;
import com.lanrobex.office.parser.NamespacedMapHandler;

import java.util.HashMap;
import java.util.Map;

public class LineStyleList extends NamespacedMapHandler{
	
	public LineStyleList( Theme theme ){
		super( null );
		
		LineConsumer lc = new LineConsumer( theme );
				
		Map children = new HashMap();

		children.put("ln", new LineElement( lc ));
						
		namespaceMap.put(-1000, children);
		
	}

}
