package dino.awt.gui.editor;

import dino.handler.DInvalidValueException;
import dino.louse.DProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * Eingabe eines Strings
 */
public class DStringEditor extends DEditor implements KeyListener, FocusListener 
{	
	protected JTextField textfield_;

	protected String default_value_;

	/**
	 * Einen leeren StringEditor erzeugen
	 */
	public DStringEditor()
	{
		// Starts empty, not required and without a title.
		this(null,false,null);
	}

	/**
	 * Einen StringEditor mit Wert,
	 * Notwenigkeit und Titel erzeugen
	 *
	 * @param value String
	 * @param required Notwendigkeit
	 * @param title Beschreibung
	 */
	public DStringEditor(final String value,final boolean required,final String title)
	{
        super(title,required);

		// The field must exist before setValue, which writes into it.
		textfield_=new JTextField();
		textfield_.addKeyListener(this);
		textfield_.addFocusListener(this);

		setValue(value);

		setLayout(new GridBagLayout());
		GridBagConstraints gridconst=new GridBagConstraints();
		gridconst.fill=GridBagConstraints.HORIZONTAL;
		gridconst.insets=new Insets(3,3,2,3);
		gridconst.anchor=GridBagConstraints.WEST;
		gridconst.weightx=0.0d;
		gridconst.weighty=0.0d;
		gridconst.gridx=0;
		gridconst.gridy=0;
		// Three columns: title, text field taking all extra width, info label.
		add(titlelabel_,gridconst);
		gridconst.gridx++;
		gridconst.weightx=1.0d;		
		add(textfield_,gridconst);
		gridconst.gridx++;
		gridconst.weightx=0.0d;
		add(infolabel_,gridconst);

		updateError();
	}

	/**
	 * Notwendig 
	 *
	 * @param required Notwendig genau dann, wenn required true
	 */
	public void setRequired(boolean required)
	{
		super.setRequired(required);		
		infolabel_.setText((required_) ? "*" : "");
	}

	/**
	 * Aktuellen Inhalt
	 */
	public String getValue()
	{
		// No trimming, so whitespace counts as content and is returned as is; only an empty field
		// yields null.
		String value=textfield_.getText();

		if (value.length()>0)
			return value;

		return null;
	}

	/**
	 * Inhalt setzen
	 */
	public void setValue(final String value)
	{
		textfield_.setText(value);
		// Error state is re-evaluated after every programmatic change.
		updateError();
	}

	/**
	 * Bearbeitung beenden
	 */
	public void stopEditing() throws DInvalidValueException
	{
		String content=textfield_.getText();

		setError(0);

		// Whitespace-only text satisfies the required check.
		if ((content.length()<=0)&&(isRequired()))
		{
			String msg=DProperties.getLangString("errEditReqVal",getTitle());
			setError(1);
			throw new DInvalidValueException(msg);
		}
	}
	
	public void keyTyped(KeyEvent event) 
	{
	}

	public void keyPressed(KeyEvent event) 
	{
	}

	public void keyReleased(KeyEvent event) 
	{
		// Without interaction support, Enter and Escape do nothing.
		if (interact_support_==null)
		{
			return;
		}

		int keycode=event.getKeyCode();

		if (keycode==KeyEvent.VK_ENTER)
		{
			interact_support_.fireInteraction(this,0);
			return;
		}
		else
		if (keycode==KeyEvent.VK_ESCAPE)
		{
			interact_support_.fireInteraction(this,2);
			return;
		}		
	}
	
	public void focusLost(FocusEvent event) 
	{
		// Fehlerstatus beim Verlassen des Feldes neu bewerten
		updateError();
	}
	
	public void focusGained(FocusEvent event) 
	{
		// Fehlerstatus beim Betreten des Feldes neu bewerten
		updateError();
	}

	/**
	 * Hinzufuegen des Listeners bei jeder Aenderung des Dokumentes
	 *
	 * @param listener DocumentListener
	 */
	public void addDocumentListener(DocumentListener listener)
	{
		// The listener is registered on the field's current document and sees every insert and
		// removal, including those from setValue.
		textfield_.getDocument().addDocumentListener(listener);
	}
	
	/**
	 * Listenerregistrierung aufheben
	 *
	 * @param listener DocumentListener
	 */
	public void removeDocumentListener(DocumentListener listener)
	{
		textfield_.getDocument().removeDocumentListener(listener);
	}
}
