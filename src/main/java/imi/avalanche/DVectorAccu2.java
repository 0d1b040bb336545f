package imi.avalanche;

/**
 * The CCW and InCircle methods here use coordinates relative
 * to one of the points, but with an added tolerance. This tolerance 
 * is in the case where the machine error can produce
 * non-robust decisions.
 * 
 */
class DVectorAccu2 extends DVector
{

    /**
     * Absolute, not scaled to the coordinates. Determinants in (0, 1e-15] count as false, so
     * near-collinear points are neither left nor right and near-cocircular points count as
     * outside. Points spaced about 1e-8 apart give determinants near 1e-16, so every such triple
     * reads as not counterclockwise.
     */
    static final double TOLERANCE = 1.0e-15;

    public DVectorAccu2(int i, double fx, double fy,
                       double fz)
    {
        super(i, fx, fy, fz);
    }

    public DVectorAccu2(double fx, double fy,
                        double fz)
    {
        super(fx, fy, fz);
    }

    /*
     * (non-Javadoc)
     * 
     * @see imi.avalanche.DVector#ccw(imi.avalanche.DVector,
     *      imi.avalanche.DVector, imi.avalanche.DVector)
     */
    @Override
    public boolean ccw(DVector a, DVector b, DVector c)
    {
        double e11 = (a.x - c.x);
        double e12 = (a.y - c.y);
        double e21 = (b.x - c.x);
        double e22 = (b.y - c.y);

        // Does using the tolerance require us to record all of the virtual
        // points? Or do we just perform consistent retriangulation and hope that
        // are eventually in the end state? I am inclined to think we will
        // always get the same decisions for a point, even if we haven't
        // gone back and added it to the mesh. This relies on Inserting
        // points based on longest facets. But I could be mistaken..
        double det = e11 * e22 - e12 * e21;

        // Strict comparison, so a determinant equal to TOLERANCE is false.
        return det > TOLERANCE;
    }

    @Override
    public boolean inCircle(DVector a, DVector b, DVector c,
                            DVector d)
    {
        // The identity check runs before any tolerance applies.
        if ((a == d) || (b == d) || (c == d))
            return false;
        double ax_dx = a.x - d.x;
        double ay_dy = a.y - d.y;
        double bx_dx = b.x - d.x;
        double by_dy = b.y - d.y;
        double cx_dx = c.x - d.x;
        double cy_dy = c.y - d.y;
        double det =  determinant(a.x - d.x, a.y - d.y,
                                  ax_dx * ax_dx + ay_dy
                                          * ay_dy,
                                  b.x - d.x, b.y - d.y,
                                  bx_dx * bx_dx + by_dy
                                          * by_dy,
                                  c.x - d.x, c.y - d.y,
                                  cx_dx * cx_dx + cy_dy
                                          * cy_dy);

        return det > TOLERANCE;
    }
}
