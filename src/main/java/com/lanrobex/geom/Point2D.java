package com.lanrobex.geom;

/**
 * A <code>Point2D</code> represents a location in {@code (x,y)}
 * coordinate space. It is the superclass for the point classes
 * specifying the location in distinct coordinate precisions.
 */
public abstract class Point2D implements Cloneable {

    /**
     * Returns the distance between two points.
     */
    public static double distance(double x1, double y1, double x2, double y2) {
        // Parameters are reused as the deltas; e.g. (0,0) to (3,4) gives 5.
        x1 -= x2;
        y1 -= y2;
        return Math.sqrt(x1 * x1 + y1 * y1);
    }

    /**
     * Returns the square of the distance between two points.
     */
    public static double distanceSq(double x1, double y1, double x2, double y2) {
        // Avoids the square root, so it suits comparing distances; (0,0) to (3,4) gives 25.
        x1 -= x2;
        y1 -= y2;
        return (x1 * x1 + y1 * y1);
    }

    /**
     * Returns the X coordinate of this <code>Point2D</code>
     * in <code>double</code> precision.
     *
     * @return the X coordinate of this <code>Point2D</code>.
     */
    public abstract double getX();

    /**
     * Returns the Y coordinate of this <code>Point2D</code>
     * in <code>double</code> precision.
     *
     * @return the Y coordinate of this <code>Point2D</code>.
     */
    public abstract double getY();

    /**
     * Sets the location of this <code>Point2D</code> to the
     * specified <code>double</code> coordinates.
     *
     * @param x the new X coordinate of this {@code Point2D}
     * @param y the new Y coordinate of this {@code Point2D}
     */
    public abstract void setLocation(double x, double y);

    /**
     * Sets the location of this <code>Point2D</code> to the same
     * coordinates as the specified <code>Point2D</code> object.
     *
     * @param p the specified <code>Point2D</code> to which to set
     *          this <code>Point2D</code>
     */
    public void setLocation(Point2D p) {
        // Copies through the double getters, so a PointFloat source is widened exactly.
        setLocation(p.getX(), p.getY());
    }

    /**
     * Returns the square of the distance from this
     * <code>Point2D</code> to a specified <code>Point2D</code>.
     *
     * @param pt the specified point to be measured
     *           against this <code>Point2D</code>
     * @return the square of the distance from this
     *          <code>Point2D</code> to a specified <code>Point2D</code>.
     */
    public double distanceSq(Point2D pt) {
        double x = pt.getX();
        double y = pt.getY();
        return distanceSq(x, y);
    }

    /**
     * Returns the square of the distance from this
     * <code>Point2D</code> to a specified <code>(x,y)</code>
     * point.
     *
     * @param px the X coordinate of the specified point to be measured
     *           against this <code>Point2D</code>
     * @param py the Y coordinate of the specified point to be measured
     *           against this <code>Point2D</code>
     * @return the square of the distance from this
     *          <code>Point2D</code> to a specified <code>(x,y)</code>
     *          point.
     */
    public double distanceSq(double px, double py) {
        px -= getX();
        py -= getY();
        return (px * px + py * py);
    }

    /**
     * Returns the distance from this <code>Point2D</code> to a
     * specified <code>Point2D</code>.
     *
     * @param pt the specified point to be measured
     *           against this <code>Point2D</code>
     * @return the distance from this <code>Point2D</code>
     *          to a specified <code>Point2D</code>.
     */
    public double distance(Point2D pt) {
        double x = pt.getX();
        double y = pt.getY();
        return distance(x, y);
    }

    /**
     * Returns the distance from this <code>Point2D</code> to
     * a specified <code>(x,y)</code> point.
     *
     * @param px the X coordinate of the specified point to be measured
     *           against this <code>Point2D</code>
     * @param py the Y coordinate of the specified point to be measured
     *           against this <code>Point2D</code>
     * @return the distance from this <code>Point2D</code> to a
     *          specified <code>(x,y)</code> point.
     */
    public double distance(double px, double py) {
        px -= getX();
        py -= getY();
        return Math.sqrt(px * px + py * py);
    }

    /**
     * Creates a new object of the same class and with the
     * same contents as this <code>Point2D</code>.
     * @return     a clone of this <code>Point2D</code> instance.
     * @see        java.lang.Cloneable
     */
    @Override
	public Object clone() {
        // super.clone copies fields one by one; both subclasses hold only primitive coordinates,
        // so the clone is independent of the original.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // this shouldn't happen, since we are Cloneable
            throw new InternalError();
        }
    }

    /**
     * Returns the hashcode for this <code>Point2D</code>.
     * @return     a hash code for this <code>Point2D</code>.
     */
    @Override
	public int hashCode() {
        // Coordinates are truncated to ints before being mixed.
        long bits = (int) getX() ^ (int) (31.0 * getY());
        // bits holds an int widened to long, so bits >> 32 is 0 or -1 and this only complements
        // negative mixes. E.g. (1.7, 0.5) gives 1 ^ 15 = 14, as does (1.2, 0.5).
        return (((int) bits) ^ ((int) (bits >> 32)));
    }

    /**
     * Determines whether an instance of <code>Point2D</code> is equal
     * to this <code>Point2D</code>.  The distinction between
     * float and double points is ignored.
     * Two instances of <code>Point2D</code> are equal if their values
     * for the X and Y coordinates are identical.
     * @param obj an instance of <code>Object</code> to be compared with
     * this <code>Point2D</code>
     * @return     <code>true</code> if the instance of
     *              <code>Object</code> is exactly equal to this
     *              <code>Point2D</code>; <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        // Compares values across subclasses: PointFloat(0.5f, 0) equals PointDouble(0.5, 0), but
        // 0.1f and 0.1 differ. With ==, -0.0 equals 0.0 and a NaN coordinate makes a point unequal
        // to itself.
        if (obj instanceof Point2D) {
            Point2D p2d = (Point2D) obj;
            return ((getX() == p2d.getX()) && (getY() == p2d.getY()));
        }
        // obj is not a Point2D and so cannot be this; the result is always false, including for
        // null.
        return super.equals(obj);
    }

}
