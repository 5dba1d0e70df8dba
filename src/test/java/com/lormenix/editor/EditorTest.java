/*
 * Drives one shared Editor, started once through Editor.main on a file in a folder under the
 * user's home, through its named actions, dialogs and option panels, and checks the text, caret,
 * files and settings that result. Each test opens its own file as a new buffer, so buffers pile up
 * across the tests in the same editor. Swing work runs on the event thread through edt. Modal
 * dialogs are answered by onDialog and answer, which watch for a new dialog from a daemon thread
 * and act on it from the event thread while the modal call blocks.
 */
package com.lormenix.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lormenix.editor.action.PrintAction;
import com.lormenix.editor.syntax.SyntaxToken;
import com.lormenix.explorer.MimetypeMap;

import dino.louse.DProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * The editor's jobs through the Editor that main starts (under Xvfb), then the rules they rest on.
 * Modal dialogs are answered from a helper thread.
 */
public class EditorTest {

  static File dir;
  static Editor ed;
  static Buffer first;
  /**
   * Raised before each use in open, so the opened files are named f1, f2 and so on, and a name
   * never repeats within a run.
   */
  static int count;

  @BeforeAll
  static void start() throws Exception {
    dir = new File(System.getProperty("user.home"), "editor-test");
    dir.mkdirs();
    File f = write("Start.java", "class Start {\n}\n");
    Editor.main(new String[] { f.getPath() });
    // main returns with the editor on screen, and the test has no reference to it, so it is picked
    // from the showing windows.
    for (Window w : Window.getWindows())
      if (w instanceof Editor && w.isShowing()) ed = (Editor) w;
    assertNotNull(ed, "main shows the editor");
    first = (Buffer) ed.text_area_.getDocument();
    // closing would end the test run
    for (ComponentListener l : ed.getComponentListeners())
      if (l.getClass().getEnclosingClass() == Editor.class) ed.removeComponentListener(l);
  }

  @AfterAll
  static void stop() {
    ed.dispose();
  }

  static File write(String name, String text) throws Exception {
    File f = new File(dir, name);
    Files.write(f.toPath(), text.getBytes());
    return f;
  }

  /** Opens a new file as main does, as the shown buffer. */
  static Buffer open(String ext, String text) throws Exception {
    // The file type map lets the data source report a MIME type from the extension, and the first
    // test checks the mode that follows from it for js, c, html and txt.
    FileDataSource ds = new FileDataSource(write("f" + (++count) + "." + ext, text));
    ds.setFileTypeMap(MimetypeMap.getMap());
    ed.setCommandContext("edit", new DataHandler(ds));
    return (Buffer) ed.text_area_.getDocument();
  }

  static void act(String name) {
    // Runs the action directly, with the text area as the event source, as a menu item or a key
    // would.
    ed.getHashedAction(name).actionPerformed(new ActionEvent(ed.text_area_, 0, null));
  }

  /** Runs what on the next dialog that shows, on the event thread; returns its message. */
  static CompletableFuture<String> onDialog(Consumer<JDialog> what) {
    // Windows already open are left out, so only a dialog that appears after this call is
    // answered.
    List<Window> before = Arrays.asList(Window.getWindows());
    CompletableFuture<String> msg = new CompletableFuture<>();
    Thread t = new Thread(() -> {
      // Polls up to 200 times, 50 ms apart, about 10 seconds, which matches the timeout of get.
      for (int i = 0; i < 200 && !msg.isDone(); i++) {
        for (Window w : Window.getWindows())
          if (w instanceof JDialog && w.isShowing() && !before.contains(w)) {
            // The dialog is handled on the event thread. This works while a modal call blocks
            // there, because a modal dialog keeps dispatching events.
            SwingUtilities.invokeLater(() -> {
              JOptionPane p = find((JDialog) w, JOptionPane.class, null);
              // The message is completed before what runs, so the test still gets it when what
              // closes the dialog. A dialog without an option pane gives null.
              msg.complete(p == null ? null : String.valueOf(p.getMessage()));
              what.accept((JDialog) w);
            });
            return;
          }
        try { Thread.sleep(50); } catch (InterruptedException e) { return; }
      }
    });
    // A daemon thread, so a watcher whose dialog never comes does not keep the JVM running.
    t.setDaemon(true);
    t.start();
    return msg;
  }

