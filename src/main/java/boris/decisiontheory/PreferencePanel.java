/*
 * Lets the user edit the preference of one data cell with a horizontal scroll bar whose reachable
 * values run from 0 to 100. updateValues selects a cell. It asks an externally supplied reflective
 * method for the labels showing that cell's preference and for the row coordinates sharing it. It
 * then enables the controls only when the cell's value is numeric and is neither the column
 * minimum nor the column maximum. Each scroll movement is validated by checkPrefernceValue and
 * then written both to the labels and to CommonData. The compare-type combo switches between
 * absolute mode and relative mode, where the value is interpolated between a chosen lower and a
 * chosen higher alternative. setMethodForGettingLabels must be called before the first
 * updateValues call.
 */
package boris.decisiontheory;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;

public class PreferencePanel extends JPanel {
	
	
	//////////////////////////////////////////////////////////////////////
	///	Fields
	//////////////////////////////////////////////////////////////////////
	
	private CommonData data;
	
	private JScrollBar scrollBar;
	private JLabel localValueJLabel;
	
	/**
	 * -1 in currX/currY means no cell has been selected yet; the listeners do nothing until both
	 * are set.
	 */
	private int currX = -1;
	private int currY = -1;
	
	/**
	 * Filled by the reflective call in updateValues and highlighted yellow while its cell is
	 * selected; the listeners write every new preference into each of these labels.
	 */
	private JLabel labelsToUpdate[]; 
	private JComboBox compareTypeCombo;
	private PreferenceComboBox leftCompareCombo;
	private PreferenceComboBox rightCompareCombo;
	private ComboActionListener comboActionListener;
	/**
	 * Kept in a field so the scroll bar can detach it while its value is set programmatically;
	 * otherwise that set would trigger the validate-and-store logic again.
	 */
	private AdjustmentListener lAdjustment;
	
	private JLabel warningLabel;
	
	// Method (and its target object) for getting the labels to update
	private Method getLabelsToUpdateMethod;
	private Object objectToInvoke;
	
	// The vector which contains the x coordinates of all values which 
	// should be updated when a preference value is updated
	private Vector vXCordsOfValuesToUpdate;
	
	//////////////////////////////////////////////////////////////////////
	///	Constructors
	//////////////////////////////////////////////////////////////////////

