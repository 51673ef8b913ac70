/*
 * Paints the background fill and the borders of one spreadsheet cell from its HSSF cell and row
 * styles. setCell runs first: it stores the cell, both styles and the palette, finds any merged
 * region, and for some merged cells swaps in the styles of the region's first row. draw then fills
 * the cell with a Paint built by setupFill, either a solid color or a tiled bitmap from
 * createPatternBitmap. drawCell strokes the borders and sends merged cells to drawMergedBorders,
 * so only the region's outline is drawn.
 */
package com.lanrobex.office.excel.renderer;

import org.apache.poi.hssf.usermodel.HSSFBridge;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import com.lanrobex.office.excel.view.TableView;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFStyleGetter;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Every drawing method reads the fields set by setCell, so setCell has to run before draw or
 * drawCell for each cell.
 */
public class CellBorder implements CellRenderer {
	
	
	/**
	 * Packs the color's RGB triplet into an opaque ARGB int; a triplet of 255, 128, 0 gives
	 * 0xFFFF8000. A null color gives -1, which as ARGB is opaque white.
	 */
	protected int toArgb(HSSFColor color) {
		int fore = -1;
		if (color != null) {
			fore = 0xFF000000 | (color.getTriplet()[0] << 16) | (color.getTriplet()[1] << 8) |
					color.getTriplet()[2];
		}
		return fore;
	}
	
