/*
 * Builds a dialog where the user edits semicolon-separated text that describes a decision table,
 * then turns that text into a CommonData object. The constructor can fill the text area from an
 * existing CommonData through fillTextArea. Apply runs parseData, which stores the result in the
 * data field for the caller to read with getData after the dialog closes. The Wizard button
 * collects sizes, names and table values through modal dialogs, derives 0–100 preference values
 * for each column, and writes text in the same layout that parseData reads.
 */
package boris.decisiontheory;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LoadDataDialog extends JDialog {

	/**
	 * Holds the result of the last Apply; it stays null until parsing succeeds and is reset to
	 * null when parsing fails.
	 */
	private CommonData data = null;
	/**
	 * Separates the generated lines; parseData reads the text back with BufferedReader.readLine,
	 * which accepts any of the usual line endings.
	 */
	private String sLineSeparator = System.getProperty( "line.separator");
	private JTextArea dataJTextArea = new JTextArea();

	private String sFormatDescription =
		new StringBuffer("Data should be comma separated (;). Trailing spaces will be trimmed ")
						 .append(sLineSeparator).append("First line should contain column names ")
						 .append(sLineSeparator).append("All others should contains row name and after data real value and preference value")
						 .append(sLineSeparator).append("like in example below").append(sLineSeparator)
						 .append("cost;target;duration;effic; man power").append(sLineSeparator)
						 .append(	"News; 60;60; 900;90; 22;70; 51;22; 8;14").append(sLineSeparator)
						 .append(	"Herald; 30;0; 520;0; 31;70; 13;22; 1;14")
						 .toString();
	

	private JButton okJButton;
	private JButton cancelJButton;
	private JButton wizardJButton;
	
	
	
	public LoadDataDialog( Frame frame) {
		this( frame, null); }
	
	/**
	 * Lays the content out on a GridBagLayout: the help text is on row 0, the editable data is on
	 * row 1, and four buttons share row 2 in columns 0 to 3.
	 */
	public LoadDataDialog( Frame frame, CommonData common) {
			
		super( frame );
		setSize( 640, 480 );
		setLocation( 100, 100 );
		setTitle( "Load data" );
		getContentPane().setLayout( new GridBagLayout());
		getContentPane().setBackground( ConfigurationData.BACKGROUND_COLOR );
		
		GridBagConstraints constraints = new GridBagConstraints();

		//	format description
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 4;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.insets = new Insets( 10, 10, 10,10);
		
		JTextArea jtaFormatDescription = new JTextArea();
		jtaFormatDescription.setText( sFormatDescription );
		jtaFormatDescription.setBackground( ConfigurationData.BACKGROUND_COLOR );
		jtaFormatDescription.setForeground( ConfigurationData.FOREGROUND_COLOR );
		jtaFormatDescription.setEditable( false );
		JScrollPane scrollPane1 = new JScrollPane();
		scrollPane1.getViewport().add( jtaFormatDescription );
		getContentPane().add( scrollPane1, constraints );

		//	data
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 4;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		// With a vertical weight of 3 against 1 for the help text, the data area gets three
		// quarters of any extra height.
		constraints.weighty = 3;
		constraints.insets = new Insets( 10, 10, 10,10);
		
		dataJTextArea = new JTextArea();
		// When common is null the data area starts empty.
		if( common != null )
			fillTextArea( dataJTextArea, common );
		dataJTextArea.setBackground( new Color( 255, 255, 255 ) );
		JScrollPane scrollPane2 = new JScrollPane();
		scrollPane2.getViewport().add( dataJTextArea );
		getContentPane().add( scrollPane2, constraints );

		//	buttons
		okJButton = new JButton( "Apply" );
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		// Apply hugs the right edge of its column and the copy button hugs the left edge of its
		// column; both outer columns carry weightx 1, so the button group stays near the middle.
		constraints.anchor = GridBagConstraints.EAST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.insets = new Insets( 0, 0, 0, 0);
		okJButton.addActionListener( new MyActionListener() );
		getContentPane().add( okJButton, constraints );

		cancelJButton = new JButton( "Cancel");
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.insets = new Insets( 0, 0, 0, 0);
		cancelJButton.addActionListener( new MyActionListener() );
		getContentPane().add( cancelJButton, constraints );

		wizardJButton = new JButton( "Wizard");
		constraints = new GridBagConstraints();
		constraints.gridx = 2;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.insets = new Insets( 0, 0, 0, 0);
		wizardJButton.addActionListener( new MyActionListener() );
		getContentPane().add( wizardJButton, constraints );

		constraints = new GridBagConstraints();
		constraints.gridx = 3;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.insets = new Insets( 0, 0, 0, 0);
		JButton copyButton = new JButton( "Copy Selection To Clipboard" );
		copyButton.setToolTipText("Copy selection to clipboard");
		copyButton.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
					// JTextComponent.copy puts only the selected part of the data area on the
					// system clipboard.
					dataJTextArea.copy();}});
		getContentPane().add( copyButton, constraints);
							
		

		}


	/**
	 * Writes common into data as four header lines of one value per column (names, flow norms,
	 * weights, min/max flags), then one line per alternative, so the text can go straight back
	 * through parseData.
	 */
	private void fillTextArea( JTextArea data, CommonData common ) {

		StringBuffer sb = new StringBuffer();
		String[] columnNames = common.getColumnNames();
		int numberOfColumns = columnNames.length;

//	names	
		for( int i=0; i<numberOfColumns; i++ ) {
			if( i != 0 )
				sb.append( ";" );
			sb.append( columnNames[i] );
		}
		sb.append( sLineSeparator );

// norms
		for( int i=0; i<numberOfColumns; i++ ) {
			if( i != 0 )
				sb.append( ";" );
			sb.append( common.getColumnFlowNorm(i) );
		}
		sb.append( sLineSeparator );

// weights
		for( int i=0; i<numberOfColumns; i++ ) {
			if( i != 0 )
				sb.append( ";" );
			sb.append( common.getColumnWeight(i) );
		}
		sb.append( sLineSeparator );

// min or max
		for( int i=0; i<numberOfColumns; i++ ) {
			if( i != 0 )
				sb.append( ";" );
			// MINIMIZE is written as 0 and anything else as 1, which matches the first-character
			// test in parseData.
			sb.append(( common.getMinMaxColumnValues(i) == CommonData.MINIMIZE ) ? 0 : 1 );
		}
		sb.append( sLineSeparator );

//data
		String[] rowNames = common.getAlternativesNames();
		int numberOfRows = rowNames.length;
		for( int i=0; i<numberOfRows; i++ ) {
			sb.append( rowNames[i] );
			for( int j=0; j<numberOfColumns; j++ ) {
				// Each column adds two fields, the real value and then the preference, so a row
				// with three columns has seven fields: its name plus 3 × 2.
				sb.append( ";" ).append( common.getValueAt( i, j ) ).
					append( ";" ).append( common.getPreferenceAt( i, j ) );
			}
			sb.append( sLineSeparator );
		}

		data.setText( sb.toString() );
	}



	/**
	 * Returns null if Apply was never pressed, if the dialog was cancelled, or if the last parse
	 * failed.
	 */
	public CommonData getData() {
		try {
			return data;
		}
		catch( Exception e ) {
			e.printStackTrace( System.err );
			return null;
		}
	}

	

	/**
	 * Picks the action by comparing the event source with each button field; all three buttons get
	 * their own instance with the same logic.
	 */
	public class MyActionListener implements ActionListener {
		public void actionPerformed( ActionEvent event ) {

			JButton jb = ( JButton )event.getSource();
			if( jb == cancelJButton ) {
				CancelJButton_actionPerformed();
			}
			else if( jb == okJButton ) {
				parseData();
			}
			else if( jb == wizardJButton ) {
				startWizard();
			}
		}
	}



	private void CancelJButton_actionPerformed() {
		dispose();
	}



	/**
	 * Reads the text line by line and stops at the first failing step; sErrorMessage names the
	 * current step, so the message shown is the one set just before the exception.
	 */
	private void parseData() {

		String sErrorMessage = "Error parsing column names";
		try {

			StringTokenizer st;
			BufferedReader reader = new BufferedReader( new StringReader( dataJTextArea.getText() ));
			String sLine = reader.readLine();
			// With returnDelims set to false, empty fields between two semicolons are skipped, so
			// ";;" counts as one separator. A missing line gives a null sLine, and the tokenizer
			// then throws into the catch below.
			st = new StringTokenizer( sLine, ";", false );
			// The token count on the names line fixes numberOfColumns for every later line; extra
			// tokens on later lines are ignored, and missing ones throw NoSuchElementException.
			int numberOfColumns = st.countTokens();
			String[] sColumnNames = new String[numberOfColumns];
			for( int i=0; i<numberOfColumns; i++ )
				sColumnNames[i] = st.nextToken().trim();

			sErrorMessage = "Error parsing flow norms";
			sLine = reader.readLine();
			st = new StringTokenizer( sLine, ";", false );
			float[] flowNorms = new float[numberOfColumns];
			for( int i=0; i<numberOfColumns; i++ )
				flowNorms[i] = Float.valueOf( st.nextToken().trim());

			sErrorMessage = "Error parsing column relative weights";
			sLine = reader.readLine();
			st = new StringTokenizer( sLine, ";", false );
			int[] relativeWeights = new int[numberOfColumns];
			for( int i=0; i<numberOfColumns; i++ )
				relativeWeights[i] = Integer.valueOf( st.nextToken().trim());

			sErrorMessage = "Error parsing minimize or maximize column values";
			sLine = reader.readLine();
			st = new StringTokenizer( sLine, ";", false );
			boolean[] minORmax = new boolean[numberOfColumns];
			for( int i=0; i<numberOfColumns; i++ )
				minORmax[i] = ( st.nextToken().trim().charAt(0) == '0' ) ? CommonData.MINIMIZE : CommonData.MAXIMIZE;

			Vector vRowNames = new Vector( 10,1 );
			Vector vPrefValues = new Vector( 10,1 );
			Vector vRealValues = new Vector( 10,1 );
			int curr_row = 1;

			while(( sLine = reader.readLine()) != null ) {

				sLine = sLine.trim();
				// The first blank or whitespace-only line ends the data rows, so anything after it
				// is ignored.
				if( sLine.equals( "" )) { break; }
				// curr_row is used and then incremented, so the first data row is reported as row
				// 1.
				sErrorMessage = "Error parsing data row " + curr_row++;
				st = new StringTokenizer( sLine, ";", false );
				String sRowName = st.nextToken().trim();
				String[] sRealValues = new String[numberOfColumns];
				String[] sPrefValues = new String[numberOfColumns];
				
				for( int i=0; i<numberOfColumns; i++ ) {
					sRealValues[i] = st.nextToken().trim();
					sPrefValues[i] = st.nextToken().trim();
				}
				vRowNames.addElement( sRowName );
				vRealValues.addElement( sRealValues );
				vPrefValues.addElement( sPrefValues );
			}

			sErrorMessage = "Error when calling constructor";
			data = new CommonData( sColumnNames, flowNorms,
						minORmax, relativeWeights, vRowNames, vRealValues, vPrefValues );
			
			// Reaching this point means every step succeeded; the null tells the check below to
			// close the dialog instead of showing an error.
			sErrorMessage = null;
		}
		catch( Exception e ) {
			data = null;
			e.printStackTrace( System.err );
		}
		if( sErrorMessage != null ) {
			JOptionPane.showMessageDialog( this,
						new StringBuffer( "Error while parsing data: " ).
							append( sLineSeparator ).append( sErrorMessage ).toString(),
						"Parsing error", JOptionPane.ERROR_MESSAGE );
		}
		else {
			dispose();
		}
	}



	/**
	 * Each prompt or modal dialog returns null when cancelled, and the method then returns without
	 * touching the data area.
	 */
	private void startWizard() {

		///
		////	request number of rows
		///

		int rows = 0;
		// Prompts again until a positive integer is entered; text that is not a number, or a value
		// of 0 or less, sets rows to 0 and repeats the loop.
		do {
			try {
				String inputValue = JOptionPane.showInputDialog(this, "Enter number of rows (actions)");
				if( inputValue == null )
					return;
				rows = Integer.valueOf(inputValue);
			}
			catch( Exception e ) {
				rows = 0;
			}
		}
		while( rows < 1 );

		///
		////	request number of columns
		///

		int columns = 0;
		do {
			try {
				String inputValue = JOptionPane.showInputDialog(this, "Enter number of columns (criteria, states of world)");
				if( inputValue == null )
					return;
				columns = Integer.valueOf(inputValue);
			}
			catch( Exception e ) {
				columns = 0;
			}
		}
		while( columns < 1 );

		///
		////	request row names
		///

		HeaderNamesDialog nameDialogRows =
			new HeaderNamesDialog(rows, this, "Enter row names (actions)");
		nameDialogRows.setModal(true);
		// Because the dialog is modal, show blocks until it closes, so getHeaderNames reads the
		// values the user finished entering.
		nameDialogRows.show();
		String[] rowNames = nameDialogRows.getHeaderNames();
		if( rowNames == null )
			return;

		///
		////	request column names
		///

		HeaderNamesDialog nameDialogColumns =
			new HeaderNamesDialog(columns, this, "Enter column names (criteria, states of world)");
		nameDialogColumns.setModal(true);
		nameDialogColumns.show();
		String[] columnNames = nameDialogColumns.getHeaderNames();
		if( columnNames == null )
			return;

		///
		////	request table data
		///

		DataTableDialog dialogTable =
			new DataTableDialog( this, rowNames, columnNames );
		dialogTable.setModal(true);
		dialogTable.show();
		String[][] tableData = dialogTable.getTableData();
		if( tableData == null )
			return;
		float[] realNorms = dialogTable.getFlowNorms();
		int[] relativeWeights = dialogTable.getRelativeWeights();
		boolean[] minORmax = dialogTable.getMinMax();

		///
		////	create preference functions
		///

		int tableRows = tableData.length;
		// The column count is taken from the first table row, which exists because rows is at
		// least 1 after the prompt loop.
		int tableColumns = tableData[0].length;
		String[][] preferenceData = new String[tableRows][tableColumns];
		for( int j=0; j<tableColumns; j++ ) {
			boolean valuefound = false;
			// The first numeric cell in the column sets both max and min; later numeric cells only
			// widen that range.
			int max = -1;
			int min = -1;
			for( int i=0; i<tableRows; i++ ) {
				if( !valuefound ) {
					// -2 marks an undefined value
					if( ResultsData.compare( tableData[i][j], "0" ) != ResultsData.NOT_2_NUMERIC_VALUES ) {
						max = min = Integer.parseInt( tableData[i][j] );
						valuefound = true;
					}
				}
				else {
					if( ResultsData.compare( tableData[i][j], String.valueOf( max )) == ResultsData.FIRST_GREATER_THAN_SECOND )
						max = Integer.parseInt( tableData[i][j] );
					else if( ResultsData.compare( tableData[i][j], String.valueOf( min )) == ResultsData.FIRST_LESS_THAN_SECOND )
						min = Integer.parseInt( tableData[i][j] );
				}
			}
			// A column with no numeric cell has no range, so the wizard stops with an error and
			// the data area is left unchanged.
			if( !valuefound ) {
				System.err.println( "No values found in column:" + j );
				JOptionPane.showMessageDialog(this, "No values found in column: " + columnNames[j], "Not completed", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Non-numeric cells become "*"; the max test comes before the min test, so when every
			// value in a column is equal they all become "100" and the division below never meets
			// max - min of 0.
			for( int i=0; i<tableRows; i++ ) {
				if( ResultsData.compare( tableData[i][j], "0" ) == ResultsData.NOT_2_NUMERIC_VALUES ) {
					preferenceData[i][j] = "*";
				}
				else if( ResultsData.compare( tableData[i][j], String.valueOf( max )) == ResultsData.EQUALS ) {
					preferenceData[i][j] = "100";
				}
				else if( ResultsData.compare( tableData[i][j], String.valueOf( min )) == ResultsData.EQUALS ) {
					preferenceData[i][j] = "0";
				}
				else {
					// Scales the value linearly between min and max with integer division; for
					// example, with min 10 and max 30, the value 17 gives 100 × 7 / 20 = 35, and
					// 13 gives 300 / 20 = 15.
					int pref = 100 * ( Integer.parseInt( tableData[i][j] ) - min ) / ( max - min );
					preferenceData[i][j] = String.valueOf( Math.round( pref ));}
			}
		}

		///
		////	fill the text area
		///

		StringBuffer sb = new StringBuffer();

// names
		for( int i=0; i<columns; i++ ) {
			if( i != 0 )
				sb.append( ";" );
			sb.append( columnNames[i] );
		}
		sb.append( sLineSeparator );

// flow norms
		for( int i=0; i<columns; i++ ) {
			if( i != 0 )
				sb.append( ";" );
			sb.append( String.valueOf( realNorms[i] ));
		}
		sb.append( sLineSeparator );

// weights
		for( int i=0; i<columns; i++ ) {
			if( i != 0 )
				sb.append( ";" );
			sb.append( String.valueOf( relativeWeights[i] ));
		}
		sb.append( sLineSeparator );

// minmax
		for( int i=0; i<columns; i++ ) {
			if( i != 0 )
				sb.append( ";" );
			sb.append( ( minORmax[i] == CommonData.MINIMIZE ) ? 0 : 1 );
		}
		sb.append( sLineSeparator );

//data
		for( int i=0; i<rows; i++ ) {
			sb.append( rowNames[i] );
			for( int j=0; j<columns; j++ ) {
				sb.append( ";" ).append( tableData[i][j] ).
					append( ";" ).append( preferenceData[i][j] );
			}
			sb.append( sLineSeparator );
		}

		// The generated text goes into the data area only; the data field is not set until the
		// user presses Apply.
		dataJTextArea.setText( sb.toString() );
	}



	}
