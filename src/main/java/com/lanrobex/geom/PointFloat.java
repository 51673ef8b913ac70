package com.lanrobex.geom;

/**
 * Stores coordinates as float; the getters widen them to double exactly.
 */
public class PointFloat extends Point2D {
	/**
	 * The X coordinate of this <code>Point2D</code>.
	 */
	public float x;

	/**
	 * The Y coordinate of this <code>Point2D</code>.
	 */
	public float y;

	/**
	 * Constructs and initializes a point at the origin (0,&nbsp;0) of the
	 * coordinate space.
	 */
	public PointFloat() {
	}

	/**
	 * Constructs and initializes a point with the specified coordinates.
	 * 
	 * @param x
	 *            the X coordinate of the newly constructed <code>Point2D</code>
	 * @param y
	 *            the Y coordinate of the newly constructed <code>Point2D</code>
	 */
	public PointFloat(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Returns the X coordinate of this <code>Point2D</code> in
	 * <code>double</code> precision.
	 * 
	 * @return the X coordinate of this <code>Point2D</code>.
	 */
	@Override
	public double getX() {
		return x;
	}

	/**
	 * Returns the Y coordinate of this <code>Point2D</code> in
	 * <code>double</code> precision.
	 * 
	 * @return the Y coordinate of this <code>Point2D</code>.
	 */
	@Override
	public double getY() {
		return y;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setLocation(double x, double y) {
		// Narrows to float: setLocation(0.1, 0) then getX() returns 0.10000000149011612, so the
		// point no longer equals PointDouble(0.1, 0).
		this.x = (float) x;
		this.y = (float) y;
	}

	/**
	 * Sets the location of this <code>Point2D</code> to the specified float
	 * coordinates.
	 * 
	 * @param x
	 *            the new X coordinate of this {@code Point2D}
	 * @param y
	 *            the new Y coordinate of this {@code Point2D}
	 */
	public void setFloatLocation(float x, float y) {
		// Takes floats, so no narrowing happens here.
		this.x = x;
		this.y = y;
	}

	/**
	 * Returns a <code>String</code> that represents the value of this
	 * <code>Point2D</code>.
	 * 
	 * @return a string representation of this <code>Point2D</code>.
	 */
	@Override
	public String toString() {
		// Labelled Point2D.Float regardless of the class name.
		return "Point2D.Float[" + x + ", " + y + "]";
	}
}
