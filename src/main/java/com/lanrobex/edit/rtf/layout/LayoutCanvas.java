/*
 * Lays out a document model into lines and boxes while drawing it into a recorded Picture, moving
 * a shared x/y pen position as it goes. layoutPage walks the page's document, sending paragraphs
 * to drawParagraph and tables to drawTable. drawParagraph breaks runs into lines at carriage
 * returns, image widths and the content width (through layoutText), and each finished LineLayout
 * draws itself through this canvas. drawTable lays out each cell as a nested PageLayout, sizes the
 * row to its tallest cell and outlines the cells. For a table whose document has no section,
 * getCanvas switches to a separate recording and the result is added as a PictureDrawable to the
 * shared drawables list.
 */
package com.lanrobex.edit.rtf.layout;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Picture;
import android.graphics.PixelXorXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.PictureDrawable;
import android.text.TextPaint;

import com.lanrobex.edit.rtf.model.Document;
import com.lanrobex.edit.rtf.model.DocumentItem;
import com.lanrobex.edit.rtf.model.ImageRun;
import com.lanrobex.edit.rtf.model.Node;
import com.lanrobex.edit.rtf.model.Paragraph;
import com.lanrobex.edit.rtf.model.Table;
import com.lanrobex.edit.rtf.model.TableCell;
import com.lanrobex.edit.rtf.model.TableRow;
import com.lanrobex.edit.rtf.model.TextRun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LayoutCanvas {

	/**
	 * Pen position; y grows as lines are drawn, and drawParagraph and drawTable report their
	 * heights as the change in y.
	 */
	private int x, y;

	private final Canvas canvas;
	private Canvas recordingCanvas;
	/**
	 * While true, getCanvas returns recordingCanvas so a table's drawing goes into its own
	 * Picture.
	 */
	private boolean recording = false;
	
	private final ArrayList drawables;
	/**
	 * Typefaces by font name, so each family is created once per canvas.
	 */
	private HashMap typefaceCache = new HashMap();

	/**
	 * Static, so these paints are shared by every LayoutCanvas; fillPaint's style and color are
	 * set again before each page fill or outline.
	 */
	private static Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static Paint xorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static Paint boundsPaint;

	public LayoutCanvas(Picture picture, ArrayList drawables) {
		canvas = picture.beginRecording(0, 0);
		this.drawables = drawables;
		xorPaint.setXfermode(new PixelXorXfermode(Color.LTGRAY));
	}
	
	public boolean isFinished(){
		return recording;
	}
	
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}
	
	public void setY(int y){
		this.y = y;
	}

	/**
	 * Compound assignment truncates: y 10 advanced by 4.7 becomes 14.
	 */
	public void advance(float height){
		this.y += height;
	}

	@Override
	public String toString() {
		return String.format("OliveCanvas[x=%d, y=%d]", x, y);
	}

	public Canvas getCanvas() {
		return recording ? recordingCanvas : canvas;
	}
	
	/**
	 * Draw the page on the canvas.
	 * 
	 * @param page
	 */
	public void layoutPage(PageLayout page) {

		// Records the page origin so getBounds and contains match where the page is drawn.
		page.setLeft(x);
		page.setTop(y);
		int top = y;

		fillPaint.setStyle(Style.FILL);
		
		fillPaint.setColor(Color.WHITE);

		// The white background uses the fixed Metrics.minHeight because the laid-out height is
		// known only at the end.
		getCanvas().drawRect(x, y, x + page.getWidth(),
				y + Metrics.minHeight, fillPaint);

		// Padding is applied on the left and top here and again at the bottom after the items.
		x += page.getPadding();
		y += page.getPadding();

		int left = x;
		Iterator i = page.getDocument().iterator();
		while (i.hasNext()) {
			DocumentItem item = (DocumentItem) i.next();
			if (item instanceof Paragraph) {
				drawParagraph((Paragraph) item, page);
			}
			if (item instanceof Table){
				drawTable((Table)item);
			}
			// Each item starts again at the padded left edge.
			x = left;
		}
		y += page.getPadding();

		// The height includes top and bottom padding; PageLayout.getHeight throws until a non-zero
		// value is set here.
		page.setHeight(y - top);
	}
	
	/**
	 * Draw the page border on the canvas.
	 * 
	 * @param page
	 */
	public void paintPage(PageLayout page){

		// Draws at the current pen position, so callers set x and y to the page's corner first;
		// the right edge at width - 1 lets neighbouring cells share a border.
		fillPaint.setStrokeWidth(1);
		fillPaint.setStyle(Style.STROKE);
		fillPaint.setColor(Color.BLACK);
		getCanvas().drawRect(x, y, x + page.getWidth() - 1, y + page.getHeight(),
				fillPaint);
	}

	/**
	 * Draw a paragraph in page
	 */
	private int drawParagraph(Paragraph paragraph, PageLayout page) {

		int indent = paragraph.getLeftIndent();
		// Each indent level takes Metrics.INDENT_STEP pixels: content width 460 with indent 2
		// leaves 400.
		int contentWidth = page.getContentWidth() - Metrics.INDENT_STEP * indent;
		int top = y;

		LineLayout lineLayout = new LineLayout(paragraph);
		if (indent > 0) {
			lineLayout.enableMarker();
		}
		// Empty line
		if (paragraph.isEmpty()) {
			// An empty paragraph still produces one line of EMPTY_LINE_HEIGHT holding a single
			// 1-pixel TabBox.
			lineLayout.addBox(new TabBox(paragraph.getStartMarker(), 0, 0,
					lineLayout.width, 1, fillPaint));
			lineLayout.setMaxHeight(Metrics.EMPTY_LINE_HEIGHT);
			lineLayout.draw(this, page);

			return y - top;
		}

		boolean lastCharIsCR = false;
		ArrayList runs = paragraph.getRuns();
		int index = 0;
		while (index < runs.size()) {
			Node node = (Node) runs.get(index);
			if (node instanceof ImageRun) {
				ImageRun imageRun = (ImageRun) node;
				int imageWidth = imageRun.getWidth();
				
				// An image that does not fit in the rest of a non-empty line closes that line, and
				// index-- retries the same image on the fresh line; on an empty line it is placed
				// anyway, with bounds computed against the remaining width.
				float restWidth = contentWidth - lineLayout.width;
				// Inline image run: determine which line it should be displayed in
				if (lineLayout.width > 0 && imageWidth > restWidth) {
					lineLayout.draw(this, page);
					lineLayout = new LineLayout(paragraph);
					index --;
				}else{
					Rect bounds = imageRun.computeBounds(0, 0, (int) restWidth);
					int boundsWidth = bounds.width();
					lineLayout.addBox(new ImageBox(imageRun,
							lineLayout.width, boundsWidth, fillPaint));
					lineLayout.setMaxHeight(bounds.height());
					lastCharIsCR = false;
				}
			} else if (node instanceof TextRun) {
				TextRun run = (TextRun) node;
				String text = run.getText();

				int textLength = text.length();
				int firstCR = text.indexOf('\r');
				int start = 0;
				// Text run does not contain CR (Carriage Return)
				if (firstCR == -1) {
					lineLayout = layoutText(run, start, textLength,
							lineLayout, page);
					lastCharIsCR = false;
				// Text run does contain CR (Carriage Return)
				} else {
					// Each CR ends the line with a 1-wide TabBox for the CR itself: "ab\rcd" lays
					// out "ab", adds the CR box, draws the line, then lays out "cd" on a new line
					// with lastCharIsCR false.
					do {
						if (start != firstCR) {
							lineLayout = layoutText(run, start, firstCR,
									lineLayout, page);
						}

						lineLayout.addBox(new TabBox(run, firstCR, firstCR + 1,
								lineLayout.width, 1, fillPaint));
						lineLayout.setMaxHeight(run.getFontSize());
						lineLayout.draw(this, page);
						lineLayout = new LineLayout(paragraph);

						start = firstCR + 1;
						firstCR = text.indexOf('\r', start);
					} while (start < textLength && firstCR != -1);

					if (start < textLength) {
						lineLayout = layoutText(run, start, textLength,
								lineLayout, page);
					}
					// When the run ends in a line break, the empty line after the last CR is not
					// drawn at paragraph end.
					lastCharIsCR = start >= textLength;
				}
			}
			index++;
		}
		
		// The open line is also drawn when the paragraph ends with an image or CR-free text.
		if (!lastCharIsCR) {
			lineLayout.draw(this, page);
		}

		return y - top;
	}

	/**
	 * Layout the text in a line.
	 * 
	 * @param run the text run
	 * @param start start index in the run text
	 * @param limit end index in the run text
	 * @param lineLayout the line receiving the text
	 * @param page the page being laid out
	 * @return the line that receives following boxes
	 */
	private LineLayout layoutText(TextRun run, int start, int limit,
			LineLayout lineLayout, PageLayout page) {
		
		// breakText writes the measured width into widths[0], which each TextBox receives as its
		// width.
		String text = run.getText().substring(start, limit);
		int len = limit - start;
		if (len == 0) {
			return lineLayout;
		}
		// Same formula as drawParagraph, so line breaks use the indented width.
		int contentWidth = page.getContentWidth() - run.getContainer().getLeftIndent() * Metrics.INDENT_STEP;

		Paragraph paragraph = run.getContainer();
		TextPaint paint = createPaint(run);
		
		float width = contentWidth - lineLayout.width;
		float[] widths = new float[1];
		// charCount is how many leading characters fit in the space left on this line.
		int charCount = paint.breakText(text, true, width, widths);

		// The remaining space of current line can't hold even 1 character,
		// or a Latin word doesn't fit in it
		if (charCount == 0 || (charCount < len && lineLayout.width > 0 && isLatinWord(text))){
			// A line that already has boxes is closed and the text measured against a full empty
			// line; if still nothing fits, or the line was already empty, the whole segment
			// becomes one overflowing box.
			if (lineLayout.boxes.size() > 0) {
				lineLayout.draw(this, page);
				lineLayout = new LineLayout(paragraph);
				
				charCount = paint.breakText(text, true, contentWidth - lineLayout.width, widths);
				
				if (charCount == 0){
					lineLayout.addBox(new TextBox(run, start, limit, lineLayout.width, paint, widths[0]));
					lineLayout.setMaxHeight(run.getFontSize());
					return lineLayout;
				}
			} else{
				lineLayout.addBox(new TextBox(run, start, limit, lineLayout.width, paint, widths[0]));
				lineLayout.setMaxHeight(run.getFontSize());
				return lineLayout;
			}
		}

		// All the text is in this line
		if (charCount == len) {
			lineLayout.addBox(new TextBox(run, start, limit,
					lineLayout.width, paint, widths[0]));
			lineLayout.setMaxHeight(run.getFontSize());
			return lineLayout;
		}
		
		// index is where the not-yet-placed part of text starts.
		int index = 0;
		// There are more characters that have not been in the line yet
		while (charCount < len) {
			
			// The break is backed up over letters so a cut Latin word moves whole to the next
			// line: with "hello world" and 8 fitting characters, charCount drops from 8 to 6,
			// keeping "hello ".
			char currentChar = text.charAt(charCount - 1);
			int line_char = charCount;
			// Move the break back to the start of a Latin word
			while (charCount > index && isLatinLetter(currentChar)
					&& !isCjk(currentChar)) {
				charCount--;
				if (charCount > 0){
					currentChar = text.charAt(charCount - 1);
				}
			}
			
			// A word that alone overruns an empty line is split at the measured limit instead of
			// leaving the line without a box.
			if (lineLayout.boxes.size() == 0 && charCount == index) {
				charCount = line_char;
			}

			if (charCount > index) {
				// One word fits in this line
				lineLayout.addBox(new TextBox(run, index + start, charCount
						+ start, lineLayout.width, paint, widths[0]));
				lineLayout.setMaxHeight(run.getFontSize());
			}
			lineLayout.draw(this, page);

			index = charCount;
			lineLayout = new LineLayout(paragraph);
			// The count measured from the new start against the full content width is added to
			// reach an absolute index in text; the loop runs at least once, so the tail after it
			// always opens a fresh line, hence its box left of 0.
			charCount += paint.breakText(text, charCount, len, true,
					contentWidth, widths);
		}

		// The rest of the text
		lineLayout.addBox(new TextBox(run, index + start, charCount + start,
				0f, paint, widths[0]));
		lineLayout.setMaxHeight(run.getFontSize());

		return lineLayout;
	}

	/**
	 * Covers only the CJK Unified Ideographs from U+4E00 to U+9FA5.
	 */
	protected static boolean isCjk(char ch){
		return (ch >= 0x4E00) && (ch <= 0x9FA5);
	}
	
	/**
	 * True only when every character is an ASCII letter; an empty string, or a space or digit
	 * anywhere, gives false.
	 */
	protected static boolean isLatinWord(String word){
		
		if (word.length() == 0){
			return false;
		}
		
		char[] chars = word.toCharArray();
		char firstChar = chars[0];
		if (!isLatinLetter(firstChar)){
			return false;
		}

		for (char c : chars){
			if (!isLatinLetter(c)){
				return false;
			}
		}
		
		return true;
	}
	
	protected static boolean isLatinLetter(char ch) {
		return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z');
	}

	/**
	 * Create a TextPaint object according to the style in TextRun.
	 * 
	 * @param run the text run
	 * @return the paint, also handed to the run
	 */
	protected TextPaint createPaint(TextRun run) {

		// A paint the run already holds is reused with only its text size refreshed.
		TextPaint paint = run.getPaint();
		if (paint != null) {
			paint.setTextSize(run.getFontSize());
			run.measure(paint);
			return paint;
		}

		// draw text style
		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		
		// The cache holds the normal-style face; bold is derived from it when needed and italic is
		// simulated with a -0.25 skew.
		String fontName = run.getFontName();
		Typeface font = null;
		if(typefaceCache.containsKey(fontName)){
			font = (Typeface) typefaceCache.get(fontName);
		}else{
			font = Typeface.create(run.getFontName(), Typeface.NORMAL);
			typefaceCache.put(fontName, font);
		}
		
		if (font.isBold() != run.isBold()) {
			font = Typeface.create(font,
					run.isBold() ? Typeface.BOLD : Typeface.NORMAL);
		}

		paint.setTextSkewX(run.isItalic() ? -0.25f : 0f);
		paint.setFakeBoldText(run.isBold());
		paint.setTypeface(font);
		paint.setTextSize(run.getFontSize());
		paint.setColor(run.getColor());

		run.measure(paint);

		return paint;
	}
	
	private int drawTable(Table table){
		
		Picture picture = new Picture();
		// Tables whose document has no section are recorded into their own Picture and returned as
		// a drawable; others draw straight into the current canvas.
		if (table.getDocument().getSection() == null){
			recording = true;
			recordingCanvas = picture.beginRecording(0, 0);
		}
		
		int left = x;
		int top = y;
		
		// Half of TABLE_MARGIN goes above the table and half below.
		y += Metrics.TABLE_MARGIN/2;
		
		Iterator rowIterator = table.iterator();
		while (rowIterator.hasNext()){
			
			TableRow row = (TableRow) rowIterator.next();
			int rowHeight = 0;
			ArrayList pages = new ArrayList();
			Iterator cellIterator = row.cellIterator();
			while (cellIterator.hasNext()){
				
				// Each cell is laid out as its own page at the pen; y is then moved back by the
				// cell height so all cells of a row share a top, and x steps by width - 1 so
				// neighbouring borders overlap.
				int l = x;
				TableCell cell = (TableCell) cellIterator.next();
				Document doc = cell.getContent();
				
				PageLayout p = new PageLayout(doc, cell.getWidth());
				p.setPadding(Metrics.CELL_PADDING);
				layoutPage(p);
				int pageHeight = p.getHeight();
				
				pages.add(p);
				if (pageHeight > rowHeight){
					rowHeight = pageHeight;
				}
				
				x = l + cell.getWidth() - 1;
				y -= pageHeight;
			}
			
			x = left;
			// Once the tallest cell is known, every cell frame is stretched to that height and
			// outlined from the row top.
			Iterator it = pages.iterator();
			while (it.hasNext()){
				PageLayout p = (PageLayout) it.next();
				p.setHeight(rowHeight);
				paintPage(p);
				x += p.getWidth() - 1;
			}
			
			x = left;
			y += rowHeight;
		}
		
		y += Metrics.TABLE_MARGIN/2;
		
		if (table.getDocument().getSection() == null){
			picture.endRecording();
			recording = false;
			recordingCanvas = null;

			int right = left + table.getWidth();
			int bottom = y;
			
			// The drawable spans from the table's left and top to left plus table width and the
			// final y, margins included.
			PictureDrawable drawable = new PictureDrawable(picture);
			drawable.setAlpha(0xFF);
			drawable.setBounds(left, top, right, bottom);
			
			drawables.add(drawable);
			include(drawable.getBounds());
		}
		
		return y - top;
	}

	protected void include(Rect dirtyRect) {
		if (boundsPaint == null) {
			boundsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			boundsPaint.setStyle(Style.STROKE);
			boundsPaint.setStrokeWidth(1);
			boundsPaint.setColor(Color.RED);
		}
	}
}
