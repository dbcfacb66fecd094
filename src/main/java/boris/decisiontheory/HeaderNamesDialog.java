/*
 * Asks for a given number of names in a dialog, with one numbered text field per name in a scroll
 * pane and OK and Cancel buttons beneath it. OK checks that no field is blank, keeps the trimmed
 * texts and marks the dialog as confirmed before closing it. getHeaderNames hands out the names
 * only after that, so callers read it once the dialog has closed. Pressing Enter walks the focus
 * from field to field or clicks the focused button.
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/** Asks for the names of the rows or of the columns of a new table. */
public class HeaderNamesDialog extends JDialog implements ActionListener, KeyListener {
	/**
	 * headerNames and sHeaderNames run in parallel: entry i of the strings holds the trimmed text
	 * of field i, and both have length count.
	 */
	JTextField[] headerNames;
	String[] sHeaderNames;
	private JButton okJButton;
	private JButton cancelJButton;
	/**
	 * Set only by a successful OK; Cancel or closing the window leaves it false.
	 */
	private boolean bOKPressed;

	/**
	 * Null after Cancel, after closing the window, or while the dialog is still open.
	 */
	public String[] getHeaderNames() { return bOKPressed ? sHeaderNames : null; }

	/**
	 * With count 0 there are no fields, so OK succeeds at once and yields an empty array.
	 */
	public HeaderNamesDialog(int count, JDialog parent, String title) {
		super(parent, title);
		bOKPressed = false;
		setSize(300,400);
		setLocation(100,100);

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().setBackground(ConfigurationData.BACKGROUND_COLOR);

		// OK
		okJButton = new JButton("OK");
		okJButton.addActionListener(this);
		okJButton.addKeyListener(this);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		// The buttons share row 2, beneath the scroll pane, which takes row 0 across both columns.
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

		headerNames = new JTextField[count];
		sHeaderNames = new String[count];

		// Each row puts a label "i+1." in column 0 and a field in column 1, where weightx 1 gives
		// the field the spare width.
		for (int i = 0; i < count; i++) {
			JLabel numberLabel = new JLabel((i + 1) + ".");
			constraints.gridx = 0;
			constraints.gridy = i;
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 0;
			constraints.weighty = 0;
			constraints.insets = new Insets(1,1,1,1);
			panel.add(numberLabel, constraints);

			headerNames[i] = new JTextField("");
			headerNames[i].addKeyListener(this);
			constraints.gridx = 1;
			constraints.gridy = i;
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1;
			constraints.weighty = 0;
			constraints.insets = new Insets(1,1,1,1);
			panel.add(headerNames[i], constraints);
		}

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
		// weighty 1 gives the scroll pane all spare height, so the buttons stay at the bottom.
		getContentPane().add(scrollPane, constraints);
	}

	public void actionPerformed(ActionEvent event) {
		JButton jb = (JButton)event.getSource();
		// Cancel closes without setting the flag, so getHeaderNames returns null.
		if (jb == cancelJButton) {
			dispose();
		} else if (jb == okJButton) {
			okJButton_actionPerformed();
		}
	}

	/**
	 * Stops at the first blank field and leaves the dialog open. For example, with "A", " " and
	 * "C", slot 0 gets "A", the error appears and "C" is never read.
	 */
	private void okJButton_actionPerformed() {
		String s;
		for (int i = 0; i < headerNames.length; i++) {
			s = headerNames[i].getText();
			if (s == null || s.trim().equals("")) {
				JOptionPane.showMessageDialog(this, "Please fill all names", "Not completed", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Trimmed, so " a " is stored as "a".
			sHeaderNames[i] = s.trim();
		}
		bOKPressed = true;
		dispose();
	}

	public void keyReleased(KeyEvent keyEvent) {
	}
	public void keyTyped(KeyEvent keyEvent) {
	}
	/**
	 * Only Enter is handled. On a field it moves focus onward; on a focused button it clicks the
	 * button, which ends up in actionPerformed as a mouse click would.
	 */
	public void keyPressed(KeyEvent keyEvent) {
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
