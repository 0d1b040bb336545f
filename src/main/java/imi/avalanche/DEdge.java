package imi.avalanche;

import java.util.Vector;

/** Quad-edge style manifold data structure.
 * This class keeps a quad-edge style data structure in order to 
 * support dynamic mesh modifications.
 * <br>
 * Euler operators are provided for these meshes.
 * <br>
 * Orig() refers to the vertex [data]<br>for the DEdge we are 
 * looking at.  <b>DO NOT</b> confuse this with the origin of 
 * the edge!  You've been warned!
 */
public class DEdge
{
    // Objects associated with most of the data
    private DEdge next;
    /**
     * Vertex at the origin of this directed edge. On the dual entries of a quad it holds what
     * right() and left() return. makeEdge() with no arguments leaves it null.
     */
    DVector data;
    
    /**
     * Applying rot four times must return to this edge. Almost every accessor dereferences it, so
     * a DEdge built with a null rot fails on first use. Build edges through makeEdge().
     */
    private DEdge rot;

    public boolean removable=true;

    Vector insidePts;
    
    /** Constructor for use only by makeedge() */
    public DEdge(DEdge next, DVector data, DEdge rot)
    {
        this.next = next;
        this.data = data;
        this.rot = rot;
    }
    /** Get the vertex stored in this object.
     * @return The vertex stored in this object.
     */
    public DVector orig() { return data; }
        
    /** Get the destination of this DEdge.
     * @return The destination of this DEdge.
     */
    public DVector dest() { return rot.rot.data; }
    
    /** Get the origination of the dual DEdge.
     * @return The origination of the dual DEdge.
     */
    public DVector right() { return rot.data; }
    
    /** Get the origination of the inverse DEdge.
     * @return The origination of the inverse DEdge.
     */
    public DVector left() { return rot.rot.rot.data; }
    
    /** Get the dual DEdge.
     * @return The dual DEdge.
     */
    public DEdge rot() { return rot; }
    
    /** Get the inverse dual.
     * @return The inverse dual.
     */
    public DEdge rotinv() { return rot.rot.rot; }
    
    /** Get the symmetric DEdge (the one facing in the opposite
     * direction).
     * @return The symmetric DEdge.
     */
    public DEdge sym() { return rot.rot; }
    
    /** Get the next DEdge with the same origin.
     * @return The next DEdge with the same origin.
     */
    public DEdge onext() { return next; }
    
    /** Get the previous DEdge with the same origin.
     * @return The previous DEdge with this origin.
     */
    public DEdge oprev() { return rot.next.rot; }
    
    /** Get the next DEdge facing left in this quad.
     * @return the next DEdge facing left in this quad
     */
    public DEdge lnext() { return rot.rot.rot.next.rot; }
    
    /** Get the previous DEdge facing to the left
     * @return The previous DEdge facing to the left
     */
    public DEdge lprev() { return next.rot.rot; }
    
    /** Get the next DEdge facing right in this quad.
     * @return the next DEdge facing right in this quad
     */
    public DEdge rnext() { return rot.next.rot.rot.rot; }    
    
    /** Get the previous DEdge facing to the right.
     * @return The previous DEdge facing to the right.
     */  
    public DEdge rprev() { return rot.rot.next; }
    
    /** Get the next DEdge facing down in this quad.
     * @return the next DEdge facing down in this quad
     */
    public DEdge dnext() { return rot.rot.next.rot.rot; }    
    
    /** Get the previous DEdge facing down.
     * @return The previous DEdge facing down.
     */  
    public DEdge dprev() { return rot.rot.rot.next.rot.rot.rot; }
   
    
    // DEdge comparison
    /** Iterates over the ring of edges sharing this origin and
     * determines if e is found before we get back to this DEdge.
     * @return True if e is found, false otherwise.
     */
    public boolean equals(DEdge e) { 
        // Starts at next, so equals(this) is false, as is any call on a one-element ring. The ring
        // must be closed, or this loop dereferences null or never ends. This overloads
        // Object.equals rather than overriding it, so collections do not call it.
        for(DEdge curr=next;curr!=this;curr=curr.next)
            if(curr==e)
                return true;
        return false;
    }
    /** Iterates over the ring of edges sharing the origin of e1 and
     * determines if e2 is found before we get back to e1.
     * @return True if e2 is found, false otherwise.
     */
    public static boolean equals(DEdge e1, DEdge e2) {
        for(DEdge curr=e1.next;e1!=curr;curr=curr.next)
            if(curr==e2)
                return true;
        return false;
    }
    
    /** Does this edge have the same points as eIn? They may not
     * be pointing the same direction.
     * @param eIn The edge to compare against.
     * @return True for equal points.
     */
    public boolean samePoints(DEdge eIn) {
        double eInOX=eIn.orig().x;
        double eInOY=eIn.orig().y;
        double eInDX=eIn.dest().x;
        double eInDY=eIn.dest().y;
        // Exact double comparison in either direction; z is ignored.
        return (((orig().x==eInOX)&&(orig().y==eInOY)
                    &&(dest().x==eInDX)&&(dest().y==eInDY))
                 ||((orig().x==eInDX)&&(orig().y==eInDY)
                    &&(dest().x==eInOX)&&(dest().y==eInOY)));
    }
    
