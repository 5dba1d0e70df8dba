package dino.mount.hwtp.service;

import com.lormenix.util.Encryption;

import dino.ant.DAnt;
import dino.ant.DAntMethod;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractable;
import dino.ant.service.DStandardInteractableSupport;
import dino.debug.DDebug;
import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

/**
 * <code>DHWIdentifyPanel</code> implements the GUI component of the identify service. <p>
 * This panel is used for anonymous and real user identification.
 */
public class DHWIdentifyPanel 
	extends JPanel 
	implements DStandardInteractable
{
	/** the localized button titles.  */
	public static final String	OK_BUTTON_TITLE					= DProperties.getLangString("btnOk");
	public static final String	CLEAR_BUTTON_TITLE				= DProperties.getLangString("btnClear");
	public static final String	CANCEL_BUTTON_TITLE				= DProperties.getLangString("btnCancel");
	
	public static final String	ANONYMOUS_USER_NAME				= "anonymous";
	
	private JButton		  		ok_button_;
	private JButton         	cancel_button_;
	private DHWIdentify			ident_panel_;
	
	private DAnt				ant_;
	protected DStandardInteractableSupport interact_support_;
	
	private static final int	GAP								= 10;
	public static final int		BUTTON_GAP						= 6;
	
	static Class stringClass;
	
	/**
	 * Constructor. <p>
	 * Takes the <code>DAnt</code> to be used with the mounter connection.
	 *
	 * @param ant			the DAnt to be used. 
	 */
	public DHWIdentifyPanel(DAnt ant)
	{
		ant_							= ant;
		String username					= null;
		HWTPMounter mounter				= null;

		try {
			// Any failure, including a mounter that is not an HWTPMounter, leaves mounter null.
			// The panel then starts with a null username.
			mounter						= (HWTPMounter) ant.getMounter();
		} catch ( Exception id ) {
			mounter						= null;
		}
		
		if ( mounter != null )
			username					= mounter.getIdentifiedUser();
		// create border
		setBorder(new EmptyBorder(5,8,5,8));

		interact_support_				= new DStandardInteractableSupport();

		setLayout(new BorderLayout(0,8));
		
		ident_panel_					= new DHWIdentify(username);
		
		add(ident_panel_, BorderLayout.CENTER);
		add(createButtonComponent(), BorderLayout.SOUTH);
	}

	/**
	 * Creates the button component. <p>
	 *
	 * Creates the complete button component of this panel, ie the ok and cancel buttons. The buttons are localized.
	 */
	private Component createButtonComponent()
	{
		JButton     button;
		JPanel panel = new JPanel();
		
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(0, GAP, GAP, GAP));
		panel.add(Box.createGlue());
		ok_button_ = new JButton(OK_BUTTON_TITLE);
		ok_button_.addActionListener(new DIdentifyPanelOKButtonActionListener());
		panel.add(ok_button_);
		panel.add(Box.createHorizontalStrut(BUTTON_GAP));
		button = new JButton(CANCEL_BUTTON_TITLE);
		DIdentifyPanelCancelButtonActionListener btn_listener = new DIdentifyPanelCancelButtonActionListener();
		button.addActionListener(btn_listener);
		panel.add(button);
		// Escape triggers cancel from anywhere in the focused window, not only when the Cancel
		// button has focus.
		button.registerKeyboardAction(btn_listener, "ESCAPE", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		return panel;
	}
	
	/**
	 * Sets the default button to be the ok button.
	 */
	public void setDefaultButton() {
		// getRootPane is null until the panel sits inside a root pane container, so call this only
		// after the panel has been placed in a window.
		getRootPane().setDefaultButton(ok_button_);
	}
	
	/**
	 * Adds an interaction listener to this panel.
	 *
	 * Adds an interaction listener to this panel, which implement a callback mechanism for user inputs.
	 *
	 * @param listener 			the interaction listener.
	 */
	public void addDStandardInteractListener(DStandardInteractListener listener) {
		interact_support_.addDStandardInteractListener(listener);
	}

	/**
	 * Removes an interaction listener from this panel.
	 *
	 * Removes an interaction listener from this panel.
	 *
	 * @param listener 			the interaction listener.
	 */
	public void removeDStandardInteractListener(DStandardInteractListener listener) {
		interact_support_.removeDStandardInteractListener(listener);
	}
	
	/**
	 * Puts the mouse pointer in wait state.
	 */
	protected void setWaitCursor() {
		// The cursor is set on the root pane's parent, so it covers the whole window. Nothing
		// happens while the panel has no root pane.
		Component comp	= getRootPane();
		if (comp != null)
			comp.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * Releases the mouse pointer from wait state.
	 */
	protected void unsetWaitCursor() {
		Component comp	= getRootPane();
		if (comp != null)
			comp.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Looks up the two-String "identify" method, runs it synchronously with the wait cursor shown,
	 * and reports success as interaction 0. On failure it logs the cause and asks whether to
	 * retry; any answer other than Yes cancels.
	 */
	private void submit() {
		DAntMethod			m_Identify;
		String				username;
		String				password;
		
		try {
			// Both parameter types are java.lang.String. The class object is resolved once through
			// classForName and cached in stringClass.
			m_Identify						= ant_.getMethod("identify", new Class[] {stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, 
																									stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});
			// Returns before setWaitCursor, so there is no cursor to restore on this path.
			if (m_Identify == null)
			{
				JOptionPane.showMessageDialog(this, DProperties.getLangString("excNoIdent"));
				return;
			}
			
			setWaitCursor();
			// In anonymous mode the typed name is ignored and the fixed ANONYMOUS_USER_NAME is
			// sent instead.
			username						= ident_panel_.isAnonymous() ? ANONYMOUS_USER_NAME : ident_panel_.getUsername();
			// Anonymous mode sends an empty password; otherwise the char array from the panel
			// becomes a String.
			password						= ident_panel_.isAnonymous() ? "" : new String(ident_panel_.getPassword());
				
			// The password is passed through Encryption.encrypt before it reaches the server call.
			// This call blocks until the invocation returns or throws.
			ant_.syncInvoke(m_Identify, new Object[] {username, Encryption.encrypt(password) });
		}
		catch(Exception exc)
		// identification failed
		{
			// The cursor is reset on every failure, including failures before setWaitCursor ran;
			// setting the default cursor again does no harm.
			unsetWaitCursor();
			
			Throwable rte_to_print;
			// A failure thrown inside the invoked method arrives wrapped, so the target exception
			// is logged instead of the wrapper.
			if (exc instanceof InvocationTargetException) 
				rte_to_print = ((InvocationTargetException)exc).getTargetException();
			else
				rte_to_print = exc;

			DDebug.printStackTrace("Identify", "Exception", rte_to_print);
			// showConfirmDialog returns 0 only for Yes. Yes keeps the panel open for another try;
			// No or closing the dialog cancels.
			if (JOptionPane.showConfirmDialog(this, DProperties.getLangString("confIdent", ident_panel_.getUsername()), DProperties.getLangString("confIdentTitle"), JOptionPane.YES_NO_OPTION) != 0)
				cancel();
			return;
		}

		// identification successful
		unsetWaitCursor();
		
		// Interaction code 0 tells listeners the identification succeeded.
		interact_support_.fireInteraction(this, 0);
	}
	
	private void cancel() {
		// Interaction code 2 tells listeners the user cancelled.
		interact_support_.fireInteraction(this, 2);
	}
	
	class DIdentifyPanelOKButtonActionListener
    implements ActionListener
  {
    public DIdentifyPanelOKButtonActionListener()
    {
    }

    public void actionPerformed(ActionEvent actionevent)
    {
      submit();
    }
  }

  class DIdentifyPanelCancelButtonActionListener
    implements ActionListener
  {
    public DIdentifyPanelCancelButtonActionListener()
    {
    }

    public void actionPerformed(ActionEvent actionevent)
    {
			cancel();
    }
  }

  static class DIdentifyPanelPasswdKeyListener
    extends KeyAdapter
  {
    private final DHWIdentifyPanel panel;

    DIdentifyPanelPasswdKeyListener(DHWIdentifyPanel dhwidentifypanel)
    {
      panel = dhwidentifypanel;
    }

    public void keyPressed(KeyEvent keyevent)
    {
      // Key code 10 is VK_ENTER; pressing Enter clicks OK and so runs submit.
      if(keyevent.getKeyCode() == 10)
      {
        panel.ok_button_.doClick();
      }
    }
  }

	/**
	 * Turns the checked ClassNotFoundException into an unchecked error, so the lookup can run
	 * inline in expressions and static initializers.
	 */
	static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch(ClassNotFoundException classnotfoundexception)
    {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
}