	public PreferencePanel(CommonData commonData) {

		// Set the correct members
		data = commonData;
		
		// Make sure we look the same
		setBackground(ConfigurationData.BACKGROUND_COLOR);
		
		// Grid used below: row 0 holds the compare-type combo and the status label, row 1 holds
		// the left combo, the scroll bar and the right combo, and row 2 holds the warning label
		// across four columns.
		setLayout(new GridBagLayout());	
		
		
		// Construct the preference scroll bar
		scrollBar = new JScrollBar();
		// A JScrollBar created this way has a visible extent of 10, so a maximum of 110 makes
		// values 0 to 100 reachable.
		scrollBar.setMaximum(110);
		scrollBar.setEnabled(false);
		scrollBar.setOrientation (JScrollBar.HORIZONTAL);
		lAdjustment = new AdjustmentListener();
		scrollBar.addAdjustmentListener(lAdjustment);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.gridwidth = 2;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.insets = new Insets(0,10,0,10);
		add(scrollBar, constraints);
		
		// Construct the preference label
		localValueJLabel = new JLabel("Click on data which prefenrce you want to change");
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.SOUTH;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.insets = new Insets(0,0,0,0);
		add(localValueJLabel, constraints);
		
				// Create the compare type combo
		comboActionListener = new ComboActionListener(); 
		// Index 0 means absolute mode and index 1 means relative mode; every branch in this class
		// tests only for index 0.
		String[] saCompareTypes = { "Compare with max/min","Compare relative" };
	    compareTypeCombo = new JComboBox(saCompareTypes);
	    compareTypeCombo.setBackground(ConfigurationData.BACKGROUND_COLOR);
	    compareTypeCombo.addActionListener(comboActionListener);
	    compareTypeCombo.setToolTipText("Choose absolute or relative preference compare");
	    compareTypeCombo.setEnabled(false);
	    constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
	    constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.insets = new Insets(0,0,0,0);
		add(compareTypeCombo, constraints);
				    
		//	Construct the left compare combo
		leftCompareCombo = new PreferenceComboBox(this);
	    // Selecting an entry in either side combo reaches changePrefernceScrollBarsAndLabels
	    // through ComboActionListener.
	    leftCompareCombo.addActionListener(comboActionListener);
	    leftCompareCombo.setBackground(ConfigurationData.BACKGROUND_COLOR);
		constraints = new GridBagConstraints();
	    constraints.gridx = 0;
	    constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
	    constraints.anchor = GridBagConstraints.NORTHWEST;
	    constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 0;
		constraints.weighty = 1;
		constraints.insets = new Insets(0,0,0,0);
		add(leftCompareCombo, constraints);
		    
		rightCompareCombo = new PreferenceComboBox(this);
		rightCompareCombo.addActionListener(comboActionListener);
		rightCompareCombo.setBackground(ConfigurationData.BACKGROUND_COLOR);
		constraints = new GridBagConstraints();
	    constraints.gridx = 3;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTHEAST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 0;
		constraints.weighty = 1;
		constraints.insets = new Insets(0,0,0,0);
		add(rightCompareCombo, constraints);

		// Shows "OK" in the background colour after an accepted change and red text after a
		// rejected one.
		warningLabel = new JLabel("OK");
		warningLabel.setHorizontalAlignment(SwingConstants.CENTER);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 4;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.SOUTH;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		constraints.weighty = 0;
		add(warningLabel, constraints);
	}
		