  /** Answers the next option pane with value (and input). */
  static CompletableFuture<String> answer(Object value, String input) {
    return onDialog(d -> {
      JOptionPane p = find(d, JOptionPane.class, null);
      // The input is set before the value, because setting the value is what closes the pane's
      // dialog.
      if (input != null) p.setInputValue(input);
      p.setValue(value);
    });
  }

  static <T extends Component> T find(Container c, Class<T> type, String text) {
    for (Component k : c.getComponents()) {
      // When text is given, the component is cast to AbstractButton, so only buttons can be
      // matched. The search goes depth first, in component order.
      if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
        return type.cast(k);
      if (k instanceof Container) {
        T r = find((Container) k, type, text);
        if (r != null) return r;
      }
    }
    return null;
  }

  static void click(Container c, String langKey) {
    // The button is found by the label DProperties gives for the key, not by the key itself.
    find(c, AbstractButton.class, DProperties.getLangString(langKey)).doClick();
  }

  /**
   * Collects the text fields depth first. The replace test relies on this order: the search field
   * comes before the replacement field.
   */
  static List<JTextField> fields(Container c) {
    List<JTextField> l = new java.util.ArrayList<>();
    for (Component k : c.getComponents()) {
      if (k instanceof JTextField) l.add((JTextField) k);
      else if (k instanceof Container) l.addAll(fields((Container) k));
    }
    return l;
  }

  /** Runs a test's Swing work on the event thread, as the program does. */
  static void edt(Executable e) throws Exception {
    Throwable[] t = { null };
    SwingUtilities.invokeAndWait(() -> {
      try { e.execute(); } catch (Throwable x) { t[0] = x; }
    });
    // Assertion failures are Errors and are rethrown unchanged, so JUnit reports them as failures.
    // Anything else Executable throws is wrapped.
    if (t[0] instanceof Error) throw (Error) t[0];
    if (t[0] != null) throw new Exception(t[0]);
  }

  static String text() {
    return ed.text_area_.getText();
  }

  static String get(CompletableFuture<String> f) throws Exception {
    // A dialog that never appears fails the test after 10 seconds instead of hanging the run.
    return f.get(10, TimeUnit.SECONDS);
  }

  @Test
  void startOpensTheFileEditableInTheModeOfItsType() throws Exception {
    edt(() -> {
      // the last line end is not kept
      assertEquals("class Start {\n}", first.getText(0, first.getLength()));
      assertTrue(first.isEditable());
      assertEquals("Java", first.getMode().getModeName());
      // Each extension gives its mode name; txt gives Default.
      String[][] modes = { { "js", "JScript" }, { "c", "C/C++" }, { "html", "HTML" }, { "txt", "Default" } };
      for (String[] m : modes) {
        assertEquals(m[1], open(m[0], "x").getMode().getModeName());
      }
      // opened again to view, as the explorer's double-click does, a viewed buffer stays read-only
      DataHandler dh = new DataHandler(new FileDataSource(write("view.txt", "v")));
      // The file is opened to view twice, and it must still be read-only after the second call.
      // Opening it to edit then makes it editable again.
      ed.setCommandContext("view", dh);
      ed.setCommandContext("view", dh);
      assertFalse(ed.text_area_.isEditable());
      ed.setCommandContext("edit", dh);
      assertTrue(ed.text_area_.isEditable());
    });
  }

  @Test
  void editUndoRedoCutCopyPaste() throws Exception {
    edt(() -> {
      open("txt", "abc def");
      // Selecting 0 to 4 cuts "abc ", which leaves "def". Pasting at 3 appends the cut text,
      // giving "defabc ".
      ed.text_area_.select(0, 4);
      act("cut-to-clipboard");
      assertEquals("def", text());
      ed.text_area_.setCaretPosition(3);
      act("paste-from-clipboard");
      assertEquals("defabc ", text());
      act("undo-edit");
      assertEquals("def", text());
      act("redo-edit");
      assertEquals("defabc ", text());
      ed.text_area_.select(0, 3);
      act("copy-to-clipboard");
      ed.text_area_.setCaretPosition(0);
      act("paste-from-clipboard");
      assertEquals("defdefabc ", text());
    });
  }