	/**
	 * Builds the tile for a fill pattern: each int array lists width times height pixels row by
	 * row, and setupFill repeats the tile over the cell. FINE_DOTS, for instance, is a 2 by 2 tile
	 * of fore, back, back, fore, which gives a checkerboard. Patterns not listed here, NO_FILL and
	 * SOLID_FOREGROUND among them, return null, and setupFill then paints the plain background
	 * color.
	 */
	protected Bitmap createPatternBitmap(short pattern, int fore, int back) {
		Bitmap result = null;
		switch(pattern) {
			case HSSFCellStyle.FINE_DOTS:
				result = Bitmap.createBitmap(new int[]{fore, back, back, fore}, 2, 2, Bitmap.Config.ARGB_8888);
				break;
		
			case HSSFCellStyle.ALT_BARS:
				result = Bitmap.createBitmap(new int[]{fore, fore, back, fore,
						back, fore, fore, fore,
						fore, fore, back, fore,
						back, fore, fore, fore}, 4, 4, Bitmap.Config.ARGB_8888);
				break;
				
			
			case HSSFCellStyle.SPARSE_DOTS:
				result = Bitmap.createBitmap(new int[]{back, back, fore, back,
						fore, back, back, back}, 4, 2, Bitmap.Config.ARGB_8888);
				break;
				
			case HSSFCellStyle.THICK_HORZ_BANDS:
				result = Bitmap.createBitmap(new int[]{back, back, fore, fore}, 1, 4, Bitmap.Config.ARGB_8888);
				break;
				
			case HSSFCellStyle.THICK_VERT_BANDS:
				result = Bitmap.createBitmap(new int[]{fore, back, back, fore}, 4, 1, Bitmap.Config.ARGB_8888);
				break;
				
			case HSSFCellStyle.THICK_BACKWARD_DIAG:
				result = Bitmap.createBitmap(new int[]{back, fore, fore, back,
						back, back, fore, fore,
						fore, back, back, fore,
						fore, fore, back, back}, 4, 4, Bitmap.Config.ARGB_8888);
				break;
				
			case HSSFCellStyle.THICK_FORWARD_DIAG:
				result = Bitmap.createBitmap(new int[]{fore, back, back, fore,
						back, back, fore, fore,
						back, fore, fore, back,
						fore, fore, back, back}, 4, 4, Bitmap.Config.ARGB_8888);
				break;
				
			case HSSFCellStyle.BIG_SPOTS:
				result = Bitmap.createBitmap(new int[]{fore, fore, back, back,
						back, back, fore, fore,
						back, back, fore, fore,
						fore, fore, back, back}, 4, 4, Bitmap.Config.ARGB_8888);
				break;
				
			case HSSFCellStyle.BRICKS:
				result = Bitmap.createBitmap(new int[]{fore, fore, fore, fore,
						back, back, fore, fore,
						fore, fore, fore, fore,
						fore, fore, back, back}, 4, 4, Bitmap.Config.ARGB_8888);
				
			
				break;
			
				
			case HSSFCellStyle.THIN_HORZ_BANDS:
				result = Bitmap.createBitmap(new int[]{back, fore, back, back}, 1, 4, Bitmap.Config.ARGB_8888);
				break;
				
			case HSSFCellStyle.THIN_VERT_BANDS:
				result = Bitmap.createBitmap(new int[]{back, back, back, fore}, 4, 1, Bitmap.Config.ARGB_8888);
				break;
				
			case HSSFCellStyle.THIN_BACKWARD_DIAG:
				result = Bitmap.createBitmap(new int[]{back, back, fore, back,
						back, back, back, fore,
						fore, back, back, back,
						back, fore, back, back}, 4, 4, Bitmap.Config.ARGB_8888);
				break;
				
			case HSSFCellStyle.THIN_FORWARD_DIAG:
				result = Bitmap.createBitmap(new int[]{back, back, back, fore,
						back, back, fore, back,
						back, fore, back, back,
						fore, back, back, back}, 4, 4, Bitmap.Config.ARGB_8888);
				break;
				
			case HSSFCellStyle.SQUARES:
				result = Bitmap.createBitmap(new int[]{back, back, back, fore,
						fore, fore, fore, fore,
						back, back, back, fore,
						back, back, back, fore}, 4, 4, Bitmap.Config.ARGB_8888);
				break;
				
			case HSSFCellStyle.DIAMONDS:
				result = Bitmap.createBitmap(new int[]{fore, back, fore, back,
						back, back, back, fore,
						fore, back, fore, back,
						back, fore, back, back}, 4, 4, Bitmap.Config.ARGB_8888);
				break;
				
			case HSSFCellStyle.LESS_DOTS:
				result = Bitmap.createBitmap(new int[]{back, back, back, back,
						back, fore, back, back,
						back, back, back, back,
						back, back, back, fore}, 4, 4, Bitmap.Config.ARGB_8888);
				
			
				break;
				
				
			case HSSFCellStyle.LEAST_DOTS:
				// This is the only tile 8 pixels wide: 8 by 4, with just two foreground pixels
				// among 32.
				result = Bitmap.createBitmap(new int[]{back, back, back, back, back, back, back, back,
						back, back, back, fore, back, back, back, back,
						back, back, back, back, back, back, back, back,
						back, back, back, back, back, back, back, fore}, 8, 4, Bitmap.Config.ARGB_8888);
				break;
				
			default:
				break;
		}
		
		
		return result;
	}
	
