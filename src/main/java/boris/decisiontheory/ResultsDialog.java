/*
 * Builds a dialog that turns the preference table in CommonData into pairwise flows and
 * potentials, and prints each step as text. The constructor lays out a read-only text area above
 * two buttons, then runs calculateData. That method computes per-column flows for every pair of
 * alternatives, normalizes and weights them into one final flow, and builds the extended incidence
 * matrix and simple potentials. It then hands the flow and matrix to a ResultsData. That
 * ResultsData, with its potential solved by calculatePotential(false), is what the draw button
 * passes to DrawDialog.
 */
package boris.decisiontheory;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Dialog where the results are shown.*/
public class ResultsDialog extends JDialog {

  private JTextArea resultsTextArea;
  private JButton drawButton;

  private Frame parentFrame;
  private CommonData data;

  /**
   * Combined flow for each pair of alternatives, plus a trailing 0 for the extra all-ones row of
   * B; entries that stayed non-numeric remain 0.
   */
  private float[] finalFlow;
  /**
   * Potential of each alternative from the shortcut formula 1/n B^T F; it is shown in the report
   * but not passed to ResultsData.
   */
  private float[] X;
  /**
   * Extended incidence matrix: one row per pair (i, k) with i < k, in the same order as finalFlow,
   * then a final row of ones.
   */
  private int[][] B;
  /**
   * Receives the flow and matrix; its potential is what DrawDialog gets.
   */
  private ResultsData resultsData;