  @Test
  void saveWritesTheFileWithItsLineEnds() throws Exception {
    edt(() -> {
      Buffer b = open("txt", "a\r\nb\r\n");
      // Saving is enabled only after a change.
      assertFalse(ed.getHashedAction("save-buffer").isEnabled());
      ed.text_area_.setCaretPosition(0);
      ed.text_area_.replaceSelection("x");
      assertTrue(ed.getHashedAction("save-buffer").isEnabled());
      act("save-buffer");
      // The CRLF line ends read from the file are written back as they were, with the inserted x
      // at the start.
      assertEquals("xa\r\nb\r\n", new String(Files.readAllBytes(new File(dir, b.getName()).toPath())));
      assertTrue(b.isSaved());
    });
  }

  @Test
  void autoIndentOnEnterFollowsBraces() throws Exception {
    edt(() -> {
      open("java", "class A {\n  void f() {");
      // The flag set here is reset to false at the end, because every test shares the one editor.
      ed.getCurrentMode().doIndentLine(true);
      ed.text_area_.setTabWidth(2);
      ed.text_area_.setCaretPosition(ed.text_area_.getDocument().getLength());
      act("indent-on-enter");
      // The line has two spaces of indent, which is one tab at width 2, and the open brace adds
      // one level, so two tabs are expected.
      assertTrue(text().endsWith("void f() {\n\t\t"), text());
      ed.getCurrentMode().doIndentLine(false);
    });
  }

  @Test
  void findWrapsAndSearchesBackwards() throws Exception {
    edt(() -> {
      open("txt", "one two one two");
      // Offset 10 is inside the second "one" (8 to 10), so a forward search finds no match after
      // it and asks whether to wrap. Answering yes finds the first match at 0, and "ONE" matches
      // "one".
      ed.text_area_.setCaretPosition(10);
      act("find");
      SearchDialog s = find(ed);
      find(s, JTextField.class, null).setText("ONE");
      CompletableFuture<String> wrap = answer(JOptionPane.YES_OPTION, null);
      click(s, "btnSearch");
      assertEquals(DProperties.getLangString("errSearchNotFoundMsg1", "ONE"), get(wrap));
      assertEquals(0, ed.text_area_.getSelectionStart());
      assertEquals("one", ed.text_area_.getSelectedText());
      // Searching backwards from the end, offset 15, the nearest "one" starts at 8.
      ed.text_area_.setCaretPosition(15);
      find(s, JCheckBox.class, DProperties.getLangString("cbEdRevSearch")).setSelected(true);
      click(s, "btnSearch");
      assertEquals(8, ed.text_area_.getSelectionStart());
      s.dispose();
    });
  }

  static SearchDialog find(Editor e) {
    for (Window w : Window.getWindows())
      if (w instanceof SearchDialog && w.isShowing()) return (SearchDialog) w;
    return null;
  }

  @Test
  void replaceAndReplaceAll() throws Exception {
    edt(() -> {
      open("txt", "a-a-a");
      act("replace");
      SearchDialog s = find(ed);
      List<JTextField> f = fields(s);
      // The first field holds the search text and the second the replacement, in the depth-first
      // order of fields.
      f.get(0).setText("a");
      f.get(1).setText("bb");
      ed.text_area_.select(0, 1);
      click(s, "btnReplace");
      assertEquals("bb-a-a", text());
      // After the replacement, the next "a" is selected; it starts at 3 in "bb-a-a".
      assertEquals(3, ed.text_area_.getSelectionStart());
      CompletableFuture<String> sum = answer(JOptionPane.OK_OPTION, null);
      click(s, "btnReplaceAll");
      // The two a's still left are replaced, and the summary gives that count.
      assertEquals(DProperties.getLangString("msgReplSumMsg", new String[] { "2", "a" }), get(sum));
      assertEquals("bb-bb-bb", text());
      // backwards, the next match is looked for before the replaced text, not in it
      find(s, JCheckBox.class, DProperties.getLangString("cbEdRevSearch")).setSelected(true);
      f.get(0).setText("b");
      // Offset 7 is the last b. Replacing it with bb gives "bb-bb-bbb", and the backward search
      // then selects the b at 6.
      ed.text_area_.select(7, 8);
      click(s, "btnReplace");
      assertEquals("bb-bb-bbb", text());
      assertEquals(6, ed.text_area_.getSelectionStart());
      s.dispose();
    });
  }

