/*
 * Defines the int codes 0 to 17 for the kinds of data a native value can hold, and turns a code
 * into a readable label. HWDCAPIValue passes these codes to native code when wrapping objects and
 * switches on the code native code returns. HWDCAPIRangeSpec checks its type against T_UNDEF, so
 * each number has to match what the native side uses.
 */
package com.lormenix.hwdcapi;

public class HWDCAPIType
{
   /**
    * For T_UNDEF, HWDCAPIRangeSpec.toString prints "(Range:nolimits)" and HWDCAPIValue.toString
    * keeps its "<error>" text.
    */
   public static final int T_UNDEF = 0;
   public static final int T_INTEGER = 1;
   public static final int T_FLOAT = 2;
   public static final int T_BOOLEAN = 3;
   public static final int T_HW_API_STRING = 4;
   public static final int T_HW_API_OBJECT = 5;
   public static final int T_HW_API_OBJECTARRAY = 6;
   public static final int T_HW_API_CONTENT = 7;
   public static final int T_HW_API_STRINGARRAY = 8;
   public static final int T_HW_API_ERROR = 9;
   public static final int T_HW_API_ATTRIBUTE = 10;
   public static final int T_HW_API_LANGUAGESTRING = 11;
   public static final int T_PTR = 12;
   public static final int T_HW_DC_API_CLASSDEFINITION = 13;
   public static final int T_HW_DC_API_MEMBERSPECARRAY = 14;
   public static final int T_HW_DC_API_METHOD = 15;
   public static final int T_HW_DC_API_METHODARRAY = 16;
   public static final int T_HW_DC_API_PARAMSPECS = 17;


   /**
    * Codes 0 to 4 give short lowercase names such as "integer", and codes 5 to 17 give the
    * constant's own name. Any other number, such as 42 or -1, falls to the default and gives
    * "invalid type:42". HWDCAPIRangeSpec.toString shows this label inside brackets.
    */
   static public String toString(int type)
   {
      String result ;
      switch(type)
      {
         case T_UNDEF:
            result = "undef";
            break;
         case T_INTEGER:
            result = "integer";
            break;
         case T_FLOAT:
            result = "float";
            break;
         case T_BOOLEAN:
            result = "boolean";
            break;
         case T_HW_API_STRING:
            result = "string";
            break;
         case T_HW_API_OBJECT:
            result = "T_HW_API_OBJECT";
            break;
         case T_HW_API_OBJECTARRAY:
            result = "T_HW_API_OBJECTARRAY";
            break;
         case T_HW_API_CONTENT:
            result = "T_HW_API_CONTENT";
            break;
         case T_HW_API_STRINGARRAY:
            result = "T_HW_API_STRINGARRAY";
            break;
         case T_HW_API_ERROR:
            result = "T_HW_API_ERROR";
            break;
         case T_HW_API_ATTRIBUTE:
            result = "T_HW_API_ATTRIBUTE";
            break;
         case T_HW_API_LANGUAGESTRING:
            result = "T_HW_API_LANGUAGESTRING";
            break;
         case T_PTR:
            result = "T_PTR";
            break;
         case T_HW_DC_API_CLASSDEFINITION:
            result = "T_HW_DC_API_CLASSDEFINITION";
            break;
         case T_HW_DC_API_MEMBERSPECARRAY:
            result = "T_HW_DC_API_MEMBERSPECARRAY";
            break;
         case T_HW_DC_API_METHOD:
            result = "T_HW_DC_API_METHOD";
            break;
         case T_HW_DC_API_METHODARRAY:
            result = "T_HW_DC_API_METHODARRAY";
            break;
         case T_HW_DC_API_PARAMSPECS:
            result = "T_HW_DC_API_PARAMSPECS";
            break;
         default:
            result = "invalid type:" + type;
      }
      return result;
   }  
}
