/*
 * Models a shortcut of one or two keys that share one modifier mask, as in Ctrl-K followed by
 * Ctrl-B. It is built from KeyStrokes, by copying, or from text such as "Ctrl+Shift-K
 * Ctrl+Shift-B", the same form toString writes. Every setter rebuilds strokes from the stored key
 * code and modifiers_, keeping both keys on one mask.
 */
package com.lormenix.editor;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

import javax.swing.KeyStroke;

public class DoubleKeyStroke {
  protected KeyStroke key1_;
  protected KeyStroke key2_;
  /**
   * Mask shared by both keys, combined from InputEvent's CTRL, SHIFT and ALT masks.
   */
  protected int modifiers_;

  public DoubleKeyStroke(DoubleKeyStroke keyStroke){
    if (keyStroke != null){
      KeyStroke mods1 = keyStroke.getKey1();
      KeyStroke mods2 = keyStroke.getKey2();
      // New strokes are built from code and modifiers rather than reusing the originals.
      if (mods1 != null)
        key1_ = KeyStroke.getKeyStroke(mods1.getKeyCode(), mods1.getModifiers());
      if (mods2 != null)
        key2_ = KeyStroke.getKeyStroke(mods2.getKeyCode(), mods2.getModifiers());
      modifiers_ = keyStroke.getModifiers();
    }
  }

  public DoubleKeyStroke(KeyStroke key1, KeyStroke key2){
    key1_ = key1;
    // The mask is taken from key1 alone; key2 keeps the modifiers it came with.
    if(key1_ != null)
      modifiers_=key1_.getModifiers();
    key2_ = key2;
  }

  public DoubleKeyStroke(String keys){
    parseKeyString(keys);
  }

  /**
  * @param key the key name
  */
  private void parseKeyString(String key){
    if (key == null)
      return;

    KeyStroke keyStroke = null;
    modifiers_=0;

    // Splits on '+', '-' and space. For "Ctrl+Shift-K Ctrl+Shift-B", Ctrl and Shift set the mask,
    // K becomes key1, the repeated modifiers are skipped, and B becomes key2 with the same mask.
    StringTokenizer tk = new StringTokenizer(key, "+- ");
    boolean firstKey = true;
    while(tk.hasMoreTokens()){
      String s = tk.nextToken();
      if(firstKey){
        if("Ctrl".equals(s))
          modifiers_ |= InputEvent.CTRL_MASK;
        else if("Shift".equals(s))
          modifiers_ |= InputEvent.SHIFT_MASK;
        else if("Alt".equals(s))
          modifiers_ |= InputEvent.ALT_MASK;
        else{
          key1_=createKeyStroke(s, modifiers_);
          firstKey = false;
        }
      }
      else if(!"Ctrl".equals(s) && !"Shift".equals(s) && !"Alt".equals(s))
        key2_ = createKeyStroke(s, modifiers_);
      }
  }

  private KeyStroke createKeyStroke(String key, int modifiers){
    int code = 0;

    // One character maps to its upper-case code, e.g. "k" gives 'K' = 75 = VK_K. Longer names are
    // looked up as KeyEvent.VK_<name>, e.g. "F5", and an unknown name gives null.
    if(key != null && key.length() == 1)
      code = (int)(Character.toUpperCase(key.charAt(0)));
    else{
      if (key == null || key.length()==0)
        return null;
      try{
        Field f= KeyEvent.class.getField("VK_"+key);
        code = f.getInt(null);
        }
      catch (Exception f1){
        return null;
        }
      }

    return KeyStroke.getKeyStroke(code, modifiers);
  }

  public boolean mustKey1Modified(){
    String key1Name = getKey1String();
    // True only for a key shown as one letter A-Z, or for space; other codes have multi-letter
    // names or none.
    return (key1Name != null && key1Name.length()==1) ||
      (key1_ != null && key1_.getKeyCode() == KeyEvent.VK_SPACE);
  }

  public void setModifiers(int modifiers){
    modifiers_ = modifiers;
    // Both strokes are recreated so they match the new mask.
    if (key1_ != null)
      key1_ = KeyStroke.getKeyStroke(key1_.getKeyCode(), modifiers);
    if (key2_ != null)
      key2_ = KeyStroke.getKeyStroke(key2_.getKeyCode(), modifiers);
  }

  public int getModifiers(){
    return modifiers_;
  }

  public void setKey1(KeyStroke key1){
    if (key1 == null)
      key1_ = null;
    else
      key1_ = KeyStroke.getKeyStroke(key1.getKeyCode(), modifiers_);
  }

