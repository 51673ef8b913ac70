package com.lanrobex.office.word.documentModel.properties;

/**
 * Footnote or endnote properties: number format, position, restart rule and
 * start number.
 */
public class NoteProps extends PropertyValue
{
	private static final long serialVersionUID = -8506604741086634422L;

	public static final int FOOTNOTE_POS_0 = 0;
	public static final int FOOTNOTE_POS_3 = 3;
	public static final int RESTART_NONE = 0;

	public static final int RESTART_SECTION = 1;

	public static final int ENDNOTE_POS_0 = 0;

	public static final int FORMAT_2 = 2;

	public static final int ENDNOTE_POS_3 = 3;
	public static final int FORMAT_3 = 3;

	/**
	 * Default footnote properties.
	 */
	public static final NoteProps FOOTNOTE_DEFAULT = new NoteProps(FORMAT_3, FOOTNOTE_POS_3, NoteProps.RESTART_SECTION, 0);

	/**
	 * Default endnote properties.
	 */
	public static final NoteProps ENDNOTE_DEFAULT = new NoteProps(NoteProps.FORMAT_0, ENDNOTE_POS_0, NoteProps.RESTART_SECTION, 0);

	/**
	 * FORMAT_0 is inlined as a constant, so moving it below ENDNOTE_DEFAULT does not change that
	 * default.
	 */
	public static final int FORMAT_0 = 0;

	public static final int START_0 = 0;
	/**
	 * Numbering fields are set only by the constructor, so an instance never changes after it is
	 * built.
	 */
	protected int numberFormat;
	protected int startAt;
	protected int restart;

	/**
	 * RESTART_PAGE has its own value, distinct from RESTART_SECTION.
	 */
	public static final int RESTART_PAGE = 2;
	public static final int START_2 = 2;

	protected int position;
	public static final int START_1 = 1;

	/**
	 * @param numberFormat
	 *            format of the note numbers
	 * @param position
	 *            where the notes are placed
	 * @param restart
	 *            when the note numbering restarts
	 * @param startAt
	 *            the start number
	 */
	public NoteProps(final int numberFormat, final int position, final int restart, final int startAt)
	{
		this.numberFormat = numberFormat;
		this.position = position;
		this.restart = restart;
		this.startAt = startAt;
	}

	@Override
	public boolean isSameValue(final PropertyValue obj)
	{
		if (!(obj instanceof NoteProps))
			return false;
		return this.numberFormat == ((NoteProps) obj).numberFormat && this.position == ((NoteProps) obj).position
				&& this.restart == ((NoteProps) obj).restart && this.startAt == ((NoteProps) obj).startAt;
	}

	public int getPosition()
	{
		return this.position;
	}

	public int getNumberFormat()
	{
		return this.numberFormat;
	}

	public int getStartAt()
	{
		return this.startAt;
	}

	public int getRestart()
	{
		return this.restart;
	}

	@Override
	public String toString()
	{
		return "NoteProps(" + this.numberFormat + ", " + this.position + ", " + this.restart + ", " + this.startAt + ")";
	}
}
