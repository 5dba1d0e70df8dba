/*
 * Wraps a DAnt as one table row and listens for its property changes. Any change clears the cached
 * icon and reports the row to the table model as changed. The directory flag is fetched once and
 * cached. The icon is fetched by looking up the ant's "getTreeIcon" method with Boolean and DAnt
 * parameters and invoking it synchronously. The result is cached until setIcon(null) clears it.
 * The node also carries drag-over and selection flags for the renderer; refresh, invalidate and
 * setProperty do nothing.
 */
package com.lormenix.explorer.table;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.DAntMethod;
import dino.ant.DAntProperty;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;

/**
 * Base node implementation.
 */

public class DAntTableNode implements PropertyChangeListener
{
	private DAnt					ant_;
	private DAntsTableModel		table_model_;
	private boolean				request_icon_mode_ = true;
	public final static String 	GET_ICON_METHOD = "getTreeIcon";
	/**
	 * This has three states: 0 means not yet asked, 1 means a directory, and -1 means not a
	 * directory.
	 */
	private int					is_directory_ = 0;
	private boolean				already_requested_for_icon_ = false;
	private Icon					icon_;
	private boolean 				dragged_over_;
	private boolean				selected_;

	/**
	 * These Class objects are resolved on first use through classForName and shared by all nodes.
	 */
	static Class booleanClass;
	static Class antClass;

//── constructor ────────────────────────────────────────────────────────────────────

	public DAntTableNode(DAnt theAnt, DAntsTableModel theTableModel) throws DAntException
	{
		ant_ = theAnt;
		table_model_ = theTableModel;	
		// Registering here ties the node to the ant for as long as the ant keeps its listeners.
		ant_.addPropertyChangeListener(this);
	}

//── refresh ────────────────────────────────────────────────────────────────────────

	public void refresh() throws DAntException 
	{
		return;
	}

//── invalidate ─────────────────────────────────────────────────────────────────────

	public void invalidate()
	{
	}

//── getAnt ─────────────────────────────────────────────────────────────────────────

	public DAnt getAnt()
	{
		return ant_;
	}

//── getName ────────────────────────────────────────────────────────────────────────

	public String getName()
	{
		return ant_.getName();
	}
	
//── getProperty ────────────────────────────────────────────────────────────────────

	public DAntProperty getProperty(String name)
	{
		try
		{
			return ant_.getProperty(name);
		}
		catch (Exception ex)
		{
			return null;
		}
	}

//── setProperty ────────────────────────────────────────────────────────────────────

	public void setProperty(DAntProperty p)
	{
	}

//── isDirectory ────────────────────────────────────────────────────────────────────

	public boolean isDirectory()
	{
		if (is_directory_ == 0)
			is_directory_ = ant_.isDirectory() ? 1 : -1;
		
		return is_directory_ == 1;
	}

//── propertyChange ─────────────────────────────────────────────────────────────────

	public void propertyChange(PropertyChangeEvent e)
	{
		// Clearing the icon resets the requested flag, so the next getIcon call asks the ant
		// again.
		setIcon(null);

		invalidate();
		table_model_.rowChanged(this);
	}
//── getIcon ────────────────────────────────────────────────────────────────────

	public Icon getIcon() throws DAntException
	{
		if (request_icon_mode_ == false)
		{
			return null;
		}
		
		if (already_requested_for_icon_) 
		{
			return icon_;
		}

		// If the ant has no matching method, null is returned and the flag stays false, so the
		// lookup is repeated on the next call.
		DAntMethod icon_method = ant_.getMethod(GET_ICON_METHOD, 
			new Class[]{booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass,
						   antClass == null ? (antClass = classForName("dino.ant.DAnt")) : antClass});
	
		if (icon_method == null)
		{
			return null;
		}
	
		try
		{
			// The flag is set before the call, so a call that throws is not retried. Later calls
			// return icon_ as stored until setIcon(null) resets the flag.
			already_requested_for_icon_ = true;
			icon_ = (Icon)ant_.syncInvoke(icon_method,new Object[] {new Boolean(false),ant_});
			return icon_;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	
		return null;
	}

	//── setIcon ────────────────────────────────────────────────────────────────────

	public void setIcon(Icon icon)
	{
		icon_ = icon;
		// Only a null icon resets the flag; a non-null icon is stored without marking the icon as
		// requested.
		if (icon == null)
			already_requested_for_icon_ = false;
	}

//── setDraggedOver ─────────────────────────────────────────────────────────────────

	public void setDraggedOver(boolean flag)
	{
		dragged_over_ = flag;
	}

//── getDraggedOver ─────────────────────────────────────────────────────────────────

	public boolean getDraggedOver()
	{
		return dragged_over_;
	}

//── setSelected ────────────────────────────────────────────────────────────────────

	public void setSelected(boolean flag)
	{
		selected_ = flag;
	}

//── isSelected ─────────────────────────────────────────────────────────────────────

	public boolean isSelected()
	{
		return selected_;
	}

//── classForName ───────────────────────────────────────────────────────────────────

	static Class classForName(String classname)
	{
		try
		{
			return Class.forName(classname);
		}
		catch (ClassNotFoundException ex)
		{
			// A missing class becomes an Error, so callers do not have to handle a checked
			// exception.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}

	
//───────────────────────────────────────────────────────────────────────────────────────────────
//	End of DAntTableNode.java
//───────────────────────────────────────────────────────────────────────────────────────────────
