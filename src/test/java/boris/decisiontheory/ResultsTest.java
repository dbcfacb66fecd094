/*
 * Drives the Results and Draw results dialogs through the GUI and checks the flows, the potentials
 * and the drawing they produce. Each test but the last clicks Calculate Utility Value on the
 * loaded table and waits for the Results dialog. Values the dialogs keep only in private fields
 * are read back by reflection. The last test calls the Cholesky routine directly.
 */
package boris.decisiontheory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/** Jobs 7 and 8: Calculate Utility Value and Draw results. */
public class ResultsTest extends GuiTestCase {

  /**
   * getDeclaredField looks only at the owner's own class, so a field declared in a superclass
   * throws NoSuchFieldException here.
   */
  static Object field(Object owner, String name) throws Exception {
    Field f = owner.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(owner);
  }

  /**
   * The click is scheduled before the wait starts, so a modal Results dialog cannot block the test
   * thread that goes on to look for it.
   */
  JDialog calculate() throws Exception {
    clickLater(button("Calculate Utility Value"));
    return waitForDialog("Results");
  }

  @Test
  public void calculateShowsFlowsAndPotentialsAndCopiesTheSelection() throws Exception {
    JDialog results = calculate();
    JTextArea text = find(results, JTextArea.class, null);
    // These are exact text matches, so any change in number formatting or in the order of the
    // arithmetic breaks them.
    assertTrue(text.getText().contains("----Final Flow-- : [-65.28 , -39.2 , -12.79999999999999 , "));
    assertTrue(text.getText().contains("X = {{5.133333} , {-53.733334} , {-17.266668} , {-3.6933339} , {72.24} , {-2.6800003}}"));
    // the potential solved through Cholesky equals X on a complete table
    float[] x = (float[]) field(results, "X");
    float[] potential = ((ResultsData) field(results, "resultsData")).getPotential();
    // The 1e-4 tolerance absorbs float rounding between the two ways of solving for the potential.
    assertArrayEquals(x, potential, 1e-4f);

    // The end index is exclusive, so the start of "X = " plus 3 selects exactly "X =", without the
    // trailing space that the clipboard check expects.
    onEdt(() -> text.select(text.getText().indexOf("X = "), text.getText().indexOf("X = ") + 3));
    click(find(results, JButton.class, "Copy Selection To Clipboard"));
    assertEquals("X =", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
  }

  @Test
  public void aMissingPreferenceGivesNoFlowAndTheGraphIsNotComplete() throws Exception {
    // Row r2 has * in both columns, so any pair that involves it has no preference and shows as *
    // in the flow column.
    loadTable("price\n4.0\n50\n1\nr1;10;0\nr2;*;*\nr3;30;100\n");
    String text = find(calculate(), JTextArea.class, null).getText();
    assertTrue(text, text.contains("Column 1: [* , 100.0 , *]"));
    assertTrue(text.contains("WARNING: GRAPH IS NOT COMPLETE"));
  }

  @Test
  public void flowNormThatIsNoNumberIsRefusedAndANegativeOneMadePositive() throws Exception {
    // The first two text fields in the table's scroll pane are the flow norms of the first two
    // columns.
    List<JTextField> norms = findAll(find(workingPanel, JScrollPane.class, null), JTextField.class);
    onEdt(() -> { norms.get(0).setText("-2"); norms.get(1).setText("abc"); });
    clickLater(button("Calculate Utility Value"));
    // The messages arrive in column order: the negative norm is reported first, then the text that
    // is no number.
    assertTrue(takeMessage().startsWith("Negative value for flow norm cost: "));
    assertEquals("Invalid value: Flow norm for column: target is not valid float number", takeMessage());
    // A negative norm is kept as its absolute value, both in the field and in the data model.
    assertEquals("2.0", norms.get(0).getText());
    assertEquals(2.0f, data().getColumnFlowNorm(0), 0f);
    // The invalid norm stops the calculation, so no Results dialog may be showing.
    for (java.awt.Window w : java.awt.Window.getWindows()) assertFalse(w instanceof ResultsDialog && w.isShowing());

    onEdt(() -> norms.get(1).setText("4"));
    JDialog results = calculate();
    assertTrue(find(results, JTextArea.class, null).getText().contains("Column 1: {{0.96} , "));
  }

  @Test
  public void drawResultsDrawsTheGraphWhoseVerticesCanBeDragged() throws Exception {
    JDialog results = calculate();
    clickLater(find(results, JButton.class, "Draw results"));
    JDialog draw = waitForDialog("Draw results");
    DrawDialog.DrawPanel graph = find(draw, DrawDialog.DrawPanel.class, null);
    // Pixels read before the panel shows and the vertex positions exist would come from an empty
    // drawing.
    waitFor(() -> graph.isShowing() && field(draw, "pVertices") != null);
    assertEquals(0xFF0000, pixel(graph, 200, 47)); // News, the first vertex, on top of the circle, above its arrows

    onEdt(() -> {
      // The press lands a few pixels from the red vertex so that it grabs it; the drag then moves
      // vertex 0 to the drag point itself.
      graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_PRESSED, 0, 0, 202, 51, 1, false));
      graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_DRAGGED, 0, 0, 320, 90, 1, false));
    });
    assertEquals(new Point(320, 90), ((Point[]) field(draw, "pVertices"))[0]);
    assertEquals(0xFF0000, pixel(graph, 320, 87));
    // Red must also leave the old spot, so the panel repaints from the moved position.
    assertTrue(pixel(graph, 200, 47) != 0xFF0000);

    // the matrices panel draws the potential, the flows and the Cholesky factor
    DrawDialog.MatrixPanel matrices = find(draw, DrawDialog.MatrixPanel.class, null);
    BufferedImage image = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
    // No pixel is checked; the test only requires that painting the matrices throws nothing.
    onEdt(() -> matrices.paint(image.getGraphics()));
  }

  /**
   * The component paints into an image of its own size, so x and y must lie inside it, or getRGB
   * throws. The mask drops the alpha byte, leaving 0xRRGGBB.
   */
  static int pixel(javax.swing.JComponent c, int x, int y) throws Exception {
    BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
    onEdt(() -> c.paint(image.getGraphics()));
    return image.getRGB(x, y) & 0xFFFFFF;
  }

  @Test
  public void choleskyGivesTheUpperFactorOfAMatrixThatIsNotDiagonal() {
    // Symmetric and positive definite: its upper factor has rows {2, 1, 0}, {0, 2, 1.5} and {0, 0,
    // sqrt(7.75)}.
    int[][] a = { { 4, 2, 0 }, { 2, 5, 3 }, { 0, 3, 10 } };
    double[][] u = MatrixUtil.CholeskyDecomposition(a);
    // A zero below the diagonal shows that the factor is upper triangular and not lower.
    assertEquals(0, u[1][0], 0);
    for (int i = 0; i < 3; i++) {
      for (int j = 0; j < 3; j++) {
        double sum = 0;
        // The sum of u[k][i] * u[k][j] over k is entry (i, j) of u transposed times u, which must
        // give back a.
        for (int k = 0; k < 3; k++) sum += u[k][i] * u[k][j];
        assertEquals(a[i][j], sum, 1e-9);
      }
    }
  }
}
