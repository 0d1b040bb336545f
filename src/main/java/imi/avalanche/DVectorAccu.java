package imi.avalanche;

/**
 * The CCW and InCircle methods here compute their determinants
 * on coordinates taken relative to one of the points.
 * 
 */
class DVectorAccu extends DVector
{

    public DVectorAccu(int i, double fx, double fy,
                       double fz)
    {
        super(i, fx, fy, fz);
    }

    public DVectorAccu(double fx, double fy,
                       double fz)
    {
        super(fx, fy, fz);
    }
    
    /* (non-Javadoc)
     * @see imi.avalanche.DVector#ccw(imi.avalanche.DVector, imi.avalanche.DVector, imi.avalanche.DVector)
     */
    @Override
    public boolean ccw(DVector a, DVector b, DVector c)
    {
        // Translating all three points by c leaves the determinant unchanged, so the sign matches
        // DVector.ccw. Subtracting first keeps the products smaller when coordinates are large and
        // close together.
        return (a.x-c.x)*(b.y-c.y)-(a.y-c.y)*(b.x-c.x)>0.0;
    }
    @Override
    public boolean inCircle(DVector a, DVector b, DVector c, DVector d) {
        if ((a==d)||(b==d)||(c==d)) return false;
        double ax_dx = a.x-d.x;
        double ay_dy = a.y-d.y;
        double bx_dx = b.x-d.x;
        double by_dy = b.y-d.y;
        double cx_dx = c.x-d.x;
        double cy_dy = c.y-d.y;
        // The same determinant as DVector.inCircle with d moved to the origin. The earlier example
        // still gives 2.
        return determinant(
                a.x-d.x, a.y-d.y, ax_dx*ax_dx+ay_dy*ay_dy,
                b.x-d.x, b.y-d.y, bx_dx*bx_dx+by_dy*by_dy,
                c.x-d.x, c.y-d.y, cx_dx*cx_dx+cy_dy*cy_dy)>0;
    }
}
