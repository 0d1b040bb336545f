package imi.avalanche;

/** Datastructure used for finding the intersection of edges
 */
class EdgeIntersect implements Comparable {
    DEdge edge=null;
    double distance=0.0;
    public EdgeIntersect(DEdge e, double d) {edge=e; distance=d;}
    
    /**
     * Orders by ascending distance, so sorting puts the nearest intersection first. Other object
     * types compare equal, and a NaN distance compares equal to every value.
     */
    public int compareTo(Object o) { 
        // If it isn't our type of object it is treated as equal
        if(o instanceof EdgeIntersect) {
            EdgeIntersect e = (EdgeIntersect)o;
            if(distance<e.distance)
                return -1;
            else if(distance>e.distance)
                return 1;
            else
                return 0;
        } else 
            return 0;
    }
}
