/*
 * Shows a component that implements DStandardInteractable in a dialog owned by the parent
 * component's frame, centred on that parent. The dialog hides and disposes itself on the first
 * interaction the component reports, whatever its type.
 */
package dino.ant.service;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class DStandardInteractJDialog
	extends JDialog
	implements DStandardInteractListener {

	public DStandardInteractJDialog(
	    Component			parent_component,
	    Component			child_component,
	    String				title)
	{
		super(JOptionPane.getFrameForComponent(parent_component),
		      title);

		Container c = getContentPane();
		c.setLayout(new GridLayout(1, 1));
		// The child must also implement DStandardInteractable, or the cast below throws
		// ClassCastException.
		c.add(child_component);
		((DStandardInteractable)child_component).addDStandardInteractListener(
		    this);
		this.pack();
		this.setLocationRelativeTo(parent_component);
	}

	public void setVisible(
	    boolean			flag)
	{
		super.setVisible(flag);
		if (flag) {
			this.getContentPane().getComponent(0).validate();
		}
	}

	public void interactionPerformed(
	    DStandardInteractionEvent event)
	{
		this.setVisible(false);
		removeAll();
		dispose();
	}
}