    // we need to modify the actual data array
    /** Creates a completely new quad-edge with no data
     * @return New quad edge
     */
    public static DEdge makeEdge() {
        DEdge e0 = new DEdge(null, null, null);
        DEdge e1 = new DEdge(null, null, null);
        DEdge e2 = new DEdge(null, null, null);
        DEdge e3 = new DEdge(null, null, null);        
        
        // The four entries of one quad form the rot cycle e0, e1, e2, e3.
        e0.rot = e1;  e1.rot = e2;  e2.rot = e3;  e3.rot = e0;
        
        // Each primal half starts alone in its own origin ring.
        e0.next = e0; e2.next = e2;
        // The two dual entries point at each other, since an isolated edge has the same face on
        // both sides.
        e1.next = e3; e3.next = e1;
        
        return e0;
    }
    
    /** Creates a quad-edge with the starting and ending points
     * preset.
     * @param orig Origin vertex
     * @param dest Destination vertex
     * @return New quad-edge
     */
    public static DEdge makeEdge(DVector orig, DVector dest) {
        DEdge e0 = makeEdge();
        e0.data = orig;
        e0.rot.rot.data = dest;
        return e0;
    }
    
    /** Perform one of the three fundamental operations: splice two
     * edges together or split then apart.
     * @param e1 The first edge
     * @param e2 The second edge
     */
    public static void splice(DEdge e1, DEdge e2) {
        // These two lines read e1.next and e2.next, so they must run before those fields are
        // swapped below.
        e1.next.rot.next = e2.rot.rot.rot;
        e2.next.rot.next = e1.rot.rot.rot;
        DEdge e = e1.next;
        e1.next = e2.next;
        e2.next = e;
    }
    
    /** Perform one of the three fundamental operations: splice two
     * edges together or split then apart.
     * @wrap this edge and e together
     * @param e The second edge
     */    
    public void splice(DEdge e) { splice(this, e); }
    

    
    /** Create a new DEdge connecting the destination of a to
     * the origin of b.
     * @param a Starting edge
     * @param b Ending DEdge
     * @return New DEdge
     */
    public static DEdge connect(DEdge a, DEdge b) {
        // The new edge runs from a.dest() to b.orig(); the splices attach it into both existing
        // rings.
        DEdge e = makeEdge(
                a.rot.rot.data, 
		    b.data);
        splice(e, a.lnext());
        splice(e.sym(), b);
        return e;
    }
    
    /** Delete a DEdge from all of the quadsets.
     * @param Target for deletion
     */
    public static void deleteEdge(DEdge e) {
        // Leaves e alone in both origin rings. The quad keeps its data and rot links.
        splice(e, e.oprev());
        splice(e.sym(), e.sym().oprev());
    }
    
    /** Swap two edges in addition to the changing the QuadEdges
     * @param e Target edge for swapping.
     */
    public static void swap(DEdge e) {
        // Fixed edges are left unchanged. The caller gets no return value or exception, only the
        // printed line.
        if(!e.removable) {
            System.out.println("Swap failed");
            System.out.flush();
            return;
        }
        
        // a and b must be read before the first splice, because splicing changes oprev.
        DEdge a = e.oprev();
        DEdge b = e.sym().oprev();
        splice(e, a);
        splice(e.sym(), b);
        splice(e, a.lnext());
        splice(e.sym(), b.lnext());
        // Endpoints are reassigned only after rewiring. The edge now runs from a.dest() to
        // b.dest(), the other diagonal of the quadrilateral.
        e.data = a.dest();
        e.rot.rot.data = b.dest();
    }
    
    // testing
    /** Determines if a vertex x lies to the right of this DEdge.
     * @param x Vertex which defines the point
     * @return Boolean value which determines the result
     */    
    public boolean rightOf(DVector x) {
        // The runtime class of x chooses the predicate, DVector, DVectorAccu or DVectorAccu2.
        // Passing dest before orig is what makes this the mirror of leftOf.
        return x.ccw(x, rot.rot.data, data);
    }
    /** Determines if a vertex x lies to the right of this DEdge.
     * @param x Vertex which defines the point
     * @param e DEdge that we check
     * @return Boolean value which determines the result
     */    
    public static boolean rightOf(DVector x, DEdge e) {
        return x.ccw(x, e.rot.rot.data, e.data);
    }
    
    /** Determines if a vertex x lies to the left of this DEdge.
     * @param x Vertex which defines the point
     * @return Boolean value which determines the result
     */    
    public boolean leftOf(DVector x) {
        return x.ccw(x, data, rot.rot.data);
    }
    /** Determines if a vertex x lies to the left of this DEdge.
     * @param x Vertex which defines the point
     * @param e DEdge that we check
     * @return Boolean value which determines the result
     */    
    public static boolean leftOf(DVector x, DEdge e) {
        return x.ccw(x, e.data, e.rot.rot.data);
    }
    
    /** Determines if a vertex x lies on this DEdge.
     * @param x Vertex which defines the point
     * @return Boolean value which determines the result
     */  
    public boolean isOn(DVector x) {
	    // A collinear point is neither left nor right, so this is true anywhere on the infinite
	    // line through the edge, not just between its endpoints.
	    return !rightOf(x) && !leftOf(x);
    }
    /** Determines if a vertex x lies on this DEdge.
     * @param x Vertex which defines the point
     * @param e DEdge that we check
     * @return Boolean value which determines the result
     */  
    public static boolean isOn(DVector x, DEdge e) {
	    return !rightOf(x, e) && !leftOf(x, e);
    }
    
    public String toString() { 
        // Null endpoints, as left by makeEdge(), print as "null". rot must still be set.
        return "Edge:"+(data==null ?
                        "null" :""+data.id)
                +" -- "+ (rot.rot.data==null ?
                                  "null" :""+ rot.rot.data.id);
    }
};
