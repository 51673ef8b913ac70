/*
 * Collects the state of one DrawingML shape while it is parsed: position, size, child coordinate
 * space, rotation, flips, placeholder data, margins, geometry guides and a path, plus fill, line
 * and default font values that theme references can supply. consumeFill and consumeLine only fill
 * in what is still unset, so the source consumed first wins (field by field for lines). reset must
 * be called with a theme and a builder before use, and it clears most fields so one instance can
 * be reused from shape to shape.
 */
package com.lanrobex.office.drawing;

import com.lanrobex.graphics.Color2;
import com.lanrobex.office.drawing.theme.LineRefTarget;
import com.lanrobex.office.a.a.a.fill.FillConsumer;
import com.lanrobex.office.drawing.theme2.LineProperties;
import com.lanrobex.office.drawing.theme2.ParagraphStyle;
import com.lanrobex.office.drawing.theme2.Theme;
import com.lanrobex.office.powerpoint.formats.pptx.PowerPointBuilder;

import java.util.Vector;

public class DrawingShape implements FillConsumer, LineRefTarget {
	/**
	 * Upper limit on child offset plus extent along each axis; setChildsSize halves all four child
	 * values until both sums are at or below it.
	 */
	private static final int		MAX_CS				= 20000;
	private static final int		SCALE_STEP			= 2;

	protected int					_bottomMargin;
	protected Vector				_adjFormulaNames;
	protected Vector				_adjFormulas;
	protected int					_childsCSH;
	protected int					_childsCSW;
	protected int					_childsCSX;
	protected int					_childsCSY;
	protected String				_defaultFont;
	protected Color2				_defaultFontColor;
	protected ParagraphStyle		_fill;
	protected boolean				_flipH;
	protected boolean				_flipV;
	protected Vector				_guideFormulaNames;
	protected Vector				_guideFormulas;
	protected boolean				_isCell;
	protected boolean				_isPlaceholder;
	protected boolean				_isTextBox;
	protected LineProperties		_line;
	protected int					_leftMargin;
	protected ShapeGeometry			_path;
	protected int					_placeHolderIdx;
	protected int					_placeHolderType;
	protected PowerPointBuilder		_powerpointBuilder;
	protected int					_rightMargin;
	protected int					_rotation;
	protected int					_shapeH;
	protected int					_shapeType;
	protected int					_shapeW;
	protected int					_shapeX;
	protected int					_shapeY;
	protected StyleTable			_textBuilder		= new StyleTable();
	protected Theme					_theme;
	protected int					_topMargin;

	/**
	 * A fill is taken only when none is held or the held one has fillType -1, so a second real
	 * fill never replaces the first.
	 */
	@Override
	public void consumeFill(ParagraphStyle fill) {
		if (_fill == null || _fill.fillType == -1) {
			_fill = fill;
		}
	}

	/**
	 * Merges field by field: a width, dashStyle or joinStyle of -1, or a null fillColor, counts as
	 * unset and is copied from the incoming line. When no line is held yet the argument object
	 * itself is kept, so later merges write into that object.
	 */
	@Override
	public void consumeLine(LineProperties line) {
		if (_line == null) {
			_line = line;
		} else {
			if (_line.width == -1) {
				_line.width = line.width;
			}
			if (_line.fillColor == null) {
				_line.fillColor = line.fillColor;
			}
			if (_line.dashStyle == -1) {
				_line.dashStyle = line.dashStyle;
			}
			if (_line.joinStyle == -1) {
				_line.joinStyle = line.joinStyle;
			}
		}
	}

	public String getDefaultFont() {
		return _defaultFont;
	}

	public Color2 getDefaultFontColor() {
		return _defaultFontColor;
	}

	public PowerPointBuilder getPPBuilder() {
		return _powerpointBuilder;
	}

	/**
	 * Pushes the current theme into the shared StyleTable on every call, so the table always sees
	 * the theme given to the last reset.
	 */
	public StyleTable getTextBuilder() {
		_textBuilder.setTheme(_theme);
		return _textBuilder;
	}

	@Override
	public Theme getTheme() {
		return _theme;
	}

