/*
 * Converts an opened package archive into an HSSFWorkbook in ordered passes. open creates the
 * PackageReader and RenderContext; convert then reads the manifest and sheet relations, builds the
 * workbook, parses hyperlinks, text boxes and charts, and finally converts each sheet's drawings.
 * Converters built by earlier passes are handed to later ones, so the pass order matters. Progress
 * is reported to the listener on a 0 to 10000 scale. Picture and shape anchors have their EMU
 * offsets rescaled to cell-relative units before they are added to a sheet.
 */
package com.lanrobex.office.excel.drawing;

import android.graphics.Paint;

import java.io.IOException;

import com.lanrobex.office.excel.storage.TempFileManager;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFSimpleShape;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelDrawingConverter {
	protected RenderContext context;
	protected SheetRelations relations = null;
	protected ManifestReader manifest = null;
	protected ConversionListener listener = null;
	/**
	 * Progress on a 0 to 10000 scale; convert sets fixed marks at 200, 500, 1000, 1200, 2000 and
	 * 10000.
	 */
	protected int progress = 0;
	protected HyperlinkConverter hyperlinkConverter = null;
	protected TextBoxConverter textBoxConverter = null;
	protected ChartConverter chartConverter;
	protected HSSFWorkbook workbook = null;
	protected PackageReader archive = null;
	private TempFileManager resolver;
	// Held while the sheets convert: the sheet readers find it through WorkbookReader.forWorkbook, which keeps it weakly.
	private WorkbookReader reader;

	public int getProgress() {
		return progress;
	}
	
	public HSSFWorkbook getWorkbook() {
		return workbook;
	}
	
	/**
	 * Returns false for a null path or when archive.open throws IOException. The context is
	 * created only after the archive opens, and convert requires both.
	 */
	public boolean open(String sourcePath, TempFileManager resolver) {
		boolean result = false;
	
		if (null != sourcePath) {
			archive = new PackageReader();
			
			try {
				archive.open(sourcePath);
				context = new RenderContext();
				this.resolver = resolver;

				result = true;
			}
			catch (IOException ex) {
			}
			
		}
		return result;
	}
	
	/**
	 * Stores the value even when no listener is set, so getProgress can still be polled.
	 */
	public void setProgress(int progressPercent) {
		this.progress = progressPercent;
		if (listener != null) {
			listener.onProgress(this.progress);
		}
	}
	
	// set call-back
	public void setListener(ConversionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Succeeds only when the manifest, sheet relations, workbook and sheet passes all succeed. A
	 * failed or absent hyperlink, text box or chart pass only skips that pass's progress mark and
	 * leaves its converter null for the later passes. Text boxes are parsed before charts because
	 * ChartConverter receives textBoxConverter.
	 */
	public boolean convert() {
		boolean result = false;
		
		if (null != archive && null != context) {
			if (readManifest() && convertSheetRelations()) {
				setProgress(200);

				if (convertWorkbook()) {
					setProgress(500);
					
					if (convertHyperlinks()) {
						setProgress(1000);
					}
					
					if (convertTextBoxes()) {
						setProgress(1200);
					}

					// a workbook without charts still has its sheets converted
					if (convertCharts()) {
						setProgress(2000);
					}
					if (convertSheets()) {
						setProgress(10000);
						result = true;
					}
				}
			}
		}

		return result;
	}
	
	/**
	 * Spreads the range 2000 to 10000 across the sheets with integer division. With 4 sheets each
	 * step is 2000, giving 4000, 6000, 8000 and 10000. With 3 sheets the step is 2666, so the last
	 * value is 9998 until convert sets 10000. With zero sheets the loop never divides and the
	 * method returns true.
	 */
	private boolean convertSheets() {
		boolean result = false;
		
		if (null != workbook && null != relations && null != manifest) {
			int sheets = workbook.getNumberOfSheets();
			
			for (int i = 0; i < sheets; ++i) {
				HSSFSheet sheet = workbook.getSheetAt(i);
				// The sheet's relation id is what convertSheet uses to look up the sheet part
				// path.
				String rel = HSSFBridge.getId(sheet);
				
				convertSheet(sheet, rel);
				
				setProgress(8000 / sheets * (i + 1) + 2000);
			}

			result = true;
		}
		
		return result;
	}

	/**
	 * Returns false when the relations name no charts part; in that case chartConverter stays null
	 * when passed to SheetDrawingReader.
	 */
	private boolean convertCharts() {
		boolean result = false;
		
		Runtime.getRuntime().gc();
		
		if (null != relations) {
			String chartsPath = relations.getChartsPath();
			
			if (null != chartsPath) {
				chartConverter = new ChartConverter(workbook, textBoxConverter, chartsPath);
				result = chartConverter.parse(archive);
			}
		}

		return result;
	}
	
	private boolean convertTextBoxes() {
		boolean result = false;
		
		if (null != relations) {
			String tboxesPath = relations.getTextBoxesPath();
			
			if (null != tboxesPath) {
				textBoxConverter = new TextBoxConverter(tboxesPath);
				result = textBoxConverter.parse(archive);
			}
		}

		return result;
	}
	
	private boolean convertHyperlinks() {
		boolean result = false;
		
		if (null != relations) {
			String linksPath = relations.getHyperlinksPath();
			
			if (null != linksPath) {
				hyperlinkConverter = new HyperlinkConverter(linksPath);
				result = hyperlinkConverter.parse(archive);
			}
		}

		return result;
	}
	
	/**
	 * Runs only after readManifest succeeded, so manifest is non-null here. The workbook is taken
	 * from the reader even when parse returns false.
	 */
	private boolean convertWorkbook() {
		Runtime.getRuntime().gc();
		
		String workBookPath = manifest.getWorkbookPath(); 
		reader = new WorkbookReader(workBookPath, context, resolver);
		boolean result = reader.parse(archive);
		workbook = reader.getWorkbook();
		return result;
	}
	
	private boolean convertSheetRelations() {
		boolean result = false;
		
		if (null != manifest) {
			relations = new SheetRelations(manifest);
			String path = manifest.getRelationsPath();
			relations.setPath(path);
			
			result = relations.parse(archive);
		}
		
		return result;
	}
	
	private boolean readManifest() {
		manifest = new ManifestReader();
		
		return manifest.parse(archive);
	}

	/**
	 * Skips the sheet quietly when its relation id has no sheet part path.
	 */
	private void convertSheet(HSSFSheet sheet, String relId) {
		if (sheet != null && relId != null) {
			String sheetStreamPath = relations.getSheetPath(relId);
			
			if (sheetStreamPath != null) {
				// get drawings resolvers
				DrawingPartReader drawings = new DrawingPartReader(sheetStreamPath);
				drawings.parse(archive);
				
				// get sheet drawings references
				SheetDrawingReader sheetDrawings = 
					new SheetDrawingReader(workbook, sheet, hyperlinkConverter, chartConverter, sheetStreamPath);
				
				int sheetCount = workbook.getNumberOfSheets();
				// Gives each sheet an equal share of 7500; for example, 3 sheets get 2500 each.
				// The divisor is at least 1 because this method is only reached from inside the
				// sheet loop.
				int progress = 7500 / sheetCount;
				
				sheetDrawings.setConverter(this);
				sheetDrawings.setProgressShare(progress);
				sheetDrawings.parse(archive);
				
				// An exception while adding drawings is printed and skips the sheet part write for
				// this sheet. A failure inside SheetPartWriter is swallowed. In both cases
				// convertSheets goes on to the next sheet.
				try {
					convertDrawingEntries(sheetDrawings, drawings, sheet);
				
					String sheetStreamPartPath = drawings.getSheetPartPath();
				
					if (sheetStreamPartPath != null) {
						try {
							SheetPartWriter xml = new SheetPartWriter(sheetStreamPartPath);
							xml.load(archive);
							xml.write(sheet);
						}
						catch (Exception ex) {
						}
					}
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}			
			}
		}
	}
	
	/**
	 * For each named drawing entry whose part path resolves, one ContainerReader is parsed, and
	 * its pictures are added before its shapes. Entries or items with a null name are skipped.
	 */
	private void convertDrawingEntries(SheetDrawingReader sheetDrawings, DrawingPartReader drawings, HSSFSheet sheet) {
		if (sheetDrawings != null && drawings != null && sheet != null && sheetDrawings.isValid()) {
			int entries = sheetDrawings.getEntryCount();
			
			if (entries > 0) {
				for (int i = 0; i < entries; ++i) {
					String entryName = sheetDrawings.getEntryName(i);
					
					if (entryName != null) {
						String entryPath = drawings.getPartPath(entryName);
						
						if (entryPath != null) {
							ContainerReader container = new ContainerReader(entryPath);
							container.parse(archive);
							
							int pictures = container.getPictureCount();
							
							for (int pic = 0; pic < pictures; ++pic) {
								String pictureName = container.getPictureName(pic);
								ShapeAnchor a = container.getPictureAnchor(pic);
								
								if (pictureName != null) {
									// resolve and add picture to the sheet
									addPicture(sheet, pictureName, a, entryPath);
								}
							}

							int shapes = container.getShapeCount();
							
							for (int shape = 0; shape < shapes; ++shape) {
								
								String shapeName = container.getShapeName(shape);
								ShapeAnchor a = container.getShapeAnchor(shape);
								
								if (shapeName != null) {
									// resolve and add shape to the sheet
									addShape(sheet, shapeName, a, entryPath);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * The container's relationships map the shape name to its part path. ShapeBuilder.parse runs
	 * before the anchor and shape are created, so if it throws, nothing is added. Any Throwable is
	 * caught and printed.
	 */
	private void addShape(HSSFSheet sheet, String shapeName, ShapeAnchor a, String entryContainerPath) {
		if (sheet != null && shapeName != null && entryContainerPath != null) {
			RelationshipResolver relations = new RelationshipResolver(entryContainerPath);
			relations.parse(archive);
			String shapePath = relations.resolve(shapeName);
			
			if (shapePath != null) {
				ShapeBuilder shapeBuilder = new ShapeBuilder(workbook, sheet, shapePath, textBoxConverter);
				
				try {
					shapeBuilder.parse(archive);
					
					HSSFPatriarch patriarch = sheet.createDrawingPatriarch();
					// Columns are narrowed to short, so a column index above 32767 would wrap.
					HSSFClientAnchor anchor = new HSSFClientAnchor(a.leftOffset, a.topOffset, a.rightOffset, a.bottomOffset, 
							(short) a.col1, a.row1, 
							(short) a.col2, a.row2);
					convertAnchor(sheet, anchor);
					
					HSSFSimpleShape shape = new HSSFSimpleShape(null, anchor);
					shape.setShapeType(5);
					patriarch.addShape(shape);
				}
				catch (Throwable ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Resolves the picture name through the container's relationships, reads the image bytes,
	 * registers them with the workbook and places the picture at the converted anchor.
	 */
	private void addPicture(HSSFSheet sheet, String pictureName, ShapeAnchor a, String entryContainerPath) {
		if (sheet != null && pictureName != null && entryContainerPath != null) {
			RelationshipResolver relations = new RelationshipResolver(entryContainerPath);
			relations.parse(archive);
			String imagePath = relations.resolve(pictureName);
			
			if (imagePath != null) {
				// If the image entry cannot be read, imageBytes is null and the picture is skipped.
				ImageDataReader image = new ImageDataReader(imagePath);
				image.parse(archive);
				byte[] imageBytes = image.getImageBytes();
				if (imageBytes == null) {
					return;
				}
			
				HSSFPatriarch patriarch = sheet.createDrawingPatriarch();
				HSSFClientAnchor anchor = new HSSFClientAnchor(a.leftOffset, a.topOffset, a.rightOffset, a.bottomOffset, 
						(short) a.col1, a.row1, 
						(short) a.col2, a.row2);

				convertAnchor(sheet, anchor);
				anchor.setAnchorType(3);
				HSSFWorkbook bwb = sheet.getWorkbook();
				// JPEG is the fallback for any unrecognised extension. Matching uses the
				// lowercased path suffix, so "image1.PNG" is stored as PNG and ".bmp" is stored as
				// DIB.
				int type = HSSFWorkbook.PICTURE_TYPE_JPEG;
				String imagePathLower = imagePath.toLowerCase();
				
				if (imagePathLower.endsWith("jpg") || imagePathLower.endsWith("jpeg")) {
					type = HSSFWorkbook.PICTURE_TYPE_JPEG;
				}
				else if (imagePathLower.endsWith("png")) {
					type = HSSFWorkbook.PICTURE_TYPE_PNG;
				}
				else if (imagePathLower.endsWith("wmf")) {
					type = HSSFWorkbook.PICTURE_TYPE_WMF;
				}
				else if (imagePathLower.endsWith("emf")) {
					type = HSSFWorkbook.PICTURE_TYPE_EMF;
				}
				else if (imagePathLower.endsWith("bmp")) {
					type = HSSFWorkbook.PICTURE_TYPE_DIB; 
				}
				
				int index = bwb.addPicture(imageBytes, type);
				
				patriarch.createPicture(anchor, index);
			}
		}
	}
	
	/**
	 * 12700 EMU make one point (914400 EMU per inch divided by 72 points).
	 */
	private static final int EMU_PER_POINT = 12700;

	/**
	 * Each offset becomes whole points through integer division, is divided by the size of the
	 * column or row it starts in, then scaled by 1024 for x and 256 for y. For example, dy1 =
	 * 127000 EMU gives 10 points; in a 20-point row that is 10/20*256 = 128. An offset under 12700
	 * EMU, such as 6350, becomes 0.
	 */
	private void convertAnchor(HSSFSheet sheet, HSSFClientAnchor anchor) {
		// convert EMU to rel
		float widthYlwa = getColumnWidthPixels(sheet, anchor.getCol1());
		float heightYlwa = getRowHeight(sheet, anchor.getRow1());
		
		float widthYlwb = getColumnWidthPixels(sheet, anchor.getCol2());
		float heightYlwb = getRowHeight(sheet, anchor.getRow2());
		
		int dx1 = Math.round(((anchor.getDx1() / EMU_PER_POINT) / widthYlwa) * 1024.0F);
		int dy1 = Math.round(((anchor.getDy1() / EMU_PER_POINT) / heightYlwa) * 256.0F);
		
		int dx2 = Math.round(((anchor.getDx2() / EMU_PER_POINT) / widthYlwb) * 1024.0F);
		int dy2 = Math.round(((anchor.getDy2() / EMU_PER_POINT) / heightYlwb) * 256.0F);
		
		anchor.setDx1(dx1);
		anchor.setDx2(dx2);
		anchor.setDy1(dy1);
		anchor.setDy2(dy2);
	}
	
	/**
	 * A missing row falls back to the sheet default height, divided by 20 with integer division.
	 * For example, 255 gives 12. A row marked zero-height counts as 0.
	 */
	public float getRowHeight(HSSFSheet sheet, int row) {
		HSSFRow r = sheet.getRow(row);
		if (null == r) {
			return sheet.getDefaultRowHeight() / 20;
		}
		if (r.getZeroHeight()) {
			return 0;
		}
		
		return r.getHeightInPoints();
	}
	
	/**
	 * Measures the width of "0" with a default Paint, rounded to a whole pixel, and multiplies it
	 * by the width in 1/256 character units. Adding 128 before dividing by 256 rounds to the
	 * nearest pixel: a 7-pixel digit and a width of 2560 give (17920 + 128) / 256 = 70.
	 */
	public int getColumnWidthPixels(HSSFSheet sheet, int col) {
		int widthUnit = HSSFBridge.getColumnWidth(sheet, col, true);
		return ((int) (0.5 + new Paint().measureText("0")) * widthUnit + 128) / 256;
	}
}
