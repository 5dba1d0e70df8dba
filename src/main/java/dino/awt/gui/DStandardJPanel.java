/*
 * Wraps a caller-supplied component in a Swing panel and builds a row of standard dialog buttons
 * (Ok, Cancel, Yes, No, Apply and others) along its bottom edge. addButton creates a button from
 * an integer type, keeps it in the field for that type and places it in a lazily built button
 * container laid out by the nested SyncingLayoutManager. removeControlComponent and changeButton
 * take buttons out again or swap them in place. Every button reports to this panel's
 * actionPerformed, which maps the source to an integer code, asks the DInteractable given at
 * construction whether to go on and, if so, fires that code to the registered
 * DStandardInteractListeners. An optional auto-close check box reads and writes a flag on an
 * HWTPMounter.
 */
package dino.awt.gui;

import dino.ant.service.DInteractable;
import dino.ant.service.DStandardInteractListener;
import dino.ant.service.DStandardInteractable;
import dino.ant.service.DStandardInteractableSupport;
import dino.louse.DProperties;
import dino.mount.hwtp.HWTPMounter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;



/**
 * Acts as the ActionListener for everything it creates, so every button, the auto-close check box
 * and the Escape key binding all route through the single actionPerformed below.
 */
public class DStandardJPanel extends JPanel
                              implements ActionListener,
                                         DStandardInteractable
{

        /**
         * Looked up once, when the class is initialized, from the language properties. It is
         * public, static and not final, so any code can replace it for every panel at once.
         * getErrorMessage returns it whatever button id it is given.
         */
        public static String general_error_message_ =
                                DProperties.getLangString("errSPDefMsg");


        /**
         * Holds the auto-close flag. The check box is set from it and writes back to it when
         * toggled. setAutoCloseMounter sets it and removeAutoClose clears it.
         */
        private HWTPMounter mounter_;


        /**
         * These type codes select a button in addButton, containsButton, changeButton,
         * setButtonTitle, getButtonTitle, setButtonEnabled and removeControlComponent. They are
         * not the codes reported to the interactor and listeners: NO_BUTTON is 3 here, but
         * pressing No reports 1 (see actionPerformed).
         */
        public static final int OK_BUTTON             = 0,
                                CANCEL_BUTTON         = 1,
                                YES_BUTTON            = 2,
                                NO_BUTTON             = 3,
                                APPLY_BUTTON          = 4,
                                CLOSE_BUTTON          = 5,
                                IGNORE_BUTTON         = 6,
                                IGNOREALL_BUTTON      = 7,
                                RETRY_BUTTON          = 8,
                                YES_TO_ALL_BUTTON     = 9,
                                NO_TO_ALL_BUTTON      = 10,
                                DETAILS_ON_BUTTON     = 11,
                                DETAILS_OFF_BUTTON    = 12;


        /**
         * Default captions, read from the language properties when the class loads. A null title
         * in addButton or setButtonTitle falls back to these. Because JButton keeps the string it
         * was given, reassigning one of these fields only affects buttons captioned afterwards.
         */
        public static String ok_button_title_                = DProperties.getLangString("btnOk"),
                             cancel_button_title_            = DProperties.getLangString("btnCancel"),
                             yes_button_title_               = DProperties.getLangString("btnYes"),
                             no_button_title_                = DProperties.getLangString("btnNo"),
                             apply_button_title_             = DProperties.getLangString("btnApply"),
                             close_button_title_             = DProperties.getLangString("btnClose"),
                             ignore_button_title_            = DProperties.getLangString("btnIgnore"),
                             ignoreall_button_title_         = DProperties.getLangString("btnIgnoreAll"),
                             retry_button_title_             = DProperties.getLangString("btnRetry"),
                             yes_to_all_button_title_        = DProperties.getLangString("btnYesToAll"),
                             no_to_all_button_title_         = DProperties.getLangString("btnNoToAll"),
                             details_on_button_title_        = DProperties.getLangString("btnDetailsOn"),
                             details_off_button_title_       = DProperties.getLangString("btnDetailsOff");


        /**
         * One field per button type, null while that type is not on the panel. validateTree,
         * setDefaultButton, containsButton and the Enter and Escape handling all decide what to do
         * purely by which of these are non-null.
         */
        protected JButton ok_button_,
                          cancel_button_,
                          yes_button_,
                          no_button_,
                          apply_button_,
                          close_button_,
                          ignore_button_,
                          ignoreall_button_,
                          retry_button_,
                          yes_to_all_button_,
                          no_to_all_button_,
                          details_on_button_,
                          details_off_button_;


        /**
         * Null until addAutoClose creates it and null again after removeAutoClose. getAutoClose
         * reports false while it is null.
         */
        protected JCheckBox auto_close_;


        /**
         * Makes validateTree hand out the initial focus only once per panel, on the first
         * validation.
         */
        protected boolean initializedfocus_ = false;


        /**
         * Created by the first addControlComponent call and added to the SOUTH edge. It holds the
         * button container on its EAST side and the auto-close box on its WEST side, so
         * addAutoClose depends on it already existing.
         */
        protected JPanel control_panel_;


        /**
         * Holds the buttons in display order, left to right. changeButton relies on a button's
         * index here to put its replacement in the same place.
         */
        protected Container control_components_;


        /**
         * Consulted before any listener is notified. actionPerformed calls it directly for every
         * button press, so it has to be set before any button can be clicked.
         */
        protected DInteractable interactor_;


        /**
         * Keeps the DStandardInteractListeners and delivers fireInteraction to them. The add and
         * remove listener methods simply delegate to it.
         */
        protected DStandardInteractableSupport interactable_support_ = new DStandardInteractableSupport();


        /**
         * Six pixels, used both as the horizontal gap between buttons and as the top inset above
         * the button row (see getButtonInsets).
         */
        public static final int BUTTON_GAP = 6;


        /**
         * Places component in the CENTER of a BorderLayout. The button row is only added later, to
         * SOUTH, by the first addControlComponent. With a null title there is no border; otherwise
         * a black line border carries the title.
         */
        public DStandardJPanel(DInteractable interactor, Component component, String title)
        {
            super();

            interactor_ = interactor;

            if (title != null)
                setBorder(new TitledBorder(new LineBorder(Color.black), title));

            // The layout must be switched to BorderLayout before the add call, or the CENTER
            // constraint would go to the JPanel's default FlowLayout, which ignores it.
            setLayout(new BorderLayout());
            add(component, BorderLayout.CENTER);

            // WHEN_IN_FOCUSED_WINDOW makes Escape fire while any component in the window has
            // focus, not just this panel. The binding calls this panel's actionPerformed with the
            // command "ESCAPE", which clicks the closing button chosen there.
            registerKeyboardAction(this,
                                   "ESCAPE",
                                   KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                                   JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
        
        
        /**
         * Has an empty body, and nothing in this class calls it.
         */
        public void keyTyped(KeyEvent e){
        	
        }


        /**
         * Runs as part of Swing validation, after the children have been laid out. On the first
         * pass only, it focuses the first button present in this order: apply, ok, yes, cancel,
         * close, ignore, ignore-all, retry, yes-to-all, no-to-all, details-on, details-off. For
         * example, a panel built by createOkCancelJPanel focuses Ok. If no button exists, nothing
         * is focused, but the flag is still spent.
         */
        protected void validateTree()
        {
            super.validateTree();

            // The flag is set before focus is requested, so later revalidations do not pull focus
            // back from wherever the user has since moved it.
            if (initializedfocus_ == false)
            {
                initializedfocus_ = true;

                if (apply_button_ != null)
                    apply_button_.requestFocus();
                else
                if (ok_button_ != null)
                    ok_button_.requestFocus();
                else
                if (yes_button_ != null)
                    yes_button_.requestFocus();
                else
                if (cancel_button_ != null)
                    cancel_button_.requestFocus();
                else
                if (close_button_ != null)
                    close_button_.requestFocus();
                else
                if (ignore_button_ != null)
                    ignore_button_.requestFocus();
                else
                if (ignoreall_button_ != null)
                    ignoreall_button_.requestFocus();
                else
                if (retry_button_ != null)
                    retry_button_.requestFocus();
                else
                if (yes_to_all_button_ != null)
                    yes_to_all_button_.requestFocus();
                else
                if (no_to_all_button_ != null)
                    no_to_all_button_.requestFocus();
                else
                if (details_on_button_ != null)
                    details_on_button_.requestFocus();
                else
                if (details_off_button_ != null)
                    details_off_button_.requestFocus();
            }
        }


        /**
         * Same as the three-argument constructor with a null title, so the panel gets no titled
         * border.
         */
        public DStandardJPanel(DInteractable interactor, Component component)
        {
            this(interactor, component, null);
        }


        /**
         * Each addButton call appends, so the row reads Apply, Ok, Cancel from left to right.
         * Apply is present, so it becomes both the root pane default button and the first focus
         * owner.
         */
        public static DStandardJPanel createApplyOkCancelJPanel(DInteractable interactor,
                                                               Component component, String title)
        {
            DStandardJPanel button_panel = new DStandardJPanel(interactor, component, title);
            button_panel.addButton(APPLY_BUTTON);
            button_panel.addButton(OK_BUTTON);
            button_panel.addButton(CANCEL_BUTTON);
            return button_panel;
        }


        /**
         * Same as the three-argument form with a null title, giving no border.
         */
        public static DStandardJPanel createApplyOkCancelJPanel(DInteractable interactor,
                                                               Component component)
        {
            return createApplyOkCancelJPanel(interactor, component, null);
        }
        
        

        /**
         * Builds a panel whose only button is Ok; that button then serves as the default button
         * and takes the initial focus.
         */
        public static DStandardJPanel createOkJPanel(DInteractable interactor,
                                                               Component component, String title)
        {
            DStandardJPanel button_panel = new DStandardJPanel(interactor, component, title);
            button_panel.addButton(OK_BUTTON);
            return button_panel;
        }


        /**
         * Untitled form of createOkJPanel.
         */
        public static DStandardJPanel createOkJPanel(DInteractable interactor,
                                                               Component component)
        {
            return createOkJPanel(interactor, component, null);
        }



        /**
         * Appends Ok and then Cancel. Ok becomes the default button, and Escape resolves to
         * Cancel.
         */
        public static DStandardJPanel createOkCancelJPanel(DInteractable interactor,
                                                               Component component, String title)
        {
            DStandardJPanel button_panel = new DStandardJPanel(interactor, component, title);
            button_panel.addButton(OK_BUTTON);
            button_panel.addButton(CANCEL_BUTTON);
            return button_panel;
        }


        /**
         * Untitled form of createOkCancelJPanel.
         */
        public static DStandardJPanel createOkCancelJPanel(DInteractable interactor,
                                                               Component component)
        {
            return createOkCancelJPanel(interactor, component, null);
        }



        /**
         * Uses the default caption for the type and an index of -1, which Container.add treats as
         * "append at the end".
         */
        public void addButton(int type)
        {
            addButton(type, null, -1);
        }


        /**
         * Uses the given caption, or the default caption when title is null, and appends the
         * button at the end of the row.
         */
        public void addButton(int type, String title)
        {
            addButton(type, title, -1);
        }


        /**
         * For a known type, it creates a new JButton (using the default caption when title is
         * null), registers this panel as its listener, stores it in that type's field and hands it
         * to addControlComponent at index. An index of -1 appends. Any other index inserts the
         * button there and shifts later buttons to the right, and Container.add throws
         * IllegalArgumentException for an index beyond the current count. A type outside 0 to 12
         * falls through the switch and does nothing.
         */
        public void addButton(int type, String title, int index)
        {
            switch(type)
            {
                case OK_BUTTON              :   if (title == null)
                                                    title = ok_button_title_;
                                                ok_button_ = new JButton(title);
                                                ok_button_.addActionListener(this);
                                                addControlComponent(ok_button_, index);
                                                break;

                case CANCEL_BUTTON          :   if (title == null)
                                                    title = cancel_button_title_;
                                                cancel_button_ = new JButton(title);
                                                cancel_button_.addActionListener(this);
                                                addControlComponent(cancel_button_, index);
                                                break;

                case YES_BUTTON             :   if (title == null)
                                                    title = yes_button_title_;
                                                yes_button_ = new JButton(title);
                                                yes_button_.addActionListener(this);
                                                addControlComponent(yes_button_, index);
                                                break;

                case NO_BUTTON              :   if (title == null)
                                                    title = no_button_title_;
                                                no_button_ = new JButton(title);
                                                no_button_.addActionListener(this);
                                                addControlComponent(no_button_, index);
                                                break;

                case APPLY_BUTTON           :   if (title == null)
                                                    title = apply_button_title_;
                                                apply_button_ = new JButton(title);
                                                apply_button_.addActionListener(this);
                                                addControlComponent(apply_button_, index);
                                                break;

                case CLOSE_BUTTON           :   if (title == null)
                                                    title = close_button_title_;
                                                close_button_ = new JButton(title);
                                                close_button_.addActionListener(this);
                                                addControlComponent(close_button_, index);
                                                break;

                case IGNORE_BUTTON          :   if (title == null)
                                                    title = ignore_button_title_;
                                                ignore_button_ = new JButton(title);
                                                ignore_button_.addActionListener(this);
                                                addControlComponent(ignore_button_, index);
                                                break;

                case IGNOREALL_BUTTON       :   if (title == null)
                                                    title = ignoreall_button_title_;
                                                ignoreall_button_ = new JButton(title);
                                                ignoreall_button_.addActionListener(this);
                                                addControlComponent(ignoreall_button_, index);
                                                break;

                case RETRY_BUTTON           :   if (title == null)
                                                    title = retry_button_title_;
                                                retry_button_ = new JButton(title);
                                                retry_button_.addActionListener(this);
                                                addControlComponent(retry_button_, index);
                                                break;

                case YES_TO_ALL_BUTTON      :   if (title == null)
                                                    title = yes_to_all_button_title_;
                                                yes_to_all_button_ = new JButton(title);
                                                yes_to_all_button_.addActionListener(this);
                                                addControlComponent(yes_to_all_button_, index);
                                                break;

                case NO_TO_ALL_BUTTON       :   if (title == null)
                                                    title = no_to_all_button_title_;
                                                no_to_all_button_ = new JButton(title);
                                                no_to_all_button_.addActionListener(this);
                                                addControlComponent(no_to_all_button_, index);
                                                break;

                case DETAILS_ON_BUTTON      :   if (title == null)
                                                    title = details_on_button_title_;
                                                details_on_button_ = new JButton(title);
                                                details_on_button_.addActionListener(this);
                                                addControlComponent(details_on_button_, index);
                                                break;

                case DETAILS_OFF_BUTTON     :   if (title == null)
                                                    title = details_off_button_title_;
                                                details_off_button_ = new JButton(title);
                                                details_off_button_.addActionListener(this);
                                                addControlComponent(details_off_button_, index);
                                                break;
            }
        }


        /**
         * Reports whether the field for that type currently holds a button. Any code outside 0 to
         * 12 answers false.
         */
        public boolean containsButton(int type)
        {
            try
            {
                switch(type)
                {
                    case OK_BUTTON           :      return (ok_button_ != null);

                    case CANCEL_BUTTON       :      return (cancel_button_ != null);

                    case YES_BUTTON          :      return (yes_button_ != null);

                    case NO_BUTTON           :      return (no_button_ != null);

                    case APPLY_BUTTON        :      return (apply_button_ != null);

                    case CLOSE_BUTTON        :      return (close_button_ != null);

                    case IGNORE_BUTTON       :      return (ignore_button_ != null);

                    case IGNOREALL_BUTTON    :      return (ignoreall_button_ != null);

                    case RETRY_BUTTON        :      return (retry_button_ != null);

                    case YES_TO_ALL_BUTTON   :      return (yes_to_all_button_ != null);

                    case NO_TO_ALL_BUTTON    :      return (no_to_all_button_ != null);

                    case DETAILS_ON_BUTTON   :      return (details_on_button_ != null);

                    case DETAILS_OFF_BUTTON  :      return (details_off_button_ != null);

                    default                  :      return false;
                }
            }
            catch (NullPointerException e)
                    { return false; }
        }


        /**
         * Keeps the old button's caption behavior by passing a null title, so the new button gets
         * its type's default caption.
         */
        public boolean changeButton(int old_type, int new_type)
        {
            return changeButton(old_type, new_type, null);
        }


        /**
         * Finds the old button's position in the button container, removes it through
         * removeControlComponent(int), which also nulls its field, and then adds a button of
         * new_type at that same index, so the row order is kept. Example: with Apply, Ok, Cancel,
         * calling changeButton(OK_BUTTON, CLOSE_BUTTON) leaves Apply, Close, Cancel. The method
         * returns false and changes nothing when there is no button container yet or the old
         * button is not in it.
         */
        public boolean changeButton(int old_type, int new_type, String new_title)
        {
            JButton button = null;

            switch(old_type)
            {
                case OK_BUTTON           :      button = ok_button_; break;

                case CANCEL_BUTTON       :      button = cancel_button_; break;

                case YES_BUTTON          :      button = yes_button_; break;

                case NO_BUTTON           :      button = no_button_; break;

                case APPLY_BUTTON        :      button = apply_button_; break;

                case CLOSE_BUTTON        :      button = close_button_; break;

                case IGNORE_BUTTON       :      button = ignore_button_; break;

                case IGNOREALL_BUTTON    :      button = ignoreall_button_; break;

                case RETRY_BUTTON        :      button = retry_button_; break;

                case YES_TO_ALL_BUTTON   :      button = yes_to_all_button_; break;

                case NO_TO_ALL_BUTTON    :      button = no_to_all_button_; break;

                case DETAILS_ON_BUTTON   :      button = details_on_button_; break;

                case DETAILS_OFF_BUTTON  :      button = details_off_button_; break;
            }

            // No control component has ever been added, so there is nothing to replace.
            if (control_components_ == null)
                return false;

            Component components[] = control_components_.getComponents();

            // The comparison is by identity. Once the old button is removed, index i is its
            // vacated slot, so inserting the new button at i puts it exactly where the old one
            // stood.
            for (int i = 0; i < components.length; i++)
                if (button == components[i])
                {
                    removeControlComponent(old_type);
                    addButton(new_type, new_title, i);
                    return true;
                }
            return false;
        }


        /**
         * Changes the caption of an existing button in place; a null title restores that type's
         * default caption. It returns true on success. It returns false when the type is unknown
         * or when that button is absent, in which case the setText call on the null field throws
         * and the exception is caught.
         */
        public boolean setButtonTitle(int type, String new_title)
        {
            try
            {
                switch(type)
                {
                    case OK_BUTTON           :      if (new_title == null)
                                                        new_title = ok_button_title_;
                                                    ok_button_.setText(new_title);
                                                    return true;

                    case CANCEL_BUTTON       :      if (new_title == null)
                                                        new_title = cancel_button_title_;
                                                    cancel_button_.setText(new_title);
                                                    return true;

                    case YES_BUTTON          :      if (new_title == null)
                                                        new_title = yes_button_title_;
                                                    yes_button_.setText(new_title);
                                                    return true;

                    case NO_BUTTON           :      if (new_title == null)
                                                        new_title = no_button_title_;
                                                    no_button_.setText(new_title);
                                                    return true;

                    case APPLY_BUTTON        :      if (new_title == null)
                                                        new_title = apply_button_title_;
                                                    apply_button_.setText(new_title);
                                                    return true;

                    case CLOSE_BUTTON        :      if (new_title == null)
                                                        new_title = close_button_title_;
                                                    close_button_.setText(new_title);
                                                    return true;

                    case IGNORE_BUTTON       :      if (new_title == null)
                                                        new_title = ignore_button_title_;
                                                    ignore_button_.setText(new_title);
                                                    return true;

                    case IGNOREALL_BUTTON    :      if (new_title == null)
                                                        new_title = ignoreall_button_title_;
                                                    ignoreall_button_.setText(new_title);
                                                    return true;

                    case RETRY_BUTTON        :      if (new_title == null)
                                                        new_title = retry_button_title_;
                                                    retry_button_.setText(new_title);
                                                    return true;

                    case YES_TO_ALL_BUTTON   :      if (new_title == null)
                                                        new_title = yes_to_all_button_title_;
                                                    yes_to_all_button_.setText(new_title);
                                                    return true;

                    case NO_TO_ALL_BUTTON    :      if (new_title == null)
                                                        new_title = no_to_all_button_title_;
                                                    no_to_all_button_.setText(new_title);
                                                    return true;

                    case DETAILS_ON_BUTTON   :      if (new_title == null)
                                                        new_title = details_on_button_title_;
                                                    details_on_button_.setText(new_title);
                                                    return true;

                    case DETAILS_OFF_BUTTON  :      if (new_title == null)
                                                        new_title = details_off_button_title_;
                                                    details_off_button_.setText(new_title);
                                                    return true;
                }
            }
            catch (NullPointerException e)
                    { }
            return false;
        }


        /**
         * Returns the current caption of that button. It returns null for an unknown type or for a
         * button that is not present, since the exception from the null field is caught and
         * control falls through to the final return.
         */
        public String getButtonTitle(int type)
        {
            try
            {
                switch(type)
                {
                    case OK_BUTTON           :      return ok_button_.getText();

                    case CANCEL_BUTTON       :      return cancel_button_.getText();

                    case YES_BUTTON          :      return yes_button_.getText();

                    case NO_BUTTON           :      return no_button_.getText();

                    case APPLY_BUTTON        :      return apply_button_.getText();

                    case CLOSE_BUTTON        :      return close_button_.getText();

                    case IGNORE_BUTTON       :      return ignore_button_.getText();

                    case IGNOREALL_BUTTON    :      return ignoreall_button_.getText();

                    case RETRY_BUTTON        :      return retry_button_.getText();

                    case YES_TO_ALL_BUTTON   :      return yes_to_all_button_.getText();

                    case NO_TO_ALL_BUTTON    :      return no_to_all_button_.getText();

                    case DETAILS_ON_BUTTON   :      return details_on_button_.getText();

                    case DETAILS_OFF_BUTTON  :      return details_off_button_.getText();
                }
            }
            catch (NullPointerException e)
                    { }
            return null;
        }


        /**
         * Enables or disables the given button. An unknown type or an absent button is silently
         * ignored, because the exception from the null field is caught.
         */
        public void setButtonEnabled(int type, boolean enable)
        {
            try
            {
                switch(type)
                {
                    case OK_BUTTON           :      ok_button_.setEnabled(enable);
                                                    break;

                    case CANCEL_BUTTON       :      cancel_button_.setEnabled(enable);
                                                    break;

                    case YES_BUTTON          :      yes_button_.setEnabled(enable);
                                                    break;

                    case NO_BUTTON           :      no_button_.setEnabled(enable);
                                                    break;

                    case APPLY_BUTTON        :      apply_button_.setEnabled(enable);
                                                    break;

                    case CLOSE_BUTTON        :      close_button_.setEnabled(enable);
                                                    break;

                    case IGNORE_BUTTON       :      ignore_button_.setEnabled(enable);
                                                    break;

                    case IGNOREALL_BUTTON    :      ignoreall_button_.setEnabled(enable);
                                                    break;

                    case RETRY_BUTTON        :      retry_button_.setEnabled(enable);
                                                    break;

                    case YES_TO_ALL_BUTTON   :      yes_to_all_button_.setEnabled(enable);
                                                    break;

                    case NO_TO_ALL_BUTTON    :      no_to_all_button_.setEnabled(enable);
                                                    break;

                    case DETAILS_ON_BUTTON   :      details_on_button_.setEnabled(enable);
                                                    break;

                    case DETAILS_OFF_BUTTON  :      details_off_button_.setEnabled(enable);
                                                    break;
                }
            }
            catch (NullPointerException e)
                    { }
        }


        /**
         * Does nothing if the box already exists. The box has to go into control_panel_, which
         * exists only after at least one addButton or addControlComponent call, so those must come
         * first. The initial tick is taken from the mounter when one has been set; otherwise the
         * box starts unticked until setAutoCloseMounter is called.
         */
        public void addAutoClose()
        {
            if (auto_close_ == null)
            {
                auto_close_ = new JCheckBox(DProperties.getLangString("lblAutoClose"));
                auto_close_.addActionListener(this);

                if (mounter_ != null)
                    auto_close_.setSelected(mounter_.isAutoCloseProgress());

                control_panel_.add(auto_close_, BorderLayout.WEST);
            }
        }


        /**
         * Can be called before or after addAutoClose. If the box already exists, it is
         * synchronized with the mounter's flag at once; otherwise addAutoClose reads the flag when
         * it creates the box.
         */
        public void setAutoCloseMounter(HWTPMounter mounter)
        {
            mounter_ = mounter;
            if (auto_close_ != null)
                auto_close_.setSelected(mounter_.isAutoCloseProgress());
        }


        /**
         * Removes the box and also forgets the mounter, so a later addAutoClose needs another
         * setAutoCloseMounter call before the box reflects or updates the flag.
         */
        public void removeAutoClose()
        {
            if (auto_close_ != null)
            {
                control_panel_.remove(auto_close_);
                mounter_ = null;
                auto_close_ = null;
            }
        }


        /**
         * Returns the box's current tick, or false when the box is not shown. It does not consult
         * the mounter.
         */
        public boolean getAutoClose()
        {
            if (auto_close_ != null)
                return auto_close_.isSelected();
            else
                return false;
        }


        /**
         * On the first call, builds the button container and the south panel that holds it. It
         * then inserts component at index (-1 appends), lays the row out again, recomputes the
         * root pane default button, repaints and gives the new component focus. Any Component can
         * be added this way, not only the buttons made by addButton.
         */
        public void addControlComponent(Component component, int index)
        {
            if (control_components_ == null)
            {
                // The anonymous Container routes its insets through getButtonInsets, so a subclass
                // that overrides that method changes the space above the row. The layout reads
                // only the top inset when placing buttons.
                control_components_ = new Container()
                {
                    public Insets getInsets()
                            { return getButtonInsets(); }
                };

                // syncsAll is true, so every button gets the width of the widest one, spaced
                // BUTTON_GAP apart.
                control_components_.setLayout(new SyncingLayoutManager(true, BUTTON_GAP));

                control_panel_ = new JPanel();

                // A 15-pixel horizontal gap separates the WEST auto-close box from the EAST button
                // row.
                control_panel_.setLayout(new BorderLayout(15, 0));

                // Putting the row on the EAST side keeps it at its preferred width and pushes it
                // to the right edge.
                control_panel_.add(control_components_, BorderLayout.EAST);

                add(control_panel_, BorderLayout.SOUTH);
            }

            control_components_.add(component, index);
            control_components_.validate();

            // The new button may outrank the current default. The call has no effect until the
            // panel sits inside a root pane, for example once it is placed in a dialog.
            setDefaultButton();

            control_components_.repaint();

            if (component != null)
                component.requestFocus();
        }


        /**
         * Removes the button of the given type, nulls its field so every other method treats it as
         * absent, and recomputes the default button. It returns false, keeping the field, when
         * that button is not in the container or was never added.
         */
        public boolean removeControlComponent(int type)
        {
            switch (type)
            {
                case OK_BUTTON           :  if (removeControlComponent(ok_button_))
                                            {
                                                ok_button_ = null;
                                                setDefaultButton();
                                                return true;
                                            }
                                            else return false;

                case CANCEL_BUTTON       :  if (removeControlComponent(cancel_button_))
                                            {
                                                cancel_button_ = null;
                                                setDefaultButton();
                                                return true;
                                            }
                                            else return false;

                case YES_BUTTON          :  if (removeControlComponent(yes_button_))
                                            {
                                                yes_button_ = null;
                                                setDefaultButton();
                                                return true;
                                            }
                                            else return false;

                case NO_BUTTON           :  if (removeControlComponent(no_button_))
                                            {
                                                no_button_ = null;
                                                setDefaultButton();
                                                return true;
                                            }
                                            else return false;

                case APPLY_BUTTON        :  if (removeControlComponent(apply_button_))
                                            {
                                                apply_button_ = null;
                                                setDefaultButton();
                                                return true;
                                            }
                                            else return false;

                case CLOSE_BUTTON        :  if (removeControlComponent(close_button_))
                                            {
                                                close_button_ = null;
                                                setDefaultButton();
                                                return true;
                                            }
                                            else return false;

                case IGNORE_BUTTON       :  if (removeControlComponent(ignore_button_))
                                            {
                                                ignore_button_ = null;
                                                setDefaultButton();
                                                return true;
                                            }
                                            else return false;

                case IGNOREALL_BUTTON    :  if (removeControlComponent(ignoreall_button_))
                                            {
                                                ignoreall_button_ = null;
                                                setDefaultButton();
                                                return true;
                                            }
                                            else return false;

                case RETRY_BUTTON        :  if (removeControlComponent(retry_button_))
                                            {
                                                retry_button_ = null;
                                                setDefaultButton();
                                                return true;
                                            }
                                            else return false;

                case NO_TO_ALL_BUTTON    :  if (removeControlComponent(no_to_all_button_))
                                            {
                                                no_to_all_button_ = null;
                                                setDefaultButton();
                                                return true;
                                            }
                                            else return false;

                case YES_TO_ALL_BUTTON   :  if (removeControlComponent(yes_to_all_button_))
                                            {
                                                yes_to_all_button_ = null;
                                                setDefaultButton();
                                                return true;
                                            }
                                            else return false;

                case DETAILS_ON_BUTTON   :  if (removeControlComponent(details_on_button_))
                                            {
                                                details_on_button_ = null;
                                                setDefaultButton();
                                                return true;
                                            }
                                            else return false;

                case DETAILS_OFF_BUTTON  :  if (removeControlComponent(details_off_button_))
                                            {
                                                details_off_button_ = null;
                                                setDefaultButton();
                                                return true;
                                            }

            }
            return false;
        }


        /**
         * Scans the container for the exact instance and removes it, then lays out and repaints
         * the remaining children so they close the gap. An AWT component has at most one parent
         * slot, so the direction of the scan does not affect which entry is found. It returns
         * false when there is no container yet or the component is not in it, including a null
         * argument.
         */
        protected boolean removeControlComponent(Component component)
        {
            if (control_components_ == null)
                return false;

            Component[] components = control_components_.getComponents();

            for (int i = components.length; --i >= 0;)
                if (components[i] == component)
                {
                    control_components_.remove(i);

                    control_components_.validate();
                    control_components_.repaint();
                    return true;
                }

            return false;
        }


        /**
         * Picks the first button present in this order: apply, ok, yes, close, retry, yes-to-all.
         * It makes that button the root pane default, which JRootPane clicks when Enter is
         * pressed. With none of these present, or with no root pane yet, the root pane's current
         * default is left as it was. Example: with Yes and No only, Yes becomes the default.
         */
        public void setDefaultButton()
        {
            JButton default_button = null;

            if (apply_button_ != null)
                default_button = apply_button_;
            else
            if (ok_button_ != null)
                default_button = ok_button_;
            else
            if (yes_button_ != null)
                default_button = yes_button_;
            else
            if (close_button_ != null)
                default_button = close_button_;
            else
            if (retry_button_ != null)
                default_button = retry_button_;
            else
            if (yes_to_all_button_ != null)
                default_button = yes_to_all_button_;

            // Returns null until the panel is placed in a container that has a JRootPane, such as
            // a JFrame or JDialog.
            JRootPane root_pane = getRootPane();

            if (default_button != null && root_pane != null)
                 root_pane.setDefaultButton(default_button);
        }


        /**
         * The top inset is BUTTON_GAP (6) and the other sides are zero, which puts 6 pixels
         * between the wrapped component and the button row. A new Insets object is returned on
         * each call, so callers may modify it.
         */
        protected Insets getButtonInsets()
        { return new Insets(BUTTON_GAP, 0, 0, 0); }


        /**
         * An action command of ENTER or ESCAPE is redirected to a click on a chosen button, and
         * that click arrives here again with the button as its source. For a button press, the
         * source is mapped to a code: Ok and Yes 0, No 1, Cancel 2, Apply 3, Ignore 4, Ignore All
         * 5, Retry 6, Yes to All 7, No to All 8, Details on 9, Details off 10, Close -1. The
         * interactor is asked first, and listeners get the same code only when it returns true.
         * The auto-close box writes its tick to the mounter.
         */
        public void actionPerformed( ActionEvent e )
        {
            Object src = e.getSource();

            // Uses the same priority as setDefaultButton (apply, ok, yes, close, retry,
            // yes-to-all). doClick then delivers a fresh action event from that button to this
            // listener, so the button's own branch below does the work.
            if (e.getActionCommand().equals( "ENTER" ))
            {
                JButton default_button = null;
                if (apply_button_ != null)
                    default_button = apply_button_;
                else
                if (ok_button_ != null)
                    default_button = ok_button_;
                else
                if (yes_button_ != null)
                    default_button = yes_button_;
                else
                if (close_button_ != null)
                    default_button = close_button_;
                else
                if (retry_button_ != null)
                    default_button = retry_button_;
                else
                if (yes_to_all_button_ != null)
                    default_button = yes_to_all_button_;

                if (default_button != null && default_button instanceof JButton)
                    ((JButton)default_button).doClick();
            }
            else
            if (e.getActionCommand().equals( "ESCAPE" ))
            {
                // Chooses the button that dismisses the panel, in this effective order: cancel,
                // no, close, ignore-all, ignore, no-to-all. For example, a Yes/No panel resolves
                // Escape to No, which reports code 1. If none is present, Escape does nothing.
                JButton close_button = null;
                if (cancel_button_ != null)
                    close_button = cancel_button_;
                else
                if (no_button_ != null)
                    close_button = no_button_;
                else
                if (close_button_ != null)
                    close_button = close_button_;
                else
                if (cancel_button_ != null)
                    close_button = cancel_button_;
                else
                if (ignoreall_button_ != null)
                    close_button = ignoreall_button_;
                else
                if (ignore_button_ != null)
                    close_button = ignore_button_;
                else
                if (no_to_all_button_ != null)
                    close_button = no_to_all_button_;

                // Clicking rather than calling the interactor directly means a disabled closing
                // button ignores Escape, because doClick on a disabled button fires no action
                // event.
                if (close_button != null && close_button instanceof JButton)
                    ((JButton)close_button).doClick();
            }
            else
            if (src == ok_button_)
            { if (interactor_.interact(0, this))
                interactable_support_.fireInteraction(this, 0); }
            else
            if (src == yes_button_)
            { if (interactor_.interact(0, this))
                interactable_support_.fireInteraction(this, 0); }
            else
            if (src == cancel_button_)
            { if (interactor_.interact(2, this))
                interactable_support_.fireInteraction(this, 2); }
            else
            if (src == no_button_)
            { if (interactor_.interact(1, this))
                interactable_support_.fireInteraction(this, 1); }
            else
            if (src == apply_button_)
            { if (interactor_.interact(3, this))
                interactable_support_.fireInteraction(this, 3); }
            else
            if (src == close_button_)
            { if (interactor_.interact(-1, this))
                interactable_support_.fireInteraction(this, -1); }
            else
            if (src == ignore_button_)
            { if (interactor_.interact(4, this))
                interactable_support_.fireInteraction(this, 4); }
            else
            if (src == ignoreall_button_)
            { if (interactor_.interact(5, this))
                interactable_support_.fireInteraction(this, 5); }
            else
            if (src == retry_button_)
            { if (interactor_.interact(6, this))
                interactable_support_.fireInteraction(this, 6); }
            else
            if (src == no_to_all_button_)
            { if (interactor_.interact(8, this))
                interactable_support_.fireInteraction(this, 8); }
            else
            if (src == yes_to_all_button_)
            { if (interactor_.interact(7, this))
                interactable_support_.fireInteraction(this, 7); }
            else
            if (src == details_on_button_)
            { if (interactor_.interact(9, this))
                interactable_support_.fireInteraction(this, 9); }
            else
            if (src == details_off_button_)
            { if (interactor_.interact(10, this))
                interactable_support_.fireInteraction(this, 10); }
            else
            if (src == auto_close_)
                mounter_.setAutoCloseProgress(auto_close_.isSelected());
        }


        /**
         * Adds a listener to the support object; it receives the button code only after the
         * interactor has approved the press.
         */
        public void addDStandardInteractListener(DStandardInteractListener listener)
        { interactable_support_.addDStandardInteractListener(listener); }


        /**
         * Removes a listener through the support object.
         */
        public void removeDStandardInteractListener(DStandardInteractListener listener)
        { interactable_support_.removeDStandardInteractListener(listener); }


        /**
         * Returns the shared general_error_message_ whatever buttonID is. It is protected and not
         * final, so a subclass can override it to give a different message per button.
         */
        protected String getErrorMessage(int buttonID)
        {

            return general_error_message_;
        }


        /**
         * Places every child in one horizontal row at the container's top inset, each at its own
         * preferred height. With syncsAll, each child gets the width of the widest child;
         * otherwise each keeps its preferred width. With centersChildren, the row is centered with
         * padding between children; otherwise the leftover width is spread into the gaps so the
         * row spans the container. The preferred size equals the minimum size.
         */
        public static class SyncingLayoutManager implements LayoutManager, Serializable
        {
            /**
             * When true, every child is stretched to the width of the widest child; when false,
             * each child keeps its own preferred width.
             */
            protected boolean syncsAll;

            /**
             * The gap in pixels between neighboring children, used by the layout and size
             * computations.
             */
            protected int padding;

            /**
             * When true, the row is centered; when false and there are two or more children, the
             * spare width goes into the gaps between them.
             */
            protected boolean centersChildren;


            /**
             * Centering is on by default; only setCentersChildren turns it off.
             */
            public SyncingLayoutManager(boolean syncs_all, int padding)
            {
                syncsAll = syncs_all;
                this.padding = padding;
                centersChildren = true;
            }


            /**
             * Like the other setters here, it changes only the field. The new value applies at the
             * container's next layout, which the caller has to trigger, for example with
             * revalidate.
             */
            public void setSyncsAll(boolean syncs_all)
            { syncsAll = syncs_all; }

            public boolean getSyncsAll()
            { return syncsAll; }



            public void setPadding(int pad)
            { padding = pad; }

            public int getPadding()
            { return padding; }


            public void setCentersChildren(boolean centers_children)
            { centersChildren = centers_children; }

            public boolean getCentersChildren()
            { return centersChildren; }


            /**
             * Constraints are ignored. Children are read from the container on each layout, so
             * nothing needs to be recorded here.
             */
            public void addLayoutComponent(String placement, Component component) {}

            /**
             * Recomputes every child's bounds from the children's current preferred sizes. If the
             * container is narrower than the row, the computed start x becomes negative and the
             * row runs past the left edge. An empty container leaves nothing to place.
             */
            public void  layoutContainer(Container c)
            {
                Component components[] = c.getComponents();

                if (components != null && components.length > 0)
                {
                    int count, i;

                    Dimension sizes[] = new Dimension[count = components.length],
                              layout_size = c.getSize();
                    // Only the top inset is applied. The left and right insets do not shift the
                    // row, and each child's height is its preferred height rather than the
                    // container's height.
                    int h0 = c.getInsets().top,
                        w = 0,
                        x, dx;

                    // Synced example: preferred widths 60, 80 and 70, padding 6, container width
                    // 300. Then w = 80, and each child is placed 80 wide.
                    if (syncsAll)
                    {
                        for (i = 0; i < count; i++)
                        {
                            sizes[i] = components[i].getPreferredSize();
                            w = Math.max(w, sizes[i].width);
                        }
                        if (getCentersChildren()) {
                            // With the example values, the row is 3*80 + 2*6 = 252 wide, so x =
                            // (300 - 252)/2 = 24 and dx = 86. The children land at 24, 110 and
                            // 196, and the last one ends at 276, leaving 24 pixels on each side.
                            x = (layout_size.width - ((count*w) + ((count - 1)*padding)))/2;
                            dx = w + padding;
                        }
                        else
                        if (count > 1) {
                            x = 0;
                            // The spare width is split evenly between the gaps. With the example
                            // values, dx = 80 + (300 - 240)/2 = 110, so the children land at 0,
                            // 110 and 220, and the last one ends at 300. Any remainder from the
                            // integer division stays at the right edge.
                            dx = w + ((layout_size.width - (count*w))/(count - 1));
                        }
                        else {
                            // A lone child is centered whatever the centering setting, since there
                            // are no gaps to spread width into; dividing by count - 1 here would
                            // divide by zero.
                            x = (layout_size.width - w)/2;
                            dx = 0;
                        }

                        for (i = 0; i < count; i++, x += dx)
                            components[i].setBounds(x, h0, w, sizes[i].height);
                    }
                    else
                    {
                        // Unsynced example: widths 60, 80 and 70, padding 6, container width 300.
                        // The widths add up to 210, and the two gaps bring w to 222.
                        for (i = 0; i < count; i++)
                        {
                            sizes[i] = components[i].getPreferredSize();
                            w += sizes[i].width;
                        }
                        w += (count - 1)*padding;
                        if (getCentersChildren()) {
                            // With the example values, x = (300 - 222)/2 = 39, so the children
                            // start at 39, 105 and 191, and the last one ends at 261.
                            x = (layout_size.width - w)/2;
                            dx = padding;
                        }
                        else
                        if (count > 1) {
                            x = 0;
                            // With the example values, dx = 6 + (300 - 222)/2 = 45, so the
                            // children start at 0, 105 and 230, and the last one ends at 300.
                            dx = padding + (layout_size.width - w)/(count - 1);
                        }
                        else {
                            x = (layout_size.width - w)/2;
                            dx = 0;
                        }

                        // After each child, x moves past that child's own width plus the gap dx.
                        // That is why dx here holds only the gap, while the synced branch folds
                        // the common width into dx.
                        for (i = 0; i < count; x += dx + sizes[i].width, i++)
                            components[i].setBounds(x, h0, sizes[i].width, sizes[i].height);
                    }
                }
            }


            /**
             * The width is the row width used by layoutContainer without its spare space: count
             * times the widest child plus the gaps when synced, otherwise the sum of the widths
             * plus the gaps. The height is the tallest child plus the top and bottom insets. The
             * left and right insets are not added. A null or empty container gives 0 by 0.
             */
            public Dimension  minimumLayoutSize(Container c)
            {
                if (c != null)
                {
                    Component components[] = c.getComponents();

                    if (components != null && components.length > 0)
                    {
                        int count    = components.length,
                            h        = 0;
                        Insets       insets = c.getInsets();
                        int          sv    = insets.top + insets.bottom,
                                     w = 0;
                        if (syncsAll)
                        {
                            for (int i = 0; i < count; i++)
                            {
                                Dimension size = components[i].getPreferredSize();
                                h = Math.max(h, size.height);
                                w = Math.max(w, size.width);
                            }
                            // Example: widths 60, 80 and 70 with padding 6 give 3*80 + 2*6 = 252.
                            // In the button container, whose insets are 6 on top and 0 at the
                            // bottom, a tallest child of 25 gives a height of 31.
                            return new Dimension(count*w + (count - 1)*padding, h + sv);
                        }
                        else
                        {
                            for (int i = 0; i < count; i++)
                            {
                                Dimension size = components[i].getPreferredSize();
                                h = Math.max(h, size.height);
                                w += size.width;
                            }
                            // With the same children unsynced, the width is 210 + 12 = 222.
                            return new Dimension(w + (count - 1)*padding, h + sv);
                        }
                    }
                }
                return new Dimension(0, 0);
            }

            /**
             * Preferred and minimum sizes are the same, so a container using this layout never
             * asks for extra space.
             */
            public Dimension  preferredLayoutSize(Container c)
            { return minimumLayoutSize(c); }

            /**
             * Nothing is stored per component, so removing one needs no bookkeeping.
             */
            public void  removeLayoutComponent(Component component)
            { }
        }
}
