package imi.avalanche;

/**
 * DVector represents three-dimensional vectors and points. 
 * There are a large number of functions that work on 3D 
 * vectors, including vector-vector math.
 * 
 * To-Do: Should this become a interface?
 */
public class DVector {
    double x,y,z;
    // for iterative algorithms we need to associate the index of 
    // the object
    int id;
    
    // We store the conflict edge here
    DEdge conflictEdge;
    
    public DVector(int i, double fx, double fy, 
            double fz) {
        id=i;
        x=fx;
        y=fy;
        z=fz;
    }
    public DVector(double fx, double fy, 
            double fz) {
        id=-1;
        x=fx;
        y=fy;
        z=fz;
    }
    
    // These methods should here for inheritance
    public boolean ccw(DVector a, DVector b, DVector c) {
    	// Sign of the 3x3 determinant with rows (x, y, 1); positive means a, b, c turn
    	// counterclockwise. z is ignored. Example: (0,0), (1,0), (0,1) give 1, true. Collinear
    	// points give 0, false.
    	return a.x*(b.y-c.y)-a.y*(b.x-c.x)+(b.x*c.y-b.y*c.x)>0.0;
    }
    
    public boolean inCircle(DVector a, DVector b, DVector c, DVector d) {
        // Compares object identity, not coordinates. A separate object with equal coordinates
        // still goes through the determinant.
        if ((a==d)||(b==d)||(c==d)) return false;
        double e02=a.x*a.x+a.y*a.y;
        double e12=b.x*b.x+b.y*b.y;
        double e22=c.x*c.x+c.y*c.y;
        double e32=d.x*d.x+d.y*d.y;
        // Cofactor expansion of the 4x4 determinant with rows (x, y, x²+y², 1). Positive means d
        // lies inside the circle through counterclockwise a, b, c. Example: a=(1,0), b=(0,1),
        // c=(-1,0), d=(0,0) gives 2.
        double det = a.x*determinant(
            b.y, e12, 1.0,
            c.y, e22, 1.0,
            d.y, e32, 1.0);
        det-=a.y*determinant(
            b.x, e12, 1.0,
            c.x, e22, 1.0,
            d.x, e32, 1.0);
        det+=e02*determinant(
            b.x, b.y, 1.0,
            c.x, c.y, 1.0,
            d.x, d.y, 1.0);
        det-=determinant(
            b.x, b.y, e12,
            c.x, c.y, e22,
            d.x, d.y, e32);                
        return det>0.0;
    }
    
    public static double determinant(
         double e00, double e01, double e02,
         double e10, double e11, double e12,
         double e20, double e21, double e22) 
    {
        return e00*(e11*e22-e12*e21)-
               e01*(e10*e22-e12*e20)+
               e02*(e10*e21-e11*e20);
    }
    
    // Facade to the conflict structure, probably not useful
    public DEdge getConflictEdge()
    {
        return conflictEdge;
    }
    public void setConflictEdge(DEdge e)
    {
        conflictEdge = e;
    }
    
    @Override
    public String toString()
    {
        // Tab-separated id, x and y; z is left out.
        return "\t"+id + "\t" + x + "\t"+y;
    }
}