  @Test
  void gotoLineAndItsErrorPastTheEnd() throws Exception {
    edt(() -> {
      open("txt", "1\n22\n333\n");
      CompletableFuture<String> d = answer(JOptionPane.OK_OPTION, "3");
      act("goto");
      get(d);
      assertEquals(5, ed.text_area_.getCaretPosition());
      d = answer(JOptionPane.OK_OPTION, "99");
      act("goto");
      get(d);
      assertEquals(5, ed.text_area_.getCaretPosition());
      assertEquals("Error: " + DProperties.getLangString("errGoto"), ed.status_line_.status_line_.getText());
    });
  }

  @Test
  void matchingBracket() throws Exception {
    edt(() -> {
      open("java", "f(a[b]) {}");
      // Offset 7 is just after the ')' at 6. Its '(' is at 1, and the caret lands just after it,
      // at 2.
      ed.text_area_.setCaretPosition(7);
      act("goto-open-bracket");
      assertEquals(2, ed.text_area_.getCaretPosition());
      act("goto-close-bracket");
      assertEquals(7, ed.text_area_.getCaretPosition());
      // no highlighter in plain text: the caret stays
      open("txt", "(a)");
      ed.text_area_.setCaretPosition(3);
      act("goto-open-bracket");
      assertEquals(3, ed.text_area_.getCaretPosition());
    });
  }

  @Test
  void tabifyUntabifyAndTrailingSpacesWithMixedIndentation() throws Exception {
    edt(() -> {
      // At tab width 4, the space and the tab reach column 4, which becomes one tab, and the two
      // spaces stay, giving "\t  a". Trailing blanks go, CRLF becomes LF and the last line end is
      // dropped. Untabify then turns each tab into four spaces, so the first line starts with six
      // spaces.
      open("txt", " \t  a \t\n    b  \r\n\tc\n");
      ed.toggleRowInfo(true);
      ed.text_area_.setTabWidth(4);
      act("tabify");
      assertEquals("\t  a\n\tb\n\tc", text());
      act("untabify");
      assertEquals("      a\n    b\n    c", text());
      // the line numbers follow the whole-text rewrites
      assertEquals("1\n2\n3\n", ed.row_info_.getText());
      ed.toggleRowInfo(false);
      open("txt", "a \t\nb  \r\n");
      act("rm-trailing");
      assertEquals("a\nb", text());
    });
  }

  @Test
  void buffersNextPreviousMenuAndClose() throws Exception {
    edt(() -> {
      Buffer a = open("c", "A");
      Buffer b = open("html", "B");
      act("prev-buffer");
      assertEquals(a, ed.text_area_.getDocument());
      assertEquals("C/C++", ed.status_line_.mode_.getText());
      act("next-buffer");
      assertEquals(b, ed.text_area_.getDocument());
      // The buffers menu has one item per buffer, in the order of buffers_, so the index of a's id
      // picks a's item.
      int ia = ed.buffers_.indexOf(a.getGOid());
      AbstractButton item = (AbstractButton) ed.buffers_menu_.getMenuComponent(ia);
      item.doClick();
      assertEquals(a, ed.text_area_.getDocument());
      act("next-buffer");
      // b was opened right after a, so after next-buffer its item, at ia + 1, is the selected one.
      assertTrue(((AbstractButton) ed.buffers_menu_.getMenuComponent(ia + 1)).isSelected());
      int n = ed.buffers_.size();
      // Closes the shown buffer, b, so the list loses exactly that one entry.
      act("close-buffer");
      assertEquals(n - 1, ed.buffers_.size());
      assertEquals(-1, ed.buffers_.indexOf(b.getGOid()));
    });
  }

