/*
 * Checks the two ways the program starts. Most tests use the frame that GuiTestCase opens with the
 * default table and check its labels, its per-column controls and the look-and-feel combo. The
 * applet test closes that frame, starts the program through the AppletHost stub with NAME=value
 * parameters, and checks that the import and export addresses reach ConfigurationData and the
 * Import dialog.
 */
package boris.decisiontheory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.Test;

import stubs.AppletHost;

/** Jobs 1 and 2: the program starts as an application and as an applet. */
public class StartTest extends GuiTestCase {

  @Test
  public void mainOpensTheWindowWithTheDefaultTable() throws Exception {
    assertEquals(ConfigurationData.VERSION, frame.getTitle());
    List<String> labels = shownLabels();
    for (String name : new String[] { "News", "Herald", "Panels", "Mailing", "CMM", "NCB", "cost", "manpower" }) {
      assertTrue(name, labels.contains(name));
    }
    // Only cells that carry a preference label are counted: 30 of them.
    assertEquals(30, findAll(workingPanel, DataCell.class).stream().filter(c -> c.getPreferenceLabel() != null).count());
    // a flow norm field and a maximize/minimize combo per column
    JScrollPane table = find(workingPanel, JScrollPane.class, null);
    // The table has five columns, and each one has its own flow norm field, direction combo and
    // weight scroll bar.
    assertEquals(5, findAll(table, JTextField.class).size());
    assertEquals("4.0", find(table, JTextField.class, null).getText());
    List<JComboBox> directions = findAll(table, JComboBox.class);
    assertEquals(5, directions.size());
    assertEquals("minimize", directions.get(0).getSelectedItem());
    assertEquals("maximize", directions.get(1).getSelectedItem());
    assertEquals(5, findAll(table, WorkingPanel.CriteriaWeightJScrollBar.class).size());
    assertTrue(find(workingPanel, PreferencePanel.class, null).isShowing());
    for (String control : new String[] { "Import data", "Export data", "Calculate Utility Value", "Input data wizard", "Manually enter data" }) {
      assertTrue(control, button(control).isShowing());
    }
  }

  @Test
  public void lookAndFeelComboSwitchesTheLook() throws Exception {
    // The look-and-feel combo is told apart from the direction combos by its first item,
    // "Windows". Index 1 gives Motif and index 2 the cross-platform look.
    JComboBox looks = findAll(workingPanel, JComboBox.class).stream().filter(c -> "Windows".equals(c.getItemAt(0))).findFirst().get();
    onEdt(() -> looks.setSelectedIndex(1));
    assertTrue(UIManager.getLookAndFeel().getClass().getName().endsWith("MotifLookAndFeel"));
    onEdt(() -> looks.setSelectedIndex(0)); // not on this host: only logged, the look stays
    assertTrue(UIManager.getLookAndFeel().getClass().getName().endsWith("MotifLookAndFeel"));
    onEdt(() -> looks.setSelectedIndex(2));
    assertEquals(UIManager.getCrossPlatformLookAndFeelClassName(), UIManager.getLookAndFeel().getClass().getName());
  }

  @Test
  public void appletHostHandsTheAddressesOnAndClosingKeepsTheHost() throws Exception {
    // The earlier frame is closed first, so the window awaited below can only be the one the
    // applet opens.
    closeWindows();
    onEdt(() -> AppletHost.main(new String[] { "ImportURL=http://127.0.0.1:9/in.zip", "ExportURL=http://127.0.0.1:9/out" }));
    assertEquals("http://127.0.0.1:9/in.zip", ConfigurationData.ImportURL);
    assertEquals("http://127.0.0.1:9/out", ConfigurationData.ExportURL);
    // frame and workingPanel are reassigned because helpers such as button search them.
    frame = (MainJFrame) waitForWindow(w -> w instanceof MainJFrame);
    workingPanel = find(frame, WorkingPanel.class, null);

    clickLater(button("Import data"));
    JDialog importDialog = waitForDialog("Import data");
    // The Import dialog must start filled with the ImportURL parameter.
    assertEquals("http://127.0.0.1:9/in.zip", find(importDialog, JTextField.class, null).getText());
    onEdt(importDialog::dispose);

    // A WINDOW_CLOSING event stands in for the user closing the window; the frame must then stop
    // showing.
    onEdt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
    waitFor(() -> !frame.isShowing());
    assertFalse(frame.isShowing());
  }
}
