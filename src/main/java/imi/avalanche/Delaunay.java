/*
 * Builds a Delaunay triangulation of 2D points in one of three ways. The first is a
 * divide-and-conquer merge over points sorted by x. The second is a merge whose cuts alternate
 * between vertical and horizontal. The third is incremental insertion, locating each point either
 * by walking or by per-face conflict lists. Every live edge is kept in edges, with edgeCounter as
 * the fill level, so resetEdges must run before any build method appends to it. main reads a
 * count-prefixed point file (or writes random points to a .node file), runs the chosen method,
 * then drains edges to write each triangle once to a .ele file. Sorting, median selection, site
 * removal, edge forcing and segment-intersection helpers support these paths.
 */
package imi.avalanche;

import com.jme.math.Vector2f;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class Delaunay {
	/**
	 * Live edges, one slot per undirected edge: removeEdge and contains treat an edge and its
	 * sym() as the same entry. Slots [0, edgeCounter) are in use and later slots are null.
	 */
	DEdge []edges;
	/**
	 * Number of used slots in edges; every append writes edges[edgeCounter++] with no capacity
	 * check, so the array size set by resetEdges is the limit.
	 */
	int edgeCounter;
	/**
	 * Ids count from 1 whatever start is. x falls in [dx, dx+dw) and y in (dy-dh, dy]; main passes
	 * -10, 10, 20, 20, giving the square x in [-10,10), y in (-10,10]. betterPredicate picks the
	 * point class exactly as main does for file input.
	 */
	public static void generateRandomPoints( DVector []points, int  start, int end, double dx, double dy, double dw, double dh, int betterPredicate) {
		int counter = 1;
		if( betterPredicate == 2) {
			for( int k=start;k<end;k++)
				points[k] = new DVectorAccu2( counter++, (Math.random() * dw) + dx, dy - (Math.random() * dh), 0);
		}
		else if( betterPredicate == 1) {
			for( int k=start;k<end;k++)
				points[k] = new DVectorAccu( counter++, (Math.random() * dw) + dx, dy - (Math.random() * dh), 0);
		}
		else {
			for( int k=start;k<end;k++)
				points[k] = new DVector( counter++, (Math.random() * dw) + dx, dy - (Math.random() * dh), 0);
		}
	}
	/**
	 * Exactly three arguments are required: a command letter, a directive string that must start
	 * with '-', and a file name. With an 'n' directive the file name is not read and the output
	 * name is built from the point count instead.
	 */
	public static void main( String args[]) {
		if( args.length != 3) {
			System.out.println( "usage: delaunay [dais] [-nrdpt] <inputfile>\n");
			System.out.println( "* commands 'd': divide and conquer approach");
			System.out.println( "           'a': alternating divide and conquer approach");
			System.out.println( "           'i': incremental insertion using walking point location");
			System.out.println( "           's': incremental insertion using simplified conflict graph");
			System.out.println( "* directive 'nx': generate 'x' random points and use them as input");
			System.out.println( "            'r': randomize the insertion order (option 'i' or 's' only)");
			System.out.println( "            'd': use less stable inCircle and ccw predicate");
			System.out.println( "            'p': use more stable inCircle and ccw predicate");
			System.out.println( "            't': use inCircle and ccw predicate with tolerance");
			System.out.println( "* inputfile : name of the input file");
			System.out.println( "Note: All three fields are required.");
			return;
		}
		boolean randomPts = false;
		boolean randomized = false;
		int betterPredicate = 0;
		int numOfRandomPts = 100;
		// Directive letters are consumed left to right, and a later predicate letter overrides an
		// earlier one, so "-pd" ends with betterPredicate 0. 'n' swallows any digits that follow
		// it: "-n500r" gives 500 random points in shuffled order, while a bare "-n" keeps the
		// default of 100.
		if( args[1].startsWith( "-")) {
			int i = 1;
			while( i < args[1].length()) {
				char c = args[1].charAt(i);
				if( c == 'n') {
					randomPts = true;
					StringBuffer buf = new StringBuffer();
					i++;
					while( i<args[1].length() &&Character.isDigit(args[1].charAt(i))) {
						buf.append( args[1].charAt(i++));
					}
					// A digit run too large for an int makes Integer.valueOf throw
					// NumberFormatException; this sits outside the try blocks below, so it leaves
					// main.
					if( buf.length() > 0)
						numOfRandomPts = Integer.valueOf( buf.toString()).intValue();
				}
				else if( c == 'r') { randomized = true;	i++; }
				else if( c == 'd') { betterPredicate = 0; i++; }
				else if( c == 'p') { betterPredicate = 1; i++;}
				else if( c == 't') { betterPredicate = 2; i++;}
				else {
					System.out.println( "unrecognized directive : "+ c);
					return;
				}
			}
			DVector []points = null;
			String inputFileName = null;
			int numOfPts = 0;
			// Expected file layout: the first token of the first line is the point count. Each
			// later line that is not blank and does not start with '#' holds an id, an x and a y.
			// Extra tokens on a line are ignored, and z is set to 0.
			if( !randomPts) {
				FileInputStream instream = null;
				DataInputStream dataInStream = null;
				try {
					instream = new FileInputStream(inputFileName = args[2]);
				}
				catch( FileNotFoundException notFound) {
					System.out.println( "Error: input file '"+ inputFileName +"' not found");
					return;
				}
				try {
					double startTime = System.currentTimeMillis();
					System.out.print( "reading in the file...");
					System.out.flush();
					dataInStream = new DataInputStream(instream);
					String str = dataInStream.readLine();
					StringTokenizer st = new StringTokenizer(str);
					numOfPts = Integer.parseInt( st.nextToken());
					points = new DVector[numOfPts];
					int pointIndex = 0;
					while( (str = dataInStream.readLine()) != null) {
						str = str.trim();
						// Lines are trimmed first, so an indented "# ..." line is still skipped as
						// a comment.
						if( str.length() == 0 || str.startsWith( "#")) continue;
						st = new StringTokenizer( str);
						if( betterPredicate == 2) {
							points[pointIndex++] = 
								new DVectorAccu2( Integer.parseInt( st.nextToken()),
								      Double.valueOf( st.nextToken()).doubleValue(),
								      Double.valueOf( st.nextToken()).doubleValue(),
										0);
						}
						else if( betterPredicate == 1) {
							points[pointIndex++] = 
								new DVectorAccu( Integer.parseInt( st.nextToken()),
								      Double.valueOf( st.nextToken()).doubleValue(),
								      Double.valueOf( st.nextToken()).doubleValue(),
										0);
							
						}
						else {
							points[pointIndex++] = 
								new DVector( Integer.parseInt( st.nextToken()),
								      Double.valueOf( st.nextToken()).doubleValue(),
								      Double.valueOf( st.nextToken()).doubleValue(),
										0);
						}
					}
					// The count on the first line must equal the number of point lines read; fewer
					// lines stops the program before any triangulation.
					if( numOfPts != pointIndex) {
						System.out.println( "Error: "+ numOfPts +" points are expected");
						return;
					}
					dataInStream.close();
					dataInStream = null;
					str = null;
					st = null;
					double elapseTime = (System.currentTimeMillis() - startTime);
					System.out.println( "  done.  ("+ elapseTime/1000.0 +" secs)");
				}
				catch( IOException ioEx) {
					System.out.println( "Error: i/o error while reading '"+ args[2] +"'");
					return;
				}
				catch( NumberFormatException numberEx) {
					System.out.println( "Error: non-floating point number");
					return;
				}
				catch( NoSuchElementException missingEx) {
					System.out.println( "Error: missing data in the input file");
					return;
				}
			} else {
				// The name ends in ".node" so that the ".ele" name built after triangulation,
				// which drops the last five characters, becomes "rand_N.ele".
				points = new DVector[numOfRandomPts];
				inputFileName = "rand_"+ numOfRandomPts +".node";
				generateRandomPoints( points, 0, numOfRandomPts, -10, 10, 20, 20, betterPredicate);
				numOfPts = numOfRandomPts;
				try {
					double startTime = System.currentTimeMillis();
					System.out.print( "generating the random points...");
					System.out.flush();
					PrintStream printStream = new PrintStream(
										new FileOutputStream( inputFileName) );
					// Writes the count first, followed by "2 0 0", then one line per point and a
					// trailing '#' line that the reader skips as a comment.
					printStream.print( numOfRandomPts);
					printStream.println( "   2   0   0");
					for( int k=0;k<numOfRandomPts;k++) {
						printStream.println( points[k].toString());
					}
					printStream.println( "# randomly generated by mesh.Delaunay");
					printStream.flush();
					printStream.close();
					double elapseTime = (System.currentTimeMillis() - startTime);
					System.out.println( "  done.  ("+ elapseTime/1000.0 +" secs)");
				}
				catch( IOException saveEx) {
					System.out.println( "Error: saving the randomly generated file.");
					return;
				}
			}

			// Only the exact strings "d", "a", "i" and "s" are accepted; the 'r' directive affects
			// only "i" and "s", since the divide-and-conquer paths sort the points anyway.
			Delaunay delaunay = new Delaunay();
			if( args[0].equals( "d")) {
				DEdge retVal[] = new DEdge[2];
				System.out.println( "  using Divide-and-Conquer method:");
				System.out.print( "  sorting the points...");  System.out.flush();
				double startTime = System.currentTimeMillis();
				// Both divide-and-conquer methods expect points ordered by isGreater (x ascending,
				// then y ascending); the merge steps rely on the left half lying before the right
				// half.
				mergeSortNonDecreasing(points);
				System.out.println( "  done.");
				System.out.print( "  triangulating the points..."); System.out.flush();
				delaunay.divideAndConquor(points, retVal);
				double elapseTime = (System.currentTimeMillis() - startTime);
				System.out.println( "  done.  ("+ elapseTime/1000.0 +" secs)");
			}
			else if( args[0].equals( "a")) {
				DEdge retVal[] = new DEdge[2];
				System.out.println( "  using Divide-and-Conquer with Alternating cut method:");
				System.out.print( "  sorting the points...");  System.out.flush();
				double startTime = System.currentTimeMillis();
				mergeSortNonDecreasing(points);
				System.out.println( "  done.");
				System.out.print( "  triangulating the points...");  System.out.flush();
				delaunay.divideAndConquorWithAlternation( points, retVal);
				double elapseTime = (System.currentTimeMillis() - startTime);
				System.out.println( "  done.  ("+ elapseTime/1000.0 +" secs)");
			}
			else if( args[0].equals( "i")) {
				System.out.println( "  using incremental insertion with walking point location method:");
				System.out.print( "  triangulating the points...");  System.out.flush();
				double startTime = System.currentTimeMillis();
				delaunay.incrementalInsertion( points, false, randomized, betterPredicate);
				double elapseTime = (System.currentTimeMillis() - startTime);
				System.out.println( "  done.  ("+ elapseTime/1000.0 +" secs)");
			}
			else if( args[0].equals( "s")) {
				System.out.println( "  using incremental insertion with simplified conflict graph:");
				System.out.print( "  triangulating the points...");  System.out.flush();
				double startTime = System.currentTimeMillis();
				delaunay.incrementalInsertion( points, true, randomized, betterPredicate);
				double elapseTime = (System.currentTimeMillis() - startTime);
				System.out.println( "  done.  ("+ elapseTime/1000.0 +" secs)");
			}
			else {
				System.out.println( "Error: unrecognized command : "+ args[0]);
				return;
			}
			PrintStream printStream = null;
			DVector outputAlready = new DVector( 0, 0.0, 0.0, 0.0);
			// Drops the last five characters and appends ".ele", e.g. "mesh.node" becomes
			// "mesh.ele"; a name shorter than five characters makes substring throw.
			inputFileName = inputFileName.substring( 0, inputFileName.length() -5) +".ele";
			double startTime = System.currentTimeMillis();
			System.out.println( "  outputing the file...");  System.out.flush();
			try {
				printStream = new PrintStream(
									new FileOutputStream( inputFileName) );
				StringBuffer buf = new StringBuffer();
				int triangleId=1;
				DEdge e;
				// Drains edges from the end. For the edge and its sym(), the left face is a
				// triangle when lnext().dest() equals lprev().orig(). The face is written only if
				// its marker rotinv().data is still null, and then all three of its edges get the
				// non-null outputAlready marker. This writes each triangle once even though it is
				// reachable from three edges. Afterwards edges holds no entries.
				while( delaunay.edgeCounter > 0) {
					e = delaunay.edges[delaunay.edgeCounter-1];
					if( e.rotinv().data == null && e.lnext().dest() == e.lprev().orig()) {
						buf.append( "\n\t");
						buf.append( triangleId++);
						buf.append( "\t");
						buf.append( e.orig().id);
						buf.append( "\t");
						buf.append( e.dest().id);
						buf.append( "\t");
						buf.append( e.lnext().dest().id);
						e.rotinv().data = outputAlready;
						e.lprev().rotinv().data = outputAlready;
						e.lnext().rotinv().data = outputAlready;
					}
					e = e.sym();
					if( e.rotinv().data == null && e.lnext().dest() == e.lprev().orig()) {
						buf.append( "\n\t");
						buf.append( triangleId++);
						buf.append( "\t");
						buf.append( e.orig().id);
						buf.append( "\t");
						buf.append( e.dest().id);
						buf.append( "\t");
						buf.append( e.lnext().dest().id);
						e.rotinv().data = outputAlready;
						e.lprev().rotinv().data = outputAlready;
						e.lnext().rotinv().data = outputAlready;
					}
					delaunay.edges[delaunay.edgeCounter-1] = null;
					delaunay.edgeCounter--;
				}
				// output the element data
				printStream.print( triangleId-1 +"   3   0");
				printStream.print( buf.toString());
				printStream.flush();
				printStream.close();
			}
			catch( IOException outputEx) {
				System.out.println( "Error: while outputing the result.");
				return;
			}
			double elapseTime = (System.currentTimeMillis() - startTime);
			System.out.println( "  done.  ("+ elapseTime/1000.0 +" secs)");
		}
		else {
			System.out.println( "Error: directive is missing. type 'delaunay' for help.");
			return;
		}
	}
	/**
	 * Needs at least two points, pre-sorted as described in main; resetEdges sizes the edge store
	 * for this point count. On return retVal[0] is a hull edge leaving the leftmost point and
	 * retVal[1] a hull edge leaving the rightmost point.
	 */
	public void divideAndConquor( DVector []points, DEdge[] retVal) {
		resetEdges( points.length);
		recurseDivideAndConquor( points, 0, points.length, retVal);
	}
	private void recurseDivideAndConquor( DVector []points, int lo, int hi, DEdge[] retVal) {
		DEdge le=null, re=null;
		int size = hi - lo;
		// Two points: one edge, returned as le = lo->lo+1 and re = its reverse.
		if( size == 2) {
			le = DEdge.makeEdge(points[lo], points[lo+1]);
			re = le.sym();
			edges[edgeCounter++] = le;
		} else if( size == 3) {
			DEdge
				a = DEdge.makeEdge(points[lo], points[lo+1]),
				b = DEdge.makeEdge(points[lo+1], points[lo+2]);
			DEdge.splice( a.sym(), b);
			edges[edgeCounter++] = a;
			edges[edgeCounter++] = b;
			if( points[lo].ccw(points[lo], points[lo+1], points[lo+2])) {
				edges[edgeCounter++] = DEdge.connect(b, a);
				le = a;
				re = b.sym();
			} else if( points[lo].ccw(points[lo], points[lo+2], points[lo+1])) {
				edges[edgeCounter++] = re = DEdge.connect(b, a);
				le = re.sym();
			} else {
				le = a;
				re = b.sym();
			}
		} else {
			// Left half gets size/2 points and the right half the rest, e.g. size 5 splits into 2
			// and 3. Since size is at least 4 here, both halves have at least 2 points.
			int mid = size /2;
			recurseDivideAndConquor( points, lo, lo+mid, retVal);
			DEdge ldo = retVal[0];
			DEdge ldi = retVal[1];
			recurseDivideAndConquor( points, lo+mid, hi, retVal);
			DEdge rdi = retVal[0];
			DEdge rdo = retVal[1];
			// compute the lower common tangent basel 
			for( ;;) {
				if( DEdge.leftOf(rdi.orig(), ldi))
					ldi = ldi.lnext();
				else if( DEdge.rightOf( ldi.orig(), rdi))
					rdi = rdi.rprev();
				else break;
			}
			// connect(rdi.sym(), ldi) gives an edge from rdi's origin to ldi's origin, so basel
			// runs right to left. Points above the merge line are therefore on its right, which is
			// why rightOf tests "valid candidate" below.
			DEdge basel = DEdge.connect( rdi.sym(), ldi);
			edges[edgeCounter++] = basel;
			// adjust ldo and rdo
			if( ldi.orig() == ldo.orig()) ldo = basel.sym();
			if( rdi.orig() == rdo.orig()) rdo = basel;
			// now, bubble up through the triangulation
			// merge hull, deleting triangles out of the merge region
			DEdge lcand = null;
			DEdge rcand = null;
			// Each pass adds one cross edge above basel. lcand rotates around the left endpoint
			// and rcand around the right one. Edges whose next neighbour lies inside the circle
			// through basel and the candidate are deleted first, and the loop ends when neither
			// candidate lies above basel.
			for(;;) {
				// get left candidate
				lcand = basel.sym().onext();
				if( DEdge.rightOf(lcand.dest(), basel)) {
					// delete triangles until condition is satisified
					while( basel.dest().inCircle(basel.dest(), basel.orig(), lcand.dest(), 
					                             lcand.onext().dest())) {
						DEdge temp = lcand.onext();
						DEdge.deleteEdge(lcand);
						// deleteEdge unlinks the edge from the mesh and removeEdge drops it from
						// edges; both are needed, or the output loop in main would visit a dead
						// edge.
						removeEdge( lcand);
						lcand = temp;
					}
				}
				// get right candidate
				rcand = basel.oprev();
				if( DEdge.rightOf(rcand.dest(), basel)) {
					// delete triangles until condition is satisified
					while( basel.dest().inCircle(basel.dest(), basel.orig(), rcand.dest(), 
					                             rcand.oprev().dest())) {
						DEdge temp = rcand.oprev();
						DEdge.deleteEdge(rcand);
						removeEdge( rcand);
						rcand = temp;
					}
				}
				if( !DEdge.rightOf(lcand.dest(), basel) && !DEdge.rightOf(rcand.dest(), basel))
					break;
				// && binds tighter than ||. The right candidate is taken when the left one is
				// invalid, or when the right one is valid and its far point lies inside the circle
				// through lcand's endpoints and rcand's origin; otherwise the left candidate is
				// taken.
				if( !DEdge.rightOf(lcand.dest(),basel) ||
						DEdge.rightOf(rcand.dest(),basel)
						&& lcand.dest().inCircle( lcand.dest(), lcand.orig(), 
						                            rcand.orig(), rcand.dest())) {
					// connect rcand with basel
					basel = DEdge.connect( rcand, basel.sym());
					edges[edgeCounter++] = basel;
				}
				else {
					// connect basel with lcand
					basel = DEdge.connect( basel.sym(), lcand.sym());
					edges[edgeCounter++] = basel;
				}
			}
			le = ldo;
			re = rdo;
		}
		retVal[0] = le;
		retVal[1] = re;
	}
	public void divideAndConquorWithAlternation( DVector []points, DEdge[] retVal) {
		resetEdges( points.length);
		recurseDivideAndConquorWithAlternation( points, 0, points.length, retVal, true);
	}
	private void recurseDivideAndConquorWithAlternation( DVector []points, int lo, int hi, DEdge[] retVal, boolean vertical) {
		DEdge le=null, re=null;
		int size = hi - lo;
		if( size == 2) {
			le = DEdge.makeEdge(points[lo], points[lo+1]);
			re = le.sym();
			edges[edgeCounter++] = le;
			// Under a vertical flag the parent splits by y, so le must leave the higher point;
			// when lo+1 is higher the two edges trade roles.
			if( vertical && !isHigher( points[lo], points[lo+1])) {
				le = re;
				re = re.sym();
			}
		} else if( size == 3) {
			DEdge
				a = DEdge.makeEdge(points[lo], points[lo+1]),
				b = DEdge.makeEdge(points[lo+1], points[lo+2]);
			DEdge.splice( a.sym(), b);
			edges[edgeCounter++] = a;
			edges[edgeCounter++] = b;
			if( points[lo].ccw(points[lo], points[lo+1], points[lo+2])) {
				edges[edgeCounter++] = DEdge.connect(b, a);
				le = a;
				re = b.sym();
				if( vertical) {
					le = getTopLe( le);
					re = getBottomRe( re);
				}
			} else if( points[lo].ccw(points[lo], points[lo+2], points[lo+1])) {
				edges[edgeCounter++] = re = DEdge.connect(b, a);
				le = re.sym();
				if( vertical) {
					le = getTopLe( le);
					re = getBottomRe( re);
				}
			} else {
				le = a;
				re = b.sym();
				// Collinear case: le and re are exchanged when the last point is higher than the
				// first, so le leaves the higher end.
				if( vertical && !isHigher(points[lo], points[lo+2])) {
					le = b.sym(); 
					re = a;
				}
			}
		} else {
			// vertical true means this call splits by the existing x order; vertical false means
			// it first regroups the slice by y. Children always get the opposite flag, so cuts
			// alternate level by level.
			int		mid = size /2;
			if( !vertical) {
				DVector []tempDVector = new DVector[size];
				int k=0, tempIndex=0;
				for( k=lo;k<hi;k++)
					tempDVector[tempIndex++] = points[k];
				// Selects the mid-th lowest point by isHigher order (1-based rank, lowest first)
				// from a copy, so the slice itself is not disturbed by the partitioning.
				DVector midDVector = randomizedSelectBySecondKey( tempDVector, 0, tempIndex-1, mid);
				// Both buffers hold mid+1 slots. The bottom group gets exactly mid points (the
				// selected one and all not higher than it), and the top gets size-mid, which is at
				// most mid+1.
				DVector []topHalf = new DVector[mid+1];
				DVector []bottomHalf = new DVector[mid+1];
				int ti=0, bi=0;
				// Scanning lo..hi in order keeps each group's prior relative order, so the x order
				// inherited from the top-level sort survives inside each group for the vertical
				// calls below.
				for( k=lo; k <hi; k++) {
					if( points[k] == midDVector || !isHigher(points[k], midDVector))
						bottomHalf[bi++] = points[k];
					else
						topHalf[ti++] = points[k];
				}
				// Top points go first, so the first recursive call (lo..hi-mid, size-mid points)
				// plays the "left" role and the bottom group the "right" role in the merge below.
				for( k=lo; k < lo+ti; k++)
					points[k] = topHalf[k-lo];
				bi = 0;
				for( ; k < hi;k++)
					points[k] = bottomHalf[bi++];
			}
			// The split point is hi-mid, not lo+mid, so the first half gets the larger share; this
			// matches the top-group size set by the regrouping above.
			recurseDivideAndConquorWithAlternation( points, lo, hi-mid, retVal, !vertical);
			DEdge ldo = retVal[0];
			DEdge ldi = retVal[1];
			recurseDivideAndConquorWithAlternation( points, hi-mid, hi, retVal, !vertical);
			DEdge rdi = retVal[0];
			DEdge rdo = retVal[1];
			for( ;;) {
				if( DEdge.leftOf(rdi.orig(), ldi))
					ldi = ldi.lnext();
				else if( DEdge.rightOf( ldi.orig(), rdi))
					rdi = rdi.rprev();
				else break;
			}
			DEdge basel = DEdge.connect( rdi.sym(), ldi);
			edges[edgeCounter++] = basel;
			// adjust ldo and rdo
			if( ldi.orig() == ldo.orig()) ldo = basel.sym();
			if( rdi.orig() == rdo.orig()) rdo = basel;
			// now, bubble up through the triangulation
			// merge hull, deleting triangles out of the merge region
			DEdge lcand = null;
			DEdge rcand = null;
			for(;;) {
				// get left candidate
				lcand = basel.sym().onext();
				if( DEdge.rightOf(lcand.dest(), basel)) {
					// delete triangles until condition is satisified
					while( basel.dest().inCircle(basel.dest(), basel.orig(), lcand.dest(), 
					                             lcand.onext().dest())) {
						DEdge temp = lcand.onext();
						DEdge.deleteEdge(lcand);
						removeEdge( lcand);
						lcand = temp;
					}
				}
				// get right candidate
				rcand = basel.oprev();
				if( DEdge.rightOf(rcand.dest(), basel)) {
					// delete triangles until condition is satisified
					while( basel.dest().inCircle(basel.dest(), basel.orig(), rcand.dest(), 
					                             rcand.oprev().dest())) {
						DEdge temp = rcand.oprev();
						DEdge.deleteEdge(rcand);
						removeEdge( rcand);
						rcand = temp;
					}
				}
				if( !DEdge.rightOf(lcand.dest(), basel) && !DEdge.rightOf(rcand.dest(), basel))
					break;
				if( !DEdge.rightOf(lcand.dest(),basel) ||
						DEdge.rightOf(rcand.dest(),basel)
						&& lcand.dest().inCircle( lcand.dest(), lcand.orig(), 
						                            rcand.orig(), rcand.dest())) {
					// connect rcand with basel
					basel = DEdge.connect( rcand, basel.sym());
					edges[edgeCounter++] = basel;
				}
				else {
					// connect basel with lcand
					basel = DEdge.connect( basel.sym(), lcand.sym());
					edges[edgeCounter++] = basel;
				}
			}
			// Return edges are adjusted for the parent, whose cut runs the other way. A
			// vertical-cut result feeds a horizontal parent, which needs the topmost and
			// bottommost hull edges; a horizontal-cut result feeds a vertical parent, which needs
			// the leftmost and rightmost ones.
			if( vertical) {
				ldo = getTopLe( ldo);
				rdo = getBottomRe( rdo);
			} else {
				ldo = getLeftLe( ldo);
				rdo = getRightRe( rdo);
			}
			le = ldo;
			re = rdo;
		}
		retVal[0] = le;
		retVal[1] = re;
	}
	/**
	 * Follows rnext() while the next origin is higher by isHigher and stops at the first point
	 * that is not, giving a locally highest origin along that walk.
	 */
	private DEdge getTopLe( DEdge le) {
		DVector prevED = le.orig();
		while( isHigher( le.rnext().orig(), prevED)) {
			le = le.rnext();
			prevED = le.orig();
		}
		return le;
	}
	/**
	 * Follows rprev() while the next origin is smaller by isGreater, stopping at a locally
	 * leftmost origin.
	 */
	private DEdge getLeftLe( DEdge le) {
		DVector prevED = le.orig();
		while( isGreater( prevED, le.rprev().orig())) {
			le = le.rprev();
			prevED = le.orig();
		}
		return le;
	}
	/**
	 * Follows lnext() while the next origin is lower by isHigher, stopping at a locally lowest
	 * origin.
	 */
	private DEdge getBottomRe( DEdge re) {
		DVector prevED = re.orig();
		while( isHigher( prevED, re.lnext().orig())) {
			re = re.lnext();
			prevED = re.orig();
		}
		return re;
	}
	/**
	 * Follows lprev() while the next origin is greater by isGreater, stopping at a locally
	 * rightmost origin.
	 */
	private DEdge getRightRe( DEdge re) {
		DVector prevED = re.orig();
		while( isGreater( re.lprev().orig(), prevED)) {
			re = re.lprev();
			prevED = re.orig();
		}
		return re;
	}
	/**
	 * Needs at least one point, since points[0] seeds the extreme search. scg picks conflict-list
	 * location over walking. The array is reordered in place when randomized is set.
	 */
	public void incrementalInsertion( DVector []points, boolean scg, boolean randomized, int betterPredicate) {
		resetEdges( points.length);
		if( randomized) {
			int j = 0;
			DVector temp = null;
			// Forward Fisher-Yates shuffle: j is uniform in [i, n-1], so each ordering is equally
			// likely when Math.random is uniform.
			for( int i=0, lenMinusOne=points.length-1; i < lenMinusOne; i++) {
				j = ( int) (Math.random() * (points.length-i))+i;
				temp = points[i];
				points[i] = points[j];
				points[j] = temp;
			}
		}
		DVector highestPt = points[0];
		DVector lowestPt = points[0];
		DVector leftmostPt = points[0];
		DVector rightmostPt = points[0];
		for( int i=1; i < points.length;i++) {
			if( isHigher( points[i], highestPt)) highestPt = points[i];
			if( isHigher( lowestPt, points[i])) lowestPt = points[i];
			if( isGreater( points[i], rightmostPt)) rightmostPt = points[i];
			if( isGreater( leftmostPt, points[i])) leftmostPt = points[i];
		}
		double centerX = (rightmostPt.x + leftmostPt.x) / 2.0;
		double centerY = (highestPt.y + lowestPt.y) / 2.0;
		double width = rightmostPt.x - leftmostPt.x;
		double height = highestPt.y - lowestPt.y;
		// Half the larger side of the bounding box. For points spanning x and y from -10 to 10,
		// center is (0,0) and offsetUnit is 10, so the corners below are top (0,40), left
		// (-50,-20) and right (50,-20), well outside the box.
		double offsetUnit = (width > height) ? (width / 2.0) : (height /2.0);
		// build the initial bounding triangle
		DVector topPt = null;
		DVector leftPt = null;
		DVector rightPt = null;
		if( betterPredicate == 2) {
			topPt = new DVectorAccu2(centerX, centerY + 4 * offsetUnit, 0);
			leftPt = new DVectorAccu2(centerX - 5 * offsetUnit, centerY - 2 * offsetUnit, 0);
			rightPt = new DVectorAccu2(centerX + 5 * offsetUnit, centerY - 2 * offsetUnit, 0);
		}
		else if( betterPredicate == 1) {
			topPt = new DVectorAccu(centerX, centerY + 4 * offsetUnit, 0);
			leftPt = new DVectorAccu(centerX - 5 * offsetUnit, centerY - 2 * offsetUnit, 0);
			rightPt = new DVectorAccu(centerX + 5 * offsetUnit, centerY - 2 * offsetUnit, 0);
		}
		else {
			topPt = new DVector(centerX, centerY + 4 * offsetUnit, 0);
			leftPt = new DVector(centerX - 5 * offsetUnit, centerY - 2 * offsetUnit, 0);
			rightPt = new DVector(centerX + 5 * offsetUnit, centerY - 2 * offsetUnit, 0);
		}
		// top -> left -> right runs counterclockwise, so the interior lies to the left of all
		// three edges and connect(leftToRight, topToLeft) closes it as right -> top.
		DEdge topToLeft = DEdge.makeEdge( topPt, leftPt);
		DEdge leftToRight = DEdge.makeEdge( leftPt, rightPt);
		DEdge.splice( topToLeft.sym(), leftToRight);
		DEdge rightToTop = DEdge.connect( leftToRight, topToLeft);
		edges[edgeCounter++] = topToLeft;
		edges[edgeCounter++] = leftToRight;
		edges[edgeCounter++] = rightToTop;
		// ready to insert the points of the set one by one
		if( scg) {
			// All three outer edges share one list that starts with every point, and each point's
			// conflict edge is topToLeft, so every point begins inside the single outer face.
			Vector vector = new Vector();
			topToLeft.insidePts = vector;
			leftToRight.insidePts = vector;
			rightToTop.insidePts = vector;
			for( int i=0;i<points.length;i++) {
				topToLeft.insidePts.addElement( points[i]);
				points[i].setConflictEdge( topToLeft);
			}
			for( int i=0;i<points.length;i++)
				insertSiteUsingSCG( points[i]);
		}
		else {
			for( int i=0;i<points.length;i++)
				insertSite( points[i]);
		}
		// The corner edges go first; then any edge touching a corner point is removed as well,
		// leaving only edges between input points.
		DEdge.deleteEdge( topToLeft);
		DEdge.deleteEdge( leftToRight);
		DEdge.deleteEdge( rightToTop);
		removeEdge( topToLeft);
		removeEdge( leftToRight);
		removeEdge( rightToTop);
		int i=0;
		// i advances only when nothing is removed, because removeEdge shifts later entries down
		// into slot i.
		while( i < edgeCounter) {
			DEdge tempEdge = edges[i];
			DVector tempOrig = tempEdge.orig();
			DVector tempDest = tempEdge.dest();
			if( (tempOrig == topPt ||
					tempDest == topPt ||
					tempOrig == leftPt ||
					tempDest == leftPt ||
					tempOrig == rightPt ||
					tempDest == rightPt)) {
				DEdge.deleteEdge( tempEdge);
				removeEdge( tempEdge);
			}
			else i++;
		}			
	}
	/**
	 * Inserting n points into the three-corner start gives at most 3(n+3)-6 = 3n+3 edges, which is
	 * exactly the (len+1)*3 slots resetEdges allocates.
	 */
	private void insertSite( DVector x) {
		DEdge e = locateByWalking( x);
		DVector first;
		// A point equal to an existing vertex is ignored, so duplicates add nothing.
		if( x == e.orig() || x == e.dest()) return;
		else if( DEdge.isOn( x, e)) {
			// For a point on edge e, e is removed and the enclosing quad is used; temp is taken
			// before deletion because e's links are gone afterwards.
			DEdge temp = e.oprev();
			DEdge.deleteEdge( e);
			removeEdge( e);
			e = temp;
		}
		// connect the new dataVector to vertices of the containing triangle (or quad)
		first = e.orig();
		// base joins the face's first corner to x. Each connect adds a spoke to the next corner,
		// and the loop stops when the walk returns to first.
		DEdge base = DEdge.makeEdge( first, x);
		edges[edgeCounter++] = base;
		DEdge.splice( base, e);
		do {
			base = DEdge.connect( e, base.sym());
			edges[edgeCounter++] = base;
			e = base.oprev();
		} while( e.dest() != first);
		// examine suspect edges to ensure the Delaunay condition
		e = base.oprev();
		for(;;) {
			DEdge t = e.oprev();
			if( DEdge.rightOf(t.dest(), e) && 
			    e.orig().inCircle( e.orig(), t.dest(), e.dest(), x)) {
				DEdge.swap( e);
				e = e.oprev();
			}
			else if( e.orig() == first) break; // dataVector is on hull
			else e = e.onext().lprev();
		}
	}
	/**
	 * Starts from edges[0] and steps toward x: it flips to sym() when x is on the right, otherwise
	 * tries onext() and dprev(). It stops when x is on an endpoint or none of these edges has x
	 * strictly on its right, i.e. inside the face left of e.
	 */
	private DEdge locateByWalking( DVector x) {
		DEdge e = edges[0];
		while( x != e.orig() && x != e.dest()) {
			if( DEdge.rightOf( x, e))
				e = e.sym();
			else if( !DEdge.rightOf( x,e.onext()))
				e = e.onext();
			else if( !DEdge.rightOf( x,e.dprev()))
				e = e.dprev();
			else break;
		}
		return e;
	}
	/**
	 * Each face's unplaced points live in one Vector shared by its three edges, and each point
	 * records one edge of its face, so locating x is a lookup rather than a walk.
	 */
	private void insertSiteUsingSCG( DVector x) {
		DEdge e = x.getConflictEdge();
		x.setConflictEdge( null);
		Vector insidePts = e.insidePts;
		insidePts.removeElement( x);
		DVector first;
		if( x == e.orig() || x == e.dest()) return;
		else if( DEdge.isOn( x, e)) {
			DEdge temp = e.oprev();
			DEdge.deleteEdge( e);
			removeEdge( e);
			// The removed edge's other face merges with this one, so its points join this list and
			// get temp as their edge. The edges of that face are redirected to the same list as
			// well.
			Vector theOtherSidePts = e.sym().insidePts;
			for( int i=0;i<theOtherSidePts.size();i++) {
				insidePts.addElement( theOtherSidePts.elementAt(i));
				((DVector)theOtherSidePts.elementAt(i)).setConflictEdge( temp);
			}
			DEdge edge;
			edge = e.rnext();
			for( ; e != edge; edge = edge.rnext())
				edge.sym().insidePts = insidePts;
			e = temp;
		}
		// connect the new dataVector to vertices of the containing triangle (or quad)
		first = e.orig();
		DEdge base = DEdge.makeEdge( first, x);
		DEdge nextBase = null;
		edges[edgeCounter++] = base;
		DEdge.splice( base, e);
		do {
			nextBase = DEdge.connect( e, base.sym());
			edges[edgeCounter++] = nextBase;
			// Each new fan triangle gets a fresh list. Points lying left of all three of its edges
			// move into it; the index stays put after a removal because later elements shift down.
			Vector vector = new Vector();
			e.insidePts = vector;
			base.sym().insidePts = vector;
			nextBase.insidePts = vector;
			for( int i=0;i < insidePts.size();) { 
				DVector ed = (DVector) insidePts.elementAt( i);
				if( DEdge.leftOf( ed, e) && DEdge.leftOf( ed, nextBase) && DEdge.leftOf( ed, base.sym())) {
					ed.setConflictEdge( e);
					e.insidePts.addElement( ed);
					insidePts.removeElement( ed);
				} else i++;
			}
			base = nextBase;
			e = base.oprev();
		} while( e.dest() != first);
		// Points not claimed by earlier fan triangles lie in the last one, so it reuses the
		// original list.
		e.insidePts = e.lprev().insidePts = e.lnext().insidePts = insidePts;
		for( int i=0;i<insidePts.size();i++)
			((DVector)insidePts.elementAt(i)).setConflictEdge( e);
		e = base.oprev();
		// examine suspect edges to ensure the Delaunay condition
		for(;;) {
			DEdge t = e.oprev();
			if( DEdge.rightOf(t.dest(), e) && 
			    e.orig().inCircle( e.orig(), t.dest(), e.dest(), x)) {
				// The points of both triangles beside e are pooled before the flip and then
				// reassigned: a point left of all three edges of e's new left face goes there, and
				// any other point to the right face.
				DVector tempPts[] = new DVector[e.insidePts.size()+e.sym().insidePts.size()];
				int i = 0;
				for( i=0;i<e.insidePts.size();i++)
					tempPts[i] = (DVector)e.insidePts.elementAt(i);
				for( int j=0;j<e.sym().insidePts.size();j++)
					tempPts[i++] = (DVector)e.sym().insidePts.elementAt(j);
				e.insidePts.removeAllElements();
				e.sym().insidePts.removeAllElements();
				DEdge.swap( e);
				for( i=0;i<tempPts.length;i++) {
					if( DEdge.leftOf( tempPts[i], e) && 
							DEdge.leftOf( tempPts[i], e.lnext()) && 
							DEdge.leftOf( tempPts[i], e.lprev())) {
						e.insidePts.addElement( tempPts[i]);
						tempPts[i].setConflictEdge( e);
					}
					else {
						e.sym().insidePts.addElement( tempPts[i]);
						tempPts[i].setConflictEdge( e.sym());
					}
				}
				// After the swap the lists are relinked so that all three edges of each new face
				// share that face's list.
				e.lprev().insidePts = e.lnext().insidePts = e.insidePts;
				e.oprev().insidePts = e.dnext().insidePts = e.sym().insidePts;
				e = e.oprev();
			}
			else if( e.orig() == first) break; // dataVector is on hull
			else e = e.onext().lprev();
		}
	}
	public void resetEdges( int len) {
		// Sized for incremental insertion with three extra corners; see insertSite for the 3n+3
		// bound.
		edges = new DEdge[(len+1) * 3 ]; 
		edgeCounter = 0;
	}
	public void addEdge( DEdge e) {
		edges[edgeCounter++] = e;
	}
	/**
	 * Linear search for e or its reverse, then entries after it shift down one slot, so edges
	 * stays dense and ordered.
	 */
	public void removeEdge( DEdge e) {
		DEdge esym = e.sym();
		int i=0;
		while( i<edgeCounter && edges[i] != e && edges[i] != esym)
			i++;
		edgeCounter--;
		while( i<edgeCounter) {
			edges[i] = edges[i+1];
			i++;
		}
		edges[i] = null;
	}
	public boolean contains( DEdge e) {
		DEdge esym = e.sym();
		for( int i=0;i<edgeCounter;i++) {
			if( edges[i] == e || edges[i] == esym) return true;
		}
		return false;
	}
	/**
	 * Higher means larger y, and on equal y the smaller x counts as higher: isHigher((1,2),(3,2))
	 * is true.
	 */
	public static boolean isHigher( DVector ed1, DVector ed2) {
	  double ed1y=ed1.y,ed2y=ed2.y;
		if( ed1y > ed2y) return true;
		if( ed1y < ed2y) return false;
		return( ed1.x < ed2.x);
	}
	/**
	 * Greater means larger x, and on equal x the larger y: isGreater((2,5),(2,1)) is true.
	 */
	public static boolean isGreater( DVector ed1, DVector ed2) {
		double ed1x=ed1.x,ed2x=ed2.x;
		if( ed1x > ed2x) return true;
		if( ed1x < ed2x) return false;
		return( ed1.y > ed2.y);
	}
	public static void mergeSortNonDecreasing( DVector[] points) {
		msnd( points, 0, points.length);
	}	
	public static void quickSort( DVector[] points) {
		qsnd( points, 0, points.length-1);
	}	
	/**
	 * Returns the i-th smallest (1-based) by isGreater within points[p..r], reordering that range.
	 * k counts the entries in the low side of the partition.
	 */
	public static DVector randomizedSelect( DVector[] points, int p, int r, int i) {
		if( p == r) return points[p];
		int q = randomizedPartition( points, p, r);
		int k = q-p+1;
		if( i <= k) return randomizedSelect( points, p, q, i);
		else return randomizedSelect( points, q+1, r, i-k);
	}		
	/**
	 * Same selection as randomizedSelect but ordered by isHigher, so rank 1 is the lowest point.
	 */
	public static DVector randomizedSelectBySecondKey( DVector[] points, int p, int r, int i) {
		if( p == r) return points[p];
		int q = randomizedPartitionBySecondKey( points, p, r);
		int k = q-p+1;
		if( i <= k) return randomizedSelectBySecondKey( points, p, q, i);
		else return randomizedSelectBySecondKey( points, q+1, r, i-k);
	}		
	private static int randomizedPartition( DVector[] points, int p, int r) {
		int i = (int) (Math.random() * (r-p+1)) + p;
		// The random index is kept in [p, r-1]: r itself is mapped to r-1 before that point is
		// swapped to the front.
		i = (i==r) ? i-1: i; 
		DVector temp = points[p];
		points[p] = points[i];
		points[i] = temp;
		return partition( points, p, r);
	}
	private static int randomizedPartitionBySecondKey( DVector[] points, int p, int r) {
		int i = (int) (Math.random() * (r-p+1)) + p;
		i = (i==r) ? i-1: i; 
		DVector temp = points[p];
		points[p] = points[i];
		points[i] = temp;
		return partitionBySecondKey( points, p, r);
	}
	/**
	 * Two-pointer partition against points[p]. It returns j so that callers treat [p, j] and [j+1,
	 * r] as the low and high parts.
	 */
	private static int partition( DVector[] points, int p, int r) {
		int i = p-1;
		int j = r+1;
		for(;;) {
			j--;
			while( isGreater( points[j], points[p])) j--;
			i++;
			while( isGreater( points[p], points[i])) i++;
			if( i<j) {
				DVector temp = points[i];
				points[i] = points[j];
				points[j] = temp;
			} else return j;
		}
	}
	private static int partitionBySecondKey( DVector[] points, int p, int r) {
		int i = p-1;
		int j = r+1;
		for(;;) {
			j--;
			while( isHigher( points[j], points[p])) j--;
			i++;
			while( isHigher( points[p], points[i])) i++;
			if( i<j) {
				DVector temp = points[i];
				points[i] = points[j];
				points[j] = temp;
			} else return j;
		}
	}
	private static void qsnd( DVector[] points, int p, int r) {
		if( p<r) {
			int q = partition( points, p, r);
			qsnd( points, p, q);
			qsnd( points, q+1, r);
		}
	}	
	/**
	 * Merge sort by isGreater. Equal keys take the left element first, so the order of equal
	 * points is kept. Each merge uses a temporary array of the range's size.
	 */
	private static void msnd( DVector[] points, int lo, int hi) {
		int size = hi - lo;
		if( size <= 1) return; // no need to sort len = 1 array
		else if( size == 2) {
			if( isGreater(points[lo], points[lo+1])) {
				DVector temp = points[lo];
				points[lo] = points[lo+1];
				points[lo+1] = temp;
			}
		} else {
			int mid = size /2;
			msnd( points, lo, lo+mid);
			msnd( points, lo+mid, hi);
			DVector []merged = new DVector[size];
			int p = lo, q = lo+mid;
			for( int o=0;o<size;o++) {
				if( p >= lo+mid)
					merged[o] = points[q++];
				else if( q >= hi)
					merged[o] = points[p++];
				else if( isGreater( points[p], points[q]))
					merged[o] = points[q++];
				else	merged[o] = points[p++];
			}
			p = lo;
			int o=0;
			while( o<size)
				points[p++] = merged[o++];
		}
	}
	/**
	 * Deletes every edge incident to points[index] and leaves the neighbouring faces merged,
	 * without re-triangulating the opening.
	 */
	public void removeSite( DVector[] points, int index) {
		int i=0;
		while( i < edgeCounter) {
			DEdge tempEdge = edges[i];
			DVector tempOrig = tempEdge.orig();
			DVector tempDest = tempEdge.dest();
			if( tempOrig == points[index] || tempDest == points[index]) {
				DEdge.deleteEdge( tempEdge);
				removeEdge( tempEdge);
			}
			else i++;
		}
	}
	/**
	 * Forces an edge into the delaunay trianglulation by swapping the
	 * edges that cross it.
	 */
	public boolean forceEdge(DEdge eIn, boolean keepGoing)
	{		
		// find all edges in the triangulation that intersect edge
		LinkedList ll = new LinkedList();
		int         i; 
		EdgeIntersect 	e1;
		// point receives each crossing position, which is then measured from eIn's origin.
		Vector2f point = new Vector2f();
		Vector2f edgeOrigin = new Vector2f((float)eIn.orig().x, (float)eIn.orig().y );
		for ( i=0; i < edgeCounter; i++ ) {
			DEdge tempEdge = edges[i];
			// An edge with the same endpoints as eIn means the edge is already present.
			if ( tempEdge.samePoints( eIn ) )  {
				return true;
			}
			// Result 1 means a proper crossing. Edges sharing an endpoint with eIn (compared in
			// float) return 3 and are not collected.
			if ( 1 == Delaunay.segmentIntersectNoShared( 
					eIn.orig().x, eIn.orig().y,  
					eIn.dest().x, eIn.dest().y,  
					tempEdge.orig().x, tempEdge.orig().y,  
					tempEdge.dest().x, tempEdge.dest().y,  
					point) ) {
				ll.add( new EdgeIntersect( tempEdge, edgeOrigin.distance( point)) );
			}
		}
		// Sorted by the reverse of EdgeIntersect's natural order, then processed from both ends
		// toward the middle.
		Collections.sort( ll, Collections.reverseOrder() );
		Object [] list = ll.toArray();
		int index = 0;
		// start and end bound the unprocessed entries; with an empty list end is -1, so the loop
		// ends at once and true is returned.
		int end = list.length-1;
		int start = 0;
		boolean done = false;
		e1 = null;
		boolean stopFront = false;
		boolean stopBack = false;
		while ( !done ) {
			//swap edge from front of list
			if ( !stopFront ) {
				// A non-convex quad cannot be swapped, so that end stops and start is stepped back
				// to keep the stuck entry unprocessed.
				index = start;
				start++;
				if ( index <= end ) {
					e1 = (EdgeIntersect) list[index];
					if( convex(e1.edge) ) {
						DEdge.swap( e1.edge);
					}
					else {
						stopFront = true;
						start--;
					}
				}
			}
			//swap edge from back of list
			if ( !stopBack ) {
				// Mirror of the front end, moving end down; a stuck entry restores end.
				index = end;
				end--;
				if ( index >= start ) {
					e1 = (EdgeIntersect) list[index];

					if ( convex( e1.edge) )	{
						DEdge.swap( e1.edge);
					}
					else {
						stopBack = true;
						end++;
					}
				}
			}
			// When both ends are stuck, the code searches forward for a convex entry and swaps
			// convex entries from there back toward start. Every path out of this branch returns
			// false. The outer loop otherwise ends, returning true, once end passes start.
			if ( stopFront && stopBack) {
				System.out.println("Double-ended concavity...");
				int ii = 0;
				int myStart = start;
				while ( true ) {
					System.out.println( "Going ahead to find convex edge");
					for ( ii=myStart; ii <= end; ii++ )	{
						e1 = (EdgeIntersect) list[ii];
						if ( convex( e1.edge) ) {
							break;
						}
						// Reaching end without a convex entry means no swap can progress, so false
						// is returned.
						if ( ii == end ) {
							System.out.println("ERROR - you're screwed!!!!!");
							System.out.println("ERROR - Edge not resolved!!");
							System.out.println("ERROR - giving up..........");
							return false;
						}
					}
					if ( done) {
						break;
					}
					for ( int i2=ii; i2 > start; i2--) {
						e1 = (EdgeIntersect) list[i2];
						if ( convex( e1.edge) )
							DEdge.swap( e1.edge);
					}
					e1 = (EdgeIntersect) list[start];
					if ( convex( e1.edge) )	{
						DEdge.swap( e1.edge);
						start = ii;
						stopFront = false;
						return false;
					}
					for ( int i2=start+1; i2 <= ii; i2++) {
						e1 = (EdgeIntersect) list[i2];
					}
					// Without keepGoing, one search round is all that is tried; otherwise the next
					// round starts after ii and stops once it passes end.
					if ( !keepGoing ) return false;
					myStart = ii + 1;
					if ( myStart > end) {
						System.out.println("Possible ERROR - you're screwed!!!!!");
						System.out.println("Possible ERROR - Edge not resolved!!");
						System.out.println("Possible ERROR - giving up..........");
						return false;
					}

				}
			}

			// all intersecting edges processed
			if ( end < start) done = true;
		}
		//WHOO HOO EDGE IS FORCED!
		return true;
	}
	/**
	 * Returns true if quadrilateral of e1 is convex.
	 * This is done by seeing if the lines defined by the
	 * inicident points to e1 intersect.
	 */
	final static boolean convex( DEdge e1)
	{
		// point receives the crossing of the two diagonals.
		Vector2f point = new Vector2f();
		double e1oX = e1.orig().x, e1oY = e1.orig().y, 
			   e1dX = e1.dest().x, e1dY = e1.dest().y;
		// Swapping e1 exposes the quad's other diagonal so its endpoints can be read; the second
		// swap turns it back.
		DEdge.swap( e1);
		// find the endpoints of the swapped edge
		double e2oX = e1.orig().x, e2oY = e1.orig().y,
				 e2dX = e1.dest().x, e2dY = e1.dest().y;

		DEdge.swap( e1);
		// If the other diagonal's slope equals the slope of any of the four sides, some three
		// corners are treated as collinear and the quad is not convex.
		double slope = (e2dY - e2oY) / (e2dX - e2oX);
		// check if all four points lie along the same slope
		if ( slope == (e1oY - e2dY) / (e1oX - e2dX)
		||   slope == (e2dY - e1dY) / (e2dX - e1dX)
		||   slope == (e1dY - e2oY) / (e1dX - e2oX)
		||   slope == (e2oY - e1oY) / (e2oX - e1oX)) {
			return false;
		}
		// Convex needs the two diagonals to cross at a point other than e1's endpoints; a crossing
		// exactly at an endpoint counts as not convex.
		if ( 1 == segmentIntersect( e1oX, e1oY, e1dX, e1dY, e2oX, e2oY, e2dX, e2dY, point) ) {
			if ( (point.x == e1oX && point.y == e1oY) ||
						(point.x == e1dX && point.y == e1dY)) {
				// if intersection is at one of the edge's points then consider
				// not convex because of the tolerance of a model
				return false;
						}
			else return true;
		}
		else {
			if ( (point.x == e1oX && point.y == e1oY) ||
						(point.x == e1dX && point.y != e1dY)) {
				// if intersection is at one of the edge's points then consider
				// concave because of the tolerance of a model
			}
			return false;
		}
	}
	// if x1,y1 matches x3,y3
	// if x1,y1 matches x4,y4
	// if x2,y2 matches x3,y3
	// if x2,y2 matches x4,y4
	// -- then return 3 (shared endpoint)
	public static int segmentIntersectNoShared( double x1, double y1, double x2, double y2, 
									double x3, double y3, double x4, double y4, Vector2f point) {
		// Endpoints are compared after casting to float, so values differing only below float
		// precision count as shared.
		if( ((float)x1 == (float)x3 && (float)y1 == (float)y3) ||
				((float)x2 == (float)x3 && (float)y2 == (float)y3) ||
				((float)x1 == (float)x4 && (float)y1 == (float)y4) ||
				((float)x2 == (float)x4 && (float)y2 == (float)y4))
			return 3;
		else 
			return Delaunay.segmentIntersect( x1, y1, x2, y2, x3, y3, x4, y4, point);
	}
	/**
	 * Zero counts with the non-negatives: SAME_SIGNS(0, 5) is true and SAME_SIGNS(0, -1) is false.
	 */
	static final boolean SAME_SIGNS( double a, double b) {
		return( a >= 0 && b >= 0 || a < 0 && b < 0 );
	}
	/**
	 * Returns 0 for no crossing and 1 for a crossing, filling point when it is not null. With f
	 * equal to 0 the range checks below already return 0 unless d and e are also 0, so 2 comes
	 * back only for collinear segments whose boxes overlap.
	 */
	public static int segmentIntersect( 
		double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4, Vector2f point) {
		int DONT_INTERSECT = 0;
		int DO_INTERSECT = 1;
		int PARALLEL = 2;
		// reject early if the bounding boxes of the segments don't overlap
		double Ax = x2-x1;
		// Bx is x3-x4, so its sign tells which of x3 or x4 is the low end of the second segment's
		// box.
		double  Bx = x3-x4;
		double x1lo, x1hi;
		if (Ax < 0.0) { x1lo = x2; x1hi = x1; } 
		else { x1hi = x2; x1lo = x1; }
		if (Bx > 0.0) {	if (x1hi < x4 || x3 < x1lo) return( DONT_INTERSECT); } 
		else { if (x1hi < x3 || x4 < x1lo) return( DONT_INTERSECT); }
		// The same box test on y; a miss on either axis rejects the pair before any products are
		// formed.
		double Ay = y2-y1;
		double By = y3-y4;
		double y1lo, y1hi;
		if (Ay < 0.0) { y1lo = y2; y1hi = y1; } 
		else { y1hi = y2; y1lo = y1; }
		if (By > 0.0) { if (y1hi < y4 || y3 < y1lo) return( DONT_INTERSECT); }
		else { if (y1hi < y3 || y4 < y1lo) return( DONT_INTERSECT); }
		double Cx = x1-x3;
		double Cy = y1-y3;
		double d = By*Cx - Bx*Cy;  // D = (y3-y4)*(x1-x3) - (x3-x4)*(y1-y3)
		// d/f and e/f are the crossing positions along the two segments; each must lie in [0,1].
		// The comparisons test this without dividing, with the bounds flipped when f is negative.
		double f = Ay*Bx - Ax*By;  // F = (y2-y1)*(x3-x4) - (x2-x1)*(y3-y4)
		if (f > 0.0) { if (d < 0.0 || d > f) return( DONT_INTERSECT);  } 
		else { if (d > 0.0 || d < f) return( DONT_INTERSECT); }
		double e = Ax*Cy - Ay*Cx;  // E = (x2-x1)*(y1-y3) - (y2-y1)*(x1-x3)
		if (f > 0.0) { if (e < 0.0 || e > f) return( DONT_INTERSECT); } 
		else { if (e > 0.0 || e < f) return( DONT_INTERSECT); }
		// Check if parallel or collinear (f == 0 in both cases)
		if (f == 0.0) return( PARALLEL);
		// For (0,0)-(2,2) against (0,2)-(2,0): d = -4 and f = -8, so x = 0 + (-4*2)/-8 = 1 and y =
		// 1, giving the crossing (1,1).
		if( point != null) {
			// D*A/F interpolates between x1, y1 and x2, y2
			double num = d*Ax; // Numerator of D*A/F; it's sign changes with d
			point.x = (float)(x1 + num / f);  // intersection pt.
			num = d*Ay;
			point.y = (float)(y1 + num / f);
		}
		return( DO_INTERSECT);		
	}
}