  @Test
  void printBookPagesAndPreview() throws Exception {
    edt(() -> {
      StringBuffer sb = new StringBuffer();
      // 200 lines fill more than one page.
      for (int i = 0; i < 200; i++) sb.append("line ").append(i).append('\n');
      Buffer b = open("txt", sb.toString());
      Pageable book = ((PrintAction) ed.getHashedAction("print-buffer")).makeBook(ed, ed.getTextArea(), b);
      int pages = book.getNumberOfPages();
      assertTrue(pages > 1);
      PageFormat pf = book.getPageFormat(0);
      Printable p = book.getPrintable(0);
      Graphics2D g = new BufferedImage(800, 1100, BufferedImage.TYPE_INT_RGB).createGraphics();
      // The last page index prints, and the index after it gives NO_SUCH_PAGE, so the book's page
      // count agrees with its printable.
      assertEquals(Printable.PAGE_EXISTS, p.print(g, pf, pages - 1));
      assertEquals(Printable.NO_SUCH_PAGE, p.print(g, pf, pages));
    });
    // the preview is not modal
    CompletableFuture<String> d = onDialog(x -> click(x, "btnClose"));
    edt(() -> act("print-preview"));
    get(d);
  }

  @Test
  void optionsOkStoresSettingsForTheNextBuffer() throws Exception {
    edt(() -> {
      open("java", "x");
      CompletableFuture<String> d = onDialog(x -> {
        ((EditorOptions) x).tab_width_cb_.setSelectedItem("5");
        click(x, "btnOk");
      });
      // The constructor blocks in the modal dialog until the watcher above presses OK. Otherwise
      // get would hold the event thread and the watcher's click could never run.
      new EditorOptions(ed, "General");
      get(d);
      assertEquals(5, ed.text_area_.getTabWidth());
      open("java", "y");
      // The width also applies to a buffer opened afterwards, not only to the one shown.
      assertEquals(5, ed.text_area_.getTabWidth());
    });
  }

  @Test
  void colourSchemeSaveAsAndDeleteInANewHome() throws Exception {
    String home = System.getProperty("user.home");
    // A fresh home, made unique by nanoTime, so the scheme file saved below is the only file in
    // its folder. The old home is restored in finally.
    File user = new File(dir, "home" + System.nanoTime());
    System.setProperty("user.home", user.getPath());
    try {
      // The checks run inside the dialog callback, on the event thread but outside edt's catch, so
      // their outcome comes back through r.
      CompletableFuture<Void> r = new CompletableFuture<>();
      edt(() -> {
        open("java", "x");
        onDialog(x -> {
          EditorOptions o = (EditorOptions) x;
          try {
            o.colors_cb_.setSelectedIndex(6); // the first edit makes the user scheme
            assertTrue(((ColorScheme) o.scheme_cb_.getSelectedItem()).isUserScheme());
            int line = SyntaxToken.GLOBAL_TOKEN_MAX_IDX;
            o.color_cb_.setSelectedIndex(line);
            o.colors_cb_.setSelectedIndex(7);
            java.awt.Color c = o.colors_[line];
            o.mode_cb_.setSelectedItem("HTML"); // a mode switch keeps every global colour
            assertEquals(c, o.colors_[line]);
            // Set up before the click, so the name prompt is answered with Mine.
            answer(JOptionPane.OK_OPTION, "Mine");
            o.add_scheme_btn_.doClick();
            ColorScheme mine = (ColorScheme) o.scheme_cb_.getSelectedItem();
            assertEquals("Mine", mine.toString());
            File f = new File(user, ".hwjava/" + mine.getFileName());
            // The folder under the new home holds just the saved scheme's file.
            assertEquals(Arrays.asList(mine.getFileName()), Arrays.asList(f.getParentFile().list()));
            o.delete_scheme_btn_.doClick();
            assertFalse(f.exists());
            for (int i = 0; i < o.scheme_cb_.getItemCount(); i++)
              assertTrue(o.scheme_cb_.getItemAt(i) != mine);
            r.complete(null);
          } catch (Throwable t) {
            r.completeExceptionally(t);
          }
          // Cancel closes the dialog even after a failed check, so the modal constructor returns.
          click(x, "btnCancel");
        });
        new EditorOptions(ed, EditorOptions.COLOR_TAB);
      });
      r.get(10, TimeUnit.SECONDS);
    } finally {
      System.setProperty("user.home", home);
    }
  }

