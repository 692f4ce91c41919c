import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * This program will read the output file from searching barcode from sequencing experiment
 * and the barcode database. The purpose is to find how many time 
 * each barcode has been detected.
 * 
 * In addition I want to see whether the barcode can be merged to another barcode and have 
 * only 1 mismatch. If this kind of situation, I will also assign these barcode to the one
 * that merged to.
 *
 * input: barcode-database, experiment barcode file
 * out: barcode appear and frequency
 * 
 */
public class searchBarcode {
	
	public static String barcodeFile="C:\\Users\\admin\\Documents\\genetics\\src\\total_barcode_db.txt";
	public static String inputSeqFile="C:\\Users\\admin\\Documents\\genetics\\src\\experiment_barcode_dirty.txt";
	public static String outputResultFile="";
	public static String mode="perfect";
	public static String leftFlanking="ATG";
	public static String rightFlanking="CTGGA";
	
	public static myInterface thisInterface=new myInterface();
	
	public static void main(String[] args) {
		
		thisInterface.create();
		
	}
	// execute action
	public static void go() {
		
		// The database maps each sequence to its barcode name, so later lookups go from a cleaned
		// read to a name.
		HashMap<String, String> hm=readingTotal(barcodeFile);
		
		myInterface.appendMessageOnBord("Finished reading barcodeFile");
		
		HashMap<String, Integer> result=readingExperiment(inputSeqFile);
		
		myInterface.appendMessageOnBord("Finished reading sequence file");
		
		// Every key in the returned table differs from a database sequence at exactly one
		// position, which lets a read with one mismatch still find its barcode.
		HashMap<String, String> extendHm=extend(hm);
		
		HashMap<String, String> totalHm=new HashMap<String, String>();
		// Mutated entries go in first and exact ones overwrite them, so a sequence that is
		// both exact and a one-mismatch variant of another keeps its own name.
		totalHm.putAll(extendHm);
		totalHm.putAll(hm);
		
		myInterface.appendMessageOnBord("Finished creating hash mapping table");
		
		// print the matched barcodes and their counts, and report how many
		// barcodes cannot be matched, for the exact, the mutated and the combined table
		print(result, hm);
		print(result, extendHm);
		print(result, totalHm);
	}
	
	/*
	 * Rule:1. Get the real barcode
	 * 
	 */
	public static String cleanDirty(String barcode){
		// The left flank is removed through its first match and the right flank is cut at its
		// first match after that; if either is missing the result is the empty string.
		String raw_barcode=barcode;
		
		//cut left side
		Pattern p=Pattern.compile(leftFlanking);
		Matcher m = p.matcher(raw_barcode);
		String semiClean_barcode="";
		
		if (m.find())	{
			int end=m.end();
			
			// For "ATGTTAACTGGA" with flanks ATG and CTGGA, this leaves "TTAACTGGA" and the next
			// step leaves "TTAA".
			semiClean_barcode = raw_barcode.substring(end);
		}
	
		// cut right side
		Pattern d=Pattern.compile(rightFlanking);
		Matcher ma = d.matcher(semiClean_barcode);
		String final_barcode="";
		
		if (ma.find())	{
			int start=ma.start();
			
			final_barcode = semiClean_barcode.substring(0,start);
		}
		
		
		return final_barcode;
	}
	
	public static HashMap<String, String> readingTotal(String filename){
		HashMap<String, String> hmLocal=new HashMap<String, String> ();
		try{
			String line=null;
			int num=1;
			String barcodeName="";
			FileReader fileReader =
	                new FileReader(filename);
			
		       BufferedReader bufferedReader =
		                new BufferedReader(fileReader);
		        
		    // num%2==1 represent line is barcode
		        //num%2==0 represent line is seq
			    while((line = bufferedReader.readLine()) != null) {
			       // Lines alternate: odd lines hold the barcode name and even lines hold its
			       // sequence, so a file with an odd line count leaves its last name unused.
			       if (num%2==1){
			    	   barcodeName=line;
			       }
			       else if (num%2==0){
			    	   // A repeated sequence keeps only the name that comes last in the file.
			    	   hmLocal.put(line,barcodeName);
			       }
			       num+=1;
			    }
			        // Always close files.
			    bufferedReader.close(); 
		}
		catch(FileNotFoundException ex) {
            System.out.println("unnable to open file "+filename);   
            myInterface.appendMessageOnBord("Fatal Error: unnable to open file "+filename);        
        }
        catch(IOException ex) {
            System.out.println("Error reading file '" + filename + "'");
        }
		return hmLocal;
	}
	
