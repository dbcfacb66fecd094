/*
 * Drives the Input data wizard, its step-by-step Wizard and the Manually enter data dialog through
 * the helpers of GuiTestCase. The first test checks that applied text replaces the table and that
 * bad text names the part that failed while leaving the table alone. The second test checks the
 * order of the Wizard's validation messages and the text it generates with computed preferences.
 * The third test checks that a group file and member files typed by hand are parsed into the
 * table.
 */
package boris.decisiontheory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/** Jobs 9, 10 and 13: Input data wizard, its Wizard, and Manually enter data. */
public class LoadDataTest extends GuiTestCase {

  /**
   * Generated text uses the platform separator, while the text typed in by the tests uses "\n".
   */
  static final String NL = System.getProperty("line.separator");

  @Test
  public void applyReplacesTheTableAndBadTextNamesThePartThatFailed() throws Exception {
    JDialog load = openLoadData();
    // The format is column names, then flow norms, then weights, then direction flags, then one
    // line per row with its name and a value;preference pair per column.
    assertTrue(dataArea(load).getText().startsWith("cost;target;duration;effic.;manpower" + NL
        + "4.0;4.0;4.0;4.0;4.0" + NL + "12;40;12;22;14" + NL + "0;1;1;1;0" + NL + "News;60;48;900;95;22;32;*;*;8;100" + NL));
    // Price is minimized and speed maximized with weights 70 and 30; car has price 30 with
    // preference 100 and speed 90 with preference 100.
    onEdt(() -> dataArea(load).setText("price;speed\n4;2\n70;30\n0;1\ncar;30;100;90;100\nbike;5;0;20;0\n"));
    click(find(load, JButton.class, "Apply"));
    // Waits until the new rows are laid out, as shownLabels counts only labels with a width.
    waitFor(() -> shownLabels().contains("bike"));
    assertEquals(Arrays.asList("car", "bike"), Arrays.asList(data().getAlternativesNames()));
    assertEquals(CommonData.MINIMIZE, data().getMinMaxColumnValues(0));
    assertEquals(30, data().getColumnWeight(1));

    JDialog bad = openLoadData();
    // The second line holds the flow norms and "x" is not a number, so parsing stops there and the
    // message names flow norms.
    onEdt(() -> dataArea(bad).setText("price;speed\n4;x\n"));
    // clickLater because the error box is modal.
    clickLater(find(bad, JButton.class, "Apply"));
    assertEquals("Parsing error: Error while parsing data: " + NL + "Error parsing flow norms", takeMessage());
    // After Cancel the previous table must still be shown.
    click(find(bad, JButton.class, "Cancel"));
    waitFor(() -> !bad.isShowing());
    assertTrue(shownLabels().contains("bike"));

    // Every known value of the last two columns is "*", and Apply still succeeds.
    JDialog unknown = openLoadData(); // no value known in a column
    onEdt(() -> dataArea(unknown).setText("price;speed\n4;2\n70;30\n0;1\ncar;30;100;*;*\nbus;5;0;*;*\n"));
    clickLater(find(unknown, JButton.class, "Apply"));
    waitFor(() -> shownLabels().contains("bus"));
  }