  @Test
  void optionsKeysBindAChainedKeyAndKeepTheIndentKeys() throws Exception {
    edt(() -> {
      open("txt", "    a\n");
      ed.text_area_.setTabWidth(4);
      CompletableFuture<String> d = onDialog(x -> {
        javax.swing.JTable t = find(x, javax.swing.JTable.class, null);
        // Selects the row whose first column is the title of the tabify action.
        for (int r = 0; r < t.getRowCount(); r++)
          if (ed.getHashedAction("tabify").getTitle().equals(t.getValueAt(r, 0))) t.setRowSelectionInterval(r, r);
        List<JTextField> f = fields(((EditorOptions) x).keys_);
        int[] keys = { KeyEvent.VK_K, KeyEvent.VK_B };
        for (int i = 0; i < 2; i++) {
          // Ctrl+K released in the first key field and Ctrl+B in the second make the chained
          // binding, stored as "Ctrl-K Ctrl-B".
          KeyEvent e = new KeyEvent(f.get(i), KeyEvent.KEY_RELEASED, 0, InputEvent.CTRL_MASK, keys[i], KeyEvent.CHAR_UNDEFINED);
          for (KeyListener l : f.get(i).getKeyListeners()) l.keyReleased(e);
        }
        click(x, "btnOk");
      });
      new EditorOptions(ed, "Keys");
      get(d);
      assertEquals("Ctrl-K Ctrl-B", DProperties.getString("editor.key.tabify", null));
      // Ctrl released and pressed again between the strokes
      for (int key : new int[] { KeyEvent.VK_K, KeyEvent.VK_CONTROL, KeyEvent.VK_B }) {
        KeyEvent e = new KeyEvent(ed.text_area_, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_MASK, key, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : ed.text_area_.getKeyListeners()) l.keyPressed(e);
      }
      // The chained key ran tabify: four spaces at width 4 become one tab, and the last line end
      // is dropped.
      assertEquals("\ta", text());
      // Binding the new key leaves Enter and Tab bound.
      assertNotNull(ed.key_binding_.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)));
      assertNotNull(ed.key_binding_.get(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0)));
    });
  }

  @Test
  void doubleKeyStrokeParsing() {
    // Modifiers are joined by '+' and the key name follows '-'. A single stroke leaves the second
    // key null.
    DoubleKeyStroke k = new DoubleKeyStroke("Alt+Ctrl+Shift-F3");
    assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.ALT_MASK | InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), k.getKey1());
    assertEquals(null, k.getKey2());
    // A space separates the two strokes, and the lowercase t still gives VK_T.
    k = new DoubleKeyStroke("Ctrl-K Ctrl-t");
    assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK), k.getKey1());
    assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK), k.getKey2());
    // An unknown key name gives no first key.
    assertEquals(null, new DoubleKeyStroke("Ctrl-NOSUCHKEY").getKey1());
  }

  @Test
  void about() throws Exception {
    edt(() -> {
      CompletableFuture<String> d = answer(JOptionPane.OK_OPTION, null);
      act("about");
      // The about dialog is checked only for containing "Version".
      assertTrue(get(d).contains("Version"));
    });
  }

  @Test
  void exitAsksToSaveAChangedBuffer() throws Exception {
    edt(() -> {
      Buffer b = open("txt", "keep");
      // Buffers left changed by earlier tests are saved first, so the exit prompt is about b
      // alone.
      for (java.util.Iterator i = ed.buffers_.iterator(); i.hasNext(); ) {
        Buffer o = (Buffer) i.next();
        if (o != b && !o.isSaved()) o.saveDocument();
      }
      ed.text_area_.replaceSelection("changed ");
      CompletableFuture<String> d = answer(JOptionPane.CANCEL_OPTION, null);
      // Cancel on the prompt keeps the editor open.
      act("exit");
      assertEquals(DProperties.getLangString("dlgEdSaveOnExit", b.getName()), get(d));
      assertTrue(ed.isVisible());
      d = answer(JOptionPane.YES_OPTION, null);
      // Yes saves b, with the inserted text at its start, then closes every buffer and hides the
      // window.
      act("exit");
      get(d);
      assertFalse(ed.isVisible());
      assertEquals("changed keep", new String(Files.readAllBytes(new File(dir, b.getName()).toPath())));
      assertEquals(0, ed.buffers_.size());
    });
  }
}