	/**
	 * Must run before setChildsSize or setChildsTopLeftPoint is called with nonzero values,
	 * because both call the builder. Margins become -1 as the unset marker, while _path,
	 * _shapeType, _placeHolderIdx and the guide vectors keep their earlier values.
	 */
	public void reset(Theme theme, PowerPointBuilder builder) {
		_powerpointBuilder = builder;
		_theme = theme;
		_adjFormulaNames = null;
		_adjFormulas = null;
		_shapeX = 0;
		_shapeY = 0;
		_shapeW = 0;
		_shapeH = 0;
		_childsCSX = 0;
		_childsCSY = 0;
		_childsCSW = 0;
		_childsCSH = 0;
		_rotation = 0;
		_flipH = false;
		_flipV = false;
		_fill = null;
		_line = null;
		_defaultFont = null;
		_defaultFontColor = null;
		_isTextBox = false;
		_isCell = false;
		_textBuilder.setTheme(theme);
		_isPlaceholder = false;
		_textBuilder.setFlagged(false);
		_placeHolderType = 0;
		_leftMargin = -1;
		_rightMargin = -1;
		_topMargin = -1;
		_bottomMargin = -1;
	}

	public void setAdjValues(Vector adjFormulaNames, Vector adjFormulas) {
		_adjFormulaNames = adjFormulaNames;
		_adjFormulas = adjFormulas;
	}

	/**
	 * Offsets stored by setChildsTopLeftPoint are halved along with the size, so that call has to
	 * come first. Example: offset 0,0 with size 50000 by 30000 halves to 25000 by 15000, then to
	 * 12500 by 7500, and the builder receives scale 4.
	 */
	public void setChildsSize(int w, int h) {
		_childsCSW = w;
		_childsCSH = h;
		int scale = 1;
		while (_childsCSX + _childsCSW > MAX_CS || _childsCSY + _childsCSH > MAX_CS) {
			_childsCSX /= SCALE_STEP;
			_childsCSY /= SCALE_STEP;
			_childsCSW /= SCALE_STEP;
			_childsCSH /= SCALE_STEP;
			scale *= SCALE_STEP;
		}
		if (w != 0 || h != 0) {
			_powerpointBuilder.setChangedCS(true, scale);
		}
	}

	/**
	 * Always reports scale 1; if this runs after setChildsSize, it overwrites the halved offsets
	 * with unscaled ones.
	 */
	public void setChildsTopLeftPoint(int x, int y) {
		_childsCSX = x;
		_childsCSY = y;
		if (x != 0 || y != 0) {
			_powerpointBuilder.setChangedCS(true, 1);
		}
	}

	public void setDafultFontColor(Color2 color) {
		_defaultFontColor = color;
	}

	public void setDefaultFont(String defaultFont) {
		_defaultFont = defaultFont;
	}

	public void setHFlip(boolean flipH) {
		_flipH = flipH;
	}

	public void setMargins(int left, int top, int right, int bottom) {
		_leftMargin = left;
		_topMargin = top;
		_rightMargin = right;
		_bottomMargin = bottom;
	}

	public void setPath(ShapeGeometry path) {
		_path = path;
	}

	/**
	 * Also flags the text builder; reset clears that flag again.
	 */
	public void setPlaceHolder(int type, int idx) {
		_isPlaceholder = true;
		_textBuilder.setFlagged(true);
		_placeHolderType = type;
		_placeHolderIdx = idx;
	}

	public void setRotation(int rotation) {
		_rotation = rotation;
	}

	public void setShapeGuides(Vector guideFormulaNames, Vector guideFormulas) {
		_guideFormulaNames = guideFormulaNames;
		_guideFormulas = guideFormulas;
	}

	public void setShapeSize(int w, int h) {
		_shapeW = w;
		_shapeH = h;
	}

	public void setShapeTopLeftPoint(int x, int y) {
		_shapeX = x;
		_shapeY = y;
	}

	public void setShapeType(int shapeType) {
		_shapeType = shapeType;
	}

	public void setTableCell(boolean tableCell) {
		_isCell = tableCell;
	}

	public void setTextBox(boolean textBox) {
		_isTextBox = textBox;
	}

	public void setVFlip(boolean flipV) {
		_flipV = flipV;
	}
}
