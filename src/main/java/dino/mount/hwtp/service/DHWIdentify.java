/*
 * Lets the user choose between an anonymous login and one with a username and password. Typing in
 * either field switches the choice to the identified login, and the first resize moves keyboard
 * focus to the username field. The caller reads the result afterwards through isAnonymous,
 * getUsername and getPassword.
 */
package dino.mount.hwtp.service;

import dino.louse.DProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** The DHWIdentify JPanel provides basic identification for the server. The user
 *  decides whether to login anonymously or identified with a username and password.
 */

class DHWIdentify extends JPanel implements ComponentListener {

    public static final String USER_LABEL                   = DProperties.getLangString ("lblUser");

    public static final String PASSWORD_LABEL               = DProperties.getLangString ("lblPasswd");

    private   JTextField       user_field_;

    private   JPasswordField   password_field_;

    private   JRadioButton     anonym_rb_;

    private   JRadioButton     identified_rb_;

    private   boolean          focus_ = false;

    public DHWIdentify (String user)
    {
        // The exact, case-sensitive name "anonymous" is treated like no user, so the anonymous
        // button starts selected and the username field stays empty.
        if (user != null && user.equals ("anonymous"))
	    user = null;

	setBorder (new EmptyBorder (3, 3, 3, 3));
	setLayout (new GridBagLayout());

	GridBagConstraints  constraints = new GridBagConstraints();
	constraints. gridx      = 0;
	constraints. gridy      = 0;
	constraints. gridwidth  = 2;
	constraints. gridheight = 1;
	constraints. fill       = GridBagConstraints. NONE;
	constraints. anchor     = GridBagConstraints. NORTHWEST;
	constraints. weightx    = 0.0;
	constraints. weighty    = 0.0;
        
	anonym_rb_        = new JRadioButton (DProperties. getLangString ("lblHWMountDialogAnonymous"),
	                                 user == null);
	add (anonym_rb_,     constraints);

	constraints. gridy++;

        identified_rb_    = new JRadioButton (DProperties. getLangString ("lblHWMountDialogLoginAs"),
	                                 user != null);
	add (identified_rb_, constraints);

	// The insets apply only from the username row down, and the two labels get an extra 25-pixel
	// left border so they sit indented under the radio buttons.
	constraints. insets     = new Insets (3, 2, 3, 2);
	constraints. gridy++;
	constraints. gridwidth  = 1;

	JLabel  ll = new JLabel (USER_LABEL);
	ll. setBorder (new EmptyBorder (0, 25, 0, 0));
	add (ll, constraints);

	constraints. gridx++;
	constraints. fill       = GridBagConstraints. HORIZONTAL;
	constraints. weightx    = 0.5;

	user_field_       = new JTextField          (35);
	// The listener is attached before setText, so setting a preset user fires insertUpdate. That
	// changes nothing here, because the identified button is already selected whenever user is
	// non-null.
	user_field_. getDocument(). addDocumentListener (new IdentifyDocumentListener ());
	if (user != null)
	    user_field_. setText (user);

	add (user_field_, constraints);

	constraints. gridx--;
	constraints. gridy++;
	constraints. fill       = GridBagConstraints. NONE;
	constraints. weightx    = 0.0;

	JLabel  pl = new JLabel (PASSWORD_LABEL);
	pl. setBorder (new EmptyBorder (0, 25, 0, 0));
	add (pl, constraints);

	constraints. gridx++;
	constraints. fill       = GridBagConstraints. HORIZONTAL;
	constraints. weightx    = 0.5;

	password_field_   = new JPasswordField      (35);
	password_field_. getDocument(). addDocumentListener (new IdentifyDocumentListener ());
	add (password_field_, constraints);

	// The group makes the two buttons exclusive, so selecting the identified button in the
	// document listener also clears the anonymous one.
	ButtonGroup bg          = new ButtonGroup ();
	bg. add (anonym_rb_);
	bg. add (identified_rb_);
	
	addComponentListener (this);
    }

    public boolean isAnonymous()
    {
        return (anonym_rb_. isSelected());
    }

    public String getUsername()
    {
        return (user_field_. getText());
    }

    public String getPassword()
    {
        // A new String is built from the field's characters, so an empty field gives "".
        return (new String (password_field_. getPassword()));
    }

    /**
     * Selecting all the text first means any typing replaces a preset username instead of
     * appending to it.
     */
    public void requestFocus() {
	user_field_. selectAll();
	user_field_. requestFocus();
    }


    /**
     * focus_ makes this run once, on the first resize, which comes when the panel is laid out.
     * invokeLater defers the focus request until the current event has been handled.
     */
    public void componentResized (ComponentEvent e) {
	if (!focus_) {
	    SwingUtilities. invokeLater (new Runnable() {
		public void run() {
		    requestFocus();
		}
	    });
	    focus_ = true;
	}
    }

    public void componentMoved  (ComponentEvent e)
    {
    }

    public void componentShown  (ComponentEvent e)
    {
    }

    public void componentHidden (ComponentEvent e)
    {
    }

    /**
     * Any edit to either field, including a deletion, moves the choice from anonymous to
     * identified. Nothing here ever switches it back.
     */
    class IdentifyDocumentListener implements DocumentListener
    {
        public void insertUpdate (DocumentEvent e)
	{
		if (anonym_rb_. isSelected())
		    identified_rb_. setSelected (true);
	}

        public void removeUpdate (DocumentEvent e)
	{
		if (anonym_rb_. isSelected())
		    identified_rb_. setSelected (true);
	}

        public void changedUpdate(DocumentEvent e)
	{
		if (anonym_rb_. isSelected())
		    identified_rb_. setSelected (true);
	}
    }

}