	/**
	 * A solid style paints its foreground color, a patterned style paints a BitmapShader of its
	 * tile, and NO_FILL or an unknown pattern paints the background value. A null style is treated
	 * as SOLID_FOREGROUND with fore left at -1, so it paints opaque white.
	 */
	protected void setupFill(HSSFCellStyle cellStyle) {
		short pattern;
		int fore = -1;
		int back = -1;
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		
		if (cellStyle == null) {
			pattern = HSSFCellStyle.SOLID_FOREGROUND;
		} else {
			pattern = HSSFStyleGetter.getFillPattern(cellStyle);
			if (pattern != HSSFCellStyle.NO_FILL) {
				if (pattern == HSSFCellStyle.SOLID_FOREGROUND) {
					// Solid fills convert the foreground with BackColorToInt, while patterned
					// fills use ColorToInt for their foreground pixels.
					fore = HSSFBridge.BackColorToInt(palette.getColor(HSSFStyleGetter.getFillForegroundColor(cellStyle)));
				} else {
					fore = HSSFBridge.ColorToInt(palette.getColor(HSSFStyleGetter.getFillForegroundColor(cellStyle)));
				}
			} else {
				// Clearing the local style makes the step below skip the background lookup, so
				// NO_FILL ends with back at -1 and no tile, and paints opaque white.
				cellStyle = null;
			}
		}
		
		if (pattern != HSSFCellStyle.SOLID_FOREGROUND) {
			if (cellStyle != null) {
				back = HSSFBridge.BackColorToInt(palette.getColor(HSSFStyleGetter.getFillBackgroundColor(cellStyle)));
			}
			
			Bitmap pat = createPatternBitmap(pattern, fore, back);
			if (pat == null) {
				// With no tile, the paint is reset to a plain fill in the background color.
				fillPaint.setFlags(0);
    			fillPaint.setShader(null);
    			fillPaint.setStyle(Paint.Style.FILL);
    			fillPaint.setColor(back);
			} else {
				// REPEAT on both axes tiles the small bitmap across the whole rectangle that draw
				// fills.
				Shader shader = new BitmapShader(pat, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				
				fillPaint.setShader(shader);
			}
		} else {
			fillPaint.setFlags(0);
			fillPaint.setShader(null);
			fillPaint.setColor(fore);
		}
	}

	@Override
	public void drawCell(Canvas canvas, Paint paint, Rect bounds, TableView table) {
		// These fields may already hold the first-row styles that setCell picked for a merged
		// cell, while drawBorders reads the unchanged originals.
		if ((cellStyle != null) || (rowStyle != null)) {
    		drawBorders(canvas, paint, bounds, table);
    	}
		
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Rect bounds) { 
		// The cell style's pattern wins, and the row style is used only when the cell has no fill.
		// An unmerged cell with no fill in either style draws nothing, but a merged cell with no
		// row style goes on to paint even without a fill.
		if ((cellStyle != null) || (rowStyle != null) || (mergeRange != null)) {
			HSSFCellStyle style = null; 
			// A missing cell style leaves pattern at 0, which is NO_FILL in POI, so the row style
			// is consulted next.
			short pattern = 0;
	    	if (cellStyle != null) {
	    		pattern = HSSFStyleGetter.getFillPattern(cellStyle);
	    		style = cellStyle;
	    	}
	    	if (pattern == HSSFCellStyle.NO_FILL) {
	    		if (rowStyle == null) {
	    			if (mergeRange == null) {
	    				return;
	    			}
	    		} else {
	    			pattern = HSSFStyleGetter.getFillPattern(rowStyle);
		    		if (pattern == HSSFCellStyle.NO_FILL) {
		    			return;
		    		}
		    		style = rowStyle;
	    		}
	    	}
	    	
	    	
	    	// The paint is built only while fillPaint is null, so the first style this instance
	    	// sees sets the fill that later draws reuse.
	    	if (fillPaint == null) {
	    		setupFill(style);
			}
	    	
	    	if (mergeRange != null) {
	    	
	        	if (cell != null) {
	        		int top = bounds.top;
	        		int left = bounds.left;
	        		int right = bounds.right;
					int bottom = bounds.bottom;
					int row = cell.getRowIndex();
					int col = cell.getColumnIndex();
					
					// Each side that faces another cell of the same region grows by one pixel, so
					// the neighbouring fills overlap. For the middle cell of a one-row,
					// three-column merge, left and right grow while top and bottom stay put.
					if (row != mergeRange.getFirstRow()) {
						top--;
					}
					if (col != mergeRange.getFirstColumn()) {
						left--;
					}
					if (col != mergeRange.getLastColumn()) {
						right++;
					}
					if (row != mergeRange.getLastRow()) {
						bottom++;
					}
					
					canvas.drawRect(left, top, right, bottom, fillPaint);
	        	}
	    	} else {
				// An unmerged cell's fill is widened by one pixel on every side.
				canvas.drawRect(bounds.left -1, bounds.top -1, bounds.right + 1, bounds.bottom + 1, fillPaint);
				
	    	}
		}
	}
	
	/**
	 * Strokes the four edges, the diagonals and a comment marker of an unmerged cell. Each edge
	 * takes its style from the original cell style, or from the original row style when that is 0.
	 * Its color always comes from curCellStyle, which is the cell style if set and the row style
	 * otherwise.
	 */
	protected void drawBorders(Canvas canvas, Paint paint, Rect bounds, TableView table) {
		if (mergeRange == null) {
			short borderStyle;
	    	int borderColor;
			HSSFCellStyle curCellStyle = originalCellStyle;
			if (curCellStyle == null) {
				curCellStyle = originalRowStyle;
			}
			if (curCellStyle != null) {
				
				// Top border
				borderStyle = 0;
				if (originalCellStyle != null) {
					borderStyle = HSSFStyleGetter.getBorderTop(originalCellStyle);
				}
				if ((borderStyle == 0) && (originalRowStyle != null)) {
					borderStyle = HSSFStyleGetter.getBorderTop(originalRowStyle);
				}
				if (borderStyle != 0) {
					borderColor = HSSFBridge.ColorToInt(palette.getColor(HSSFStyleGetter.getTopBorderColor(curCellStyle)));
					// BORDER_DOUBLE draws two parallel lines two pixels apart, here at top - 1 and
					// top + 1.
					if (borderStyle != HSSFCellStyle.BORDER_DOUBLE) {
			    		drawBorderLine(canvas, paint, bounds.left - 1, bounds.top - 1, bounds.right, bounds.top - 1, borderColor, borderStyle);
			    	} else {
			    		drawBorderLine(canvas, paint, bounds.left - 1, bounds.top + 1, bounds.right, bounds.top + 1, borderColor, borderStyle);
						drawBorderLine(canvas, paint, bounds.left - 1, bounds.top - 1, bounds.right, bounds.top - 1, borderColor, borderStyle);
			    	}
				}
				
				// Bottom border
				borderStyle = 0;
				if (originalCellStyle != null) {
					borderStyle = HSSFStyleGetter.getBorderBottom(originalCellStyle);
				}
				if ((borderStyle == 0) && (originalRowStyle != null)) {
					borderStyle = HSSFStyleGetter.getBorderBottom(originalRowStyle);
				}
				if (borderStyle != 0) {
			    	borderColor = HSSFBridge.ColorToInt(palette.getColor(HSSFStyleGetter.getBottomBorderColor(curCellStyle)));
			    	if (borderStyle != HSSFCellStyle.BORDER_DOUBLE) {
			    		drawBorderLine(canvas, paint, bounds.left - 1, bounds.bottom, bounds.right, bounds.bottom, borderColor, borderStyle);
			    	} else {
			    		drawBorderLine(canvas, paint, bounds.left - 1, bounds.bottom - 2, bounds.right, bounds.bottom - 2, borderColor, borderStyle);
						drawBorderLine(canvas, paint, bounds.left - 1, bounds.bottom, bounds.right, bounds.bottom, borderColor, borderStyle);
			    	}
				}
				
				// Left border
				borderStyle = 0;
				if (originalCellStyle != null) {
					borderStyle = HSSFStyleGetter.getBorderLeft(originalCellStyle);
				}
				if ((borderStyle == 0) && (originalRowStyle != null)) {
					borderStyle = HSSFStyleGetter.getBorderLeft(originalRowStyle);
				}
				if (borderStyle != 0) {
					borderColor  = HSSFBridge.ColorToInt(palette.getColor(HSSFStyleGetter.getLeftBorderColor(curCellStyle)));
					if (borderStyle != HSSFCellStyle.BORDER_DOUBLE) {
			    		drawBorderLine(canvas, paint, bounds.left, bounds.top - 1, bounds.left, bounds.bottom, borderColor, borderStyle);
			    	} else {
			    		drawBorderLine(canvas, paint, bounds.left + 1, bounds.top - 1, bounds.left + 1, bounds.bottom, borderColor, borderStyle);
						drawBorderLine(canvas, paint, bounds.left - 1, bounds.top - 1, bounds.left - 1, bounds.bottom, borderColor, borderStyle);
			    	}
				}
				
				// Right border
				borderStyle = 0;
				if (originalCellStyle != null) {
					borderStyle = HSSFStyleGetter.getBorderRight(originalCellStyle);
				}
				if ((borderStyle == 0) && (originalRowStyle != null)) {
					borderStyle = HSSFStyleGetter.getBorderRight(originalRowStyle);
				}
				if (borderStyle != 0) {
			    	borderColor = HSSFBridge.ColorToInt(palette.getColor(HSSFStyleGetter.getRightBorderColor(curCellStyle)));
			    	if (borderStyle != HSSFCellStyle.BORDER_DOUBLE) {
			    		drawBorderLine(canvas, paint, bounds.right, bounds.top - 1, bounds.right, bounds.bottom + 1, borderColor, borderStyle);
			    	} else {
			    		drawBorderLine(canvas, paint, bounds.right - 1, bounds.top - 1, bounds.right - 1, bounds.bottom + 1, borderColor, borderStyle);
						drawBorderLine(canvas, paint, bounds.right + 1, bounds.top - 1, bounds.right + 1, bounds.bottom + 1, borderColor, borderStyle);
			    	}
				}
				
				// diagonal border
				borderStyle = 0;
				if (originalCellStyle != null) {
					borderStyle = HSSFStyleGetter.getBorderDiagonals(originalCellStyle);
				}
				if (borderStyle != 0) {
			    	borderColor = HSSFBridge.ColorToInt(palette.getColor(HSSFStyleGetter.getDiagonalsColor(curCellStyle)));
			    	// Diagonal styles come only from the cell style. Bit 1 draws top-left to
			    	// bottom-right and bit 2 draws top-right to bottom-left, each reaching one
			    	// pixel past the corners.
			    	short diag = HSSFStyleGetter.getVisibleDiagonals(originalCellStyle);
			    	if ((diag & 1) != 0) {
			    		drawBorderLine(canvas, paint, bounds.left - 1, bounds.top - 1, bounds.right + 1, bounds.bottom + 1, borderColor, borderStyle);
			    	}
			    	if ((diag & 2) != 0) {
			    		drawBorderLine(canvas, paint, bounds.right + 1, bounds.top - 1, bounds.left - 1, bounds.bottom + 1, borderColor, borderStyle);
			    	}
				}
			
				// Comment marker in the top right corner
				if (cell != null) {
					// A commented cell gets a 5 by 5 blue square in its top right corner, drawn
					// with the shared paint.
					if (cell.getCellComment() != null) {
						paint.setColor(Color.BLUE);
						canvas.drawRect(bounds.right - 5, bounds.top, bounds.right, bounds.top + 5, paint);
					}
		    	}
			}
		} else {
			drawMergedBorders(canvas, paint, bounds, table);
		}
	}
	
	/**
	 * Draws an edge only when this cell lies on that side of the merged region, so inner cells get
	 * no lines. cell is non-null here, because setCell finds a merge only for a non-null cell.
	 */
	protected void drawMergedBorders(Canvas canvas, Paint paint, Rect bounds, TableView table) {
		short borderStyle;
    	int borderColor;
		HSSFCellStyle curCellStyle = originalCellStyle;
		if (curCellStyle == null) {
			curCellStyle = originalRowStyle;
		}
		if (curCellStyle != null) {
			int row = cell.getRowIndex();
			int col = cell.getColumnIndex();
			if (mergeRange.getFirstRow() == row) {
				// Top border
				borderStyle = 0;
				if (originalCellStyle != null) {
					borderStyle = HSSFStyleGetter.getBorderTop(originalCellStyle);
				}
				if ((borderStyle == 0) && (originalRowStyle != null)) {
					borderStyle = HSSFStyleGetter.getBorderTop(originalRowStyle);
				}
				if (borderStyle != 0) {
					borderColor = HSSFBridge.ColorToInt(palette.getColor(HSSFStyleGetter.getTopBorderColor(curCellStyle)));
					if (borderStyle != HSSFCellStyle.BORDER_DOUBLE) {
			    		drawBorderLine(canvas, paint, bounds.left - 1, bounds.top - 1, bounds.right, bounds.top - 1, borderColor, borderStyle);
			    	} else {
			    		drawBorderLine(canvas, paint, bounds.left - 1, bounds.top + 1, bounds.right, bounds.top + 1, borderColor, borderStyle);
						drawBorderLine(canvas, paint, bounds.left - 1, bounds.top - 1, bounds.right, bounds.top - 1, borderColor, borderStyle);
			    	}
				}
			}
			if (mergeRange.getLastRow() == row) {
				// Bottom border
				borderStyle = 0;
				if (originalCellStyle != null) {
					borderStyle = HSSFStyleGetter.getBorderBottom(originalCellStyle);
				}
				if ((borderStyle == 0) && (originalRowStyle != null)) {
					borderStyle = HSSFStyleGetter.getBorderBottom(originalRowStyle);
				}
				if (borderStyle != 0) {
			    	borderColor = HSSFBridge.ColorToInt(palette.getColor(HSSFStyleGetter.getBottomBorderColor(curCellStyle)));
			    	if (borderStyle != HSSFCellStyle.BORDER_DOUBLE) {
			    		drawBorderLine(canvas, paint, bounds.left - 1, bounds.bottom, bounds.right, bounds.bottom, borderColor, borderStyle);
			    	} else {
			    		drawBorderLine(canvas, paint, bounds.left - 1, bounds.bottom - 2, bounds.right, bounds.bottom - 2, borderColor, borderStyle);
						drawBorderLine(canvas, paint, bounds.left - 1, bounds.bottom, bounds.right, bounds.bottom, borderColor, borderStyle);
			    	}
				}
			} 
			if (mergeRange.getFirstColumn() == col) {
				// Left border
				borderStyle = 0;
				if (originalCellStyle != null) {
					borderStyle = HSSFStyleGetter.getBorderLeft(originalCellStyle);
				}
				if ((borderStyle == 0) && (originalRowStyle != null)) {
					borderStyle = HSSFStyleGetter.getBorderLeft(originalRowStyle);
				}
				if (borderStyle != 0) {
					borderColor  = HSSFBridge.ColorToInt(palette.getColor(HSSFStyleGetter.getLeftBorderColor(curCellStyle)));
					if (borderStyle != HSSFCellStyle.BORDER_DOUBLE) {
			    		// A region's single left line sits at left - 1, while an unmerged cell's
			    		// left line sits at left.
			    		drawBorderLine(canvas, paint, bounds.left - 1, bounds.top - 1, bounds.left - 1, bounds.bottom, borderColor, borderStyle);
			    	} else {
			    		drawBorderLine(canvas, paint, bounds.left + 1, bounds.top - 1, bounds.left + 1, bounds.bottom, borderColor, borderStyle);
						drawBorderLine(canvas, paint, bounds.left - 1, bounds.top - 1, bounds.left - 1, bounds.bottom, borderColor, borderStyle);
			    	}
				}
			} 
			if (mergeRange.getLastColumn() == col) {
				// Right border
				borderStyle = 0;
				if (originalCellStyle != null) {
					borderStyle = HSSFStyleGetter.getBorderRight(originalCellStyle);
				}
				if ((borderStyle == 0) && (originalRowStyle != null)) {
					borderStyle = HSSFStyleGetter.getBorderRight(originalRowStyle);
				}
				if (borderStyle != 0) {
			    	borderColor = HSSFBridge.ColorToInt(palette.getColor(HSSFStyleGetter.getRightBorderColor(curCellStyle)));
			    	if (borderStyle != HSSFCellStyle.BORDER_DOUBLE) {
			    		drawBorderLine(canvas, paint, bounds.right, bounds.top - 1, bounds.right, bounds.bottom + 1, borderColor, borderStyle);
			    	} else {
			    		drawBorderLine(canvas, paint, bounds.right - 2, bounds.top - 1, bounds.right - 2, bounds.bottom + 1, borderColor, borderStyle);
						drawBorderLine(canvas, paint, bounds.right, bounds.top - 1, bounds.right, bounds.bottom + 1, borderColor, borderStyle);
			    	}
				}
			}
			// Comment marker of the merged region, drawn in its top right cell
			if ((row == mergeRange.getFirstRow()) && (col == mergeRange.getLastColumn())) {
				// The comment is read from the region's top-left cell, fetched through the table,
				// because this marker cell is usually a different cell.
				HSSFCell firstCell = table.getCellAt(mergeRange.getFirstRow(), mergeRange.getFirstColumn());
				if ((firstCell != null) && (firstCell.getCellComment() != null)) {
					paint.setColor(Color.RED);
					canvas.drawRect(bounds.right - 5, bounds.top, bounds.right, bounds.top + 5, paint);
				}
			}
		}
	}
	
	/**
	 * Leaves the caller's paint set to this color, and stroke settings come from the caller. A
	 * style of 0 draws nothing.
	 */
	protected final void drawBorderLine(Canvas canvas, Paint paint, int x1, int y1, int x2, int y2, int color, short style) {
		if (style != 0) {
			paint.setColor(color);
			canvas.drawLine(x1, y1, x2, y2, paint);
		}
	}

	@Override
	public CharSequence getText() {
		// Borders carry no text.
		return "";
	}
	
	/**
	 * The given styles are kept as the originals for borders. A merged cell in the region's first
	 * column below its first row takes the row style and the cell style of the first row in that
	 * column, or null when that row or cell is missing. For a merge over rows 3 to 5 in column 2,
	 * cell (4,2) takes the styles of cell (3,2).
	 */
	public void setCell(HSSFCell cell, HSSFCellStyle cellStyle, HSSFCellStyle rowStyle, HSSFPalette palette, HSSFSheet sheet) {
		this.cell = cell;
		this.cellStyle = cellStyle;
		this.rowStyle = rowStyle;
		this.palette = palette;
		originalRowStyle = this.rowStyle;
		originalCellStyle = this.cellStyle;
		
		// Cleared first, so a null cell does not keep the previous cell's merge.
		mergeRange = null;
		if (this.cell != null) {
			mergeRange = HSSFBridge.getMerge(cell);
		}
		
		// Without a sheet the first row can't be looked up, so the cell keeps its own styles.
		if ((mergeRange != null) && (sheet != null)) {
			int row = cell.getRowIndex();
			int col = cell.getColumnIndex();
			
			// Cells below the top left one of a merged region take the fill of the first row's cell
			if ((row != mergeRange.getFirstRow()) && (col == mergeRange.getFirstColumn())) {
				HSSFRow firstRow = sheet.getRow(mergeRange.getFirstRow());
				if (firstRow == null) {
					this.rowStyle = null;
					this.cellStyle = null;
				} else {
					this.rowStyle = firstRow.getRowStyle();
					HSSFCell firstCell = firstRow.getCell(mergeRange.getFirstColumn());
					if (firstCell == null) {
						this.cellStyle = null;
					} else {
						this.cellStyle = firstCell.getCellStyle();
					}
				}
			} 
		}
	}

	/**
	 * Built lazily by draw and not cleared by setCell.
	 */
	Paint fillPaint;
	/**
	 * Styles exactly as passed to setCell, read by the border methods.
	 */
	HSSFCellStyle originalCellStyle;
	HSSFCellStyle originalRowStyle;
	protected HSSFCellStyle cellStyle;
	HSSFCellStyle rowStyle;
	HSSFCell cell;
	HSSFPalette palette;
	/**
	 * The merged region that contains cell, or null when the cell is unmerged or null.
	 */
	CellRangeAddress mergeRange = null;
}
