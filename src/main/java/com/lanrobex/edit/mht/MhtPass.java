/*
 * Two named pass kinds, FINDHOMEPAGE and REPLACELINKS, with no fields or behavior.
 */
package com.lanrobex.edit.mht;

enum MhtPass
{
	FINDHOMEPAGE,REPLACELINKS
}
