/*
 * Holds the shared vocabulary for reading DrawingML parts: string constants equal to the local
 * names of elements and attributes (such as srgbClr, xfrm or tblPr), three namespace URIs, one
 * relationship-type suffix, a few byte-array copies of names and three negative integers. There
 * are no methods and no state beyond these static finals, so other code can compare parsed names
 * against them instead of repeating literals. Several values appear under more than one constant
 * (CX and CX_ALT both hold cx, for example), and either constant then matches the same name.
 */
package com.lanrobex.office.drawing;

public class DrawingNames {
	/**
	 * Names from here through LAST_ROW cover colour transforms (alpha, shade, tint), custom
	 * geometry, extents and the table grid. Each holds a bare local name with no namespace prefix,
	 * so a prefixed string such as a:tbl is not equal to TBL.
	 */
	public static final String	SYM								= "sym";
	public static final String	ALPHA							= "alpha";
	public static final String	SHADE							= "shade";
	public static final String	TINT							= "tint";
	public static final String	CUST_GEOM						= "custGeom";
	/**
	 * cx and cy are the width and height attributes that DrawingML puts on ext and extent
	 * elements, measured in EMU.
	 */
	public static final String	CX								= "cx";
	public static final String	CY								= "cy";
	public static final String	DEF_RPR							= "defRPr";
	public static final String	TBL								= "tbl";
	public static final String	TC								= "tc";
	public static final String	TBL_GRID						= "tblGrid";
	public static final String	GRID_COL						= "gridCol";
	public static final String	W								= "w";
	public static final String	TBL_PR							= "tblPr";
	/**
	 * The six table-property flags bandCol through lastRow are attribute names compared as exact,
	 * case-sensitive strings, so firstRow and firstrow never match each other.
	 */
	public static final String	BAND_COL						= "bandCol";
	public static final String	BAND_ROW						= "bandRow";
	public static final String	FIRST_COL						= "firstCol";
	public static final String	FIRST_ROW						= "firstRow";
	public static final String	LAST_COL						= "lastCol";
	public static final String	LAST_ROW						= "lastRow";
	public static final String	AV_LST							= "avLst";
	public static final String	EXTENT							= "extent";
	public static final String	EXTRA_CLR_SCHEME_LST			= "extraClrSchemeLst";
	public static final String	FILL_STYLE_LST					= "fillStyleLst";
	public static final String	FMT_SCHEME						= "fmtScheme";
	public static final String	FOL_HLINK						= "folHlink";
	public static final String	FONT_SCHEME						= "fontScheme";
	/**
	 * Single-letter names such as g, r, h, b, l, p, t, u, i, x and y carry a _TAG or similar
	 * suffix only in the constant name; each string value is just that one letter.
	 */
	public static final String	G_TAG							= "g";
	public static final String	GRAPHIC							= "graphic";
	public static final String	GRAPHIC_DATA					= "graphicData";
	public static final String	HIDDEN							= "hidden";
	public static final String	HLINK							= "hlink";
	/**
	 * The colour element names hslClr, prstClr, scrgbClr, schemeClr, srgbClr and sysClr are the
	 * six ways DrawingML states a colour; hue, sat and lum also name colour adjustments, and
	 * lastClr is an attribute of sysClr.
	 */
	public static final String	HSL_CLR							= "hslClr";
	public static final String	HUE								= "hue";
	public static final String	INLINE							= "inline";
	public static final String	LAST_CLR						= "lastClr";
	public static final String	LN_STYLE_LST					= "lnStyleLst";
	/**
	 * LT1 and LT2, with DK1, DK2, ACCENT1 to ACCENT6, HLINK and FOL_HLINK, give the twelve slot
	 * names that a DrawingML clrScheme defines.
	 */
	public static final String	LT1								= "lt1";
	public static final String	LT2								= "lt2";
	public static final String	LUM								= "lum";
	public static final String	NV_PIC_PR						= "nvPicPr";
	public static final String	OBJECT_DEFAULTS					= "objectDefaults";
	public static final String	PIC								= "pic";
	public static final String	POSITION_H						= "positionH";
	public static final String	POSITION_V						= "positionV";
	public static final String	PRST_CLR						= "prstClr";
	public static final String	R_TAG							= "r";
	public static final String	TR								= "tr";
	public static final String	H_TAG							= "h";
	public static final String	TABLE_STYLE_ID					= "tableStyleId";
	public static final String	ACCENT1							= "accent1";
	public static final String	ACCENT2							= "accent2";
	public static final String	ACCENT3							= "accent3";
	public static final String	ACCENT4							= "accent4";
	public static final String	ACCENT5							= "accent5";
	public static final String	ACCENT6							= "accent6";
	public static final String	ANCHOR							= "anchor";
	public static final String	B_TAG							= "b";
	public static final String	BEHIND_DOC						= "behindDoc";
	public static final String	BG_FILL_STYLE_LST				= "bgFillStyleLst";
	public static final String	BLIP							= "blip";
	public static final String	BLIP_FILL						= "blipFill";
	public static final String	CNV_GRAPHIC_FRAME_PR			= "cNvGraphicFramePr";
	public static final String	CLR_SCHEME						= "clrScheme";
	public static final String	CUST_CLR_LST					= "custClrLst";
	/**
	 * CX_ALT and CY_ALT hold the same strings as CX and CY, so String.equals gives the same result
	 * whichever of the pair is used.
	 */
	public static final String	CX_ALT							= "cx";
	public static final String	CY_ALT							= "cy";
	public static final String	DK1								= "dk1";
	public static final String	DK2								= "dk2";
	public static final String	DOC_PR							= "docPr";
	public static final String	EFFECT_EXTENT					= "effectExtent";
	public static final String	EMBED							= "embed";
	public static final String	EXT_LST							= "extLst";
	public static final String	HR								= "hR";
	public static final String	PITCH_FAMILY					= "pitchFamily";
	public static final String	FONT_REF						= "fontRef";
	public static final String	MAJOR_FONT						= "majorFont";
	public static final String	MINOR_FONT						= "minorFont";
	public static final String	FONT							= "font";
	public static final String	TYPEFACE						= "typeface";
	public static final String	FMLA							= "fmla";
	public static final String	NAME							= "name";
	public static final String	GD								= "gd";
	/**
	 * ANG, FILL_TO_RECT, GS_LST, GS, LIN, PATH and ROT_WITH_SHAPE belong to gradient fills: gsLst
	 * holds gs stops, lin carries its angle in ang, and path together with fillToRect describes a
	 * shaped gradient.
	 */
	public static final String	ANG								= "ang";
	public static final String	FILL_TO_RECT					= "fillToRect";
	public static final String	GS_LST							= "gsLst";
	public static final String	GS								= "gs";
	public static final String	LIN								= "lin";
	public static final String	PATH							= "path";
	public static final String	ROT_WITH_SHAPE					= "rotWithShape";
	public static final String	CIRCLE							= "circle";
	public static final String	RECT							= "rect";
	public static final String	GD_LST							= "gdLst";
	public static final String	HLINK_CLICK						= "hlinkClick";
	/**
	 * Constants with a _2 or _3 suffix (LAST_COL_2, LAST_ROW_2, FIRST_COL_2, FIRST_ROW_2, PATH_2,
	 * W_2, R_2, R_3, SP_PR_2, BLIP_FILL_2, FILL_2, H_2, ANCHOR_2, T_2, B_2, B_3, SZ_2) each repeat
	 * a value already held by another constant, so both names compare equal to the same tag.
	 */
	public static final String	LAST_COL_2						= "lastCol";
	public static final String	LAST_ROW_2						= "lastRow";
	public static final String	PRST_DASH						= "prstDash";
	public static final String	LN_REF							= "lnRef";
	public static final String	SPC_PTS							= "spcPts";
	public static final String	SPC_PCT							= "spcPct";
	public static final String	SAT								= "sat";
	public static final String	SCRGB_CLR						= "scrgbClr";
	public static final String	SCHEME_CLR						= "schemeClr";
	public static final String	SIMPLE_POS						= "simplePos";
	public static final String	SP_DEF							= "spDef";
	public static final String	SP_PR							= "spPr";
	public static final String	SRC_RECT						= "srcRect";
	public static final String	SRGB_CLR						= "srgbClr";
	public static final String	STRETCH							= "stretch";
	public static final String	SYS_CLR							= "sysClr";
	public static final String	THEME							= "theme";
	public static final String	THEME_ELEMENTS					= "themeElements";
	public static final String	TILE							= "tile";
	public static final String	URI								= "uri";
	/**
	 * The five wrap names are the text-wrapping modes of a wordprocessing drawing anchor; each
	 * mode is a separate element name rather than a value of one attribute.
	 */
	public static final String	WRAP_NONE						= "wrapNone";
	public static final String	WRAP_SQUARE						= "wrapSquare";
	public static final String	WRAP_THROUGH					= "wrapThrough";
	public static final String	WRAP_TIGHT						= "wrapTight";
	public static final String	WRAP_TOP_AND_BOTTOM				= "wrapTopAndBottom";
	/**
	 * PICTURE_NS, WORDPROCESSING_DRAWING_NS and MAIN_NS are full namespace URIs, which must match
	 * a document's declarations character for character; they identify a namespace, not an
	 * element.
	 */
	public static final String	PICTURE_NS						= "http://schemas.openxmlformats.org/drawingml/2006/picture";
	public static final String	WORDPROCESSING_DRAWING_NS		= "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing";
	public static final String	FILL_REF						= "fillRef";
	public static final String	FILL							= "fill";
	public static final String	FIRST_COL_2						= "firstCol";
	public static final String	FIRST_ROW_2						= "firstRow";
	public static final String	CHARSET							= "charset";
	public static final String	ST_ANG							= "stAng";
	public static final String	PATH_2							= "path";
	public static final String	W_2								= "w";
	public static final String	IDX								= "idx";
	public static final String	SZ								= "sz";
	public static final String	PH								= "ph";
	public static final String	TYPE							= "type";
	public static final String	PRST_GEOM						= "prstGeom";
	public static final String	PRST							= "prst";
	/**
	 * IMAGE_REL holds only the path tail of the image relationship type, with no scheme or host.
	 * An equality test against a full relationship type string therefore fails, while a suffix
	 * test such as endsWith succeeds.
	 */
	public static final String	IMAGE_REL						= "officeDocument/2006/relationships/image";
	public static final String	R_2								= "r";
	public static final String	SE_CELL							= "seCell";
	public static final String	SP_PR_2							= "spPr";
	public static final String	TX_BOX							= "txBox";
	public static final String	CNV_SP_PR						= "cNvSpPr";
	public static final String	BLIP_FILL_2						= "blipFill";
	public static final String	GRAD_FILL						= "gradFill";
	public static final String	GRP_FILL						= "grpFill";
	public static final String	LN								= "ln";
	public static final String	NO_FILL							= "noFill";
	public static final String	PATT_FILL						= "pattFill";
	public static final String	SOLID_FILL						= "solidFill";
	public static final String	STYLE_ID						= "styleId";
	public static final String	STYLE							= "style";
	public static final String	SW_CELL							= "swCell";
	public static final String	TBL_STYLE_LST					= "tblStyleLst";
	public static final String	TBL_STYLE						= "tblStyle";
	public static final String	LN_SPC							= "lnSpc";
	public static final String	LST_STYLE						= "lstStyle";
	public static final String	L_TAG							= "l";
	public static final String	NE_CELL							= "neCell";
	public static final int		NEG_1002						= -1002;
	public static final int		NEG_1001						= -1001;
	public static final int		NEG_1000						= -1000;
	public static final String	MAIN_NS							= "http://schemas.openxmlformats.org/drawingml/2006/main";
	public static final String	NV_PR							= "nvPr";
	public static final String	NW_CELL							= "nwCell";
	public static final String	ALGN							= "algn";
	public static final String	INDENT							= "indent";
	public static final String	LVL								= "lvl";
	public static final String	MAR_L							= "marL";
	public static final String	MAR_R							= "marR";
	/**
	 * arcTo, close, cubicBezTo, lnTo, moveTo and quadBezTo correspond by name to the command codes
	 * in ShapeGeometry; fill and stroke match the two flags that beginPath takes, and stAng with
	 * swAng are the start and sweep angles of arcTo.
	 */
	public static final String	ARC_TO							= "arcTo";
	public static final String	CLOSE							= "close";
	public static final String	CUBIC_BEZ_TO					= "cubicBezTo";
	public static final String	FILL_2							= "fill";
	public static final String	H_2								= "h";
	public static final String	LN_TO							= "lnTo";
	public static final String	PATH_LST						= "pathLst";
	public static final String	MOVE_TO							= "moveTo";
	public static final String	PT								= "pt";
	public static final String	QUAD_BEZ_TO						= "quadBezTo";
	public static final String	STROKE							= "stroke";
	public static final String	SW_ANG							= "swAng";
	public static final String	U_TAG							= "u";
	public static final String	DEF_PPR							= "defPPr";
	public static final String	FLD								= "fld";
	/**
	 * The nine names lvl1pPr to lvl9pPr carry the outline level as a digit from 1 to 9. The p
	 * before PPr is lowercase, unlike P_PR, so these names cannot be built by joining lvl, a digit
	 * and P_PR.
	 */
	public static final String	LVL1_PPR						= "lvl1pPr";
	public static final String	LVL2_PPR						= "lvl2pPr";
	public static final String	LVL3_PPR						= "lvl3pPr";
	public static final String	LVL4_PPR						= "lvl4pPr";
	public static final String	LVL5_PPR						= "lvl5pPr";
	public static final String	LVL6_PPR						= "lvl6pPr";
	public static final String	LVL7_PPR						= "lvl7pPr";
	public static final String	LVL8_PPR						= "lvl8pPr";
	public static final String	LVL9_PPR						= "lvl9pPr";
	public static final String	P_PR							= "pPr";
	public static final String	P_TAG							= "p";
	public static final String	R_PR							= "rPr";
	public static final String	R_3								= "r";
	public static final String	T_TAG							= "t";
	public static final String	WRAP							= "wrap";
	public static final String	ANCHOR_CTR						= "anchorCtr";
	public static final String	ANCHOR_2						= "anchor";
	public static final String	T_2								= "t";
	public static final String	WHOLE_TBL						= "wholeTbl";
	public static final String	CH_EXT							= "chExt";
	public static final String	CH_OFF							= "chOff";
	public static final String	EXT								= "ext";
	/**
	 * EXT_BYTES and the byte arrays further down are encoded with String.getBytes, which uses the
	 * platform default charset; with any ASCII-compatible charset each character becomes one byte,
	 * so ext becomes three bytes. Each array is one shared instance, so callers must not write
	 * into it.
	 */
	public static final byte[]	EXT_BYTES						= EXT.getBytes();
	public static final String	TBL_BG							= "tblBg";
	public static final String	MAR_B							= "marB";
	public static final String	MAR_T							= "marT";
	public static final String	GRID_SPAN						= "gridSpan";
	public static final String	H_MERGE							= "hMerge";
	public static final String	TC_BDR							= "tcBdr";
	/**
	 * BOTTOM through TR2BL name the border elements of a table cell or cell style: four edges, the
	 * inner lines insideH and insideV, and the diagonals tl2br and tr2bl.
	 */
	public static final String	BOTTOM							= "bottom";
	public static final String	INSIDE_H						= "insideH";
	public static final String	INSIDE_V						= "insideV";
	public static final String	LEFT							= "left";
	public static final String	TC_PR							= "tcPr";
	public static final String	RIGHT							= "right";
	public static final String	TC_STYLE						= "tcStyle";
	public static final String	TL2BR							= "tl2br";
	public static final String	TOP								= "top";
	public static final String	TR2BL							= "tr2bl";
	public static final String	TC_TX_STYLE						= "tcTxStyle";
	public static final String	TX_BODY							= "txBody";
	public static final String	BODY_PR							= "bodyPr";
	public static final String	BR								= "br";
	public static final String	BASELINE						= "baseline";
	public static final String	B_2								= "b";
	public static final String	I_TAG							= "i";
	public static final String	STRIKE							= "strike";
	public static final String	SZ_2							= "sz";
	public static final String	W_R								= "wR";
	public static final String	FLIP_H							= "flipH";
	public static final String	FLIP_V							= "flipV";
	public static final String	OFF								= "off";
	public static final String	ROT								= "rot";
	public static final String	XFRM							= "xfrm";
	public static final String	X_TAG							= "x";
	public static final String	Y_TAG							= "y";
	/**
	 * fontScale and lnSpcReduction are the attributes of the normAutofit element whose name
	 * NORM_AUTOFIT holds.
	 */
	public static final String	FONT_SCALE						= "fontScale";
	public static final String	LN_SPC_REDUCTION				= "lnSpcReduction";
	/**
	 * band1H, band1V, band2H and band2V name the alternating row and column band parts of a table
	 * style, alongside wholeTbl and the corner cells nwCell, neCell, swCell and seCell defined
	 * above.
	 */
	public static final String	BAND1_H							= "band1H";
	public static final String	BAND1_V							= "band1V";
	public static final String	BAND2_H							= "band2H";
	public static final String	BAND2_V							= "band2V";
	/**
	 * The bu names cover bullet settings: buSzPct and buSzPts are alternative ways to size a
	 * bullet, as a percentage or in points, and startAt belongs to buAutoNum.
	 */
	public static final String	BU_BLIP							= "buBlip";
	public static final String	CHAR							= "char";
	public static final String	BU_CHAR							= "buChar";
	public static final String	BU_CLR							= "buClr";
	public static final String	BU_FONT							= "buFont";
	public static final String	BU_NONE							= "buNone";
	public static final String	BU_AUTO_NUM						= "buAutoNum";
	public static final String	BU_SZ_PCT						= "buSzPct";
	public static final String	BU_SZ_PTS						= "buSzPts";
	public static final String	START_AT						= "startAt";
	public static final String	B_3								= "b";
	/**
	 * latin, ea and cs name the three script-specific font slots for Latin, East Asian and
	 * complex-script text; each carries its font name in the typeface attribute.
	 */
	public static final String	CS								= "cs";
	public static final String	EA								= "ea";
	public static final String	HIGHLIGHT						= "highlight";
	public static final String	LATIN							= "latin";

	public static final byte[] CX_BYTES = CX.getBytes();
	public static final byte[] CY_BYTES = CY.getBytes();
	public static final byte[] DOC_PR_BYTES = DOC_PR.getBytes();
	public static final byte[] EXTENT_BYTES = EXTENT.getBytes();
	public static final byte[] INLINE_BYTES = INLINE.getBytes();
	public static final byte[] PIC_BYTES = PIC.getBytes();

	/**
	 * NORM_AUTOFIT is declared as Object even though it holds a String, so it compares correctly
	 * with equals but needs a cast wherever a String is required.
	 */
	public static final Object NORM_AUTOFIT = "normAutofit";
}
