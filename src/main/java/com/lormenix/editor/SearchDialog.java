/*
 * Finds, and optionally replaces, a term in a text component. The constructor builds the form,
 * packs the dialog and shows it; actionPerformed turns Enter keys and buttons into find, replace
 * or replace-all. Replacing first swaps the current selection when it equals the term; every
 * action then searches from the caret with SearchUtilities.match in the chosen direction and case
 * mode, selects the hit and scrolls it into view. Replace all repeats this until a search fails
 * and then reports the count, while a plain miss offers to wrap to the other end.
 */
package com.lormenix.editor;

import com.lormenix.editor.syntax.SearchUtilities;

import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class SearchDialog  extends JDialog
                           implements ActionListener
  {
  /**
   * Outer padding in pixels around the dialog's content.
   */
  private final int GAP = 10;
  private JTextComponent text_area_;
  private JButton find_button_;
  private JButton replace_button_;
  private JButton replace_all_button_;
  private JButton close_button_;
  private JCheckBox case_checkbox_;
  private JCheckBox reverse_checkbox_;
  private JTextField search_field_;
  private JTextField replace_field_;

  // **********************************************************************
  // **********************************************************************

  public SearchDialog(String title, JDialog parent, JTextComponent text_area,
                      boolean display_replace)
    {
    super(parent, title);

    text_area_ = text_area;
    getContentPane().add(createPanel(display_replace));
    // The dialog is sized, centred over the parent and shown as soon as it is built.
    pack();
    setLocationRelativeTo(parent);
    show();
    }

  // **********************************************************************
  // **********************************************************************

  public JPanel createPanel(boolean display_replace)
    {
    JPanel base = new JPanel();
    base.setLayout(new BorderLayout());
    base.setBorder(new EmptyBorder(GAP, GAP, GAP, GAP));

    JPanel inner = new JPanel();
    inner.setBorder(new CompoundBorder(
                       new EmptyBorder(0,0,5,0),
                       new EtchedBorder()));

    JPanel form = new JPanel();
    form.setLayout(new GridBagLayout());
    form.setBorder(new EmptyBorder(10,10,10,10));
    // Labels sit in column 0 and text fields span columns 1 and 2; each later row advances gridy.
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = 0; c.gridx = 0;
    c.weightx = 0.0; c.weighty = 0.0;
    c.gridwidth = 1; c.gridheight = 1;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets(0,0,0,3);

    form.add(new JLabel(DProperties.getLangString("lblEdSearch")), c);

    c.gridwidth = 2;
    c.gridx++;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(0,0,0,0);
    search_field_ = new JTextField(30);
    search_field_.requestFocus();
    search_field_.addActionListener(this);
    form.add(search_field_, c);

    // The replace row and both replace buttons exist only when display_replace is true; otherwise
    // replace_field_ and those buttons stay null, which actionPerformed relies on to tell the two
    // modes apart.
    if(display_replace)
      {
      c.gridx = 0; c.gridy++;
      c.gridwidth = 1;
      c.fill = GridBagConstraints.NONE;
      form.add(new JLabel(DProperties.getLangString("lblEdReplace")), c);

      c.gridwidth = 2;
      c.gridx++;
      c.fill = GridBagConstraints.HORIZONTAL;
      replace_field_ = new JTextField(30);
      replace_field_.addActionListener(this);
      form.add(replace_field_, c);
      }

    c.gridx = 0; c.gridy++;
    case_checkbox_=
      new JCheckBox(DProperties.getLangString("cbEdIgnCase"));
    // Checked means case is ignored: actionPerformed then compares with equalsIgnoreCase and
    // passes true to SearchUtilities.match.
    case_checkbox_.setSelected(true);
    form.add(case_checkbox_, c);

    c.gridy++;
    reverse_checkbox_=
      new JCheckBox(DProperties.getLangString("cbEdRevSearch"));
    form.add(reverse_checkbox_, c);

    inner.add(form);
    base.add(inner, BorderLayout.CENTER);

    // Buttons
    JPanel bottom = new JPanel();
    bottom.setLayout(new FlowLayout(FlowLayout.RIGHT));
    find_button_=
      new JButton(DProperties.getLangString("btnSearch"));
    find_button_.addActionListener(this);
    bottom.add(find_button_);
    // Find is the root pane's default button.
    getRootPane().setDefaultButton(find_button_);

    if(display_replace)
      {
      replace_button_=
        new JButton(DProperties.getLangString("btnReplace"));
      replace_button_.addActionListener(this);
      bottom.add(replace_button_);

      replace_all_button_=
        new JButton(DProperties.getLangString("btnReplaceAll"));
      replace_all_button_.addActionListener(this);
      bottom.add(replace_all_button_);
      }
    close_button_=
      new JButton(DProperties.getLangString("btnClose"));
    close_button_.addActionListener(this);
    bottom.add(close_button_);

    // Make the Escape key a quick way to close the dialog
    close_button_.registerKeyboardAction(this, "ESCAPE",
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
    base.add(bottom, "South");
    return base;
    }

  // **********************************************************************
  // **********************************************************************

  public void actionPerformed(ActionEvent evt)
    {
    Object source = evt.getSource();
    // Enter in the search field acts as Find only when there is no replace field; Enter in the
    // replace field acts as Replace.
    if(source == search_field_)
      if(replace_field_ == null)
        source= find_button_;
      else
        ; // do nothing for Enter key
    else if(source == replace_field_)
      source= replace_button_;

    // Close, and Escape through the keyboard action, only hide the dialog.
    if(source == close_button_)
      setVisible(false);

    else if(source == find_button_ || source == replace_button_ ||
            source == replace_all_button_)
      {
      // The term is trimmed, so leading and trailing spaces are never part of the search.
      String term = search_field_.getText().trim();
      if(term.length() == 0)
        {
        // Search term is blank
        JOptionPane.showMessageDialog(this,
          DProperties.getLangString("errTermMsg"),
          DProperties.getLangString("errTerm"),
          JOptionPane.WARNING_MESSAGE);
        return;
        }
      // Replace all repeats the body below until a search fails.
      boolean replace_all = (source == replace_all_button_);
      int replaces_made = 0;

      do
        {
        // If replacing, check to see if there is a selection which matches
        // the search term.
        if(source == replace_button_ ||
           source == replace_all_button_)
          if( (case_checkbox_.isSelected() &&
               term.equalsIgnoreCase(text_area_.getSelectedText())) ||
              (!case_checkbox_.isSelected() &&
               term.equals(text_area_.getSelectedText())))
            {
            // Forward, replaceSelection leaves the caret after the inserted text, so the next
            // search starts beyond it; in reverse the caret is put back at the replaced start so
            // the next search runs before it.
            int start = text_area_.getSelectionStart();
            text_area_.replaceSelection(replace_field_.getText());
            if(reverse_checkbox_.isSelected())
              text_area_.setCaretPosition(start);
            replaces_made++;
            }

        String text = text_area_.getText();
        int sel = text_area_.getCaretPosition();
        // A negative caret position is turned into the start point for the chosen direction.
        if (sel < 0)
          if (reverse_checkbox_.isSelected())
            sel = text.length()-1;
          else
            sel = 0;
        int index = -1;

        boolean found_it = true;
        // This loop runs again only when the user agrees to wrap around after a miss.
        while(found_it)
          {
          found_it = false;
          Document doc= text_area_.getDocument();
          index= 0;
          try
            {
            index = SearchUtilities.match(
              doc.getText(0, doc.getLength()), sel, term,
              reverse_checkbox_.isSelected(), case_checkbox_.isSelected());
            }
          catch (Exception e)
            {}
          // A negative result is treated as no match.
          if(index < 0)
            {
            // Match wasn't found
            if(source == replace_all_button_)
              {
              // In replace-all mode a miss ends the run with a summary of how many replacements
              // were made, and clearing replace_all stops the outer loop.
              JOptionPane.showMessageDialog(this,
                DProperties.getLangString("msgReplSumMsg",
                new String[]{String.valueOf(replaces_made), term}),
                DProperties.getLangString("msgReplSum"),
                JOptionPane.INFORMATION_MESSAGE);
              replace_all= false;
              continue;
              }
            // Otherwise the user is asked whether to continue from the other end; yes restarts the
            // search at the last or first character of the text.
            if(JOptionPane.showConfirmDialog(this,
                 reverse_checkbox_.isSelected()?
                   DProperties.getLangString("errSearchNotFoundMsg0", term):
                   DProperties.getLangString("errSearchNotFoundMsg1", term),
                 DProperties.getLangString("errSearchNotFound"),
                 JOptionPane.YES_NO_OPTION,
                 JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
              {
              if(reverse_checkbox_.isSelected())
                sel = text.length()-1;
              else
                sel = 0;
              found_it = true;
              }
            continue;
            }

          // In reverse the selection runs from the match end back to its start, leaving the caret
          // at the start so the next reverse search goes before it; forward leaves the caret at
          // the match end.
          if(reverse_checkbox_.isSelected())
            {
            text_area_.setCaretPosition(index + term.length());
            text_area_.moveCaretPosition(index);
            scrollToVisible(index, index + term.length());
            continue;
            }
          text_area_.setCaretPosition(index);
          text_area_.moveCaretPosition(index + term.length());
          scrollToVisible(index, index + term.length());
          }
        }
      while(replace_all);
      }
    }

  // **********************************************************************
  // **********************************************************************

  /**
   * This method scrolls the textcomponent the position passed by the caller
   * is visible.
   */
  private void scrollToVisible(int real_start, int real_end)
    {
    try
      {
      // Example with a visible width of 400: a match ending at x = 350 gives a rectangle from 0 to
      // 350; a match from 500 to 900 in an 800-wide component gives 500 to the right edge, 300
      // wide; otherwise start to end is used, at least bringing the start into view. Any exception
      // leaves the view unscrolled.
      Rectangle start = text_area_.modelToView(real_start);
      Rectangle end = text_area_.modelToView(real_end);
      Rectangle rect = text_area_.getVisibleRect();
      Rectangle r = null;

      // Try to make the matched thing visible
      // 1.) If it is possible to show the whole string on one screen then do it.
      // 2.) If the string is longer, show us at least the start of this string
      //     since we are assuming that the relevant information is displayed in
      //     the beginning of matched string.
      if(end.x <= rect.width)
        // Display the whole matched string.
        r = new Rectangle(0, start.y, end.x, start.height);
      else if(text_area_.getWidth() - start.x <= rect.width)
        // Display the whole matched string.
        r = new Rectangle(start.x, start.y, text_area_.getWidth() - start.x, start.height);
      else
        // Display the beginning of the matched string.
        r = new Rectangle(start.x, start.y, end.x - start.x, start.height);
      text_area_.scrollRectToVisible(r);
      }
    catch(Exception e)
      { }
    }

  // **********************************************************************
  // **********************************************************************
  }