	/**
	 * Makes (x, y) the current cell, highlights its labels and decides from the cell's value
	 * whether its preference may be edited.
	 */
	public void updateValues(int x,int y){
		/*
		 *  Reset the preference tables color
		 */
		 
		if (currX != -1 && labelsToUpdate != null){
			// Returns the labels of the previous selection to black; this is skipped on the first
			// call, while currX is still -1.
			for (int i=0;i<labelsToUpdate.length;i++){
				labelsToUpdate[i].setForeground(new Color(0,0,0));
			}
		}
		
		
		
		/*
		 *  Get the preference table elements to this cell
		 */
		 
		int temp = currX ;
		// temp keeps the previous x, so the check further down can tell a first selection apart
		// from later ones.
		currX = x;
		currY = y;
		// A fresh vector for each selection. The invoked method is expected to add Integer x
		// coordinates to it, because the listeners cast every element to Integer.
		vXCordsOfValuesToUpdate = new Vector(1,1);
		Object[] oa = { new Integer(currX), new Integer(currY), vXCordsOfValuesToUpdate };
		
		try {
			// Passes (Integer x, Integer y, Vector). If invoke throws, the exception is only
			// printed and labelsToUpdate keeps the array it held before.
			labelsToUpdate = (JLabel[])getLabelsToUpdateMethod.invoke(objectToInvoke,oa);
		}  catch (IllegalAccessException e) {
			e.printStackTrace(); 
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		
		// A null or empty result ends the call with the controls left in their previous state.
		if (labelsToUpdate == null || labelsToUpdate.length == 0 ){
			System.err.println("Error: labelsToUpdate is null!!");
			return;
		}

		for (int i=0;i<labelsToUpdate.length;i++){
			labelsToUpdate[i].setForeground(new Color(255,255,0));		
		}
		
			/*
			 *  Make the necessary adjustments to the screen
			 */
		 
		
		if (ResultsData.compare(data.getValueAt(x,y), "0")!=ResultsData.NOT_2_NUMERIC_VALUES &&
		    ResultsData.compare(data.getValueAt(x,y),data.getMaxValueInColumn(y)+"")!= ResultsData.EQUALS &&
		    ResultsData.compare(data.getValueAt(x,y),data.getMinValueInColumn(y)+"")!= ResultsData.EQUALS){
		    	
			// Reached only for a numeric value strictly between the column's min and max. For a
			// column holding 10, 20 and 30, only the cell with 20 becomes editable, because the
			// end values are the fixed 0 and 100 anchors.
			scrollBar.setEnabled(true);
			if (compareTypeCombo.isEnabled() == false){
				compareTypeCombo.setEnabled(true);
				leftCompareCombo.setEnabled(true);
				rightCompareCombo.setEnabled(true);
			}
			
			// The first selection ever forces absolute mode.
			if (temp == -1){
				compareTypeCombo.setSelectedIndex(0);
			}
			// If already absolute compare
			if ( compareTypeCombo.getSelectedIndex()==0 ){
				localValueJLabel.setText(data.getPreferenceAt(x,y)+"");
				// setValue notifies lAdjustment whenever the value changes, so the listener
				// re-validates and stores this same preference.
				scrollBar.setValue(Integer.parseInt(data.getPreferenceAt(x,y)));
			} else {
				// Re-selecting the same index still fires an ActionEvent on JComboBox, so
				// ComboActionListener rebuilds the side combos for the new cell.
				compareTypeCombo.setSelectedIndex(compareTypeCombo.getSelectedIndex());
			}
		} else {
			// Separates an unknown (non-numeric) value from a value that is the column's min or
			// max.
			if (ResultsData.compare(data.getValueAt(x,y), "0")==ResultsData.NOT_2_NUMERIC_VALUES){
				localValueJLabel.setText("Value of selected alternative is not known.");
			} else {
				localValueJLabel.setText("Cannot not change this preference value (max or min)");
			}
			leftCompareCombo.setEnabled(false);
			rightCompareCombo.setEnabled(false);
			compareTypeCombo.setEnabled(false);
			scrollBar.setEnabled(false);
		}
		setVisible(true);
	
	}
	
	
	
	/**
	 * Runs on every scroll bar change. It converts the position to a preference and validates it;
	 * it stores the preference or, if validation fails, restores the stored one.
	 */
	public class AdjustmentListener implements java.awt.event.AdjustmentListener {
		public void adjustmentValueChanged(AdjustmentEvent ae) {
			if (currX != -1 && currY!=-1){

				// In absolute mode the scroll value is the preference itself.
				if (compareTypeCombo.getSelectedIndex()==0) {
					/*
					 * Check whether the preference value of this value is within bounds
					 */
					 if (checkPrefernceValue(false)){
						/*
						 *  Update values of the GUI
						 */
						String sLabelText = ConfigurationData.formatString(scrollBar.getValue()+"",3);
						for (int i=0;i<labelsToUpdate.length;i++){
							labelsToUpdate[i].setText(sLabelText);
						}
						localValueJLabel.setText(scrollBar.getValue()+"");
						
						/*
						 *  Store the new preference for all values in the vector
						 */
						for (int i=0; i<vXCordsOfValuesToUpdate.size(); i++){
							// Writes the preference into column currY for every row the reflective
							// method collected, not only for row currX.
							int xcord = ((Integer)vXCordsOfValuesToUpdate.elementAt(i)).intValue();
							data.setPreferenceAt(xcord,currY,scrollBar.getValue());
						}
						warningLabel.setText("OK");
						// Drawing the text in the background colour hides "OK" after a success.
						warningLabel.setForeground(ConfigurationData.BACKGROUND_COLOR);
					} else {
						// Restore the stored value without triggering this listener again
						scrollBar.removeAdjustmentListener(lAdjustment);
						scrollBar.setValue(Integer.parseInt(data.getPreferenceAt(currX,currY)));
						scrollBar.addAdjustmentListener(lAdjustment);
						 warningLabel.setText("Cannot change any more: Changing preference out of bounds will invalidate other data");
						 warningLabel.setForeground(new Color(255,0,0));
					}
				} else {
					
					/*
					 * Check where the real value is 
					 */
					 
					 int left  = leftCompareCombo.getCurrPrefValue();
					 // Preferences of the chosen lower and higher alternatives; getCurrPrefValue
					 // gives -1 when a combo has no selection.
					 int right = rightCompareCombo.getCurrPrefValue();
			 
					 
					 
					 /*
					  *  Check if the new preference value is valid 
					  */
					  
					if (checkPrefernceValue(true)){		
						/*
						 *  Transform the relative value into an absolute one
						 */
						int relcurr = scrollBar.getValue();
						// Maps the percentage linearly between the anchors using integer division.
						// With left 20, right 60 and the scroll bar at 50: 20 + 50*40/100 = 40.
						int curr = left +  relcurr*(right-left)/100;	
						localValueJLabel.setText("relative:"+relcurr+"%  absolute "+curr);
						/*
						 *  Update values of the GUI
						 */
						String sLabelText = ConfigurationData.formatString(curr+"",3);
						for (int i=0;i<labelsToUpdate.length;i++){
							labelsToUpdate[i].setText(sLabelText);
						}
						
						for (int i=0; i<vXCordsOfValuesToUpdate.size(); i++){
							int xcord = ((Integer)vXCordsOfValuesToUpdate.elementAt(i)).intValue();
							data.setPreferenceAt(xcord,currY,curr);
						}
						warningLabel.setText("OK");
						warningLabel.setForeground(ConfigurationData.BACKGROUND_COLOR);
						
					} else {
						// Restore the stored value without triggering this listener again
						scrollBar.removeAdjustmentListener(lAdjustment);
						int curr = Integer.parseInt(data.getPreferenceAt(currX,currY));
						// Inverse of that mapping, guarded against equal anchors. With a stored
						// 40, left 20 and right 60: 100*20/40 = 50.
						int relcurr = right == left ? 0 : 100 * (curr-left)/(right-left);
						scrollBar.setValue(relcurr);
						scrollBar.addAdjustmentListener(lAdjustment);
						warningLabel.setText("Cannot change any more: Changing preference out of bounds will invalidate other data");
						warningLabel.setForeground(new Color(255,20,20));
					}
				}
				
				/*
				 *  Change the color of the scroll bar to reflect the value
				 */
				float fcolorvalue = (100+scrollBar.getValue())*0.005f;
				// Green rises from 0.5 at value 0 to 1.0 at value 100; for example, 60 gives
				// 160*0.005 = 0.8.
				Color m_color = new Color(0,fcolorvalue,0);
				scrollBar.setBackground(m_color);
				 
				scrollBar.setBackground(new Color(255,0,0));
			}			
		}
	}
	

	
	/**
	 * Combo whose item texts show "name (real , pref)". Two vectors run parallel to the items, so
	 * a selected index also picks out that item's real value and preference. Items added through
	 * the inherited single-argument addItem have no vector entries, so the getters are valid only
	 * for items added in the three-argument form.
	 */
	public static class PreferenceComboBox extends JComboBox {
		
		private Vector realValues ;
		private Vector prefValues;
		final PreferencePanel preferencePanel;
		
		public PreferenceComboBox(PreferencePanel panel){
			super();
			
			preferencePanel = panel;
			realValues = new Vector(1,1);
			prefValues = new Vector(1,1);
			setForeground(ConfigurationData.FOREGROUND_COLOR);
		}
		
		public void addItem(String sName, String realValue, String prefValue){
			super.addItem(sName+" ("+realValue+" , "+prefValue+")");
			// Both strings must parse as integers; otherwise new Integer throws
			// NumberFormatException after the item text has already been added.
			realValues.addElement(new Integer(realValue));
			prefValues.addElement(new Integer(prefValue));
		}
		
		public void removeAllItems(){
			super.removeAllItems();
			// Clears the vectors together with the items so that indexes stay aligned.
			realValues.removeAllElements();
			prefValues.removeAllElements();
		}
		
		public int getCurrRealValue(){
			int sel = getSelectedIndex();
			if (sel != -1){
				return ((Integer) realValues.elementAt(sel)).intValue();
			} else {
				return -1;
			}
		}
		
		public int getCurrPrefValue(){
			int sel = getSelectedIndex();
			if (sel != -1){
				return ((Integer) prefValues.elementAt(sel)).intValue();
			} else {
				return -1;
			}
		}
	}
	
	public class ComboActionListener implements ActionListener {

		/**
		 * A compare-type change rebuilds both side combos for the current cell; a choice in either
		 * side combo re-positions the scroll bar.
		 */
		public void actionPerformed(ActionEvent e) {
			JComboBox cb = (JComboBox)e.getSource();
			
			if (cb == compareTypeCombo){
				
				// Listeners are detached first because clearing and refilling a combo fires
				// ActionEvents on partly built contents. In absolute mode they remain detached
				// until relative mode is rebuilt.
				leftCompareCombo.removeActionListener(comboActionListener);
			    leftCompareCombo.removeAllItems();
				rightCompareCombo.removeActionListener(comboActionListener);
				rightCompareCombo.removeAllItems();
				// Without a selected cell the side combos stay empty and detached.
				if (currY==-1){
					return ;
				}
				int sel = compareTypeCombo.getSelectedIndex();
			
				// If it is not absolute compare load relative combo's
				if ( sel != 0){
					// Alternatives whose real value is strictly lower go to the left combo and
					// strictly higher ones to the right; equal or non-numeric values are skipped.
					String curr = data.getValueAt(currX,currY);
					for ( int i=0; i < data.getAlternativesNames().length;i++ ){
						if ( ResultsData.compare(data.getValueAt(i,currY), curr) == ResultsData.FIRST_LESS_THAN_SECOND ){
								leftCompareCombo.addItem (data.getAlternativesNames()[i],data.getValueAt(i,currY),data.getPreferenceAt(i,currY) );
						}
						if ( ResultsData.compare(data.getValueAt(i,currY), curr) == ResultsData.FIRST_GREATER_THAN_SECOND ){
							rightCompareCombo.addItem (data.getAlternativesNames()[i],data.getValueAt(i,currY),data.getPreferenceAt(i,currY) );
						}
					}
					leftCompareCombo.addActionListener(comboActionListener);
					rightCompareCombo.addActionListener(comboActionListener);
					// Selecting the first left item while the listener is attached runs
					// changePrefernceScrollBarsAndLabels, so the scroll bar is repositioned for
					// the new anchors.
					leftCompareCombo.setSelectedIndex(0);
					
				} else {
					// In absolute mode the side combos only display the fixed anchors: the row
					// with the column minimum at 0 and the row with the maximum at 100.
					leftCompareCombo.addItem(data.getRowNameOfMinValueInColumn(currY)+"("+
												data.getMinValueInColumn(currY)+",0)");
					rightCompareCombo.addItem(data.getRowNameOfMaxValueInColumn(currY)+"("+
												data.getMaxValueInColumn(currY)+",100)");
				}
				
			} else if (cb == leftCompareCombo ){
				changePrefernceScrollBarsAndLabels();
				
			} else if (cb == rightCompareCombo ){
				changePrefernceScrollBarsAndLabels();
			}
		}						
	}	
	
	/**
	 * In absolute mode it writes the scroll value to the labels and the data. In relative mode it
	 * places the scroll bar at the stored preference relative to the newly chosen anchors without
	 * storing anything.
	 */
	private void changePrefernceScrollBarsAndLabels (){
		if (currX != -1 && currY!=-1){
			if (compareTypeCombo.getSelectedIndex()==0) {
				/*
				 *  Update values of the GUI
				 */
				String sLabelText = ConfigurationData.formatString(scrollBar.getValue()+"",3);
				for (int i=0;i<labelsToUpdate.length;i++){
					labelsToUpdate[i].setText(sLabelText);
				}
				localValueJLabel.setText(scrollBar.getValue()+"");
				
				
				/*
				 *  Store the new preference for all values in the vector
				 */
				for (int i=0; i<vXCordsOfValuesToUpdate.size(); i++){
					int xcord = ((Integer)vXCordsOfValuesToUpdate.elementAt(i)).intValue();
					data.setPreferenceAt(xcord,currY,scrollBar.getValue());
				}
				// Clears the warning text instead of showing the hidden "OK".
				warningLabel.setText("");

			} else {
				
				/*
				 * Check where the real value is 
				 */
				 
				 int left  = leftCompareCombo.getCurrPrefValue();
				 int right = rightCompareCombo.getCurrPrefValue();
				 
					 
				
				/*
				  *  update preference scroller bar
				  */
				
				 int curr = Integer.parseInt(data.getPreferenceAt(currX,currY));
				 int relcurr = right == left ? 0 : 100 * (curr-left)/(right-left);
				 localValueJLabel.setText("relative:"+relcurr+"%  absolute "+curr);
				 // Detached so that positioning the bar does not validate and store a value
				 // converted back through truncating integer division.
				 scrollBar.removeAdjustmentListener(lAdjustment);
				 scrollBar.setValue(relcurr);
				 float fcolorvalue = (100+scrollBar.getValue())*0.005f;
				 Color m_color = new Color(0,fcolorvalue,0);
				 scrollBar.setBackground(m_color);
				 scrollBar.addAdjustmentListener(lAdjustment);
			}
		}			
	}
	
	/**
	 * If in relative mode transform the scroll bar to percentage
	 * then check whether the value is in the bounds or not
	 */
	private boolean checkPrefernceValue(boolean bRelativeCompare){
		int prefvalue = scrollBar.getValue();
		if (bRelativeCompare){
			int left  = leftCompareCombo.getCurrPrefValue();
			int right = rightCompareCombo.getCurrPrefValue();
			prefvalue = left +  prefvalue*(right-left)/100;	
		}
		/* 
		* Check if the new preference value is valid 
		*/
		int currValue = Integer.parseInt(data.getValueAt(currX,currY));
		
		int nearestlower  = data.getMinValueInColumn(currY);
		int nearesthigher = data.getMaxValueInColumn(currY);
		int nearestlowerpref = 0;
		int nearesthigherpref = 100;
		for ( int i=0; i < data.getAlternativesNames().length;i++ ){
			if ( ResultsData.compare(data.getValueAt(i,currY),"0")!= ResultsData.NOT_2_NUMERIC_VALUES ){
				int tempVal = Integer.parseInt(data.getValueAt(i,currY));
				// Nearest known real value below the current one
				if (tempVal > nearestlower && tempVal < currValue ){
					nearestlower = tempVal;
					nearestlowerpref = Integer.parseInt(data.getPreferenceAt(i,currY));
				}
				
				// Nearest known real value above the current one
				if (tempVal < nearesthigher && tempVal > currValue ){
					nearesthigher = tempVal;
					nearesthigherpref = Integer.parseInt(data.getPreferenceAt(i,currY));
				}
			}
		}
		
		// Both bounds are inclusive, so a preference equal to a neighbour's is accepted.
		if (prefvalue >= nearestlowerpref && prefvalue <= nearesthigherpref){
			return true;
		} else {
			return false;
		}		
	}
	
	/**
	 * Set a method for getting a list of labels which hold the same value as the 
	 * currently changed label. On any changes the labels should be update accordingly 
	 */  
	public void setMethodForGettingLabels(Method method, Object invokingObject){
		// The method must return JLabel[] and accept two Integer arguments and a Vector, as built
		// in updateValues. Until it is set, updateValues fails on a null method.
		getLabelsToUpdateMethod = method;
		objectToInvoke = invokingObject;
	}

}
