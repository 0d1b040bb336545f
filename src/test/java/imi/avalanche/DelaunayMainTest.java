/*
 * Drives the command-line entry point end to end. Each test writes a .node point file, runs main
 * with stdout captured, and reads the triangles back from the .ele file as sets of vertex ids.
 * Because the sets are unordered, triangle order and vertex order within a triangle do not affect
 * the check. Error cases check the printed message and that no .ele file appears.
 */
package imi.avalanche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs Delaunay.main as a user does, on .node files written into a temp folder. */
public class DelaunayMainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// ends with a blank line, as files saved by editors often do
	static final String SQUARE = "5   2   0   0\n1 0 0\n2 2 0\n3 2 2\n# the inner point\n4 0 2\n5 1 1.2\n\n";
	/**
	 * The inner point 5 at (1,1.2) joins all four corners, giving four triangles.
	 */
	static final Set<Set<Integer>> SQUARE_TRIANGLES = triangles( 1,5,4, 5,1,2, 4,5,3, 3,5,2);
	static final String EIGHT = "8\n1 0 0\n2 3 0.5\n3 6 0\n4 1 2.5\n5 4.5 2\n6 0.5 5\n7 3.5 4.5\n8 6.5 5.5\n";
	static final Set<Set<Integer>> EIGHT_TRIANGLES = triangles( 1,2,3, 1,2,4, 1,4,6, 2,3,5, 2,4,5,
			3,5,8, 4,5,7, 4,6,7, 5,7,8, 6,7,8);

	/**
	 * Expects a multiple of three ids and groups each three into one unordered triangle.
	 */
	static Set<Set<Integer>> triangles( int... ids) {
		Set<Set<Integer>> set = new HashSet<>();
		for( int k=0;k<ids.length;k+=3)
			set.add( new HashSet<>( Arrays.asList( ids[k], ids[k+1], ids[k+2])));
		return set;
	}

	static String run( String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// The finally block restores stdout even when main throws.
		System.setOut( new PrintStream( buf, true));
		try {
			Delaunay.main( args);
		} finally {
			System.setOut( out);
		}
		return buf.toString();
	}

	/** Reads a .ele file: the count line, then one "n id1 id2 id3" line a triangle. */
	static Set<Set<Integer>> readEle( File ele) throws IOException {
		List<String> lines = Files.readAllLines( ele.toPath());
		String[] head = lines.get( 0).trim().split( "\\s+");
		// The second header field must be 3 vertices per triangle. On each later line, field 0 is
		// the triangle number and fields 1–3 are vertex ids.
		assertEquals( "3", head[1]);
		Set<Set<Integer>> set = new HashSet<>();
		for( String line : lines.subList( 1, lines.size())) {
			String[] f = line.trim().split( "\\s+");
			set.add( new HashSet<>( Arrays.asList( Integer.valueOf( f[1]), Integer.valueOf( f[2]), Integer.valueOf( f[3]))));
		}
		// The header's triangle count must equal the number of triangle lines.
		assertEquals( Integer.parseInt( head[0]), lines.size() - 1);
		return set;
	}

	Set<Set<Integer>> triangulate( String command, String directives, String node) throws IOException {
		// Naming the file after command and directives gives each combination its own .node and,
		// beside it, the .ele with the same base name.
		File file = new File( folder.getRoot(), command + directives + ".node");
		Files.write( file.toPath(), node.getBytes());
		run( command, directives, file.getPath());
		return readEle( new File( folder.getRoot(), command + directives + ".ele"));
	}

	@Test
	public void incrementalInsertionWithEachPredicate() throws IOException {
		for( String command : new String[] { "i", "s"})
			for( String directives : new String[] { "-d", "-p", "-t", "-rp"})
				assertEquals( command + " " + directives, SQUARE_TRIANGLES, triangulate( command, directives, SQUARE));
	}

	@Test
	public void divideAndConquerAndAlternatingCut() throws IOException {
		for( String command : new String[] { "d", "a"}) {
			assertEquals( command, SQUARE_TRIANGLES, triangulate( command, "-p", SQUARE));
			assertEquals( command, EIGHT_TRIANGLES, triangulate( command, "-d", EIGHT));
		}
	}

	@Test
	public void randomPointsAreWrittenAndTriangulated() throws IOException {
		// surefire runs the tests in a folder under target/
		File node = new File( "rand_20.node");
		File ele = new File( "rand_20.ele");
		// The -n20 run writes rand_20.node and rand_20.ele into the working directory and ignores
		// the given path; deleting both first keeps files left by an earlier run from passing.
		node.delete();
		ele.delete();
		run( "i", "-n20", "ignored.node");
		assertEquals( "20", Files.readAllLines( node.toPath()).get( 0).trim().split( "\\s+")[0]);
		Set<Set<Integer>> found = readEle( ele);
		assertFalse( found.isEmpty());
		for( Set<Integer> triangle : found)
			for( int id : triangle)
				assertTrue( "id " + id, id >= 1 && id <= 20);
	}

	@Test
	public void errorsPrintTheirLineAndWriteNoEle() throws IOException {
		assertTrue( run().startsWith( "usage: delaunay"));
		assertTrue( run( "i", "-x", "none.node").contains( "unrecognized directive : x"));
		String missing = new File( folder.getRoot(), "missing.node").getPath();
		assertTrue( run( "i", "-p", missing).contains( "Error: input file '"+ missing +"' not found"));
		// Each case holds command, directive, file content and expected message: too few points, a
		// non-numeric coordinate, a missing coordinate, an unknown command, and a directive
		// without its dash.
		String[][] cases = {
			{ "i", "-p", "3\n1 0 0\n2 1 0\n", "Error: 3 points are expected"},
			{ "i", "-p", "3\n1 0 0\n2 x 0\n3 1 1\n", "Error: non-floating point number"},
			{ "i", "-p", "3\n1 0 0\n2 1\n3 1 1\n", "Error: missing data in the input file"},
			{ "q", "-p", SQUARE, "Error: unrecognized command : q"},
			{ "i", "p", SQUARE, "Error: directive is missing"},
		};
		for( int k=0;k<cases.length;k++) {
			File file = new File( folder.getRoot(), "bad"+ k +".node");
			Files.write( file.toPath(), cases[k][2].getBytes());
			assertTrue( cases[k][3], run( cases[k][0], cases[k][1], file.getPath()).contains( cases[k][3]));
			// A failed run must leave no .ele file behind.
			assertFalse( new File( folder.getRoot(), "bad"+ k +".ele").exists());
		}
	}
}
