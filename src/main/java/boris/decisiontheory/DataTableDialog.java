/*
 * Shows a scrollable form for entering data. For each column the user picks min or max, an integer
 * relative weight and a real flow norm, then types a text value into every row/column cell;
 * everything sits on one GridBagLayout grid under a header of column names. The constructor builds
 * the form, and pressing OK (by click or Enter) checks flow norms, then relative weights, then
 * cells. Validation stops at the first bad field with an error box and leaves the dialog open.
 * Only when every field passes is the dialog disposed with bOKPressed still true, and only then do
 * the getters return the parsed arrays instead of null.
 */
package boris.decisiontheory;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class DataTableDialog extends JDialog implements ActionListener, KeyListener {
	/**
	 * Cell editors indexed [row][column], in the order of rowNames and columnNames; sTableData has
	 * the same shape and receives the accepted strings during OK.
	 */
	JTextField[][] tableData;
	String[][] sTableData;
	JTextField[] relWeight;
	JTextField[] flowNorms;
	JComboBox[] comboBox;
	/**
	 * Parsed weights and norms, sized to the column count in the constructor and written in place
	 * during validation; after a failed OK they may hold partly updated values, which the getters
	 * hide by returning null.
	 */
	int[] irelWeight;
	float[] fflowNorms;
	private JButton okJButton;
	private JButton cancelJButton;
	/**
	 * Set true at the start of validation and cleared on every failure path, so it ends true only
	 * after a complete successful OK; Cancel never sets it.
	 */
	private boolean bOKPressed;

	/**
	 * Each getter returns null until OK has validated every field, so results are only available
	 * after a successful OK.
	 */
	public String[][] getTableData() { return bOKPressed ? sTableData : null; }
	public float[] getFlowNorms() { return bOKPressed ? fflowNorms : null; }
	public int[] getRelativeWeights() { return bOKPressed ? irelWeight : null; }

	public boolean[] getMinMax() {
		if (!bOKPressed) return null;
		boolean[] minmax = new boolean[comboBox.length];
		for (int i = 0; i < comboBox.length; i++) {
			// Combo index 0 is "min" and 1 is "max", so a column left at its default yields
			// CommonData.MINIMIZE; e.g. choices [min, max] give [MINIMIZE, MAXIMIZE]. The value is
			// read from the live combos at call time.
			minmax[i] = (comboBox[i].getSelectedIndex() == 0 ? CommonData.MINIMIZE : CommonData.MAXIMIZE);
		}
		return minmax;
	}

	/**
	 * rowNames sets the number of data rows and columnNames the number of columns; both must be
	 * non-null. Every constraint field is set afresh before each add, so reusing one
	 * GridBagConstraints object carries nothing over between components.
	 */
	public DataTableDialog(JDialog parent, String[] rowNames, String[] columnNames) {
		super(parent,"Enter data");
		bOKPressed = false;
		setSize(400,400);
		setLocation(100,100);

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().setBackground(ConfigurationData.BACKGROUND_COLOR);

		// OK
		okJButton = new JButton("OK");
		okJButton.addActionListener(this);
		// Listening for keys on the buttons lets Enter activate them through keyPressed.
		okJButton.addKeyListener(this);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		// OK and Cancel share content-pane row 2 below the scroll pane at row 0; equal weightx
		// with EAST and WEST anchors pulls the two buttons toward the middle.
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.insets = new Insets(5,5,5,0);
		getContentPane().add(okJButton, constraints);

		// Cancel
		cancelJButton = new JButton("Cancel");
		cancelJButton.addActionListener(this);
		cancelJButton.addKeyListener(this);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.insets = new Insets(5,5,5,0);
		getContentPane().add(cancelJButton, constraints);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBackground(ConfigurationData.BACKGROUND_COLOR);

		JPanel panel = new JPanel();
		panel.setBackground(ConfigurationData.BACKGROUND_COLOR);
		panel.setLayout(new GridBagLayout());

		int numOfRows = rowNames.length;
		int numOfColumns = columnNames.length;

		for (int i = 0; i < numOfColumns; i++) {
			JLabel columnNameLabel = new JLabel(columnNames[i]);
			// Panel column 0 holds the row labels, so data column i goes to grid column i + 1.
			// Panel rows 0-3 are the header, min/max, weight and norm rows, and data row i goes to
			// grid row i + 4.
			constraints.gridx = i + 1;
			constraints.gridy = 0;
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 0;
			constraints.weighty = 0;
			constraints.insets = new Insets(1,1,1,1);
			panel.add(columnNameLabel, constraints);
		}

		comboBox = new JComboBox[numOfColumns];

		JLabel minmaxLabel = new JLabel("min/max");
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.insets = new Insets(1,1,1,1);
		panel.add(minmaxLabel, constraints);

		for (int i = 0; i < numOfColumns; i++) {
			String[] comboOptions = {"min", "max"};
			// A new JComboBox starts on index 0, so every column defaults to min.
			comboBox[i] = new JComboBox<String>(comboOptions);
			constraints.gridx = i + 1;
			constraints.gridy = 1;
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 0;
			constraints.weighty = 0;
			constraints.insets = new Insets(1,1,1,1);
			panel.add(comboBox[i], constraints);
		}

		// relative weights
		relWeight = new JTextField[numOfColumns];
		irelWeight = new int[numOfColumns];

		JLabel relWeightLabel = new JLabel("Relative weight");
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.insets = new Insets(1,1,1,1);
		panel.add(relWeightLabel, constraints);

		for (int i = 0; i < numOfColumns; i++) {
			// Fields start empty; OK rejects any that are still blank.
			relWeight[i] = new JTextField("");
			relWeight[i].addKeyListener(this);
			relWeight[i].setToolTipText("Relative weight must be positive integer less than 100");
			constraints.gridx = i + 1;
			constraints.gridy = 2;
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 0;
			constraints.weighty = 0;
			constraints.insets = new Insets(1,1,1,1);
			panel.add(relWeight[i], constraints);
		}

		// flow norms
		flowNorms = new JTextField[numOfColumns];
		fflowNorms = new float[numOfColumns];

		JLabel flowNormLabel = new JLabel("Flow Norm");
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.insets = new Insets(1,1,1,1);
		panel.add(flowNormLabel, constraints);

		for (int i = 0; i < numOfColumns; i++) {
			flowNorms[i] = new JTextField("");
			flowNorms[i].addKeyListener(this);
			flowNorms[i].setToolTipText("Flow Norm can be any real number");
			constraints.gridx = i + 1;
			constraints.gridy = 3;
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 0;
			constraints.weighty = 0;
			constraints.insets = new Insets(1,1,1,1);
			panel.add(flowNorms[i], constraints);
		}

		tableData = new JTextField[numOfRows][numOfColumns];
		sTableData = new String[numOfRows][numOfColumns];

		for (int i = 0; i < numOfRows; i++) {
			JLabel rowNameLabel = new JLabel(rowNames[i]);
			constraints.gridx = 0;
			constraints.gridy = i + 4;
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 0;
			constraints.weighty = 0;
			constraints.insets = new Insets(1,1,1,1);
			panel.add(rowNameLabel, constraints);

			for (int j = 0; j < numOfColumns; j++) {
				tableData[i][j] = new JTextField("");
				tableData[i][j].addKeyListener(this);
				constraints.gridx = j + 1;
				constraints.gridy = i + 4;
				constraints.gridwidth = 1;
				constraints.gridheight = 1;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				// Only data cells get weightx 1, so extra width widens the data columns rather
				// than the label column.
				constraints.weightx = 1;
				constraints.weighty = 0;
				constraints.insets = new Insets(1,1,1,1);
				panel.add(tableData[i][j], constraints);
			}
		}

		// The whole grid goes into one scroll pane that spans both button columns and takes all
		// spare space (weight 1 both ways), so large tables scroll inside the 400x400 dialog.
		scrollPane.getViewport().add(panel);
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 2;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.insets = new Insets(1,1,1,1);
		getContentPane().add(scrollPane, constraints);
	}

	public void actionPerformed(ActionEvent event) {
		JButton jb = (JButton)event.getSource();
		// Both buttons share this listener and source identity picks the action; Cancel just
		// disposes, leaving bOKPressed false.
		if (jb == cancelJButton) {
			dispose();
		} else if (jb == okJButton) {
			okJButton_actionPerformed();
		}
	}

	private void okJButton_actionPerformed() {
		float f;
		int i;
		String s;
		// Set first so that each failure branch below only has to clear it before returning.
		bOKPressed = true;

		// Flow Norms
		for (int j = 0; j < flowNorms.length; j++) {
			s = flowNorms[j].getText();
			// Float.parseFloat tolerates surrounding whitespace, so " 1.5 " is accepted, while
			// empty or whitespace-only text is reported as incomplete.
			if (s == null ||s.trim().equals("")) {
				JOptionPane.showMessageDialog(this, "Please fill all flow norms", "Not completed", JOptionPane.ERROR_MESSAGE);
				bOKPressed = false;
				return;
			} else {
				try {
					f = Float.parseFloat(s);
					fflowNorms[j] = f;
				} catch (Exception e) { 
					JOptionPane.showMessageDialog(this, s + " is not a valid float number", "Invalid number in flow norms", JOptionPane.ERROR_MESSAGE);
					bOKPressed = false;
					return;
				}
			}
		}

		// Relative weights
		for (int j = 0; j < relWeight.length; j++) {
			s = relWeight[j].getText();
			if (s != null && !s.trim().equals("")) {
				try {
					// Integer.parseInt does not trim, so " 5" is reported as invalid even though
					// it passed the blank check.
					i = Integer.parseInt(s);
					irelWeight[j] = i;
				} catch (Exception e) { 
					JOptionPane.showMessageDialog(this, s + " is not a valid integer number", "Invalid number in relative weights", JOptionPane.ERROR_MESSAGE);
					bOKPressed = false;
					return;
				}
				// The accepted range is 0 to 100 inclusive; e.g. 100 passes, while 101 or -1 stops
				// validation.
				if (irelWeight[j] < 0 || irelWeight[j] > 100) {
					JOptionPane.showMessageDialog(this, "Relative weights must be in range 0 - 100", "Invalid value of relative weight", JOptionPane.ERROR_MESSAGE);
					bOKPressed = false;
					return;
				}
			} else {
				JOptionPane.showMessageDialog(this, "Please fill all relative weights", "Not completed", JOptionPane.ERROR_MESSAGE);
				bOKPressed = false;
				return;
			}
		}

		// TableData
		for (int rows = 0; rows < tableData.length; rows++) {
			for (int cols = 0; cols < tableData[rows].length; cols++) {
				s = tableData[rows][cols].getText();
				if (s != null && !s.trim().equals("")) {
					try {
						// A cell starting with '*' is stored with no numeric check, e.g. "*" or
						// "*x". Any other cell must parse as an integer, yet the original text,
						// not the parsed number, is what gets stored. A leading space makes
						// charAt(0) a space, so parseInt runs and fails.
						if (s.charAt(0) != '*') {
							i = Integer.parseInt(s);
						}
						sTableData[rows][cols] = s;
					} catch (Exception e) { 
						JOptionPane.showMessageDialog(this, s + " is not a valid integer number", "Invalid number in table data", JOptionPane.ERROR_MESSAGE);
						bOKPressed = false;
						return;
					}
				} else {
					JOptionPane.showMessageDialog(this, "Please fill all fields", "Not completed", JOptionPane.ERROR_MESSAGE);
					bOKPressed = false;
					return;
				}
			}
		}
		// Reached only when every field has passed; the filled arrays stay on this object for the
		// getters.
		dispose();
	}

	public void keyReleased(KeyEvent keyEvent) {
	}
	public void keyTyped(KeyEvent keyEvent) {
	}
	public void keyPressed(KeyEvent keyEvent) {
		// Only Enter is handled. In a text field it moves focus to the next component, and on a
		// button it clicks it, so Enter on OK runs the same validation as a mouse click.
		if (keyEvent.getKeyCode() != KeyEvent.VK_ENTER) {
			return;
		}
		Object o = keyEvent.getSource();
		if (o instanceof JTextField) {
			((Component)o).transferFocus();
		} else if (o instanceof JButton) {
			((JButton)o).doClick();
		}
	}
}
