/*
 * Starts the DataServer stub once on a free local port with a temporary storage directory. The
 * first test exports the startup table through the Export data dialog, then imports it back from
 * address plus data.zip and checks the logs, tabs and resulting table. The second test imports a
 * file that was never stored and checks that the error is logged and the table is kept.
 */
package boris.decisiontheory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import boris.decisiontheory.data.CommonDataFormatter;
import stubs.DataServer;

/** Jobs 11 and 12: Export data to an address, Import data from it. */
public class ImportExportTest extends GuiTestCase {

  /**
   * Base URL ending in a slash; export posts to it and imports append a file name.
   */
  static String address;

  @BeforeClass
  public static void startServer() throws Exception {
    // Port 0 lets the system pick a free port; the socket is closed so DataServer can bind that
    // port.
    ServerSocket free = new ServerSocket(0);
    int port = free.getLocalPort();
    free.close();
    File dir = Files.createTempDirectory("dataserver").toFile();
    DataServer.main(new String[] { "" + port, dir.getPath() });
    address = "http://127.0.0.1:" + port + "/";
  }

  /** Opens a dialog, types the address, presses the button, returns the dialog and its log. */
  JDialog run(String dialogButton, String title, String url, String button) throws Exception {
    // clickLater because the dialog is modal and a blocking click would not return until it
    // closed.
    clickLater(button(dialogButton));
    JDialog dialog = waitForDialog(title);
    onEdt(() -> find(dialog, JTextField.class, null).setText(url));
    // A blocking click: the transfer runs inside the listener, so the log is complete when this
    // returns.
    click(find(dialog, JButton.class, button));
    return dialog;
  }

  static String log(JDialog dialog) {
    return find(dialog, JTextArea.class, null).getText();
  }

  @Test
  public void whatExportSendsImportReadsBack() throws Exception {
    JDialog export = run("Export data", "Export data", address, "Send");
    assertTrue(log(export), log(export).contains("Response: 200 OK\nStored data.zip: "));
    JTabbedPane tabs = find(export, JTabbedPane.class, null);
    // Parameters plus the tabs from AddTabs; tab 2 is the first column's file.
    assertEquals(7, tabs.getTabCount());
    assertEquals("cost.ini", tabs.getTitleAt(2));
    // The tab shows exactly the text the formatter zipped for member 0.
    assertEquals(new CommonDataFormatter(data()).getContentOfMember(0), find((java.awt.Container) tabs.getComponentAt(2), JTextArea.class, null).getText());
    onEdt(export::dispose);

    JDialog load = run("Import data", "Import data", address + "data.zip", "Load");
    assertTrue(log(load), log(load).contains("Found entry :group.ini\nFound entry :cost.ini\n"));
    assertTrue(log(load).contains("Creating member:manpower\n"));
    assertTrue(log(load).contains("* New data has been set."));
    assertEquals(7, find(load, JTabbedPane.class, null).getTabCount());
    onEdt(load::dispose);

    // The imported row names are lower case, as the lookups below use "news" while the startup
    // table has "News".
    waitFor(() -> shownLabels().contains("herald"));
    CommonData d = data();
    List<String> rows = Arrays.asList(d.getAlternativesNames());
    List<String> columns = Arrays.asList(d.getColumnNames());
    assertEquals(6, rows.size());
    int cost = columns.indexOf("cost");
    // The round trip keeps a value, an unknown "*", the cost column's direction and its weight.
    assertEquals("60", d.getValueAt(rows.indexOf("news"), cost));
    assertEquals("*", d.getValueAt(rows.indexOf("news"), columns.indexOf("effic.")));
    assertEquals(CommonData.MINIMIZE, d.getMinMaxColumnValues(cost));
    assertEquals(12, d.getColumnWeight(cost));
  }

  @Test
  public void importFromABadAddressLogsTheErrorAndKeepsTheTable() throws Exception {
    // Nothing was stored under none.zip, so the import fails.
    JDialog load = run("Import data", "Import data", address + "none.zip", "Load");
    assertTrue(log(load), log(load).startsWith("Opening connection...\n"));
    assertTrue(log(load).contains("java.io.FileNotFoundException: " + address + "none.zip"));
    onEdt(load::dispose);
    // The startup table is still in place.
    assertEquals("News", data().getAlternativesNames()[0]);
  }
}