  public void setKey1(String key1){
    key1_ = createKeyStroke(key1, modifiers_);
  }

  public KeyStroke getKey1(){
    return key1_;
  }

  public String getKey1String(){
    return (key1_==null)?"":getKeyName(key1_.getKeyCode(), true);
  }

  public void setKey2(KeyStroke keyStroke2){
    if (keyStroke2 == null)
      key2_ = null;
    else
      key2_ = KeyStroke.getKeyStroke(keyStroke2.getKeyCode(), modifiers_);
  }

  public void setKey2(String key2){
    key2_ = createKeyStroke(key2, modifiers_);
  }

  public KeyStroke getKey2(){
    return key2_;
  }

  public String getKey2String(){
    return (key2_==null)?"":getKeyName(key2_.getKeyCode(), true);
  }

  public static String getKeyName(int idx, boolean onlyUpperCase){
    // Codes 65..90 are the letters A..Z and come back as that letter; other codes use the table
    // below, which gives null for unlisted keys.
    if(onlyUpperCase && idx>=65 && idx<=90)
      return String.valueOf((char)idx);
    return getKeyName(idx);
  }
  public static String getKeyName(int idx){
    switch (idx) {
    case KeyEvent.VK_PAGE_UP:
      return "PAGE_UP";
    case KeyEvent.VK_PAGE_DOWN:
      return "PAGE_DOWN";
    case  KeyEvent.VK_END:
      return "END";
    case  KeyEvent.VK_HOME:
      return "HOME";
    case  KeyEvent.VK_LEFT:
      return "LEFT";
    case  KeyEvent.VK_UP:
      return "UP";
    case  KeyEvent.VK_RIGHT:
      return "RIGHT";
    case  KeyEvent.VK_DOWN:
      return "DOWN";
    case KeyEvent.VK_F1:
      return "F1";
    case KeyEvent.VK_F2:
      return "F2";
    case KeyEvent.VK_F3:
      return "F3";
    case KeyEvent.VK_F4:
      return "F4";
    case KeyEvent.VK_F5:
      return "F5";
    case KeyEvent.VK_F6:
      return "F6";
    case KeyEvent.VK_F7:
      return "F7";
    case KeyEvent.VK_F8:
      return "F8";
    case KeyEvent.VK_F9:
      return "F9";
    case KeyEvent.VK_F10:
      return "F10";
    case KeyEvent.VK_F11:
      return "F11";
    case KeyEvent.VK_F12:
      return "F12";
    case KeyEvent.VK_INSERT :
      return "INSERT";
    }
    return null;
  }

  public boolean equals(Object obj){
    if (obj instanceof DoubleKeyStroke){
        DoubleKeyStroke dks = (DoubleKeyStroke)obj;
        // key2 is compared only when both sides have one, so Ctrl-K equals Ctrl-K Ctrl-B; an
        // instance without key1 equals nothing.
        return  (key1_ != null && key1_.equals(dks.getKey1()) &&
            (key2_ == null || dks.getKey2() == null || key2_.equals(dks.getKey2())));
        }
    return false;
    }

  public String toString(){
    String label = "";
    if(key1_ == null)
      return label;
    // Modifiers print in the order Alt, Ctrl, Shift, joined by '+', with '-' before the key.
    if((modifiers_&KeyEvent.ALT_MASK) > 0)
      label += "Alt";
    if((modifiers_&KeyEvent.CTRL_MASK) > 0)
      label += ((label.length() > 0)?"+":"") + "Ctrl";
    if((modifiers_&KeyEvent.SHIFT_MASK) > 0)
      label += ((label.length() > 0)?"+":"") + "Shift";

    label += ((label.length() > 0)?"-":"") + displayName(key1_, getKey1String());
    // key2 repeats the modifier prefix, as in Ctrl-K Ctrl-B; with no modifiers there is no '-', so
    // key2 is not printed.
    if(key2_ != null && label.indexOf('-')>=0)
      label += " " + label.substring(0, label.indexOf('-')+1)
        +displayName(key2_, getKey2String());
    return label;
  }

  /** The key's name, else its VK_ name without the prefix, which parseKeyString reads back. */
  private static String displayName(KeyStroke key, String name){
    if(name != null)
      return name;
    // The first public VK_ field whose value equals the key code supplies the name, e.g. VK_ENTER
    // gives ENTER.
    Field[] fields = KeyEvent.class.getFields();
    for(int i = 0; i < fields.length; i++)
      try {
        if(fields[i].getName().startsWith("VK_") && fields[i].getInt(null) == key.getKeyCode())
          return fields[i].getName().substring(3);
      } catch(Exception e) {}
    return "";
  }
}
