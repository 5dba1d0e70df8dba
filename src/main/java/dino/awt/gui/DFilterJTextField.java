/*
 * Text field whose document rejects any insertion that would leave the text invalid for the chosen
 * mode. INTEGER and VERSION text must parse as a number, FLOAT text may also be a partial
 * exponent, and ANY blocks filter characters and edits before a fixed position. Checks run on the
 * full text the insertion would produce, so typing and pasting are treated alike. setText lifts
 * the filter and position limits while it replaces the text.
 */
package dino.awt.gui;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class DFilterJTextField extends JTextField {

   public static final int ANY = 0;
   public static final int INTEGER = 1;
   public static final int FLOAT = 2;
   public static final int VERSION = 3;

   /**
    * In ANY mode, no insertion or removal may start at an offset below this.
    */
   int editpos_;
   int type_;
   /**
    * An inserted string containing any one of these characters is rejected as a whole.
    */
   String filter_;

   /**
    * Simulate the JTextField(); constructor.
    */
   public DFilterJTextField() {
      this(0, "", ANY);
   }

   /**
    * Creates a JTextField which filters characters.
    * This is the same as DFilterJTextField(0, filter);
    * @param filter   A list of characters which can't be in the field.
    */
   public DFilterJTextField(String filter) {
      this(0, filter, ANY);
   }

   /**
    * Creates a JTextField which filters characters.
    * @param editp   The cursor position where editing can begin in a
    *                non-initialized text field.
    * @param filter  A list of characters which can't be in the field.
    */
   public DFilterJTextField(int editp, String filter) {
      this(editp, filter, ANY);
   }

   /**
    * Creates a JTextField which filters characters.
    * @param type    one of ANY, INTEGER, FLOAT
    */
   public DFilterJTextField(int type) {
      this(0, "", type);
   }


   private DFilterJTextField(int editp, String filter, int type) {
      super();
      editpos_ = editp;
      filter_ = filter;
      if (filter_ == null)
         filter_ = "";
      type_ = type;
      // Unknown type values fall back to ANY.
      if (type_ != INTEGER && type_ != FLOAT && type_ != VERSION)
         type_ = ANY;
   }



   protected Document createDefaultModel() {
      return new PlainDocument() {
         private DFilterJTextField textfield_;
         {
            // The outer fields such as type_ are read at each insert rather than copied, so they
            // reflect the current settings.
            textfield_ = DFilterJTextField.this;
         }

         public void insertString(int offset, String str, AttributeSet a) 
                          throws BadLocationException {

            if (str == null)
               return;

            if (type_ == INTEGER) {
               // The text as it would look after the insert; e.g. inserting "a" at offset 2 into
               // "12" gives "12a", which fails to parse and is dropped.
               String ext = 
                  textfield_.getText().substring(0, offset) + str +
                                  textfield_.getText().substring(offset);
               // A lone minus is let through so that a negative number can be typed; values
               // outside the int range fail to parse and are rejected.
               if (!ext.equals("-")) {

                  try {
                     new Integer(ext);
                  }
                  catch (NumberFormatException ex) {
                     return;
                  }
               }
               super.insertString(offset, str, a);
            }
            else if (type_ == FLOAT) {
               String ext = textfield_.getText().substring(0, offset) + 
                                          str + textfield_.getText().substring(offset);
               ext = ext.toUpperCase();

               if (ext.equals("-")) {
                  super.insertString(offset, str, a);
                  return;
               }

               // Lets incomplete exponents such as "1E" and "1E-" stand while typing, although
               // they would fail to parse.
               if (ext.length() > 1 && ext.indexOf("E") == ext.length() - 1) {
                  super.insertString(offset, str, a);
                  return;
               }

               if (ext.length() > 2 && ext.indexOf("E-") == ext.length() - 2) {
                  super.insertString(offset, str, a);
                  return;
               }
               
               try {
                  new Float(ext);
               }
               catch (NumberFormatException ex) {
                  return;
               }
               super.insertString(offset, str, a);
            }
            else if (type_ == VERSION) {
               String ext = textfield_.getText().substring(0, offset) + 
                                          str + textfield_.getText().substring(offset);
               ext = ext.toUpperCase();

               try {
                  new Float(ext);

                  // Only text that parses as a float and does not start with a minus is kept, so,
                  // unlike FLOAT, a lone "-" is refused.
                  if (ext.startsWith("-")) // versions cannot be negative
                     return;
               }
               catch (NumberFormatException ex) {
                  return;
               }
               super.insertString(offset, str, a);
            }
            else {
               // E.g. with editpos_ set to 3, insertions at offsets 0 to 2 are ignored.
               if (offset < editpos_)
                  return;

               if (!filter_.equals("")) {
                  for (int i = 0; i < filter_.length(); i++) {
                     if (str.indexOf(filter_.substring(i, i + 1)) > -1)
                        return;
                  }
               }
               super.insertString(offset, str, a);
            }
         }


         public void remove(int offset, int length) 
               throws BadLocationException {

            // Only ANY mode protects the leading text from deletion; numeric modes allow any
            // removal.
            if (type_ == ANY && offset < editpos_)
               return;
            super.remove(offset, length);
         }

       };
   }


   /**
    * Zeroes the edit position and clears the filter around the replacement, so text set by the
    * program may contain filtered characters, then restores both; numeric checks still apply.
    */
   public void setText(String newtext) {

      int i = editpos_;
      editpos_ = 0;
      String s = filter_;
      filter_ = "";
      super.setText(newtext);
      editpos_ = i;
      filter_ = s;
   }


}
