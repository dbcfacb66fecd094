package boris.decisiontheory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/** Starts the program the README's way and drives its windows from the test thread. */
public abstract class GuiTestCase {

  protected MainJFrame frame;
  protected WorkingPanel workingPanel;

  @Before
  public void startProgram() throws Exception {
    // main runs on the event thread; the frame is then waited for rather than taken from main.
    onEdt(() -> MainJFrame.main(new String[0]));
    frame = (MainJFrame) waitForWindow(w -> w instanceof MainJFrame);
    workingPanel = find(frame, WorkingPanel.class, null);
  }

  @After
  public void closeWindows() throws Exception {
    // Disposing every window keeps this test's frame and dialogs from being found by the next
    // test.
    onEdt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
  }

  interface Check { boolean test(Window w); }

  /** The showing window that passes the check, waited for. */
  static Window waitForWindow(Check check) throws Exception {
    // A one-element array lets the lambda hand the found window out.
    Window[] found = new Window[1];
    waitFor(() -> {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && check.test(w)) { found[0] = w; return true; }
      }
      return false;
    });
    return found[0];
  }

  static JDialog waitForDialog(String title) throws Exception {
    return (JDialog) waitForWindow(w -> w instanceof JDialog && title.equals(((JDialog) w).getTitle()));
  }

  /** Waits for a message box, closes it and returns its title and message. */
  static String takeMessage() throws Exception {
    // Any showing dialog that holds a JOptionPane counts. If two are showing, the first in
    // Window.getWindows() order is taken.
    JDialog box = (JDialog) waitForWindow(w -> w instanceof JDialog && find((Container) w, JOptionPane.class, null) != null);
    JOptionPane pane = find(box, JOptionPane.class, null);
    onEdt(box::dispose);
    // Gives text such as "Not completed: Please fill all names".
    return box.getTitle() + ": " + pane.getMessage();
  }

  /** Answers an input box with the text. */
  static void answer(String text) throws Exception {
    JDialog box = (JDialog) waitForWindow(w -> w instanceof JDialog && find((Container) w, JOptionPane.class, null) != null);
    onEdt(() -> find(box, JTextField.class, null).setText(text));
    // Clicked later because closing the box may let the program open its next modal box, which
    // would hold up an invokeAndWait.
    clickLater(find(box, AbstractButton.class, "OK"));
    waitFor(() -> !box.isShowing());
  }

  static void waitFor(Callable<Boolean> condition) throws Exception {
    // Polls every 20 ms for at most 10 seconds, then fails the test.
    long end = System.currentTimeMillis() + 10000;
    boolean[] ok = new boolean[1];
    while (System.currentTimeMillis() < end) {
      // The condition runs on the event thread. An exception, such as an index past components not
      // yet built, counts as not met yet.
      onEdt(() -> { try { ok[0] = condition.call(); } catch (Exception e) { ok[0] = false; } });
      if (ok[0]) return;
      Thread.sleep(20);
    }
    throw new AssertionError("timed out waiting");
  }

  interface EdtTask { void run() throws Exception; }

  static void onEdt(EdtTask task) throws Exception {
    Exception[] thrown = new Exception[1];
    // invokeAndWait blocks until the task has run. An exception from the task is rethrown on the
    // test thread, so the test fails there. Calling this from the event thread itself throws an
    // Error.
    SwingUtilities.invokeAndWait(() -> { try { task.run(); } catch (Exception e) { thrown[0] = e; } });
    if (thrown[0] != null) throw thrown[0];
  }

  /** Clicks a button that may open a modal dialog: the click returns at once. */
  static void clickLater(AbstractButton button) {
    SwingUtilities.invokeLater(button::doClick);
  }

  static void click(AbstractButton button) throws Exception {
    onEdt(button::doClick);
  }

  static void mouseClick(Component c) throws Exception {
    // Sends a lone MOUSE_CLICKED at (1,1) with a click count of one; no press or release is sent.
    onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
  }

  /** The first component of the type whose text is the given one (any text when null). */
  static <T extends Component> T find(Container container, Class<T> type, String text) {
    for (T c : findAll(container, type)) {
      if (text == null || text.equals(c instanceof AbstractButton ? ((AbstractButton) c).getText()
          : c instanceof JLabel ? ((JLabel) c).getText() : null)) {
        return c;
      }
    }
    return null;
  }

  static <T extends Component> List<T> findAll(Container container, Class<T> type) {
    List<T> list = new ArrayList<>();
    // Depth first, parents before children, so "first" means first in this order. Components on
    // tabs not shown are included.
    for (Component c : container.getComponents()) {
      if (type.isInstance(c)) list.add(type.cast(c));
      if (c instanceof Container) list.addAll(findAll((Container) c, type));
    }
    return list;
  }

  AbstractButton button(String text) {
    return find(workingPanel, AbstractButton.class, text);
  }

  JDialog openLoadData() throws Exception {
    clickLater(button("Input data wizard"));
    return waitForDialog("Load data");
  }

  static javax.swing.JTextArea dataArea(JDialog load) {
    // Index 1 relies on the format description being the first text area.
    return findAll(load, javax.swing.JTextArea.class).get(1); // below the format description
  }

  /** Applies the text in the Input data wizard; its first row is r1. */
  void loadTable(String text) throws Exception {
    JDialog load = openLoadData();
    onEdt(() -> dataArea(load).setText(text));
    click(find(load, javax.swing.JButton.class, "Apply"));
    // The loaded table's first row must be named r1, or this times out.
    waitFor(() -> shownLabels().contains("r1"));
  }

  /** The table the main window works on. */
  CommonData data() throws Exception {
    // Reads WorkingPanel's private field "data" by name, so renaming it breaks every test that
    // uses data().
    java.lang.reflect.Field f = WorkingPanel.class.getDeclaredField("data");
    f.setAccessible(true);
    return (CommonData) f.get(workingPanel);
  }

  /** The data cell of row i and column j as the main window shows it now. */
  DataCell cell(int i, int j) throws Exception {
    List<DataCell> cells = new ArrayList<>();
    for (DataCell c : findAll(workingPanel, DataCell.class)) {
      if (c.getPreferenceLabel() != null) cells.add(c);
    }
    // Counts only cells with a preference label and assumes row-by-row order. Row 1, column 2 of a
    // five-column table is index 7.
    return cells.get(i * data().getColumnNames().length + j);
  }

  /** The texts of all labels the main window shows, laid out. */
  List<String> shownLabels() {
    List<String> texts = new ArrayList<>();
    // Labels of zero width are not laid out yet and are left out.
    for (JLabel l : findAll(workingPanel, JLabel.class)) if (l.getWidth() > 0) texts.add(l.getText());
    return texts;
  }
}