  public ResultsDialog(Frame frame, CommonData d) {
    super(frame);
    parentFrame = frame;
    data = d;

    setSize(640, 480);
    setLocation(100, 100);
    setTitle("Results");

    // Set layout...
    getContentPane().setLayout(new GridBagLayout());

    // Prepare to add components
    getContentPane().setBackground(ConfigurationData.BACKGROUND_COLOR);

    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new GridBagConstraints();
    // Bottom row: the draw button sits in column 2 anchored west and the clipboard button in
    // column 1 anchored east, so with equal weightx the two meet in the middle under the text
    // area.
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.insets = new Insets(10, 10, 10, 10);

    drawButton = new JButton("Draw results");
    drawButton.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
               callDrawDialog();
             }
           });

    getContentPane().add(drawButton, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.insets = new Insets(10, 10, 10, 10);

    JButton clipboardButton = new JButton("Copy Selection To Clipboard");
    clipboardButton.setToolTipText("Copy selection to clipboard");
    clipboardButton.addActionListener(new ActionListener() {
                               public void actionPerformed(ActionEvent e) {
                                 // Copies only the selected text; with no selection nothing is
                                 // copied.
                                 resultsTextArea.copy();
                               }
                             });
    getContentPane().add(clipboardButton, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // The text area takes row 0 across four columns and is the only cell with weighty, so it
    // absorbs all vertical resizing.
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.anchor = GridBagConstraints.CENTER;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(10, 10, 10, 10);

    resultsTextArea = new JTextArea();
    resultsTextArea.setText("");
    resultsTextArea.setBackground(ConfigurationData.BACKGROUND_COLOR);
    resultsTextArea.setForeground(ConfigurationData.FOREGROUND_COLOR);
    resultsTextArea.setEditable(false);

    JScrollPane resultsJScrollPane = new JScrollPane();
    resultsJScrollPane.getViewport().add(resultsTextArea);

    getContentPane().add(resultsJScrollPane, gridBagConstraints);

    // Must run after resultsTextArea exists, since the whole report is appended to it.
    calculateData(resultsTextArea);
  }

  private void calculateData(JTextArea textArea) {
    resultsData = new ResultsData();
    StringBuffer sb = new StringBuffer();
    int numOfColumns = data.getColumnNames().length;
    int numOfRows = data.getAlternativesNames().length;

// find biggest absolute value for each column
    float[] maxPerColumn = new float[numOfColumns];
    for (int i = 0; i < numOfColumns; i++) {
      maxPerColumn[i] = 0.f;
    }

    // One row per unordered pair of alternatives, n*(n-1)/2 rows; for 4 alternatives that is 6,
    // ordered (0,1),(0,2),(0,3),(1,2),(1,3),(2,3).
    String[][] FlowComponents = new String[numOfRows * (numOfRows - 1) / 2][numOfColumns];
    for (int j = 0; j < numOfColumns; j++) {
      int curr = 0;
      for (int i = 0; i < numOfRows - 1; i++) {
        for (int k = i + 1; k < numOfRows; k++) {
          // The flow of pair (i, k) is the preference of k minus that of i, so positive favours k;
          // a minimized column flips the sign. A '*' on either side yields '*'.
          String flow = ResultsData.minus(data.getPreferenceAt(k, j), data.getPreferenceAt(i, j));
          if (data.getMinMaxColumnValues(j) == CommonData.MINIMIZE) {
            flow = ResultsData.negative(flow);
          }
          FlowComponents[curr][j] = flow; // calculate flow

          // find its max absolute value
          if ((ResultsData.compare(ResultsData.abs(FlowComponents[curr][j]), "" + maxPerColumn[j]) == ResultsData.FIRST_GREATER_THAN_SECOND)
            && (ResultsData.compare(FlowComponents[curr][j], "0") != ResultsData.NOT_2_NUMERIC_VALUES)) {
            // Reached only when the flow is numeric and its absolute value exceeds the current
            // max, so '*' entries never affect maxPerColumn.
            maxPerColumn[j] = Math.abs(Float.parseFloat(FlowComponents[curr][j]));
          }
          curr++;
        }
      }
    }

    sb.append("Flow vectors in each column are:").append(ConfigurationData.NEWLINE);
    // now normalize each flow component: f(a,b) = norm*(P(a)-P(b)) / maxPerColumn[j]
    for (int j = 0; j < numOfColumns; j++) {
      sb.append("Column ").append(j + 1).append(": [");
      for (int i = 0; i < numOfRows * (numOfRows - 1) / 2; i++) {
        if (i != 0) {
          sb.append(" , ");
        }
        // Appends the raw flow before it is overwritten below, so this section shows unnormalized
        // values.
        sb.append(FlowComponents[i][j]);
        // multiply with the column flow norm
        if (maxPerColumn[j] != 0.f) {
          // Scales so the largest absolute flow equals the column's flow norm: flows 2, -4, 1 with
          // norm 1 become 0.5, -1, 0.25. A column whose max stays 0 (all zero or all '*') is left
          // unscaled.
          FlowComponents[i][j] = ResultsData.multiple((double) data.getColumnFlowNorm(j) / (double) maxPerColumn[j], FlowComponents[i][j]);
        }
      }
      sb.append("]");
      sb.append(ConfigurationData.NEWLINE);
    }

    sb.append("-----Normalized flows for each column---").append(ConfigurationData.NEWLINE);
    for (int j = 0; j < numOfColumns; j++) {
      sb.append("Column ").append(j + 1).append(": {");
      for (int i = 0; i < numOfRows * (numOfRows - 1) / 2; i++) {
        if (i != 0) {
          sb.append(" , ");
        }
        sb.append("{").append(FlowComponents[i][j]).append("}");
      }
      sb.append("}");
      sb.append(ConfigurationData.NEWLINE);
    }

    sb.append("----Column Weighths-- : [");
    for (int j = 0; j < numOfColumns; j++) {
      if (j != 0) {
        sb.append(" , ");
      }
      sb.append(data.getColumnWeight(j));
    }
    sb.append("]");
    sb.append(ConfigurationData.NEWLINE);

    String[] sFinalFlow = new String[((numOfRows * (numOfRows - 1) / 2)) + 1];
    sb.append("----Final Flow-- : [");
    int i;
    for (i = 0; i < numOfRows * (numOfRows - 1) / 2; i++) {
      // Starting from '*' lets plus skip non-numeric terms: the first numeric term replaces '*',
      // so the pair stays '*' only if every column's term is '*'.
      sFinalFlow[i] = "*";
      for (int j = 0; j < numOfColumns; j++) {
        sFinalFlow[i] = ResultsData.plus(sFinalFlow[i], ResultsData.multiple(data.getColumnWeight(j), FlowComponents[i][j]));
      }
      if (i != 0) {
        sb.append(" , ");
      }
      sb.append(sFinalFlow[i]);
    }
    // i equals the pair count here, so this fills the extra slot for the all-ones row with flow 0.
    sFinalFlow[i] = "0";
    sb.append(" , ");
    sb.append(sFinalFlow[i]); // set the +1 flow from a to a
    sb.append("]");
    sb.append(ConfigurationData.NEWLINE);

    // for the sFinalFlow Strings convert them to float format
    finalFlow = new float[((numOfRows * (numOfRows - 1) / 2) + 1)];
    for (i = 0; i <= numOfRows * (numOfRows - 1) / 2; i++) {
      // A '*' leaves the float entry at its default 0 and adds a warning to the report without a
      // line break.
      if (ResultsData.compare(sFinalFlow[i], "0") == ResultsData.NOT_2_NUMERIC_VALUES) {
        // Our problem graph is not complete
        System.err.println("Not complete graph");
        sb.append("WARNING: GRAPH IS NOT COMPLETE");
      }
      else {
        finalFlow[i] = Float.parseFloat(sFinalFlow[i]);
      }
    }
    // setFlowVector keeps absolute values; direction is carried by the signs in B instead.
    resultsData.setFlowVector(finalFlow);

    // Calculate the B matix
    B = new int[(numOfRows * (numOfRows - 1) / 2) + 1][numOfRows];
    for (i = 0; i < numOfRows * (numOfRows - 1) / 2; i++) {
      for (int j = 0; j < numOfRows; j++) {
        B[i][j] = 0;
      }
    }
    // The loop above leaves i at the pair count, so this sets the last row to ones; paired with
    // flow 0, it adds the equation that the potentials sum to 0.
    for (int j = 0; j < numOfRows; j++) {
      B[i][j] = 1;
    } // set source
    int curr = 0;
    for (i = 0; i < numOfRows - 1; i++) {
      for (int j = i + 1; j < numOfRows; j++) {
        // Each row puts -1 on the worse alternative and +1 on the better one; a zero flow, or one
        // that was '*', falls to the else branch and points from j to i.
        if (finalFlow[curr] > 0) {
          B[curr][i] = -1;
          B[curr][j] = 1;
        }
        else {
          B[curr][i] = 1;
          B[curr][j] = -1;
        }
        curr++;
      }
    }
    resultsData.setIncidentMatrix(B);
    sb.append("-----Extended Incident matrix---").append(ConfigurationData.NEWLINE);
    sb.append(resultsData.writeIncidentMatrix());
    sb.append("-----Calculating Xi = 1/n (B^T*F) ---").append(ConfigurationData.NEWLINE);

    // Calculate X matrix
    X = new float[numOfRows]; // for each alternative
    for (i = 0; i < numOfRows; i++) {
      X[i] = 0f;
      for (int k = 0; k < numOfRows * (numOfRows - 1) / 2; k++) { // B matrix is transposed
        // The flow is taken as absolute and the sign comes from B, so this adds flows of pairs the
        // alternative wins and subtracts those it loses. With 2 alternatives and final flow 0.6,
        // B's row is [-1, 1], so X = {-0.3, 0.3}.
        X[i] += B[k][i] * Math.abs(finalFlow[k]);
      }
      X[i] = X[i] / numOfRows;
    }

    sb.append("X = {");
    for (i = 0; i < numOfRows; i++) {
      if (i != 0) {
        sb.append(" , ");
      }
      sb.append("{").append(X[i]).append("}");
    }
    sb.append("}");
    sb.append(ConfigurationData.NEWLINE);

    // Solves the least-squares system on the extended B through Cholesky; the result stays in
    // resultsData and is not printed.
    resultsData.calculatePotential(false);
    // The report is built fully first, so the text area is filled in a single append.
    textArea.append(sb.toString());
  }

  /** Create and open the DrawDialog*/
  public void callDrawDialog() {
    // Owned by this dialog and given the same ResultsData, so it gets the flow, matrix and
    // potential computed above.
    DrawDialog drawDialog = new DrawDialog(this, "Draw results", data, resultsData);
    drawDialog.setSize(640, 480);
    drawDialog.setLocation(100, 100);
    drawDialog.show();
  }

}
