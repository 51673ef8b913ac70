/*
 * Holds a bitmap, a canvas that draws into it, and a white fill paint used by draw. resize must
 * run with a positive size before getCanvas or getBitmap return objects and before fillColor can
 * draw. recycle releases the bitmap.
 */
package com.lanrobex.office.word.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lanrobex.office.word.render.geometry.IntRect;

public class OffscreenCanvas {
	
	private Canvas canvas = null;
	private Bitmap bitmap = null;
	private Paint paint;
		
	public OffscreenCanvas(){
		paint = new Paint();
		paint.setFlags(0);
		paint.setShader(null);
		paint.setStyle(Paint.Style.FILL);
		// 0xffffffff is opaque white in ARGB.
		paint.setColor(0xffffffff);
	}

	public Canvas getCanvas() {
		return canvas;
	}
	
	// Fills the whole bitmap with the white paint.
	public void draw(){
		if(canvas!=null && bitmap!=null){
			canvas.drawRect(0,0,bitmap.getWidth(),bitmap.getHeight(), paint);
		}
	}
	public void recycle() {
		// Drops the canvas before recycling the bitmap it draws into; the gc and finalization
		// calls ask the runtime to reclaim memory.
		if(canvas!=null && bitmap!=null){
			canvas = null;
			bitmap.recycle();
			bitmap = null;
			System.gc();
			System.runFinalization();
			System.gc();
		}
	}
	
	public void fillColor(int color){
		canvas.drawColor(color);
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public void resize(IntRect r){
		// Reallocates only when the size differs. A zero or negative width or height leaves both
		// fields null, so draw and recycle then do nothing.
		if(bitmap==null || r.width()!=bitmap.getWidth() || r.height()!=bitmap.getHeight() ){
			bitmap = null;
			canvas = null;
			if(r.width()>0 && r.height()>0){
				bitmap = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
				canvas = new Canvas(bitmap);
			}
		}
	}
}