  /** Enter on a button presses it. */
  static void pressEnter(JButton button) throws Exception {
    // Delivers a key press straight to the button rather than through the focus system.
    onEdt(() -> button.dispatchEvent(new KeyEvent(button, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')));
  }

  @Test
  public void wizardAsksTheTableAndFillsTheTextWithComputedPreferences() throws Exception {
    JDialog load = openLoadData();
    clickLater(find(load, JButton.class, "Wizard"));
    // The input boxes come in this order, rows first (3), then columns (2).
    answer("3");
    answer("2");

    JDialog rows = waitForDialog("Enter row names (actions)");
    List<JTextField> rowNames = findAll(rows, JTextField.class);
    onEdt(() -> { rowNames.get(0).setText("a"); rowNames.get(1).setText("b"); });
    clickLater(find(rows, JButton.class, "OK"));
    // The third name is empty, so the dialog refuses and stays open for the missing one.
    assertEquals("Not completed: Please fill all names", takeMessage());
    onEdt(() -> rowNames.get(2).setText("c"));
    click(find(rows, JButton.class, "OK"));

    JDialog columns = waitForDialog("Enter column names (criteria, states of world)");
    List<JTextField> columnNames = findAll(columns, JTextField.class);
    onEdt(() -> { columnNames.get(0).setText("x"); columnNames.get(1).setText("y"); });
    pressEnter(find(columns, JButton.class, "OK"));

    // weights, norms, then the cells row by row
    JDialog table = waitForDialog("Enter data");
    List<JTextField> f = findAll(table, JTextField.class);
    // Field order is the weights of x and y, the norms of x and y, then the cells row by row (a:
    // 10,5; b: 20,*; c: 40 and an empty cell).
    String[] values = { "60", "140", "4", "2", "10", "5", "20", "*", "40", "" };
    onEdt(() -> { for (int i = 0; i < values.length; i++) f.get(i).setText(values[i]); });
    onEdt(() -> findAll(table, JComboBox.class).get(1).setSelectedIndex(1)); // y: max
    clickLater(find(table, JButton.class, "OK"));
    // Weight 140 is checked first and rejected before the empty field is noticed.
    assertEquals("Invalid value of relative weight: Relative weights must be in range 0 - 100", takeMessage());
    onEdt(() -> f.get(1).setText("40"));
    clickLater(find(table, JButton.class, "OK"));
    assertEquals("Not completed: Please fill all fields", takeMessage());
    onEdt(() -> f.get(9).setText("1.5"));
    clickLater(find(table, JButton.class, "OK"));
    // Only integers are accepted in cells.
    assertEquals("Invalid number in table data: 1.5 is not a valid integer number", takeMessage());
    onEdt(() -> f.get(9).setText("1"));
    pressEnter(find(table, JButton.class, "OK"));

    waitFor(() -> dataArea(load).getText().startsWith("x;y"));
    // Preferences scale each column linearly between its known minimum and maximum: b's x of 20
    // gives (20-10)*100/(40-10) = 33, and c's y of 1 gives 0 against a's 5.
    assertEquals("x;y" + NL + "4.0;2.0" + NL + "60;40" + NL + "0;1" + NL
        + "a;10;0;5;100" + NL + "b;20;33;*;*" + NL + "c;40;100;1;0" + NL, dataArea(load).getText());
    // The Wizard only filled the text area; the table changes once Apply is pressed.
    click(find(load, JButton.class, "Apply"));
    waitFor(() -> shownLabels().contains("c"));
  }

  @Test
  public void manuallyEnteredFilesAreParsedAndShown() throws Exception {
    clickLater(button("Manually enter data"));
    JDialog manual = waitForDialog("Manually enter data");
    onEdt(() -> find(manual, JTextArea.class, null).setText(
        "base=2\nmembers=price\nmembers=speed\n\nweight=price,70\nweight=speed,30\n="));
    // Parsing the group text adds one tab per listed member after the first tab.
    click(find(manual, JButton.class, "Parse group.ini"));
    JTabbedPane tabs = find(manual, JTabbedPane.class, null);
    assertEquals("price", tabs.getTitleAt(1));
    assertEquals("speed", tabs.getTitleAt(2));
    onEdt(() -> {
      find((java.awt.Container) tabs.getComponentAt(1), JTextArea.class, null).setText(
          "projectName=price\nweight=70,<-4.0>\nalternatives=car\nalternatives=bike\nalternatives=bus\n"
          + "root=alternatives.car,aim.price,30\nroot=alternatives.bike,aim.price,5\nroot=alternatives.bus,aim.price,7[10]\n=");
      find((java.awt.Container) tabs.getComponentAt(2), JTextArea.class, null).setText(
          "projectName=speed\nweight=30,<2.0>\nalternatives=car\nalternatives=bike*\nalternatives=bus\n"
          + "root=alternatives.car,aim.speed,100\nroot=alternatives.bike,aim.speed,*\nroot=alternatives.bus,aim.speed,60\n=");
    });
    click(find(manual, JButton.class, "Apply pasted data"));
    // After Apply the parser log tab is selected.
    assertEquals("Parser log", tabs.getTitleAt(tabs.getSelectedIndex()));
    String log = find((java.awt.Container) tabs.getSelectedComponent(), JTextArea.class, null).getText();
    assertTrue(log, log.contains("* New data has been set. Close this window to see new data. *"));

    onEdt(manual::dispose);
    // The table updates once the dialog is closed.
    waitFor(() -> shownLabels().contains("bus"));
    CommonData d = data();
    List<String> rows = Arrays.asList(d.getAlternativesNames());
    int price = Arrays.asList(d.getColumnNames()).indexOf("price");
    // With two columns, speed is whichever index price is not.
    int speed = 1 - price;
    assertEquals("30", d.getValueAt(rows.indexOf("car"), price));
    assertEquals("10", d.getValueAt(rows.indexOf("bus"), price)); // the real value in brackets
    assertEquals("*", d.getValueAt(rows.indexOf("bike"), speed));
    assertEquals("100", d.getPreferenceAt(rows.indexOf("car"), price)); // 5..30 scaled to 0..100
    assertEquals(CommonData.MINIMIZE, d.getMinMaxColumnValues(price));
    assertEquals(CommonData.MAXIMIZE, d.getMinMaxColumnValues(speed));
    assertEquals(70, d.getColumnWeight(price));
    assertEquals(4.0f, d.getColumnFlowNorm(price), 0f);
    assertFalse(manual.isShowing());
  }
}
