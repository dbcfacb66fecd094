/*
 * Clicks cells of the startup or a freshly loaded table and drives the PreferencePanel's bar and
 * combos. It checks the panel's texts and enabled state, cell colours and the preferences stored
 * in CommonData. It also checks that a criteria weight bar sets its column's weight.
 */
package boris.decisiontheory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollBar;

import org.junit.Test;

/** Jobs 3 to 6: selecting a cell, changing its preference, absolute and relative, and the weights. */
public class PreferenceTest extends GuiTestCase {

  /**
   * Colour of the selected cell's preference label and of every cell in its column with the same
   * value.
   */
  static final Color YELLOW = new Color(255, 255, 0);

  PreferencePanel panel() {
    return find(workingPanel, PreferencePanel.class, null);
  }

  /** The panel's own labels: the shown value first, the warning last. */
  List<JLabel> panelLabels() {
    // Only the panel's direct children, so nested labels do not shift the indexes.
    List<JLabel> labels = new ArrayList<>();
    for (Component c : panel().getComponents()) if (c instanceof JLabel) labels.add((JLabel) c);
    return labels;
  }

  /** The compare type combo, the left and the right combo. */
  List<JComboBox> panelCombos() {
    List<JComboBox> combos = new ArrayList<>();
    for (Component c : panel().getComponents()) if (c instanceof JComboBox) combos.add((JComboBox) c);
    return combos;
  }

  @Test
  public void selectingACellShowsItsPreferenceAndMarksEqualValues() throws Exception {
    mouseClick(cell(0, 0)); // News/cost: 60, preference 48
    assertEquals("48", panelLabels().get(0).getText());
    assertTrue(find(panel(), JScrollBar.class, null).isEnabled());
    // The bar starts at the cell's current preference.
    assertEquals(48, find(panel(), JScrollBar.class, null).getValue());
    assertEquals(YELLOW, cell(0, 0).getPreferenceLabel().getForeground());

    mouseClick(cell(1, 4)); // Herald/manpower: 1, the column's min, as CMM's
    assertEquals(YELLOW, cell(1, 4).getPreferenceLabel().getForeground());
    // Row 4 has the same manpower value as row 1, so it is marked too, while the earlier selection
    // goes back to black.
    assertEquals(YELLOW, cell(4, 4).getPreferenceLabel().getForeground());
    assertEquals(Color.black, cell(0, 0).getPreferenceLabel().getForeground());
    assertEquals("Cannot not change this preference value (max or min)", panelLabels().get(0).getText());
    // At a column's minimum or maximum the bar and the compare type combo are both disabled.
    assertFalse(find(panel(), JScrollBar.class, null).isEnabled());
    assertFalse(panelCombos().get(0).isEnabled());

    mouseClick(cell(0, 3)); // News/effic.: *
    assertEquals("Value of selected alternative is not known.", panelLabels().get(0).getText());
    assertFalse(find(panel(), JScrollBar.class, null).isEnabled());
  }

  @Test
  public void preferenceFollowsTheBarForEqualValuesOfAParsedTableWithinItsNeighbours() throws Exception {
    // r2 and r3 share value 20 and preference 40, between r1's 0 and r4's 60.
    loadTable("price\n4.0\n50\n1\nr1;10;0\nr2;20;40\nr3;20;40\nr4;25;60\nr5;30;100\n");
    mouseClick(cell(1, 0));
    assertEquals(YELLOW, cell(2, 0).getPreferenceLabel().getForeground());
    JScrollBar bar = find(panel(), JScrollBar.class, null);

    onEdt(() -> bar.setValue(55));
    // Moving the bar sets every cell with the selected value, here r2 and r3.
    assertEquals("55", data().getPreferenceAt(1, 0));
    assertEquals("55", data().getPreferenceAt(2, 0));
    assertTrue(cell(2, 0).getPreferenceLabel().getText().endsWith(">55"));

    onEdt(() -> bar.setValue(70)); // beyond r4's 60
    assertEquals("55", data().getPreferenceAt(1, 0));
    // The value is refused, the bar snaps back to 55 and a red warning appears.
    assertEquals(55, bar.getValue());
    JLabel warning = panelLabels().get(1);
    assertTrue(warning.getText().startsWith("Cannot change any more"));
    assertEquals(new Color(255, 0, 0), warning.getForeground());
  }

  @Test
  public void relativeCompareStoresTheAbsolutePreferenceBetweenTheChosenAlternatives() throws Exception {
    mouseClick(cell(0, 0)); // News/cost: 60
    List<JComboBox> combos = panelCombos();
    // Index 1 switches to relative compare; the left combo then lists alternatives whose cost is
    // below 60, the right one those above, each as "name (value , preference)".
    onEdt(() -> combos.get(0).setSelectedIndex(1));
    JComboBox left = combos.get(1);
    JComboBox right = combos.get(2);
    assertEquals(3, left.getItemCount()); // Herald 30, Panels 40, CMM 52
    assertEquals("CMM (52 , 35)", left.getItemAt(2));
    assertEquals(2, right.getItemCount()); // Mailing 92, NCB 80
    assertEquals("NCB (80 , 80)", right.getItemAt(1));

    onEdt(() -> { left.setSelectedIndex(2); right.setSelectedIndex(1); });
    onEdt(() -> find(panel(), JScrollBar.class, null).setValue(50));
    // 35 + 50% of 45 is 57.5, stored as 57.
    assertEquals("57", data().getPreferenceAt(0, 0)); // 35 + 50% of (80 - 35)
    assertEquals("relative:50%  absolute 57", panelLabels().get(0).getText());

    // the two chosen alternatives share a preference
    loadTable("price\n4.0\n50\n1\nr1;10;0\nr2;20;50\nr3;30;50\nr4;40;50\nr5;50;100\n");
    mouseClick(cell(2, 0));
    List<JComboBox> shared = panelCombos();
    onEdt(() -> shared.get(0).setSelectedIndex(1));
    // Both chosen ends have preference 50, so the span is empty and the panel shows 0% with
    // absolute 50.
    onEdt(() -> { shared.get(1).setSelectedIndex(1); shared.get(2).setSelectedIndex(0); }); // r2 (20 , 50), r4 (40 , 50)
    assertEquals("relative:0%  absolute 50", panelLabels().get(0).getText());
  }

  @Test
  public void weightBarSetsTheColumnWeight() throws Exception {
    // The weight bar of column 1; a bar value of 70 gives weight 30, so the weight is 100 minus
    // the bar value.
    WorkingPanel.CriteriaWeightJScrollBar bar = findAll(workingPanel, WorkingPanel.CriteriaWeightJScrollBar.class).get(1);
    onEdt(() -> bar.setValue(70));
    assertEquals(30, data().getColumnWeight(1));
    assertTrue(find(bar.getParent(), JLabel.class, null).getText().endsWith(">30"));
  }
}
