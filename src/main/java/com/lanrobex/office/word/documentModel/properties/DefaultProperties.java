/*
 * Declares the numbered property ids 200 to 221 and 296 to 299, registers them with ConstantNames,
 * sets shared tab sizes and builds DEFAULTS, which maps most of those ids to fallback values. The
 * static blocks run in the order they appear, so the tab values and the registration are done
 * before DEFAULTS is filled. Lookups of an id that DEFAULTS has no entry for get nothing back from
 * it.
 */
package com.lanrobex.office.word.documentModel.properties;

public class DefaultProperties extends PropertyCollection
{
	private static final long serialVersionUID = 1L;
	/**
	 * PROPERTY_200B is private and equals PROPERTY_200.
	 */
	private static final int PROPERTY_200B = 200;

	public static final int PROPERTY_200 = 200;

	public static final int PROPERTY_201 = 201;

	public static final int PROPERTY_202 = 202;

	public static final int PROPERTY_203 = 203;

	public static final int PROPERTY_204 = 204;

	public static final int PROPERTY_205 = 205;

	public static final int PROPERTY_206 = 206;

	public static final int PROPERTY_207 = 207;

	public static final int PROPERTY_208 = 208;

	public static final int PROPERTY_209 = 209;

	public static final int PROPERTY_210 = 210;

	public static final int PROPERTY_211 = 211;

	public static final int PROPERTY_212 = 212;

	public static final int PROPERTY_213 = 213;

	public static final int PROPERTY_214 = 214;

	public static final int PROPERTY_215 = 215;

	public static final int PROPERTY_216 = 216;

	public static final int PROPERTY_217 = 217;

	public static final int PROPERTY_218 = 218;

	public static final int PROPERTY_219 = 219;

	public static final int PROPERTY_220 = 220;

	public static final int PROPERTY_221 = 221;

	public static final int PROPERTY_296 = 296;

	public static final int PROPERTY_297 = 297;

	public static final int PROPERTY_298 = 298;

	public static final int PROPERTY_299 = 299;

	/**
	 * These three are set in the static block below, not here.
	 */
	public static int defaultTabStop = 0;
	/**
	 * These fields are public and not final, so code elsewhere can change them after the static
	 * block has set them.
	 */
	public static int defaultTabInterval = 0;
	public static int minTabWidth = 0;

	static
	{
		// An interval of 720 makes minTabWidth 360, half of the interval.
		defaultTabInterval = 720;
		// The default stop is the same as the interval, so both are 720 after this block.
		defaultTabStop = defaultTabInterval;
		// Integer division; this stays exact while the interval is even.
		minTabWidth = defaultTabInterval / 2;
		try
		{
			// Class.forName names this class while it is still being initialized. On the same
			// thread it returns the class without running its setup again, so registerClass sees
			// DEFAULTS still null because the next static block has not run yet.
			ConstantNames.registerClass(Class.forName("com.lanrobex.office.word.documentModel.properties.DefaultProperties"));
		} catch (ClassNotFoundException ex)
		{
			// A failure only prints the stack trace. Class setup goes on, and DEFAULTS is still
			// built.
			ex.printStackTrace();
		}
	}

	/**
	 * DEFAULTS is the last fallback used by ParagraphState.findProp after direct, numbering and
	 * style values.
	 */
	public static final DefaultProperties DEFAULTS;

	static
	{
		// Ids 209, 210, 221 and 296 to 299 get no default here, so lookups of them can still give
		// null.
		DEFAULTS = new DefaultProperties();

		// Some entries use the shared IntProperty.ZERO and others IntProperty.of(0). Both hold 0.
		DEFAULTS.put(PROPERTY_200, IntProperty.ZERO);

		DEFAULTS.put(PROPERTY_201, IntProperty.ZERO);

		DEFAULTS.put(PROPERTY_202, IntProperty.ZERO);

		DEFAULTS.put(PROPERTY_208, IntProperty.of(0));

		DEFAULTS.put(PROPERTY_203, IntProperty.ZERO);

		DEFAULTS.put(PROPERTY_204, IntProperty.ZERO);

		DEFAULTS.put(PROPERTY_205, IntProperty.of(0));

		// Property 206 defaults to 240, unlike the others, which are 0, DEFAULT, auto, false or
		// NONE.
		DEFAULTS.put(PROPERTY_206, IntProperty.of(240));

		// Ids 207 and 220 default to false.
		DEFAULTS.put(PROPERTY_207, BooleanValue.FALSE);
		// Ids 211 and 212 default to the auto value rather than to a number, so readers have to
		// handle AutoIntValue for them.
		DEFAULTS.put(PROPERTY_211, AutoIntValue.autoInstance);

		DEFAULTS.put(PROPERTY_212, AutoIntValue.autoInstance);

		DEFAULTS.put(PROPERTY_213, IntProperty.of(0));

		// The six ids 214 to 219 all default to the same BorderValue.NONE instance.
		DEFAULTS.put(PROPERTY_214, BorderValue.NONE);
		DEFAULTS.put(PROPERTY_215, BorderValue.NONE);
		DEFAULTS.put(PROPERTY_216, BorderValue.NONE);
		DEFAULTS.put(PROPERTY_217, BorderValue.NONE);
		DEFAULTS.put(PROPERTY_218, BorderValue.NONE);
		DEFAULTS.put(PROPERTY_219, BorderValue.NONE);

		DEFAULTS.put(PROPERTY_220, BooleanValue.FALSE);
	}
}
