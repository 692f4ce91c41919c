/*
 * Tests the barcode search through its window, its static settings and its helper methods, using
 * read and database files written into a temporary folder. Settings live in static fields of
 * searchBarcode, so each test sets them before calling go(). Printed figures are caught by
 * swapping System.out, while error messages and window reports go to the static message board,
 * which keeps text from earlier tests.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class searchBarcodeTest {
	
	@TempDir
	Path dir;
	
	String write(String name, List<String> lines) throws IOException {
		return Files.write(dir.resolve(name), lines).toString();
	}
	
	/**
	 * System.out is restored in finally, so a failing job does not leave later output captured;
	 * autoflush makes each print reach the buffer.
	 */
	static String out(Runnable job) {
		PrintStream old=System.out;
		ByteArrayOutputStream buffer=new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			job.run();
		} finally {
			System.setOut(old);
		}
		return buffer.toString();
	}
	
	@Test
	void windowRunsTheSearchAndReportsOnTheBoard() throws IOException {
		// The flanking fields keep whatever values searchBarcode held when the window was built;
		// only the three file fields are set here.
		searchBarcode.main(new String[0]);
		myInterface ui=searchBarcode.thisInterface;
		ui.barcodeField.setText(write("db.txt", List.of("bc1", "AAAA", "bc2", "CCCC")));
		ui.inputSeqField.setText(write("reads.txt", List.of("@r1", "ATGAAAACTGGA", "@r2", "ATGAAAACTGGA",
				"@r3", "ATGCCCGCTGGA", "@r4", "TTTTTTTT")));
		String result=dir.resolve("result.txt").toString();
		ui.outputResultField.setText(result);
		ui.goButton.doClick();
		
		List<String> lines=Files.readAllLines(Path.of(result));
		// Reads r1 and r2 give AAAA between ATG and CTGGA, so bc1 counts 2; r3 gives CCCG, one
		// base away from CCCC, so bc2 counts 1; r4 has no flanks.
		assertEquals(List.of("bc1\tAAAA\t2", "bc2\tCCCG\t1"), lines.subList(0, 2));
		assertEquals(Set.of("bc1\tAAAA\t2", "bc2\tCCCG\t1"), new HashSet<>(lines.subList(2, 4)));
		assertEquals(4, lines.size());
		String board=myInterface.messageBord.getText();
		assertTrue(board.contains("Finished creating hash mapping table\nthe number of data points is 2\n"
				+ "the maximun frequency is 2\nthe number of data points is 1\nthe maximun frequency is 1\n"
				+ "the number of data points is 3\nthe maximun frequency is 2\n"), board);
	}
	
	@Test
	void figuresAndCombinedTableAreRight() throws IOException {
		List<String> reads=new ArrayList<>();
		// Reads 0 to 11 carry AAAA and reads 12 to 22 carry AAAT, giving counts of 12 and 11.
		for (int n=0; n<23; n++)
			reads.addAll(List.of("@r"+n, n<12 ? "ATGAAAACTGGA" : "ATGAAATCTGGA"));
		reads.addAll(List.of("@odd", "ATGGGGGCTGGA"));
		searchBarcode.barcodeFile=write("db.txt", List.of("X", "AAAA", "Y", "AAAT"));
		searchBarcode.inputSeqFile=write("reads.txt", reads);
		searchBarcode.outputResultFile=dir.resolve("result.txt").toString();
		searchBarcode.leftFlanking="ATG";
		searchBarcode.rightFlanking="CTGGA";
		
		String printed=out(searchBarcode::go);
		assertTrue(printed.contains("the minimum frequency is 11\n1 dont match\nGGGG|\n"), printed);
		List<String> lines=Files.readAllLines(Path.of(searchBarcode.outputResultFile));
		assertEquals(Set.of("X\tAAAA\t12", "Y\tAAAT\t11"), new HashSet<>(lines.subList(4, 6)));
	}
	
	@Test
	void demoPrintsCleanBarcode() {
		assertTrue(out(() -> test.main(new String[0])).contains("Clean barcode : TTAAAGT\n"));
	}
	
	@Test
	void printHashListsEveryEntry() {
		HashMap<String, String> hm=new HashMap<>(Map.of("AAAA", "bc1", "CCCC", "bc2"));
		String printed=out(() -> searchBarcode.printHash(hm));
		assertEquals(Set.of("bc1\tAAAA", "bc2\tCCCC", "total: 2"), new HashSet<>(Arrays.asList(printed.split("\n"))));
	}
	
	@Test
	void cleanDirtyAndExtendRules() {
		searchBarcode.leftFlanking="ATG";
		searchBarcode.rightFlanking="CTGGA";
		// The leading GG before ATG and the trailing C after CTGGA are dropped; a read lacking
		// either flank yields an empty string.
		assertEquals("TTAA", searchBarcode.cleanDirty("GGATGTTAACTGGAC"));
		assertEquals("", searchBarcode.cleanDirty("TTAACTGGA"));
		assertEquals("", searchBarcode.cleanDirty("ATGTTAA"));
		
		HashMap<String, String> extendHm=searchBarcode.extend(new HashMap<>(Map.of("AC", "bc1")));
		// Each base of AC is swapped for the other three letters, one position at a time, and AC
		// itself is left out.
		assertEquals(Set.of("GC", "TC", "CC", "AG", "AA", "AT"), extendHm.keySet());
		assertEquals(Set.of("bc1"), new HashSet<>(extendHm.values()));
	}
	
	@Test
	void errorsGoToTheBoard() {
		String missing=dir.resolve("missing.txt").toString();
		assertTrue(searchBarcode.readingTotal(missing).isEmpty());
		searchBarcode.outputResultFile="";
		searchBarcode.print(new HashMap<>(Map.of("AAAA", 1)), new HashMap<>(Map.of("AAAA", "bc1")));
		String board=myInterface.messageBord.getText();
		// The board is shared and never cleared, so only containment is checked.
		assertTrue(board.contains("Fatal Error: unnable to open file "+missing+"\n"), board);
		assertTrue(board.contains("Fatal Error: unnable to create file \n"), board);
	}
}
