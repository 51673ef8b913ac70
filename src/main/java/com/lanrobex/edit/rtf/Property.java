/*
 * Property constants; ipropMax is declared last, so its ordinal is 24, the number of constants
 * before it.
 */
package com.lanrobex.edit.rtf;

public enum Property {
	ipropBold, ipropItalic, ipropUnderline,
	ipropLeftInd,
	ipropRightInd,
	ipropFirstInd,
	ipropCols,
	ipropPgnX, ipropPgnY, ipropXaPage,
	ipropYaPage, ipropXaLeft, ipropXaRight,
	ipropYaTop, ipropYaBottom, ipropPgnStart,
	ipropSbk, ipropPgnFormat, ipropFacingp, ipropLandscape,
	ipropJust,
	ipropPard,
	ipropPlain , 
	ipropSectd,
	ipropMax;
}
