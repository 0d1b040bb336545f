/*
 * Exercises Delaunay's static geometry and sorting helpers, edge forcing and site removal on a
 * built triangulation, and TextureMapperTable lookup by colour. Points come from the points
 * helper, and edges are checked with hasEdge, which scans the edges array up to edgeCounter.
 */
package imi.avalanche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jme.image.Texture;
import com.jme.image.Texture2D;
import com.jme.math.Vector2f;

import imi.avalanche.chode.TextureMapperTable;

import org.junit.Test;

/** The public calls beside main. */
public class DelaunayLibraryTest {
	/**
	 * Pairs consecutive coordinates into points with ids 1, 2, 3… in input order and z 0; an odd
	 * trailing value is dropped by the integer division.
	 */
	static DVector[] points( double... xy) {
		DVector[] points = new DVector[xy.length / 2];
		for( int k=0;k<points.length;k++)
			points[k] = new DVectorAccu( k+1, xy[2*k], xy[2*k+1], 0);
		return points;
	}

	/**
	 * Matches an edge in either direction, so the test does not depend on how a stored edge is
	 * oriented.
	 */
	static boolean hasEdge( Delaunay delaunay, int a, int b) {
		for( int k=0;k<delaunay.edgeCounter;k++) {
			int o = delaunay.edges[k].orig().id, d = delaunay.edges[k].dest().id;
			if( o == a && d == b || o == b && d == a) return true;
		}
		return false;
	}

	@Test
	public void segmentIntersectOutcomes() {
		Vector2f point = new Vector2f();
		// The crossing diagonals are expected to return 1 and write (1,1) into point. Collinear
		// disjoint segments give 0 and overlapping ones give 2. The no-shared variant gives 3 when
		// the segments meet only at (2,2).
		assertEquals( 1, Delaunay.segmentIntersect( 0,0, 2,2, 0,2, 2,0, point));
		assertEquals( 1.0f, point.x, 0.0f);
		assertEquals( 1.0f, point.y, 0.0f);
		assertEquals( 0, Delaunay.segmentIntersect( 0,0, 1,1, 2,2, 3,3, point));
		assertEquals( 2, Delaunay.segmentIntersect( 0,0, 2,0, 1,0, 3,0, point));
		assertEquals( 3, Delaunay.segmentIntersectNoShared( 0,0, 2,2, 2,2, 3,0, point));
	}

	@Test
	public void forceEdgeThenRemoveSite() {
		// The first triangulation links points 2 and 4. Segment 1 (0,0) to 3 (4,1.5) crosses 2
		// (4,0.5) to 4 (0,1), so forcing it must drop edge 2–4.
		DVector[] points = points( 0,0, 4,0.5, 4,1.5, 0,1, 2,-3, 2,4);
		DVector p1 = points[0], p3 = points[2], p5 = points[4];
		Delaunay delaunay = new Delaunay();
		delaunay.incrementalInsertion( points, false, false, 1);
		assertTrue( hasEdge( delaunay, 2, 4));
		assertFalse( hasEdge( delaunay, 1, 3));

		assertTrue( delaunay.forceEdge( DEdge.makeEdge( p1, p3), true));
		assertTrue( hasEdge( delaunay, 1, 3));
		assertFalse( hasEdge( delaunay, 2, 4));

		delaunay.removeSite( points, java.util.Arrays.asList( points).indexOf( p5));
		for( int k=0;k<delaunay.edgeCounter;k++) {
			assertFalse( delaunay.edges[k].orig() == p5);
			assertFalse( delaunay.edges[k].dest() == p5);
		}
	}

	@Test
	public void sortsAndSelect() {
		double[] xy = { 3,1, 1,2, 3,0, 0,5, 1,-1, 2,2, 0,4};
		// These are the expected ids after ordering by x, then by y; at x 0, for example, 7 (y 4)
		// precedes 4 (y 5).
		int[] byXThenY = { 7, 4, 5, 2, 6, 3, 1};
		DVector[] merged = points( xy);
		Delaunay.mergeSortNonDecreasing( merged);
		DVector[] quick = points( xy);
		Delaunay.quickSort( quick);
		for( int k=0;k<byXThenY.length;k++) {
			assertEquals( byXThenY[k], merged[k].id);
			assertEquals( byXThenY[k], quick[k].id);
			// A fresh unsorted array is built for each k-th smallest selection.
			assertEquals( byXThenY[k], Delaunay.randomizedSelect( points( xy), 0, xy.length/2 - 1, k+1).id);
		}
	}

	@Test
	public void textureMapperTableKeepsTexturesByColour() {
		TextureMapperTable table = new TextureMapperTable();
		Texture red = new Texture2D(), blue = new Texture2D();
		table.add( 0xff0000, red, 1.0f, 2.0f);
		table.add( 0x0000ff, blue, 1.0f, 1.0f);
		assertSame( red, table.getTexture( 0xff0000));
		assertSame( blue, table.getTexture( 0x0000ff));
	}
}
