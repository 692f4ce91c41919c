/*
 * Finds the first ATG in a fixed sample read, then prints where the match starts and ends and the
 * barcode that is left after it.
 */
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class test {
	public static void main(String[] args){
		String raw_barcode="ATGTTAAAGT";
		Pattern p=Pattern.compile("ATG");
		Matcher m = p.matcher(raw_barcode);
		if (m.find())	{
			int start=m.start();
			int end=m.end();
			// The match spans 0 to 3, so substring(3) leaves TTAAAGT; if the read had no ATG,
			// nothing would be printed.
			String clean_barcode = raw_barcode.substring(end);
			System.out.println(" start position=>" + start + " end position "+ end);
			System.out.println("Dirty barcode : "+raw_barcode);
			System.out.println("Clean barcode : "+clean_barcode);
		}
	}
}
