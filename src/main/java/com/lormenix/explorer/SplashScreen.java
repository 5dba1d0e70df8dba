/*
 * Shows a borderless, centered startup window with an optional image and a status line underneath.
 * The constructor builds and centers the window, then queues the call that makes it visible. After
 * that, showStatus and close each queue their change on the Swing event thread through small
 * Runnable inner classes. The window holds its own status label, and close disposes both the
 * window and the hidden owner frame made for it.
 */
package com.lormenix.explorer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class SplashScreen extends Window
{
	public SplashScreen(String imgfname)
	{
		// A Window needs an owner, so a new Frame is created for it; this frame is never shown,
		// and close disposes it.
		super(new Frame());
		URL imgURL = this.getClass().getResource(imgfname);  
		ImageIcon img = null;

		// The image is looked up relative to this class, and a missing resource just leaves the
		// image out.
		if (imgURL != null)
		{ 
		   img = new ImageIcon(imgURL); 
		}

		JPanel p = new JPanel(new BorderLayout());
		p.setLayout(new BorderLayout());
		if (img != null)
			p.add(new JLabel(img), BorderLayout.CENTER);  
		p.add(statusBar_ = new JLabel("Version 2.3  (Build 010209)", SwingConstants.CENTER), BorderLayout.SOUTH);

		p.setBorder(new BevelBorder(BevelBorder.RAISED)); 
		
		add(p);
		pack();

		Dimension winSize = getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// For example, a 400x300 window on a 1024x768 screen is placed at x = 312, y = 234.
		setBounds((screenSize.width - winSize.width) / 2, (screenSize.height - winSize.height) / 2, winSize.width, winSize.height);

		try
		{
			// Showing is queued on the event thread, so the constructor returns before the window
			// is visible.
			SwingUtilities.invokeLater(new ShowSplashScreen());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	// updates the status text shown at the bottom of the splash screen
	public void showStatus(String NewStatus)
	{
		try
		{
			SwingUtilities.invokeLater(new UpdateStatus(NewStatus));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

	public void close()
	{
		try
		{
			SwingUtilities.invokeLater(new CloseSplashScreen());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	class ShowSplashScreen implements Runnable
	{
		public void run()
		{
			SplashScreen.this.setVisible(true);
		}
	}

	class CloseSplashScreen implements Runnable
	{
		public void run()
		{
			SplashScreen.this.setVisible(false);  
			SplashScreen.this.dispose();  
			SplashScreen.this.getOwner().dispose();
		}
	}
	
	class UpdateStatus implements Runnable
	{
		String NewStatus;
		public UpdateStatus(String NewStatusIn)
		{
			NewStatus = NewStatusIn;
		}
		public void run()
		{
			statusBar_.setText(NewStatus);
		}
	}

	JLabel statusBar_;
}
