/*
 * Exercises the classification window end to end, as a user would: it builds the window on the
 * event thread, finds menu items and buttons by their text, clicks them, and reads the Log and
 * Report tabs and any modal dialog that appears. Each test opens a fresh window with optional
 * command-line flags, and the After method disposes every window so nothing carries over into the
 * next test. A click is queued and then polled, because a click that opens a modal dialog does not
 * return until that dialog closes. File choosers are answered on the event thread, and private
 * fields are read by reflection to reach the landmark fields and the shared globals.
 */
package j3d_id;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import morpheus_globals.Morpheus_globals;

/**
 * Drives the classification window as a user does: menus, buttons and file choosers.
 */
public class J3d_id_MainFrameTest {

	/**
	 * Gives each test an empty directory, removed afterwards, for the saved data, grouping and
	 * RData files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private J3d_id_MainFrame frame;

	private void open(String... flags) throws Exception {
		// invokeAndWait builds the window on the event thread and returns only once frame is
		// assigned.
		SwingUtilities.invokeAndWait(() -> frame = new J3d_id_MainFrame(flags));
	}

	@After
	public void close() throws Exception {
		// Also disposes dialogs a test leaves open, such as the one in aboutShowsTheVersion.
		for (Window w : Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
	}

	private static AbstractButton find(Container c, String text) {
		// A JMenu keeps its items in its popup, not among its children, so getComponents alone
		// would miss every menu item.
		Component[] cs = (c instanceof JMenu) ? ((JMenu) c).getMenuComponents() : c.getComponents();
		for (Component k : cs) {
			// Depth-first search: the first button whose text matches exactly wins, and null means
			// no match anywhere below c.
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
			if (k instanceof Container) {
				AbstractButton b = find((Container) k, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** Clicks a menu item or button on the event thread; returns the modal dialog it opened, or null. */
	private JDialog click(String text) throws Exception {
		AbstractButton b = find(frame.getJMenuBar(), text);
		if (b == null) b = find(frame.getContentPane(), text);
		AbstractButton button = b;
		AtomicBoolean done = new AtomicBoolean();
		// invokeLater rather than invokeAndWait, because a click that opens a modal dialog blocks
		// until the dialog closes, and waiting on it would hang the test.
		SwingUtilities.invokeLater(() -> {
			button.doClick(0);
			done.set(true);
		});
		// Polls up to 1200 times, 50 ms apart, about 60 seconds; a showing modal dialog is
		// returned before the done flag is checked.
		for (int i = 0; i < 1200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) return (JDialog) w;
			}
			if (done.get()) return null;
			Thread.sleep(50);
		}
		throw new AssertionError("no answer from " + text);
	}

	private static <T> T child(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) return type.cast(k);
			if (k instanceof Container) {
				T t = child((Container) k, type);
				if (t != null) return t;
			}
		}
		return null;
	}

	private JTextArea area(String tab) {
		JTabbedPane tp = child(frame.getContentPane(), JTabbedPane.class);
		// Each tab holds a JScrollPane whose view is the text area; an unknown title gives index
		// -1, and getComponentAt then throws.
		return (JTextArea) ((JScrollPane) tp.getComponentAt(tp.indexOfTab(tab))).getViewport().getView();
	}

	private String selectedTab() {
		JTabbedPane tp = child(frame.getContentPane(), JTabbedPane.class);
		return tp.getTitleAt(tp.getSelectedIndex());
	}

	private Object field(String name) throws Exception {
		// Reflection reaches private state of the window, such as the landmark fields and globals.
		java.lang.reflect.Field f = J3d_id_MainFrame.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(frame);
	}

	/** Picks a file in the chooser that the menu item opens; returns the modal dialog then shown, or null. */
	private JDialog choose(String item, File file) throws Exception {
		// The menu item opens the chooser in a modal dialog, so click returns that dialog and the
		// chooser is found inside it.
		JFileChooser fc = child(click(item).getContentPane(), JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
		// Runs an empty task on the event thread so queued work after the chooser closes gets its
		// turn before the windows are scanned for a result dialog.
		SwingUtilities.invokeAndWait(() -> { });
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) return (JDialog) w;
		}
		return null;
	}

	private static String message(JDialog d) {
		// The dialog's JOptionPane holds the text shown, so tests can compare it directly.
		return String.valueOf(child(d.getContentPane(), JOptionPane.class).getMessage());
	}

	@Test
	public void demoOneProcessReportsEveryCategoryAndAnAssignment() throws Exception {
		open();
		click("1. African-American Male");
		// Process must finish without a modal dialog; if one appears, the Log text is shown as the
		// failure message.
		assertNull(area("Log").getText(), click("Process"));
		String r = area("Report").getText();
		assertEquals("Report", selectedTab());
		for (String g : J3d_id_Process.groupLabels) {
			// Every group and sex label pair must appear as a "group - sex " entry in the report.
			for (String s : J3d_id_Process.sexLabels) assertTrue(r, r.contains(g + " - " + s + " "));
		}
		assertTrue(r, r.contains("Assigned to: African-American - Male"));
	}

	@Test
	public void femalesOnlyRestrictsTheCategories() throws Exception {
		open();
		click("Females only");
		click("2. European-American Female");
		assertNull(area("Log").getText(), click("Process"));
		String r = area("Report").getText();
		assertTrue(r, r.contains("females only"));
		// With females only, neither "Male" nor a "- Female" category label may appear.
		assertFalse(r, r.contains("Male") || r.contains("- Female"));
		assertTrue(r, r.contains("Assigned to: European-American "));
	}

	@Test
	public void fieldWithTwoNumbersFailsTheCheck() throws Exception {
		open();
		click("3. European Male");
		((JTextField[]) field("landmarkTextFields"))[4].setText(" 1.0 2.0 ");
		JDialog d = click("Process");
		assertEquals("Invalid coordinates detected.\nSee Log.", message(d));
		SwingUtilities.invokeAndWait(d::dispose);
		// Index 4 is the fifth landmark, which the log labels L05, and the two values are echoed
		// back.
		assertTrue(area("Log").getText().contains("L05...must have three coordinates: 1.0 2.0"));
		// A failed check leaves the report empty.
		assertEquals("", area("Report").getText());
	}

	@Test
	public void saveDataThenReadDataGivesTheFieldsBack() throws Exception {
		open();
		click("2. European-American Female");
		JTextField[] f = (JTextField[]) field("landmarkTextFields");
		File file = new File(tmp.getRoot(), "case.txt");
		choose("Save Data", file);
		click("Clear Data");
		assertEquals("", f[1].getText());
		choose("Read Data", file);
		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals(35, lines.size());
		assertEquals("  212.880000  143.560000  259.820000", lines.get(1));
		assertEquals("  212.880000  143.560000  259.820000", f[1].getText());
		// Choosing a file also records its directory as the current directory in the globals.
		assertEquals(tmp.getRoot(), ((Morpheus_globals) field("globals")).getCurrentDirectory());
		// The missing subdirectory makes the save fail, which must be reported in a dialog.
		JDialog d = choose("Save Data", new File(tmp.getRoot(), "missing/case.txt"));
		assertNotNull("a failed save is reported", d);
		assertTrue(message(d), message(d).startsWith("Problem saving case.txt."));
	}

	@Test
	public void crossValidationGivesPercentCorrectAndTouchesTheWindowOnTheEventThreadOnly() throws Exception {
		open();
		JTabbedPane tp = child(frame.getContentPane(), JTabbedPane.class);
		JTextField[] f = (JTextField[]) field("landmarkTextFields");
		// A concurrent set, since these hooks may run on any thread.
		Set<String> offEdt = ConcurrentHashMap.newKeySet();
		SwingUtilities.invokeAndWait(() -> {
			tp.addChangeListener(e -> { if (!SwingUtilities.isEventDispatchThread()) offEdt.add("tab switched"); });
			// These documents record any read of the first field or any write to the Log made off
			// the event thread.
			f[0].setDocument(new PlainDocument() {
				@Override
				public String getText(int offset, int length) throws BadLocationException {
					if (!SwingUtilities.isEventDispatchThread()) offEdt.add("field read");
					return super.getText(offset, length);
				}
			});
			area("Log").setDocument(new PlainDocument() {
				@Override
				public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
					if (!SwingUtilities.isEventDispatchThread()) offEdt.add("log written");
					super.insertString(offset, str, a);
				}
			});
		});
		assertNull(click("Full reference sample"));
		// Cross-validation runs in the background, so the test polls up to about 60 seconds for
		// the summary line.
		for (int i = 0; i < 1200 && !area("Report").getText().contains("Overall % correct"); i++) Thread.sleep(50);
		String r = area("Report").getText();
		// (?s) lets .* span lines; the line must carry two numbers in the twenties and one
		// decimal.
		assertTrue(area("Log").getText(), r.matches("(?s).*Overall % correct\\s+2[0-9]\\s+2[0-9]\\s+\\d+\\.\\d.*"));
		assertTrue(r, r.contains("European - Male "));
		AbstractButton trim = find(frame.getJMenuBar(), "Trimmed reference sample");
		// find on the menu bar would return the Test menu itself, so the Test item is searched
		// inside that menu.
		for (AbstractButton b : new AbstractButton[] {trim, find((JMenu) find(frame.getJMenuBar(), "Test"), "Test")}) {
			for (int i = 0; i < 1200 && !selectedTab().equals("Report"); i++) Thread.sleep(50);
			// Moving to tab 0 first lets the next run's switch back to Report be seen.
			SwingUtilities.invokeAndWait(() -> tp.setSelectedIndex(0));
			SwingUtilities.invokeAndWait(b::doClick);
		}
		for (int i = 0; i < 1200 && !selectedTab().equals("Report"); i++) Thread.sleep(50);
		// An empty set means no watched access happened off the event thread.
		assertEquals("[]", offEdt.toString());
		assertEquals(area("Log").getText(), "Report", selectedTab());
	}

	@Test
	public void groupingFileAndRDataAreWritten() throws Exception {
		open("-NIJ", "-CHECK");
		((Morpheus_globals) field("globals")).setCurrentDirectory(tmp.getRoot());
		click("Full Reference Database");
		assertNull(area("Log").getText(), click("Generate Grouping File"));
		assertEquals("Log", selectedTab());
		List<String> g = Files.readAllLines(new File(tmp.getRoot(), "ref_full_groups.txt").toPath());
		assertEquals("LABEL 1 \"African-American - Female\"", g.get(1));
		// The expected count is 1 + 6 + 24 = 31 lines.
		assertEquals(1 + 6 + 24, g.size());
		JDialog d = click("Generate ./3d-id.RData");
		assertEquals("3d-id.RData successfully generated.", message(d));
		SwingUtilities.invokeAndWait(d::dispose);
		String r = new String(Files.readAllBytes(new File(tmp.getRoot(), "3d-id.RData").toPath()));
		assertTrue(r, r.contains("European_Female_02"));
	}
	@Test
	public void globalAndGroupFitFromTheTestMenuAssignDemoThree() throws Exception {
		open("-NIJ");
		click("Full Reference Database");
		click("3. European Male");
		for (String method : new String[] {"Global Fit", "Group Fit"}) {
			click(method);
			// The same demo case is processed once with each fit method.
			assertNull(area("Log").getText(), click("Process"));
			String r = area("Report").getText();
			assertTrue(r, r.contains("Fit method:        " + method) && r.contains("Assigned to: European - Male"));
		}
	}

	@Test
	public void unknownWithLandmarksNoReferenceHasFailsWithALoggedError() throws Exception {
		open("-NIJ");
		click("3. European Male");
		// Under -NIJ, without the full reference database chosen, processing fails.
		JDialog d = click("Process");
		assertEquals("Problem processing \"Unknown\".\nSee Log.", message(d));
		SwingUtilities.invokeAndWait(d::dispose);
		// Lets queued event work finish so the log text and the tab switch are in place before the
		// checks.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(area("Log").getText().contains("ERROR: At least two categories with two or more reference specimens"));
		assertEquals("Log", selectedTab());
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		open();
		JDialog d = click("About");
		// The About dialog shows only the version line.
		assertEquals("Version: 2018-05-27", message(d));
	}
}
