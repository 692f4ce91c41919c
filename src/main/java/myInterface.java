import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/*
 * The program's window: one field for each setting that searchBarcode reads, a button
 * that runs it, and the message board where it reports its figures.
 */
public class myInterface {
	
	// The board is made without the window, so go() can report with no display
	static JTextArea messageBord=new JTextArea(20, 60);
	
	/**
	 * Left package-visible because the tests type into these fields and press the button directly.
	 */
	JTextField barcodeField, inputSeqField, outputResultField, leftField, rightField;
	JButton goButton;
	
	public void create() {
		JFrame frame=new JFrame("searchBarcode");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		// Zero rows means as many rows as needed, in two columns: each label sits beside its
		// field, and the button fills the next free cell.
		JPanel fields=new JPanel(new GridLayout(0, 2));
		barcodeField=addField(fields, "barcode database", searchBarcode.barcodeFile);
		inputSeqField=addField(fields, "experiment sequence file", searchBarcode.inputSeqFile);
		outputResultField=addField(fields, "output result file", searchBarcode.outputResultFile);
		leftField=addField(fields, "left flanking", searchBarcode.leftFlanking);
		rightField=addField(fields, "right flanking", searchBarcode.rightFlanking);
		
		goButton=new JButton("go");
		// Every field is copied into the static settings on each click, so edits made after the
		// window opens are used; go() runs on the thread that fires the click.
		goButton.addActionListener(e -> {
			searchBarcode.barcodeFile=barcodeField.getText();
			searchBarcode.inputSeqFile=inputSeqField.getText();
			searchBarcode.outputResultFile=outputResultField.getText();
			searchBarcode.leftFlanking=leftField.getText();
			searchBarcode.rightFlanking=rightField.getText();
			searchBarcode.go();
		});
		fields.add(goButton);
		
		frame.add(fields, BorderLayout.NORTH);
		frame.add(new JScrollPane(messageBord), BorderLayout.CENTER);
		frame.pack();
		frame.setVisible(true);
	}
	
	/**
	 * The label is added before the field, so each pair fills one row of the two-column grid.
	 */
	static JTextField addField(JPanel panel, String label, String value) {
		JTextField field=new JTextField(value, 40);
		panel.add(new JLabel(label));
		panel.add(field);
		return field;
	}
	
	/**
	 * Each message ends in a newline because the tests match whole lines on the board.
	 */
	public static void appendMessageOnBord(String msg) {
		messageBord.append(msg+"\n");
	}
}