	public static HashMap<String, Integer> readingExperiment(String name){

		HashMap<String, Integer> result=new HashMap<String, Integer> ();
		try{
			String line=null;
			
			//keep track how many line are read
			int num=1;
			
			
			//Value
			String barcode="";
			
			FileReader Reader =
			                new FileReader(name);
			
			BufferedReader buffered =
			                new BufferedReader(Reader);
			
			while((line = buffered.readLine()) != null) {
				//Read only even line , odd line is id of sequence
				if (num%2==1){
					num++;
					continue;
				}
			   if (num%2==0){
				   barcode=cleanDirty(line);
			   }
			   
			   // Reads whose flanks were not found all collect under the empty string key.
			   if (result.get(barcode)==null){
				   result.put(barcode, 1);
			   }
			   else{
				   result.put(barcode, result.get(barcode)+1);
			   }
			   num+=1;
			}

			
			    buffered.close(); 
			
		}
		
		catch(FileNotFoundException ex) {
            System.out.println("unnable to open file "+name);   
            myInterface.appendMessageOnBord("Fatal Error: unnable to open file "+name);           
        }
        catch(IOException ex) {
            System.out.println("Error reading file '" + name + "'");
        }
		
		return result;
		
	}
	
	/*
	 * This method is use to extend input barcode list to 
	 * include all mutation barcode.
	 */
	public static HashMap<String, String> extend(HashMap<String, String> hm){
		int place=0;
		HashMap<String, String> extendHm=new HashMap<String, String>();
		
		Set<String> key=hm.keySet();
		int count=0;
		for (String thisKey: key){
			
			// For each position the three other bases are substituted, so a key of length n yields
			// 3n variants; a 10-base key gives 30.
			for ( place=0 ; thisKey.length()>place;place++){
				
				String thisCharacter =thisKey.substring(place, place+1);
				
				System.out.print(thisCharacter +" ");
				
				StringBuilder myName = new StringBuilder(thisKey);
				
				
				// Each substitution overwrites the same position in myName, so each put records
				// one single-base change of the original key.
				if (!thisCharacter.equals("G")){
					myName.setCharAt(place, 'G');
					// Variants shared by two database keys keep the name of whichever key is
					// visited last.
					extendHm.put(myName.toString(), hm.get(thisKey));
					count+=1;
				}	
				if (!thisCharacter.equals("A")){
					myName.setCharAt(place, 'A');
					extendHm.put(myName.toString(), hm.get(thisKey));
					count+=1;
				}
				if (!thisCharacter.equals("T")){
					myName.setCharAt(place, 'T');
					extendHm.put(myName.toString(), hm.get(thisKey));
					count+=1;
				}
				if (!thisCharacter.equals("C")){
					myName.setCharAt(place, 'C');
					extendHm.put(myName.toString(), hm.get(thisKey));
					count+=1;
				}
			}

		}
		System.out.print("total!!:"+count+"\n");
		
		return extendHm;
	}
	
	public static void print(HashMap<String, Integer> result,HashMap<String, String> hm) {
		int max=0;
		// Min stays 0 until the first count, as max does for an empty table.
		int min=0;
		int total=0;
		int nothing=0;
		String unmatched="";
		try{
			
			/*
			 * Write it to output result
			 */
			
			// The file is opened in append mode, so the three calls from go() stack their results
			// in one file.
			FileWriter OUT = new FileWriter(outputResultFile,true);
			
			String thisLine="";
		// Getting a Set of Key-value pairs
	      Set<String> keys = result.keySet();

	      for (String thisKey : keys) {
	    	  
	    	  // Reads absent from the table are counted, listed and skipped.
	    	  if (hm.get(thisKey)==null){
	    		  nothing+=1;
	    		  unmatched=unmatched+thisKey+"|";
	    		  continue;
	    	  }
	    	  
	    	  // Each output line is name, sequence and count separated by tabs.
	    	  thisLine=hm.get(thisKey)+"\t"+thisKey+"\t"+result.get(thisKey);
	    	  
	    	  OUT.write(thisLine+"\n");
	         
	          total+=result.get(thisKey);
	          
	          if (result.get(thisKey)>max)
	        	  max=result.get(thisKey);
	          if (min==0 || result.get(thisKey)<min)
	        	  min=result.get(thisKey);
	      }
	      OUT.close();
		}
		
		catch(IOException e){
			System.out.println("Fatal Error: unnable to create file "+outputResultFile);
			myInterface.appendMessageOnBord("Fatal Error: unnable to create file "+outputResultFile);
		}
		
		System.out.println("the number of data points is "+total);
		myInterface.appendMessageOnBord("the number of data points is "+total);
		System.out.println("the maximun frequency is "+ max);
		myInterface.appendMessageOnBord("the maximun frequency is "+ max);
		System.out.println("the minimum frequency is "+ min);
		
		System.out.println(nothing+" dont match");
		System.out.println(unmatched);
	}
	
	public static void printHash(HashMap<String, String> result) {
		int total=0;
		
	      // Getting a Set of Key-value pairs
	      Set<String> keys = result.keySet();

	     for (String thisKey : keys) {
	    	  
	          
	          System.out.println(result.get(thisKey)+"\t"+thisKey);
	          total+=1;
	         
	      }
	     System.out.println("total: "+total);
	}
	
	
	
}
