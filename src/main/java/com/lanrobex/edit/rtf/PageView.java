/*
 * RtfPageView over a given Document that moves its zoom level one step at a time.
 * onSelectionChanged raises zoom up to 6 and onLayoutChanged lowers it down to 0, each time
 * updating RtfView's zoom buttons, refreshing the cursor and relaying out; at either bound nothing
 * changes.
 */
package com.lanrobex.edit.rtf;

import android.content.Context;

import com.lanrobex.edit.rtf.layout.RtfPageView;
import com.lanrobex.edit.rtf.model.Document;

public class PageView extends RtfPageView
{
    private Document pageSource;

    public PageView(Context context, Document document) {
        super(context);
        pageSource = document;
        cursor = new PageRenderer(this, this);
    }

    @Override
	public void onSelectionChanged() {
    	if(zoom < 6){
    		zoom++;
	    	((RtfView)getContext()).updateZoomControls(zoom);
	    	cursor.refresh();
	        relayout(true);
    	}
    }
    @Override
	public void onLayoutChanged() {
    	if(zoom>0){
	    	zoom--;
	    	((RtfView)getContext()).updateZoomControls(zoom);
	    	cursor.refresh();
	    	relayout(true);
    	}
	}
    


	@Override
	protected Document createDocument() {
		return this.pageSource;
	}
}
