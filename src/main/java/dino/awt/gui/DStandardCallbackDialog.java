package dino.awt.gui;

import com.lormenix.util.ImageLoader;

import dino.ant.DAntCallback;
import dino.ant.DAntProgress;
import dino.ant.service.DInteractable;
import dino.ant.service.DStandardInteractableSupport;
import dino.awt.image.DImageStriper;
import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
* Dialog to display all information passed over a DAntProgress interface.
* Has a particular graphic for interactable components and also displays
* progress bar. It can also be set to automatically disappear after all
* executions are finished.
*
*/

public class DStandardCallbackDialog extends JDialog 
	implements DAntCallback, DAntProgress,  DInteractable, ActionListener {
	
	private JLabel header1_;
	private JLabel header2_;
	private JLabel icon_label_;
	private DStandardMessagePanel message_;
	private DStandardProgressPanel progress_bar_;
	private DStandardInteractableSupport interact_support_;
	private Component parent_;
	private JPanel base_panel_;
	
	private DStandardJPanel button_panel_;
	private boolean interrupted_;
	private boolean hasmessage_ = false; // see if there's a msg
	private boolean auto_close_ok_ = true;
	
	private static final int NO_ICON_CHANGE = -1;
	private static final int INFO_ICON = 0;
	private static final int ERROR_ICON = 1;
	private static final int WAIT_ICON = 2;
	
	/**
	 * Indexed by INFO_ICON and ERROR_ICON, so ERROR_ICON shows the option pane's warning icon.
	 * setHeader only indexes this array for values below WAIT_ICON, so two entries are enough.
	 */
	private static Icon [] icons_ = 
		{ 	UIManager.getIcon("OptionPane.informationIcon"),
			UIManager.getIcon("OptionPane.warningIcon"),
		};
	
	private static final String ANIM_ICONS_FILE_NAME = "wait_anim.gif";
	private static final int ANIM_ICONS_NUM = 15;
	private static Icon [] wait_anim_;
	private Timer anim_timer_;
	private int anim_pointer_;
	private static final int ANIM_SPEED = 150; // ms
	
	/**
	 * size 
	 */
	public static final Dimension MINIMUM_SIZE = new Dimension(300, 360);
	public static final int PREFERRED_WIDTH = 350;
			
	public DStandardCallbackDialog(Component c, String title) {

		super(JOptionPane.getFrameForComponent(c), title);
		getContentPane().setLayout(new GridLayout(1, 1));
		
		parent_ = c;
				
		// load images for the waiting animation
		Image anim_img = ImageLoader.loadImage(this.getClass(),
				ANIM_ICONS_FILE_NAME);
		DImageStriper stripe = new DImageStriper(anim_img);
		// The strip is cut into ANIM_ICONS_NUM frames, and actionPerformed wraps its index by the
		// same count, so the two must agree. The array is static but is reloaded by every new
		// dialog.
		wait_anim_ = stripe.getIcons(ANIM_ICONS_NUM);
		// Must exist before createHeaderComponent runs, because that method starts this timer and
		// reads wait_anim_[0]. At 150 ms per frame, a full cycle of 15 frames takes 2.25 s.
		anim_timer_ = new Timer(ANIM_SPEED, this);
		
		// create a base panel
		base_panel_ = new JPanel();
		base_panel_.setLayout(new BorderLayout());
		
		base_panel_.setBorder(new EmptyBorder(10, 10, 8, 10));

		getContentPane().add(base_panel_);
		
		// create a panel to hold everything which can be animated
		JPanel info_panel = new JPanel();
		info_panel.setLayout(new BorderLayout());
		
		// create a panel to hold the buttons
		button_panel_ = new DStandardJPanel(this, info_panel);
		// Button 1 is swapped for 5 in finished and back in init. Button 11 is swapped for 12 on
		// action 9, and back on action 10 or in init.
		button_panel_.addButton(1);
		button_panel_.addButton(11);

		base_panel_.add(button_panel_, BorderLayout.NORTH);
		
		// create a panel to hold the header
		info_panel.add(createHeaderComponent(), BorderLayout.NORTH);
				
		// create a progress bar panel with default settings
		progress_bar_ = 
			new DStandardProgressPanel("", 0, 0, 0);
			
		// set preferred size
		Dimension pdim = progress_bar_.getPreferredSize();
		// Only the width is forced; the height stays as the panel computed it.
		pdim.width = 400; 
		progress_bar_.setPreferredSize(pdim);		
		
		// 2nd panel at center position
		info_panel.add(progress_bar_, BorderLayout.CENTER);

		// create a message panel right at the start now, however, it will not be 
		// always added to the dialog.

		message_ = new DStandardMessagePanel(" ", " ");
		message_.setPreferredSize(new Dimension(400, 250));
			
		// The first rebuild also centres the dialog over parent_. Later rebuilds only pack.
		rebuild(true);
	}


	/**
	 * Reset dialog such that it can be reused for a new progress
	 */
	public void init() {
		
		setInterrupted(false);
		
		button_panel_.removeAutoClose();
		
		// change buttons as needed
		button_panel_.changeButton(12, 11);

		button_panel_.changeButton(5, 1);

		// Restarts the wait animation in case finished left a fixed icon.
		setHeader(null, null, WAIT_ICON);
		
		// clear message display
		base_panel_.remove(message_);
		setMessageTitle(" ");
		setMessage("");

		setValue(0);
		setMinValue(0);
		setMaxValue(0);
		
		// reset last settings 
		auto_close_ok_ = true;
		
		// recalulate everything
		rebuild(false);
		
	}
	
	
	protected JPanel createHeaderComponent() {
		JPanel header = new JPanel();
		header.setLayout(new BorderLayout(15, 0));
		header.setBorder(new EmptyBorder(0, 0, 8, 0));

		// create icon label with the first frame of the animation
		icon_label_ = new JLabel(wait_anim_[0]);
		anim_timer_.start();
		
		header.add(icon_label_, BorderLayout.WEST);
		
		// create a panel to hold both headers
		Container content = new JPanel();
		content.setLayout(new BorderLayout());
		
		// add header 1/2
		header1_ = new JLabel(" ");
		content.add(header1_, BorderLayout.NORTH);
		header2_ = new JLabel(" ");
		content.add(header2_, BorderLayout.SOUTH);
		header.add(content, BorderLayout.CENTER);
		
		return header;
	}
	
	
	
	protected JPanel createProgressPanel() {
		JPanel content = new JPanel();
		content.setLayout(new GridLayout(0, 1));
		content.setBorder(new EmptyBorder(5, 0, 5, 0));
		return content;
	}
		
	/** 
	 * Set Header.
	 */
	public void setHeader(String header1, String header2, int icon_number) {
		// sanitize input
		if(header1 == null)
			header1 = " ";
		// Null becomes a single space, the same placeholder the labels start with, so a label
		// keeps a text line's height.
		if(header2 == null)
			header2 = " ";
		
		// set headers
		header1_.setText(header1);
		header2_.setText(header2);
		
		// NO_ICON_CHANGE and lower values leave the icon and timer alone. WAIT_ICON restarts the
		// animation from frame 0. INFO_ICON and ERROR_ICON stop it and show a fixed icon. Values
		// above WAIT_ICON change only the text.
		if(icon_number > NO_ICON_CHANGE) {
			if(icon_number == WAIT_ICON) {
				icon_label_.setIcon(wait_anim_[0]);
				anim_timer_.start();
			}
			if(icon_number < WAIT_ICON) {
				// Stopped first so later timer ticks don't replace the fixed icon with an
				// animation frame.
				anim_timer_.stop();
				icon_label_.setIcon(icons_[icon_number]);
			}
		}
	}
	

	/**
	 * Set Header.
	 */
	public void setHeader(String header1, String header2) {
		setHeader(header1, header2, NO_ICON_CHANGE);
	}
	
	public void setHeader(String header1) {
		setHeader(header1, null, NO_ICON_CHANGE);
	}
	
	/**
	 * Set message title
	 */
	public void setMessageTitle(String title) {
		message_.setTitle(title);

	}

	/**
	 * Set message
	 */
	public void setMessage(String mess) {
		message_.setText(mess);

	}

	/**
	 * Add message
	 */
	public void addMessage(String mess) {

		message_.addText(mess);

	}

	/**
	 * Set max.
	 */
	public void setMaxValue(int max) {
		progress_bar_.setMaxValue(max);
	}

	/**
	 * Set min.
	 */
	public void setMinValue(int min) {
		progress_bar_.setMinValue(min);
	}

	/**
	 * Set value.
	 */
 	public void setValue(int value) {
 		progress_bar_.setValue(value);
	}
	
	/**
	 * Add value to progress.
	 */
 	public void addValue(int value) { 
 		progress_bar_.addValue(value);
	   }

	/**
	 * Automatically close this window after operation is finished.
	 */
	public void setAutoCloseMounter(HWTPMounter mounter) {
		// The button panel changes, so the dialog is packed again.
		button_panel_.addAutoClose();
		button_panel_.setAutoCloseMounter(mounter);
		rebuild();
	}

	/**
	 * Simply generates a Yes-No dialog.
	 */
	public int dialog(String title, String question_message, int option_type,
			int dc_type) {

		// big hack, allows the dialog to do 4 questions
		if (option_type == 4) {

			Object[] options = { DProperties.getLangString("btnYes"),
					DProperties.getLangString("btnNo"),
					DProperties.getLangString("btnYesToAll"),
					DProperties.getLangString("btnNoToAll") };

			// create the option pane with the custom buttons
			JOptionPane pane = new JOptionPane(question_message,
					JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null, options,
					DProperties.getLangString("btnNo"));
			// The created dialog is modal, so show() blocks until the user answers or closes it.
			JDialog dialog = pane.createDialog(this, title);
			dialog.show();

			// Null when the window is closed without choosing. Yes/No/YesToAll/NoToAll return 0,
			// 1, 6 and 7, and anything else counts as No (1).
			Object obj = pane.getValue();
			if (obj != null) {
				if (obj.equals(options[0]))
					return 0;
				else if (obj.equals(options[1]))
					return 1;
				else if (obj.equals(options[2]))
					return 6;
				else if (obj.equals(options[3]))
					return 7;
			}
			return 1;
		}

		// big hack, allows the dialog to do real retry/abort
		if (option_type == 3) {

			Object[] options = { DProperties.getLangString("btnRetry"),
					DProperties.getLangString("btnIgnore"),
					DProperties.getLangString("btnIgnoreAll"),
					DProperties.getLangString("btnAbort") };

			// create the option pane with the custom buttons
			JOptionPane pane = new JOptionPane(question_message,
					JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null, options,
					DProperties.getLangString("btnRetry"));
			JDialog dialog = pane.createDialog(this, title);
			dialog.show();

			// For this retry set, closing the window returns 1. Retry, Ignore and IgnoreAll return
			// 3, 4 and 5, and Abort or any other value returns 2.
			Object obj = pane.getValue();
			if (obj == null)
				return 1;
			if (obj.equals(options[0]))
				return 3;
			else if (obj.equals(options[1]))
				return 4;
			else if (obj.equals(options[2]))
				return 5;
			return 2;
		}

		// Just pass the parameters on to JOptionPane
		int retval = JOptionPane.showConfirmDialog(this, question_message,
				title, mapOptionType(option_type), JOptionPane.QUESTION_MESSAGE);

		return mapRetValue(retval);
	}

	/**
	 * Simply displays a message bow.
	 */
	public void message(String title, String message, int type) {
		JOptionPane.showMessageDialog(this, message, title,
				mapMessageType(type));
	}

	/**
	 * Filled lazily by name on first use and then reused.
	 */
	private static Class dantProgressClass;
	private static Class jDialogClass;
	private static Class dStandardInteractableClass;
	
	/**
	 * Get all callback types implemented 
	 */
	public Class[] getCallbackTypes() {
		return new Class[] { dantProgressClass == null ? dantProgressClass =
				loadClass("dino.ant.DAntProgress") : dantProgressClass, jDialogClass == null ? jDialogClass =
				loadClass("javax.swing.JDialog") : jDialogClass, };
	}

	/**
	 * Get callback.
	 */
	public Object getCallback(Class cls) {

		if (cls == (dantProgressClass == null ? dantProgressClass =
				loadClass("dino.ant.DAntProgress") : dantProgressClass)) {
			return this;
		}

		if (cls == (jDialogClass == null ? jDialogClass =
				loadClass("javax.swing.JDialog") : jDialogClass)) {
			// Each request yields a new dialog owned by the same frame, not this dialog.
			JDialog ret = new JDialog(JOptionPane
					.getFrameForComponent(this));
			return ret;
		}
		
		if (cls == (dStandardInteractableClass == null ? 
				dStandardInteractableClass = 
				loadClass("dino.ant.service.DStandardInteractable") : 
				dStandardInteractableClass)) {
			// Created on first request and reused afterwards.
			if (interact_support_ == null)
				interact_support_ = 
					new DStandardInteractableSupport();
			return interact_support_;
		}
		

		return null;
	}

	// -- functions to map constants between JOptionPane and DAntProgress --

	/**
	 * maps a dialog option type (from DAntProgress), e.g. YES_NO_CANCEL, to
	 * JOptionPane.YES_NO_OPTION
	 */
	protected int mapOptionType(int in) {
		switch (in) {
		case 0:
			return JOptionPane.YES_NO_OPTION;
		case 1:
			return JOptionPane.YES_NO_CANCEL_OPTION;
		case 2:
			return JOptionPane.OK_CANCEL_OPTION;
		}
		throw new IllegalArgumentException(
				"specified option type not known: " + in);
	}

	/**
	 * maps message type (from DAntProgress), e.g. YES_NO_CANCEL, to
	 * JOptionPane.YES_NO_OPTION
	 */
	protected int mapMessageType(int in) {
		switch (in) {
		case -1:
			return JOptionPane.PLAIN_MESSAGE;
		case 0:
			return JOptionPane.ERROR_MESSAGE;
		case 1:
			return JOptionPane.INFORMATION_MESSAGE;
		case 2:
			return JOptionPane.WARNING_MESSAGE;
		}
		throw new IllegalArgumentException(
				"specified message type not known: " + in);
	}

	/**
	 * maps return value from JOptionPane to DAntProgress
	 */
	protected int mapRetValue(int out) {
		switch (out) {
		// JOptionPane.OK_OPTION equals YES_OPTION, so OK maps to 0 as well.
		case JOptionPane.CLOSED_OPTION:
			return -1;
		case JOptionPane.YES_OPTION:
			return 0;
		case JOptionPane.NO_OPTION:
			return 1;
		case JOptionPane.CANCEL_OPTION:
			return 2;
		}
		throw new IllegalArgumentException(
				"specified message type not known: " + out);
	}
	

	/**
	 * recognize interaction commands
	 */
	public boolean interact(int action, Object options) {
		// interrupt operation
		if (action == 2) {
			((DStandardJPanel)options).setButtonEnabled(1, false);
			setHeader(DProperties.getLangString("lblOpIsCanceled"));
			setInterrupted(true);
		}
		
		// close dialog
		if (action == -1) {
			setVisible(false);
		}

		// show more info
		if (action == 9) {
			((DStandardJPanel)options).changeButton(11, 12);
			// The message panel is created once in the constructor. It is only placed on screen
			// here and taken off again by action 10 or by init.
			base_panel_.add(message_, BorderLayout.CENTER);
			rebuild();
		}

		// show less info
		if (action == 10) {
			((DStandardJPanel)options).changeButton(12, 11);
			base_panel_.remove(message_);
			rebuild();
		}

		// Once interact_support_ exists, every action is forwarded, including showing or hiding
		// more info.
		if(interact_support_ != null) {
			interact_support_.fireInteraction(options, action);
		}

		return true;
	}
	
	/**
	 * Inner class implementing DInteractable interacting dialog.
	 * 
	 */
	
	public class DConfirmation implements DInteractable {
		/**
		 * Stays -1 until a button is pressed; dialog_ is hidden only if one was set.
		 */
		public int answer = -1;
		protected DStandardJDialog dialog_;

		public DConfirmation () {
		}
		
		public void setDialog(DStandardJDialog dia) {
			dialog_ = dia;
		}
		
		/**
		 * react if user presses a button
		 */
		public boolean interact(int answer_id, Object context) {
			
			// keep user's answer here
			answer = answer_id; 
			
			// hide dialog
			if (dialog_ != null) 
				dialog_.setVisible(false);
			
			return true;
		}	
	}

	/**
	 * not interrupted as default
	 */
	public void setInterrupted(boolean enable) {
		interrupted_ = enable;
	}

	public boolean isInterrupted() {
		return interrupted_;
	}
	
	
	/**
	 * Some kind of error occured, do not auto close until user
	 * confirms.
	 */
	public void doNotAutoClose() {
		auto_close_ok_ = false;
	}
	
	/**
	 * Show the final state of the operation and hide the dialog
	 * if it is set to close automatically.
	 */
	public void finished() {
		// make user see if everything really finished
		progress_bar_.setValue(progress_bar_.getMaxValue());
		
		// Info must stay on screen, when a non-fatal error occured.
		// some people like to see their stuff in action.
		
		if(auto_close_ok_) {
			if (isInterrupted()) {
				setHeader(DProperties.getLangString("lblOpInterrupt"), 
							null, ERROR_ICON);
			} else {
				setHeader(DProperties.getLangString("lblOpSuccess"), 
							null, INFO_ICON);
			}
		} else {
			// An error overrides the interrupted and success headers.
			setHeader(DProperties.getLangString("lblOpErr1"), 
					DProperties.getLangString("lblOpErr2"), 
					ERROR_ICON);
		}
		
		// Hides only when auto-close was requested and no error was reported through
		// doNotAutoClose. Otherwise the user closes the dialog with the swapped button.
		if (button_panel_.getAutoClose() && auto_close_ok_) {
			setVisible(false);
		} else {
			button_panel_.changeButton(1, 5);
		}
	
	}
	
	/**
	 * Every show or hide, including those from interact and finished, is queued on the event
	 * thread. The dialog's visibility has therefore not changed yet when this returns.
	 */
	public void setVisible(boolean flag) {
		try {
			SwingUtilities.invokeLater(new SetDialogVisible(flag));
		}
		catch (Exception eiee) {
			eiee.printStackTrace();
		}
	}
	
	private void rebuild() {
		rebuild(false);
	}
	
	private void rebuild(boolean set_location) {
		try {
			SwingUtilities.invokeLater(new RebuildDialog(set_location));
		}
		catch (Exception eiee) {
			eiee.printStackTrace();
		}
	}
	
	/**
	 * Rebuild dialog (must run in the same Thread where it was created)
	 */
	class RebuildDialog implements Runnable {
		boolean do_set_location_;
		
		public RebuildDialog(){
		}
		
		public RebuildDialog(boolean flag){
			do_set_location_ = flag;
		}

		public void run() {
					 
		   // Recomputes the size after panels were added or removed, for example the message
		   // panel.
		   pack();	
			
		   if (do_set_location_)
		   		setLocationRelativeTo(parent_);
		}
	}

	/**
	 * Show the dialog (must run in the same Thread where it was created)
	 */
	class SetDialogVisible implements Runnable {
		boolean visible_;
		
		public SetDialogVisible(){
		}
		
		public SetDialogVisible(boolean flag){
			visible_ = flag;
		}

		public void run() {
					 
		   // Calls the JDialog method directly, because calling this class's setVisible would only
		   // queue another task.
		   DStandardCallbackDialog.super.setVisible(visible_);
		}
	}
	
	
	
	public void actionPerformed(ActionEvent event) {
			// Wraps after the last frame, e.g. index 14 goes back to 0.
			anim_pointer_ = (anim_pointer_ + 1) % ANIM_ICONS_NUM;
			icon_label_.setIcon(wait_anim_[anim_pointer_]);
	}
    
    
	public static void main(String[] args) {
		
		
		 Component parent = new JFrame("test");
		 parent.setVisible(true);
		 
	     DStandardCallbackDialog dialog = new DStandardCallbackDialog(parent, "Test Dlg");
	     dialog.setVisible(true);
	     // Runs twice to show that init makes the same dialog reusable.
	     for (int i=0;i<2;i++) {
	     	dialog.init();
		    dialog.setHeader("juhu ein HEADER1", "juhu ein HEADER2");
		    dialog.addMessage("juhu eine Massage");
		    dialog.setMaxValue(1000);
		    
		    for (int progress=0; progress < 1000; progress++) {
		    	// Empty loop used only as a delay between progress steps.
		    	for (int z=0; z< 1000; z++);
			    dialog.setValue(progress);
		    }
		    dialog.finished();
	     }
	}
	
	/**
	 * Wraps ClassNotFoundException in an Error, so the lookups in getCallback need no checked
	 * handling.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	


}

/* EOF */
