/*
 * Modal dialog that asks for a URL and mounts it on the given ant. Its content is an OK/Cancel
 * panel from DStandardJPanel, with this dialog as the DInteractable that receives commands through
 * interact. On OK, the trimmed text is parsed as a DUrl and passed to ant.mount. Success hides and
 * disposes the dialog, while a malformed URL or a failed mount shows a warning and leaves the
 * dialog open for another try. Cancel or closing the window just hides and disposes it.
 */
package com.lormenix.explorer;

import dino.ant.DAnt;
import dino.ant.DAntException;
import dino.ant.service.DInteractable;
import dino.awt.gui.DStandardJPanel;
import dino.mount.DUrl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.net.MalformedURLException;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DAntExplorerMountRemoteDialog extends JDialog
	implements DInteractable
{
	String		protocol_;
	JTextField	url_field_;
	DAnt		ant_;

	public DAntExplorerMountRemoteDialog(Component c, DAnt ant, String protocol, String title)
	{
		// The owner is the frame that contains c; the true argument makes the dialog modal.
		super(JOptionPane.getFrameForComponent(c), title, true);

		protocol_ = protocol;
		ant_ = ant;
		
		url_field_ = new JTextField(25);
		// With protocol "x", the field starts as "x:/".
		url_field_.setText(protocol + ":/");
		
		getContentPane().setLayout( new GridLayout(1, 1));
		
		Container pl = new JPanel();
		pl.setLayout(new BoxLayout(pl, BoxLayout.Y_AXIS));
		{
			Container panel = new JPanel();
			panel.setLayout( new BoxLayout( panel, BoxLayout.X_AXIS));

			{
				JLabel label = new JLabel("URL :");
				panel.add(label);
				
				panel.add(url_field_);
			}

			pl.add(panel);
		}
		
		DStandardJPanel p = DStandardJPanel.createOkCancelJPanel(this, pl);
		getContentPane().add(p);
	}

	public DUrl getDUrl()
		throws MalformedURLException
	{
		DUrl url = new DUrl(url_field_.getText().trim());
		return url;
	}
	
	protected void setWaitCursor()
	{
		// The root pane's parent is this dialog, so the cursor changes over the whole window.
		Component c = getRootPane();
		if (c != null)
			c.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	protected void unsetWaitCursor()
	{
		Component c = getRootPane();
		if (c != null)
			c.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public boolean interact(int cmd, Object data)
	{
		// 0: OK, 2: cancel, -1: window closed
		if (cmd == 0)
		{
			try
			{
				// Set before the mount call so it shows while mount runs; every path below resets
				// it.
				setWaitCursor();
				ant_.mount(getDUrl());
				
				setVisible(false);
				dispose();
				unsetWaitCursor();
			}
			catch (MalformedURLException e)
			{
				unsetWaitCursor();
				JOptionPane.showMessageDialog(this,
											  "Location is not correct '" + url_field_.getText() + "'" +
											  "\nPlease try again",
											  "Warning",
											  JOptionPane.WARNING_MESSAGE);
			}
			catch (DAntException e)
			{
				unsetWaitCursor();
				JOptionPane.showMessageDialog(this,
											  "Could not mount '" + url_field_.getText() + "'" +
											  "\nError: " + HWExplorerFrame.getErrorDescription(e),
											  "Warning",
											  JOptionPane.WARNING_MESSAGE);
			}
		}
	
		// A separate if rather than an else: after OK, cmd is 0 and this block is skipped, so a
		// failed mount keeps the dialog open.
		if ((cmd == -1) || (cmd == 2))
		{
			setVisible(false);
			dispose();
		}

		return true;
	}
}
