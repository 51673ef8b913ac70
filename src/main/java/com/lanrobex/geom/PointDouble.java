package com.lanrobex.geom;

/**
 * Mutable point with public double fields; changing x or y alters hashCode, so an instance must
 * not be mutated while it is a key in a hash-based collection.
 */
public class PointDouble extends Point2D {
	/**
	 * The X coordinate of this <code>Point2D</code>.
	 */
	public double x;

	/**
	 * The Y coordinate of this <code>Point2D</code>.
	 */
	public double y;

	/**
	 * Constructs and initializes a point at the origin (0,&nbsp;0) of the
	 * coordinate space.
	 */
	public PointDouble() {
	}

	/**
	 * Constructs and initializes a point with the specified coordinates.
	 * 
	 * @param x
	 *            the X coordinate of the newly constructed <code>Point2D</code>
	 * @param y
	 *            the Y coordinate of the newly constructed <code>Point2D</code>
	 */
	public PointDouble(double x, double y) {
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
		// Labelled Point2D.Double regardless of the class name.
		return "Point2D.Double[" + x + ", " + y + "]";
	}
}
