package dino.awt.gui;

import dino.ant.service.DInteractable;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractionEvent;
import dino.louse.DProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 *	Dialog holding a DStandardJPanel.
 *
 *	@see	DStandardJPanel
 */
public class DStandardJDialog extends JDialog
    implements DStandardInteractListener
{
	protected DStandardJPanel	panel_;

	
	/**
	 *	Constructor.
	 *	add interface components to interface panel.
	 *
	 *	@param	parent
	 *	@param	comp	component. this is set to center panel.
	 */
	public DStandardJDialog(Frame parent, DInteractable validator, Component comp, String title)
	{
		super(parent, title);

		JPanel panel = new JPanel();
		// 8-pixel margin, with a one-cell GridLayout so the single child fills the area.
		panel.setBorder( new EmptyBorder( 8, 8, 8, 8) );
		panel.setLayout( new GridLayout( 1, 1 ) );

		// create panel and add listener.
		panel_ = new DStandardJPanel( validator, comp );
		// The dialog hears the panel's events so that interactionPerformed can close it.
		panel_.addDStandardInteractListener( this );

		// add panel as child of the panel.
		panel.add( panel_ );

		// add panel as child of the dialog.
		Container cp = getContentPane();
		cp.setLayout( new GridLayout( 1, 1 ) );
		cp.add( panel );
	}
	
	/**
	 *	Constructor.
	 *	add interface components to interface panel.
	 *
	 *	@param	parent
	 *	@param	comp	component. this is set to center panel.
	 */
	public DStandardJDialog(Frame parent, DInteractable validator, Component comp)
	{
		// A null title leaves the dialog untitled.
		this(parent, validator, comp, null);
	}

	/**
	 *	Constructor.
	 *	add interface components to interface panel.
	 *
	 *	@param	parent
	 *	@param	comp	component. this is set to center panel.
	 */
	public DStandardJDialog(Dialog parent, DInteractable validator, Component comp, String title)
	{
		super(parent, title);

		JPanel panel = new JPanel();
		panel.setBorder( new EmptyBorder( 8, 8, 8, 8) );
		panel.setLayout( new GridLayout( 1, 1 ) );

		// create panel and add listener.
		panel_ = new DStandardJPanel( validator, comp );
		panel_.addDStandardInteractListener( this );

		// add panel as child of the panel.
		panel.add( panel_ );

		// add panel as child of the dialog.
		Container cp = getContentPane();
		cp.setLayout( new GridLayout( 1, 1 ) );
		cp.add( panel );
	}
	
	/**
	 *	Constructor.
	 *	add interface components to interface panel.
	 *
	 *	@param	parent
	 *	@param	comp	component. this is set to center panel.
	 */
	public DStandardJDialog(Dialog parent, DInteractable validator, Component comp)
	{
		this(parent, validator, comp, null);
	}

	/**
	 *	Create jdialog, regardless ok-cancel exist or not.
	 *
	 *	@param	parent
	 *	@param	validator
	 *	@param	comp
	 */
	static public DStandardJDialog createJDialog(Component parent,    
	                                                DInteractable validator, 
	                                                Component  comp, String title)
	{
		// The dialog is owned by the top-level window of parent. A parent with no Dialog or Frame
		// root, including null, gives no dialog.
		Component owner = SwingUtilities.getRoot( parent );
		DStandardJDialog dialog = null;
		if ( owner instanceof Dialog )
		{
			dialog = new DStandardJDialog( (Dialog)owner, validator, comp, title );
		}
		else if ( owner instanceof Frame )
		{
			dialog = new DStandardJDialog( (Frame)owner, validator, comp, title );
		}

		// Returns null when no owner window was found; the caller must check.
		return dialog;
	}	                                                

	/**
	 *	Create jdialog, which has ok-apply-cancel button. The interface listener
	 *	should be set with this.
	 *
	 *	@param	parent
	 *	@param	validator
	 *	@param	comp
	 */
	static public DStandardJDialog createApplyOkCancelJDialog(Component parent,    
	                                                            DInteractable validator, 
	                                                            Component  comp, String title)
	{
		// Same owner rule as createJDialog. These factories return null before any buttons are
		// added.
		Component owner = SwingUtilities.getRoot( parent );
		DStandardJDialog dialog;
		if ( owner instanceof Dialog )
		{
			dialog = new DStandardJDialog( (Dialog)owner, validator, comp, title );
		}
		else if ( owner instanceof Frame )
		{
			dialog = new DStandardJDialog( (Frame)owner, validator, comp, title );
		}
		else
		{
			return null;
		}
		
		// set button
		DStandardJPanel intpanel = dialog.getDStandardJPanel();
		intpanel.addButton( 4 ); // apply
		intpanel.addButton( 0 ); // ok
		intpanel.addButton( 1 ); // cancel

		return dialog;
	}
	
	/**
	 *	Create jdialog, which has ok-cancel button. The interface listener
	 *	should be set with this.
	 *
	 *	@param	parent
	 *	@param	validator
	 *	@param	comp
	 */
	static public DStandardJDialog createOkCancelJDialog(Component parent,    
	                                                    DInteractable validator, 
	                                                    Component  comp, String title)
	{
		Component owner = SwingUtilities.getRoot( parent );
		DStandardJDialog dialog;
		if ( owner instanceof Dialog )
		{
			dialog = new DStandardJDialog( (Dialog)owner, validator, comp, title );
		}
		else if ( owner instanceof Frame )
		{
			dialog = new DStandardJDialog( (Frame)owner, validator, comp, title );
		}
		else
		{
			return null;
		}
		
		// set button
		DStandardJPanel intpanel = dialog.getDStandardJPanel();
		intpanel.addButton( 0 ); // ok
		intpanel.addButton( 1 ); // cancel

		return dialog;
	}
	

	/**
	 *	Create jdialog, which has close button. The interface listener
	 *	should be set with this.
	 *
	 *	@param	parent
	 *	@param	validator
	 *	@param	comp
	 */
	static public DStandardJDialog createCloseJDialog(Component parent,    
	                                                DInteractable validator, 
	                                                Component  comp, String title)
	{
		Component owner = SwingUtilities.getRoot( parent );
		DStandardJDialog dialog;
		if ( owner instanceof Dialog )
		{
			dialog = new DStandardJDialog( (Dialog)owner, validator, comp, title );
		}
		else if ( owner instanceof Frame )
		{
			dialog = new DStandardJDialog( (Frame)owner, validator, comp, title );
		}
		else
		{
			return null;
		}
		
		// set button
		DStandardJPanel intpanel = dialog.getDStandardJPanel();
		intpanel.addButton( 5 ); // close
		return dialog;
	}

	/**
	 *	リトライ，無視，すべて無視を表示する．
	 *	処理は必要に応じて行う必要がある．
	 */
	static public DStandardJDialog createRetryIgnoreIgnoreallAbortJDialog
	(
		Component parent,
		DInteractable validator, 
		Component  comp,
		String title
	)
	{
		Component owner = SwingUtilities.getRoot( parent );
		DStandardJDialog dialog;
		if ( owner instanceof Dialog )
		{
			dialog = new DStandardJDialog( (Dialog)owner, validator, comp, title );
		}
		else if ( owner instanceof Frame )
		{
			dialog = new DStandardJDialog( (Frame)owner, validator, comp, title );
		}
		else
		{
			return null;
		}
		
		// set button
		DStandardJPanel intpanel = dialog.getDStandardJPanel();
		intpanel.addButton( 8 ); // retry
		intpanel.addButton( 6 ); // ignore
		intpanel.addButton( 7 ); // ignore all
		intpanel.addButton( 1, 
			DProperties.getLangString( "btnAbort" ) );
		return dialog;
	}

	/**
	 *	はい，いいえ，すべてはい，すべていいえを表示する．
	 *	処理は必要に応じて行う必要がある．
	 */
	static public DStandardJDialog createYesNoYestoallNotoallJDialog
	(
		Component parent,
		DInteractable validator, 
		Component  comp,
		String title
	)
	{
		Component owner = SwingUtilities.getRoot( parent );
		DStandardJDialog dialog;
		if ( owner instanceof Dialog )
		{
			dialog = new DStandardJDialog( (Dialog)owner, validator, comp, title );
		}
		else if ( owner instanceof Frame )
		{
			dialog = new DStandardJDialog( (Frame)owner, validator, comp, title );
		}
		else
		{
			return null;
		}
		
		// set button
		DStandardJPanel intpanel = dialog.getDStandardJPanel();
		intpanel.addButton( 2 ); // yes
		intpanel.addButton( 3 ); // no
		intpanel.addButton( 9 ); // yes to all
		intpanel.addButton( 10 ); // no to all
		return dialog;
	}

	/**
	 *	Returns panel of this dialog. 
	 *	You can add buttons with this object when applying validator property.
	 */
	public DStandardJPanel getDStandardJPanel()
	{
		return panel_;
	}

	public void interactionPerformed(DStandardInteractionEvent event)
	{
		int action = event.getType();
		// Only these event types hide and dispose the dialog. Any other type leaves it open for
		// the caller to handle.
		if	(
				( action == 0 ) ||
				( action == 1 ) ||
				( action == 2 ) ||
				( action == 0 ) ||
				( action == -1 )
			)
		{
			setVisible( false );
			dispose();
		}
	}
}
