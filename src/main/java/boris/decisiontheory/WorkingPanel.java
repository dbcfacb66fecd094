package boris.decisiontheory;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * This is working panel were user put input data, modify it or 
 * make utility calculations
 *
 */

public class WorkingPanel extends javax.swing.JPanel {
	
	// decision table - common data object
	private CommonData data;

	// UI components	
	private JButton importButton;
	private JButton loadButton;
	private JButton calculateButton;
	private JButton exportButton;
	private JButton manuallyEnterDataButton;
	
	private Frame parentFrame;
	
	private JPanel dataPanel;
	private PreferencePanel preferencePanel;
	private JScrollPane dataScrollPane;
	private JTextField[] flowNormTextFields;
	private JComboBox[] maxminCombos;
	//Labels
	private JLabel[][] preferenceLabels;
	
	
	

	/**
	 * 
	 * @param data the data to show
     * @param parentFrame the parent window
     */
	public WorkingPanel(CommonData data, Frame parentFrame) {
		// save parent frame for later use
		this.parentFrame = parentFrame;

		// put data and create main JPanel
		this.data = data;
		setLayout(new GridBagLayout());
		
		// PREFERENCE PANEL
		addPreferencePanel();
		
		// DATA PANEL - table with data
		addDataScrollPane();
		

		// CONTROLS PANEL
		// panel with control buttons...
		JPanel controlPanel = new JPanel(new GridBagLayout());
		controlPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder("Controls"),
			BorderFactory.createEmptyBorder(0, 0, 0, 0)));
		controlPanel.setOpaque(false);
		controlPanel.setBackground(ConfigurationData.BACKGROUND_COLOR);
		
		// one listener shared by all buttons
		MyActionListener actionListener = new MyActionListener();
		//BUTTONS
		//import button
		importButton = new JButton( "Import data" );
		importButton.setToolTipText( "Retrieve data from desired URL" );
		importButton.addActionListener( actionListener );
		GridBagConstraints gc1 = new GridBagConstraints();
		gc1.anchor = GridBagConstraints.NORTHEAST;
		gc1.gridx = 0;
		gc1.gridy = 0;
		gc1.weighty = 0;
		gc1.weightx = 1;
		gc1.anchor = GridBagConstraints.NORTHEAST;
		controlPanel.add( importButton, gc1 );

		//export button
		exportButton = new JButton("Export data");
		exportButton.addActionListener(actionListener);
		gc1 = new GridBagConstraints();
		gc1.gridx = 1;
		gc1.gridy = 0;
		gc1.gridwidth = 1;
		gc1.gridheight = 1;
		gc1.anchor = GridBagConstraints.NORTHWEST;
		gc1.fill = GridBagConstraints.NONE;
		gc1.weightx = 1;
		gc1.weighty = 0;
		controlPanel.add(exportButton, gc1);
		
		//load button
		loadButton = new JButton( "Input data wizard" );
		loadButton.addActionListener( actionListener );
		gc1 = new GridBagConstraints();
	    gc1.gridwidth = 2;
		gc1.gridx = 0;
		gc1.gridy = 2;
	    gc1.anchor = GridBagConstraints.NORTH;
		gc1.fill = GridBagConstraints.HORIZONTAL;
		gc1.weightx = 1;
		gc1.weighty = 0;
		controlPanel.add(loadButton, gc1);
				
		//calculate button
		calculateButton = new JButton("Calculate Utility Value");
		calculateButton.addActionListener(actionListener);
		gc1 = new GridBagConstraints();
		gc1.gridwidth = 2;
		gc1.gridx = 0;
		gc1.gridy = 1;
		gc1.gridheight = 1;
		gc1.anchor = GridBagConstraints.NORTHEAST;
		gc1.fill = GridBagConstraints.HORIZONTAL;
		gc1.weightx = 1;
		gc1.weighty = 0;
		controlPanel.add(calculateButton, gc1);
		
		//manually enter data button
		manuallyEnterDataButton = new JButton("Manually enter data");
		manuallyEnterDataButton.addActionListener(actionListener);
		gc1 = new GridBagConstraints();
		gc1.anchor = GridBagConstraints.NORTH;
		gc1.fill = GridBagConstraints.HORIZONTAL;
		gc1.gridy = 3;
		gc1.gridwidth = 2;
		gc1.weightx = 1;		
		controlPanel.add(manuallyEnterDataButton, gc1);

		//label "Look and feel"
		JLabel lookAndFeelLabel = new JLabel("Look and feel");
		lookAndFeelLabel.setForeground(ConfigurationData.FOREGROUND_COLOR);
		gc1 = new GridBagConstraints();
		gc1.gridx = 0;
		gc1.gridy = 4;
		gc1.gridwidth = 2;
		gc1.gridheight = 1;
		gc1.anchor = GridBagConstraints.SOUTHWEST;
		gc1.fill = GridBagConstraints.NONE;
		gc1.weightx = 0;
		gc1.weighty = 1;
		gc1.insets = new Insets(0, 5, 0, 5);
		controlPanel.add(lookAndFeelLabel, gc1);

		//LOOK AND FEEL LIST
		String[] sa = { "Windows", "Motif", "Java" };
		JComboBox cb = new JComboBox(sa);
		cb.addActionListener(new LookAndFeelComboListener());
		gc1 = new GridBagConstraints();
		gc1.gridx = 0;
		gc1.gridy = 5;
		gc1.gridwidth = 2;
		gc1.gridheight = 1;
		gc1.anchor = GridBagConstraints.NORTHWEST;
		gc1.fill = GridBagConstraints.HORIZONTAL;
		gc1.weightx = 1;
		gc1.weighty = 1;
		controlPanel.add(cb, gc1);

		// CONTROLS PANEL
		// put controlsPanel into this panel
		gc1 = new GridBagConstraints();
		// Main grid: the data scroll pane at (0,0) takes all extra space, the controls sit at
		// (1,0), and the preference panel at (0,1) spans both columns. The add methods reuse these
		// positions when panels are replaced.
		gc1.gridx = 1;
		gc1.gridy = 0;
		gc1.gridwidth = 1;
		gc1.gridheight = 1;
		gc1.anchor = GridBagConstraints.NORTH;
		gc1.fill = GridBagConstraints.BOTH;
		gc1.weightx = 0;
		gc1.weighty = 0;
		add( controlPanel, gc1 );
	}

	/**
	 * Create panel with data
	 * @param data Data to display
	 * @param preferencePanel Callback panel, when mouse go over certain cell in data panel
     * @return Data panel with data we want to display
     */
	private JPanel createDataPanel( CommonData data,
	   PreferencePanel preferencePanel) {
		// create panel to contain data
		JPanel dataPanel = new JPanel();
		dataPanel.setBackground( ConfigurationData.BACKGROUND_COLOR );
		dataPanel.setLayout(new GridBagLayout());
 
		// Constraints (how data cells be placed)
		GridBagConstraints gc = new GridBagConstraints();
		
		// put cells with data
		String[] rowNames = data.getAlternativesNames();
		String[] columnNames = data.getColumnNames();
		
		// empty top left cell
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.anchor = GridBagConstraints.SOUTH;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.weighty = 1;
		DataCell cell = new DataCell( "", DataCell.OTHER, new Color( 204, 204, 204 ) );
		dataPanel.add( cell, gc );

		// first row: column names, each followed by its flow norm text field
		flowNormTextFields = new JTextField[columnNames.length];
		// flowNormTextFields[i] matches data column i, and showResultsDialog reads the fields back
		// by that index.
		for( int i = 0; i < columnNames.length; i++ ) {
			gc = new GridBagConstraints();
			gc.gridx = 2 * i + 1;
			gc.gridy = 0;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.anchor = GridBagConstraints.SOUTH;
			gc.fill = GridBagConstraints.NONE;
			gc.weightx = 0;
			gc.weighty = 1;
			gc.insets = new Insets( 5, 0, 0, 0 );	// top, left, bottom, right
			cell = new DataCell( columnNames[i], DataCell.COLUMN_NAME, ConfigurationData.FOREGROUND_COLOR );
			dataPanel.add( cell, gc );
			// add text field with flow norm
			flowNormTextFields[i] = new JTextField( "" + data.getColumnFlowNorm(i) );
			flowNormTextFields[i].setToolTipText("Flow norm");
			// constraints for text fields
			gc = new GridBagConstraints();
			// Data column i uses two grid columns: 2i+1 for the name, values and min/max combo,
			// and 2i+2 for the flow norm and the weight slider. Column 0 takes grid columns 1 and
			// 2, column 1 takes 3 and 4, and grid column 0 holds the row names.
			gc.gridx = 2 * i + 2;	// each column takes two grid columns
			gc.gridy = 0;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.anchor = GridBagConstraints.SOUTHWEST;
			gc.fill = GridBagConstraints.NONE;
			gc.weightx = 0;
			gc.weighty = 1;
			gc.insets = new Insets( 5, 0, 0, 0 );	// top, left, bottom, right
			dataPanel.add( flowNormTextFields[i], gc );
		}
		
		// next row with minimize or maximize selection of objective functions
		String[] saMinMax = { "maximize", "minimize" };
		maxminCombos = new JComboBox[columnNames.length];
		for( int i = 0; i < columnNames.length; i++ ) {
			// constraints for combo boxes
			gc = new GridBagConstraints();
			gc.gridx = 2 * i + 1;
			gc.gridy = 1;
			gc.gridwidth = 2;	// combo box has two columns
			gc.gridheight = 1;
			gc.anchor = GridBagConstraints.NORTH;
			gc.fill = GridBagConstraints.NONE;
			gc.weightx = 1;
			gc.weighty = 1;
			gc.insets = new Insets( 5, 5, 5, 5 );	// top, left, bottom, right
			maxminCombos[i] = new JComboBox(saMinMax);
			// set selection according to minmaxvalue
			maxminCombos[i].setSelectedIndex( data.getMinMaxColumnValues(i) ? 0 : 1	);
			maxminCombos[i].setBackground( ConfigurationData.BACKGROUND_COLOR );
			dataPanel.add( maxminCombos[i], gc );
		}
		
		// data table
		// first column with row names that has size equals to
		// alternatives names (rowNames)
		preferenceLabels = new JLabel[rowNames.length][columnNames.length];
		
		for( int i = 0; i < rowNames.length; i++ ) {
			// row name cell
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = i + 2;
			gc.gridwidth = 1;
			gc.gridheight = 1;
			gc.anchor = GridBagConstraints.NORTH;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
			gc.weighty = 1;
			gc.insets = new Insets( 0, 10, 0, 0 );	// top, left, bottom, right
			cell = new DataCell( rowNames[i], DataCell.ROW_NAME, new Color( 204, 204, 204 ));
			dataPanel.add( cell, gc );
				
			for( int j = 0; j < columnNames.length; j++ ) {
				gc = new GridBagConstraints();
				gc.gridx = 2 * j + 1;	// double cell, one for data, second for preference
				gc.gridy = i + 2;		// don't forget for two first rows (column names)
				gc.gridwidth = 1;
				gc.gridheight = 1;
				gc.anchor = GridBagConstraints.NORTH;
				gc.fill = GridBagConstraints.HORIZONTAL;
				gc.weightx = 1;
				gc.weighty = 1;
				cell = new DataCell( data.getValueAt(i, j),
					data.getPreferenceAt(i,j), preferencePanel, i, j );
				// Kept for every cell so getLabelsEqualsTo can return the labels of rows with
				// equal values.
				preferenceLabels[i][j] = cell.getPreferenceLabel();
				dataPanel.add( cell, gc );
			}

		}	// end of rows
		
		// separate panel for criteria weight selection
		for( int i = 0; i < columnNames.length; i++ ) {
			gc = new GridBagConstraints();
			gc.gridx = 2 * i + 2;	// double cell, one for data, second for preference
			gc.gridy = 2;		// don't forget for two first rows (column names)
			gc.gridwidth = 1;
			// The weight panel starts at the first alternative row and spans all of them. With no
			// alternatives gridheight is 0, which GridBagLayout reads as REMAINDER.
			gc.gridheight = rowNames.length;
			gc.anchor = GridBagConstraints.NORTH;
			gc.fill = GridBagConstraints.VERTICAL;
			gc.weightx = 1;
			gc.weighty = 1;
			JPanel panel = createSingleCriteriaWeightPanel( data, i );
			dataPanel.add( panel, gc );
		}

		return dataPanel;
	}


	/** Prepare panel to select weights for single criteria. We use JScrollBar
	*	as a JSlider. Also use JLabel in which we show the value.
	*/
	private JPanel createSingleCriteriaWeightPanel( CommonData data, int col ) {
		JPanel singleCriteriaWeightPanel = new JPanel();
		singleCriteriaWeightPanel.setBackground( ConfigurationData.BACKGROUND_COLOR );
		singleCriteriaWeightPanel.setLayout(new GridBagLayout());

		GridBagConstraints gc = new GridBagConstraints();
		// data label
		JLabel dataJLabel = new JLabel( Integer.toString(data.getColumnWeight(col)) );
		dataJLabel.setForeground( new Color( 255, 150, 0 ) );
		dataJLabel.setToolTipText("Relative weight of " + data.getColumnNames()[col] );
		gc = new GridBagConstraints();
		gc.gridx = 0;
	    gc.gridy = 0;
	    gc.gridwidth = 1;
	    gc.gridheight = 1;
		gc.anchor = GridBagConstraints.SOUTH;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.insets = new Insets( 0, 0, 5, 0 );	// top, left, bottom, right
		singleCriteriaWeightPanel.add(dataJLabel, gc);

		// jScrollBar
		CriteriaWeightJScrollBar jScrollBar = new CriteriaWeightJScrollBar( this, col, dataJLabel );
		jScrollBar.setToolTipText("Scroll to adjust relative weight of " + data.getColumnNames()[col] );
		gc = new GridBagConstraints();
		gc.gridx = 0;
	    gc.gridy = 1;
	    gc.gridwidth = 1;
	    gc.gridheight = 1;
		gc.anchor = GridBagConstraints.NORTH;
		gc.fill = GridBagConstraints.VERTICAL;
		gc.weightx = 1;
		gc.weighty = 1;
		singleCriteriaWeightPanel.add( jScrollBar, gc );
		
		return singleCriteriaWeightPanel;
	}
	
	/** Class for JScrollBar to select weights of criteria
	*/			  
	public static class CriteriaWeightJScrollBar extends JScrollBar {
		// column which selection represents
		int col;
		// jLabel to show click value
		JLabel dataJLabel;
		/**
		 * This is a static nested class, so it keeps the panel explicitly to reach its private
		 * data field.
		 */
		final WorkingPanel workingPanel;
		
		public CriteriaWeightJScrollBar( WorkingPanel wp, int col, JLabel dataJLabel ) {
			super();
			workingPanel = wp;
			this.dataJLabel = dataJLabel;
			this.col = col;
			// scroll value is inverted: top of the bar means the highest weight
			setMaximum( 110 );
			// A default JScrollBar has extent 10, so with maximum 110 the value runs 0..100 and
			// weight = 100 - value also runs 0..100. For example weight 30 puts the knob at value
			// 70, and the top of the bar (value 0) means weight 100.
			setValue( 100 - wp.data.getColumnWeight(col) );
			// VERTICAL
			setOrientation( JScrollBar.VERTICAL );
			
			setBackground( new Color( 255, 150, 0 ) );
			setForeground( new Color( 255, 150, 0 ) );
			setOpaque(true);
			
			// event handlers
			AdjustmentListener lAdjustment = new AdjustmentListener();
			// The listener is added after setValue, so the initial positioning does not write the
			// weight back into data.
			this.addAdjustmentListener( lAdjustment );
		}

		/**
		*	Return which column this scroller influences
		*/
		public int getColumnPosition() {
			return col;
		}
	
		/**
		* Store the new column weight and show it in the label
		*/
		public class AdjustmentListener implements java.awt.event.AdjustmentListener {
			public void adjustmentValueChanged( AdjustmentEvent e ) {
				// Fires on every adjustment, including each step while dragging, so the weight in
				// the shared data changes at once, not only when calculating. The label and the
				// stored weight both use 100 - value.
				workingPanel.data.setColumnWeight( col, 100 - getValue() );
				dataJLabel.setText( ConfigurationData.formatString( (100 - getValue()) + "", 3 ) );
			} // end public void adjustmentValueChanged( AdjustmentEvent e )
		}	// end of inner class
	}
	
	/**
	* Handle actions from buttons
	*/
	public class MyActionListener implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			Object obj = e.getSource();
          	// Check if JButton pressed
          	if( obj instanceof JButton ) {
				// Buttons are told apart by identity against the fields, so each field must hold
				// its button before the listener can fire.
				if( obj == calculateButton ) {
					showResultsDialog();
				}
				else if( obj == loadButton ) {
					showLoadDataDialog();
				}
				else if( obj == exportButton ) {
					showExportDialog();
				}
				else if( obj == importButton ) {
					showImportDialog();
				}
				else if( obj == manuallyEnterDataButton ) {
					showManuallyEnterDataDialog();
				}
          	}	// end of if button pressed
        } // end of public void actionPerformed
  	} // end of  actionListener

	/**
	* Show modal dialog box with results.
	*/
	private void showResultsDialog() {
		// first check all values in flow norm - are they valid numbers?
		int n = flowNormTextFields.length;
		float fVal;
		for( int i = 0; i < n; i++ ) {
			try {
				// Values are stored column by column. If a later column fails to parse, the
				// earlier columns already hold their new flow norm in data, while the min/max
				// settings and the results are left untouched.
				fVal = Float.parseFloat( flowNormTextFields[i].getText() );
				if( fVal < 0 ) {
					JOptionPane.showMessageDialog( 
						this, 
						"Flow norm cannot be negative: (Use minimize instead).\n Flow norm will be set to positive value.  ",
						"Negative value for flow norm " + data.getColumnNames()[i],
						JOptionPane.ERROR_MESSAGE);
					// A negative entry is reported and then used as its absolute value; for
					// example "-2.5" is stored and shown as 2.5, and the calculation goes on.
					fVal = -fVal;
					flowNormTextFields[i].setText( fVal +"" );					
				}
				data.setColumnFlowNorm( i, fVal );
			}
			catch( Exception exc ) {
				JOptionPane.showMessageDialog( 
					this, 
					"Flow norm for column: " + data.getColumnNames()[i] + " is not valid float number",
					"Invalid value",
					JOptionPane.ERROR_MESSAGE);
				 // A non-numeric flow norm stops here: no results dialog is shown and the min/max
				 // selection is not stored.
				 return;
			}
		}

		// next check is maximize or minimize selected
		n = maxminCombos.length;
		for( int i = 0; i < n; i++ ) {
			if( maxminCombos[i].getSelectedIndex() == 0 ) {
				data.setMinMaxColumnValues( i, CommonData.MAXIMIZE );
			}
			else
				data.setMinMaxColumnValues( i, CommonData.MINIMIZE	);
		}

		// finaly calculate and show results
		ResultsDialog resDialog = new ResultsDialog(parentFrame, data );
		resDialog.setModal( true );
		resDialog.show();
	}

	/**
	* Show dialog box with options to load data from file, DB, etc.
	*/
	private void showLoadDataDialog() {
		// prepare and show to obtain new data
		LoadDataDialog newDataDialog = new LoadDataDialog(parentFrame, data );
		newDataDialog.setModal(true);
		newDataDialog.show();
		
		// obtain new data if selected
		CommonData newData = newDataDialog.getData();
		// The dialog is modal, so show() blocks and getData is read only after it closes. Null
		// keeps the current data and panels.
		if( newData != null ) {
			// we have new data. Put in this.data instance of CommonData
			// also show new preference panel and data panel
			data.setNewData( newData );
			// first remove all actual panels and add new ones
			remove( preferencePanel );
			// this.data is never reassigned; only its contents change through setNewData, so the
			// same instance stays shared. The new preference panel has to exist before
			// addDataScrollPane builds cells that point to it.
			addPreferencePanel();
			remove( dataScrollPane );
			addDataScrollPane();
			invalidate();
			validate();	// crucial to show new panels, and existing can be missing
		}
	}

	/**
	* Show dialog box to export data into file, DB, etc.
	*/
	private void showExportDialog() {
		// prepare and show to obtain new data
		ExportDataDialog exportDataDialog = new ExportDataDialog(parentFrame, data);
		exportDataDialog.setModal(true);
		exportDataDialog.show();
	}

	/**
	* Show dialog box with options to import data from file, URL.
	*/
	private void showImportDialog() {
		// prepare and show to obtain new data
		ImportDataDialog newDataDialog = new ImportDataDialog(parentFrame);
		newDataDialog.setModal(true);
		newDataDialog.show();
		
		// obtain new data if selected
		CommonData newData = newDataDialog.getData();
		if( newData != null ) {
			// we have new data. Put in this.data instance of CommonData
			// also show new preference panel and data panel
			data.setNewData( newData );
			// first remove all actual panels and add new ones
			remove( preferencePanel );
			addPreferencePanel();
			remove( dataScrollPane );
			addDataScrollPane();
			invalidate();
			validate();	// crucial to show new panels, and existing can be missing
		}
	}
	
	/**
	* Show dialog box to allow user to put data and recalculate utilities
	* based on new data.
	*/
	private void showManuallyEnterDataDialog() {
		// prepare and show to obtain new data
		ManuallyImportDataDialog newDataDialog = new ManuallyImportDataDialog( parentFrame );
		newDataDialog.setModal(true);
		newDataDialog.show();
		
		// obtain new data if selected
		CommonData newData = newDataDialog.getData();
		if( newData != null ) {
			// we have new data. Put in this.data instance of CommonData
			// also show new preference panel and data panel
			data.setNewData( newData );
			// first remove all actual panels and add new ones
			remove( preferencePanel );
			addPreferencePanel();
			remove( dataScrollPane );
			addDataScrollPane();
			invalidate();
			validate();	// crucial to show new panels, and existing can be missing
		}
	}

	public class LookAndFeelComboListener implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			JComboBox cb = (JComboBox)e.getSource();
			String sLookAndFeel = null;
			int ind = cb.getSelectedIndex();
			System.out.println( "index:" + ind );
			// The indices follow the order of the array { "Windows", "Motif", "Java" } built in
			// the constructor.
			if( ind == 0 ) {
				sLookAndFeel = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
			}
			else if( ind == 1 ) {
				sLookAndFeel = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
			}
			else if( ind == 2 ) {
				sLookAndFeel = UIManager.getCrossPlatformLookAndFeelClassName();
			}
		
			if (sLookAndFeel != null) {
				try {
					// A look and feel that is not available on this platform throws here. The
					// error is printed and the current look stays. Only the component tree under
					// parentFrame is updated.
					UIManager.setLookAndFeel(sLookAndFeel);
					SwingUtilities.updateComponentTreeUI(parentFrame);
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		}
	}


	/**
	  * Adds ScrollPane with data on the panel.
	  */
	private void addDataScrollPane() {
		dataScrollPane = new JScrollPane();

		// Must run after addPreferencePanel. Every data cell gets the current preferencePanel, so
		// building cells first would tie them to the panel that was just removed.
		dataPanel = createDataPanel( data, preferencePanel );
		dataPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(""),
			BorderFactory.createEmptyBorder(0, 0, 0, 0)));
		GridBagConstraints gc1 = new GridBagConstraints();
		gc1.gridx = 0;
		gc1.gridy = 0;
		gc1.gridwidth = 1;
		gc1.gridheight = 1;
		gc1.anchor = GridBagConstraints.NORTH;
		gc1.fill = GridBagConstraints.BOTH;
		gc1.weightx = 1;
		gc1.weighty = 1;

		dataScrollPane.getViewport().add(dataPanel);
		add( dataScrollPane, gc1 );		
	}

	/**
	  * Adds preference panel
	 */
	private void addPreferencePanel() {
		
		preferencePanel = new PreferencePanel( data );

		// callback method to get labels
		try {
			// The callback is looked up by name and by the exact boxed parameter types, so
			// getLabelsEqualsTo must stay public and keep the signature (Integer, Integer,
			// Vector). Renaming it or switching to int parameters still compiles, but getMethod
			// then throws, the error is only printed, and the preference panel gets no method.
			java.lang.reflect.Method method =
				this.getClass().getMethod( "getLabelsEqualsTo",
					new Class[] { Integer.class, Integer.class, Vector.class } );
			preferencePanel.setMethodForGettingLabels(method, this);
		}
		catch( Exception e ) {
			System.err.println(  "Error: cannot pass method to PreferencePanel" );
			e.printStackTrace();
		}

		preferencePanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(""),
			BorderFactory.createEmptyBorder(0, 0, 0, 0)));
		GridBagConstraints gc1 = new GridBagConstraints();
		gc1.gridx = 0;
		gc1.gridy = 1;
		gc1.gridwidth = 2;
		gc1.gridheight = 1;
		gc1.anchor = GridBagConstraints.SOUTH;
		gc1.fill = GridBagConstraints.HORIZONTAL;
		gc1.weightx = 1;
		gc1.weighty = 0;
		add( preferencePanel, gc1 );
	}
	
	/** 
	* callback method, get labels that are equals to coordinates provided in parameters
	*	@param iRow Row
	*	@param jCol Column
	*   @param vRows vector of rows that have the same value in Col column (also iRow)
	*   @return JLabels that are equals to this one in column Col (but have other rows).
	*			Return array with just one (iRow, jCol) label if no equal data found
	*/
    public JLabel[] getLabelsEqualsTo( Integer iRow, Integer jCol, Vector vRows  ) {

		// vRows is an output parameter and is cleared first. On return it holds the row indices of
		// the returned labels, in the same order, with iRow always first. Example: if rows 0, 2
		// and 5 hold equal values in column j and iRow is 2, vRows is [2, 0, 5].
		vRows.removeAllElements();
		final int n = data.getAlternativesNames().length;
		Vector v = new Vector(n);
		int i = iRow.intValue(), j = jCol.intValue();
		v.addElement( preferenceLabels[i][j] );	// first label is the same as prarameter coordinates
		vRows.addElement( iRow );
		for( int i2 = 0; i2 < n; i2++ ) {
			if( i2 == i ) continue;
			// Values are compared with equals, not by identity. preferenceLabels matches the
			// current data because it is rebuilt every time the data panel is rebuilt.
			if( data.getValueAt( i2, j).equals( data.getValueAt( i, j ) ) ) {
				v.addElement( preferenceLabels[i2][j] );
				vRows.addElement( new Integer(i2) );
			}
		}
		JLabel[] jl = new JLabel[v.size()];
		for( int i2 = 0; i2 < v.size(); i2++ ) {
			jl[i2] = (JLabel) v.elementAt(i2);
		}
		return jl;
	}

}
