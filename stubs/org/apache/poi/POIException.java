/*
 * Stand-in for org.apache.poi.POIException, which the modified POI that the Word reader was
 * written against has and POI 3.9 lacks. Written from its one caller (BinaryDocWriter.load), which
 * catches it around reading a compound file: an unchecked failure of the POI layer.
 */
package org.apache.poi;

public class POIException extends RuntimeException {
	public POIException() {
	}

	public POIException(String message) {
		super(message);
	}
}
