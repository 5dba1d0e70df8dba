/*
 * A Swing login form that asks the DAnt to run its "identify" method with the typed user name and
 * the password passed through Encryption.encrypt. The OK button and the Enter key in the password
 * field both lead to submit(); the Clear button only empties both fields, and Cancel leads to
 * cancel(). Results go out as codes through the shared DStandardInteractableSupport: 0 after a
 * successful call and 2 on cancel, to listeners registered with
 * add/removeDStandardInteractListener. When the call fails, the user is asked whether to retry: No
 * cancels, and Yes clears the fields for another try.
 */
package dino.ant.service;

import com.lormenix.util.Encryption;

import dino.ant.DAnt;
import dino.ant.DAntMethod;
import dino.debug.DDebug;
import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * DIdentifyPanel.java
 * 
 * Possibly an enhanced form of this interface should be available as a service
 * itself ...
 * 
 */

public class DIdentifyPanel extends JPanel implements
    DStandardInteractable {

  /**
   * The label and button texts are read from DProperties language strings once, when the class is
   * loaded.
   */
  public static final String USER_LABEL = DProperties
      .getLangString("lblUser");

  public static final String PASSWORD_LABEL = DProperties
      .getLangString("lblPasswd");

  public static final String OK_BUTTON_TITLE = DProperties
      .getLangString("btnOk");

  public static final String CLEAR_BUTTON_TITLE = DProperties
      .getLangString("btnClear");

  public static final String CANCEL_BUTTON_TITLE = DProperties
      .getLangString("btnCancel");

  private JTextField username_field_;

  private JPasswordField password_field_;

  private JButton ok_button_;

  private JButton cancel_button_;

  /**
   * The ant whose identify method is looked up and invoked by submit().
   */
  private DAnt ant_;

  /**
   * Holds the registered listeners and fires the result codes 0 and 2 to them.
   */
  protected DStandardInteractableSupport interact_support_;

  /**
   * Pixel width of the empty borders around the field area and the button row.
   */
  private static final int GAP = 10;

  public DIdentifyPanel(DAnt ant) {
    super();
    ant_ = ant;
    interact_support_ = new DStandardInteractableSupport();
    setLayout(new BorderLayout());
    username_field_ = new JTextField(30);
    password_field_ = new JPasswordField(30);
    // Pressing Enter in the password field clicks the OK button, so keyboard submission takes
    // exactly the same path as a mouse click.
    password_field_
        .addKeyListener(new DIdentifyPanelPasswdKeyListener(this));
    add(createIconComponent(), BorderLayout.WEST);
    add(createMainComponent(), BorderLayout.CENTER);
    add(createButtonComponent(), BorderLayout.SOUTH);
  }

  /**
   * Overriden to give default focus to the user name text field.
   * 
   * @see JPanel#validate()
   */
  public void validate() {
    // Focus is requested for the user name field on every validate, so the form opens ready for
    // typing.
    username_field_.requestFocus();
    super.validate();
  }

  private Component createIconComponent() {
    return new JLabel(UIManager.getIcon("OptionPane.questionIcon"));
  }

  private Component createMainComponent() {
    JPanel main_panel = new JPanel();
    main_panel.setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP,
        GAP));
    main_panel.setLayout(new GridLayout(2, 1));
    // username field:
    JPanel jpanel_username = new JPanel();
    jpanel_username.setLayout(new BorderLayout());
    // Both labels widen the shared key_component_width_ to the largest width measured so far, so
    // once both have been measured they report the same width and the fields line up; e.g. widths
    // 40 and 65 both end up reporting 65.
    jpanel_username.add(new JLabel(USER_LABEL) {
      // this sets the
      // maximum size for
      // all labels.
      public Dimension getPreferredSize() {
        Dimension preferred = super.getPreferredSize();
        if (preferred.width > key_component_width_) {
          key_component_width_ = preferred.width;
        }
        preferred.width = key_component_width_;
        return preferred;
      }
    }, BorderLayout.WEST);
    jpanel_username.add(username_field_, BorderLayout.CENTER);
    main_panel.add(jpanel_username);
    JPanel jpanel_passwd = new JPanel();
    jpanel_passwd.setLayout(new BorderLayout());
    jpanel_passwd.add(new JLabel(PASSWORD_LABEL) { // this sets the
      // maximum size for
      // all labels.
      public Dimension getPreferredSize() {
        Dimension preferred = super.getPreferredSize();
        if (preferred.width > key_component_width_) {
          key_component_width_ = preferred.width;
        }
        preferred.width = key_component_width_;
        return preferred;
      }
    }, BorderLayout.WEST);
    jpanel_passwd.add(password_field_, BorderLayout.CENTER);
    main_panel.add(jpanel_passwd);
    return main_panel;
  }

  /**
   * Pixel width of the horizontal struts placed between the buttons.
   */
  public static final int BUTTON_GAP = 6;

  private Component createButtonComponent() {
    JPanel button_panel = new JPanel();
    button_panel.setLayout(new BoxLayout(button_panel,
        BoxLayout.X_AXIS));
    button_panel.setBorder(BorderFactory.createEmptyBorder(0, GAP, GAP,
        GAP));
    // The leading glue pushes the three buttons to the right edge of the row.
    button_panel.add(Box.createGlue());
    ok_button_ = new JButton(OK_BUTTON_TITLE);
    ok_button_.addActionListener(new DIdentifyPanelOKButtonActionListener());
    button_panel.add(ok_button_);
    button_panel.add(Box.createHorizontalStrut(BUTTON_GAP));
    JButton clear_button = new JButton(CLEAR_BUTTON_TITLE);
    clear_button
        .addActionListener(new DIdentifyPanelClearButtonActionListener());
    button_panel.add(clear_button);
    button_panel.add(Box.createHorizontalStrut(BUTTON_GAP));
    cancel_button_ = new JButton(CANCEL_BUTTON_TITLE);
    cancel_button_
        .addActionListener(new DIdentifyPanelCancelButtonActionListener());
    button_panel.add(cancel_button_);
    return button_panel;
  }

  /**
   * Starts at -1 so the first label measured always replaces it with its own width.
   */
  int key_component_width_ = -1;

  /**
   * @see DStandardInteractable#addDStandardInteractListener(DStandardInteractListener)
   */
  public void addDStandardInteractListener(
      DStandardInteractListener list) {
    interact_support_.addDStandardInteractListener(list);
  }

  /**
   * @see DStandardInteractable#removeDStandardInteractListener(DStandardInteractListener)
   */
  public void removeDStandardInteractListener(
      DStandardInteractListener list) {
    interact_support_.removeDStandardInteractListener(list);
  }

  /**
   * The cursor is set on the parent of the root pane, the window holding the panel; nothing
   * happens while the panel is not yet inside a root pane.
   */
  protected void setWaitCursor() {
    Component root = getRootPane();
    if (root != null) {
      root.getParent().setCursor(
          Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
  }

  protected void unsetWaitCursor() {
    Component root = getRootPane();
    if (root != null) {
      root.getParent().setCursor(
          Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Looks up identify(String, String) on the ant; if it is not there, a message is shown and
   * nothing is fired.
   */
  private void submit() {
    try {
      // Both parameter types are String, loaded once and cached in stringClass.
      Class[] types = { (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass,
          (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass };
      DAntMethod identify = ant_.getMethod("identify", types);
      if (identify == null) {
        JOptionPane.showMessageDialog(this, DProperties
            .getLangString("excNoIdent"));
        return;
      }
      setWaitCursor();
      // Any exception thrown while invoking the method lands in the catch below, which skips the
      // success event.
      ant_.syncInvoke(
          identify,
          new Object[] {
              username_field_.getText(),
              Encryption.encrypt(new String(password_field_
                  .getPassword())) });
    } catch (Exception ex) {
      unsetWaitCursor();
      Throwable after_ex;

      // The target exception is unwrapped so the logged stack trace comes from identify itself
      // rather than from the reflective wrapper.
      if (ex instanceof InvocationTargetException) {
        after_ex = ((InvocationTargetException) ex).getTargetException();
      } else {
        after_ex = ex;
      }

      DDebug.printStackTrace("Identify", "Exception", after_ex);

      // Any answer other than Yes, including closing the dialog, fires the cancel code; Yes
      // empties both fields and refocuses the user name field for a new try.
      if (JOptionPane
          .showConfirmDialog(
              this,
              DProperties
                  .getLangString("confIdent",
                      username_field_.getText()),
              DProperties.getLangString("confIdentTitle"),
              JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
        cancel();
        return;
      }
      username_field_.setText("");
      password_field_.setText("");
      username_field_.requestFocus();
      return;
    }
    // On success the cursor is restored before listeners hear code 0, so they never see the wait
    // cursor.
    unsetWaitCursor();
    // 0: interaction finished with OK
    interact_support_
        .fireInteraction(this, 0);
  }

  /**
   * Fires code 2 without touching the field contents.
   */
  private void cancel() {
    // 2: interaction cancelled
    interact_support_.fireInteraction(this,
        2);
  }

  class DIdentifyPanelOKButtonActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      submit();
    }
  }

  class DIdentifyPanelClearButtonActionListener implements
      ActionListener {
    public void actionPerformed(ActionEvent e) {
      username_field_.setText("");
      password_field_.setText("");
    }
  }

  class DIdentifyPanelCancelButtonActionListener implements
      ActionListener {
    public void actionPerformed(ActionEvent e) {
      cancel();
    }
  }

  /**
   * A static class holding an explicit owner reference, through which it reaches the owner's OK
   * button.
   */
  static class DIdentifyPanelPasswdKeyListener extends KeyAdapter {

    private final DIdentifyPanel owner;

    DIdentifyPanelPasswdKeyListener(DIdentifyPanel owner) {
      this.owner = owner;
    }

    public void keyPressed(KeyEvent ev) {
      if (ev.getKeyCode() == KeyEvent.VK_ENTER) {
        owner.ok_button_.doClick();
      }
    }
  }

  /**
   * Cache for the String class object filled on first use by submit().
   */
  static Class stringClass;

  /**
   * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so callers need no
   * checked-exception handling.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException x) {
      throw new NoClassDefFoundError(x.getMessage());
    }
  }
}
