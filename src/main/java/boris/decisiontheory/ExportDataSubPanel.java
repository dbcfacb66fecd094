/*
 * Shows one block of text, read-only, in a text area coloured from ConfigurationData and held in a
 * scroll pane that fills the whole panel; setResultText swaps in new content.
 */
package boris.decisiontheory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Tab showing the content of one exported or imported file
 */
public class ExportDataSubPanel extends JPanel {
    private JTextArea resultTextArea;

    public ExportDataSubPanel() {
        setLayout(new GridBagLayout());

        resultTextArea = new JTextArea();
        resultTextArea.setBackground(ConfigurationData.EXPORTDATA_BACKGROUND_COLOR);
        resultTextArea.setForeground(ConfigurationData.EXPORTDATA_TEXT_COLOR);
        resultTextArea.setEditable(false);

        JScrollPane scrollPane = new JScrollPane();
        // Adding the area to the viewport makes it the scrolled view, so long texts scroll instead
        // of widening the panel.
        scrollPane.getViewport().add(resultTextArea);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        add(scrollPane, gridBagConstraints);
    }

    /**
     * Replaces the whole content at once; users cannot edit the area, so only this call changes
     * it.
     */
    public void setResultText(String text) {
        resultTextArea.setText(text);
    }
}
