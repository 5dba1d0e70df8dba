/*
 * Shows a title label, a filtered text field and an info label in one grid row, and checks the
 * typed text as an int within an inclusive range. The constructor fills the field, lays out the
 * row, builds the info text and then refreshes the error state. stopEditing first resets the error
 * code to 0, then on failure sets code 1 (required but empty), 2 (not an int) or 3 (out of range)
 * and throws DInvalidValueException. Range setters rebuild the info text, and Enter or Escape fire
 * interactions 0 or 2.
 */
package dino.awt.gui.editor;

import dino.awt.gui.DFilterJTextField;
import dino.handler.DInvalidValueException;
import dino.louse.DProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Eingabe einer Integerzahl/als Integer
 */
public class DIntegerEditor extends DEditor implements KeyListener, FocusListener 
{	
	protected DFilterJTextField textfield_;

	protected Integer 			default_value_;
	/**
	 * Inclusive bounds; when a bound is at its int extreme, setInfo treats that side as open, but
	 * stopEditing still compares against it.
	 */
	protected int				minvalue_=Integer.MIN_VALUE;
	protected int				maxvalue_=Integer.MAX_VALUE;

	/**
	 * Einen leeren IntegerEditor erzeugen
	 */
	public DIntegerEditor()
	{
		this(null,false,null);
	}

	/**
	 * Einen IntegerEditor mit Wert,
	 * Notwenigkeit und Titel erzeugen
	 *
	 * @param value Integerzahl
	 * @param required Notwendigkeit
	 * @param title Beschreibung
	 */
	public DIntegerEditor(final Integer value,final boolean required,final String title)
	{
        super(title,required);

		textfield_=new DFilterJTextField(1);
		textfield_.addKeyListener(this);
		textfield_.addFocusListener(this);

		// setValue also calls updateError; the constructor calls updateError again after layout.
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
		add(titlelabel_,gridconst);
		gridconst.gridx++;
		gridconst.weightx=1.0d;		
		add(textfield_,gridconst);
		gridconst.gridx++;
		gridconst.weightx=0.0d;		
		add(infolabel_,gridconst);

		setInfo();
		updateError();
	}

	/**
	 * Informationstext
	 */
	private void setInfo()
	{
		String info=new String();
		
		if (required_==true)
		{
			info="*";
		}

		// With min 5 and no max, and not required, the text becomes " (5 , )"; with only max 10 it
		// becomes " ( , 10)"; a required field gets a leading "*".
		if (minvalue_>Integer.MIN_VALUE)
		{
			info+=" ("+minvalue_;
		}
		else
		{
			if (maxvalue_<Integer.MAX_VALUE)
			{
				info+=" (";
			}
		}

		if (maxvalue_<Integer.MAX_VALUE)
		{
			info+=" , "+maxvalue_+")";
		}
		else
		{
			if (minvalue_>Integer.MIN_VALUE)
			{
				info+=" , )";
			}
			else
			{
				// With neither bound set, the info shows only the language string.
				info+=" "+DProperties.getLangString("lblNumber");
			}
		}

		infolabel_.setText(info);
	}

	/**
	 *  Erforderlich
	 * @param required boolean
	 */	
	public void setRequired(boolean required)
	{
		super.setRequired(required);
		setInfo();
	}

	/**
	 * Aktuellen Inhalt als String
	 */
	public String getValue()
	{
		// The text is returned trimmed but unparsed, so it may not be numeric until stopEditing
		// rejects it.
		String value=textfield_.getText().trim();

		if (value.length()>0)
			return value;

		return null;
	}

	/**
	 * Inhalt als String setzen
	 */
	private void setValue(final String value)
	{
		textfield_.setText(value);
	}

	/**
	 * Inhalt als Integer setzen
	 */
	public void setValue(final Integer value)
	{
		if (value==null)
			setValue("");
		else
			setValue(value.toString());
		updateError();
	}

	/**
	 * Abfrage des minimalen Bereichs
	 *
	 * @return Minimum
	 */
	public int getMinRange()
	{
		return minvalue_;
	}

	/**
	 * Setzen des minimalen Bereichs
	 *
	 * @param minvalue Minimum
	 */
	public void setMinRange(final int minvalue)
	{
		this.minvalue_=minvalue;		
		setInfo();
	}

	/**
	 * Abfrage des maximalen Bereichs
	 *
	 * @return Maximum
	 */
	public int getMaxRange()
	{
		return maxvalue_;
	}

	/**
	 * Setzen des maximalen Bereichs
	 *
	 * @param maxvalue Maximum
	 */
	public void setMaxRange(final int maxvalue)
	{
		this.maxvalue_=maxvalue;		
		setInfo();
	}

	/**
	 * Bearbeitung beenden
	 */
	public void stopEditing() throws DInvalidValueException
	{
		String content=textfield_.getText();

		// Resetting first lets a now-valid value clear an earlier error code.
		setError(0);

		String strvalue=content.trim();
		
		// A blank field that is not required passes with no further checks.
		if ((strvalue.length()<=0)&&(isRequired()))
		{
			String msg=DProperties.getLangString("errEditReqVal",getTitle());
			setError(1);
			throw new DInvalidValueException(msg);
		}
		else
		if (strvalue.length()>0)
		{
			//pruefen, ob zahl typkompatibel
			int value;
			try
			{
				// Text like "12a", or a number beyond the int range, makes parseInt throw, which
				// leads to error 2.
				value=Integer.parseInt(strvalue);
			}
			catch(Exception e)
			{
				String msg=DProperties.getLangString("errEditInvVal",new String[]{getTitle(),strvalue});
				setError(2);
				throw new DInvalidValueException(msg);
			}

			// With min 1 and max 10, "0" and "11" give error 3, while "1" and "10" pass.
			if ((value<minvalue_)||(value>maxvalue_))
			{
				String[] messages={getTitle(),strvalue,minvalue_+"",maxvalue_+""};
				String msg=DProperties.getLangString("errEditRange",messages);
				setError(3);
				throw new DInvalidValueException(msg);
			}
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
		// Key releases are ignored until interaction support exists.
		if (interact_support_==null)
		{
			return;
		}

		int keycode=event.getKeyCode();

		// Only Enter and Escape fire interactions; every other key is ignored.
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
	
}
