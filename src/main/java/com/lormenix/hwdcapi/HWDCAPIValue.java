/*
 * Wraps one native typed value, held through the handle in valueobj_, so Java can pass values to
 * and from the native layer. Each constructor asks a native factory for a new value: primitives
 * and String go to overloads chosen by Java type, and a null boxed number or boolean produces an
 * empty value. Wrapper objects pass their own native pointer together with the HWDCAPIType code
 * naming their kind. type reports the stored kind, and each get method delivers the value into a
 * caller-supplied holder or object and returns the native status as an HWAPIError. toString picks
 * its getter from type, and finalize deletes the native value.
 */
package com.lormenix.hwdcapi;

import com.lormenix.hwapi.HWAPIAttribute;
import com.lormenix.hwapi.HWAPIContent;
import com.lormenix.hwapi.HWAPIError;
import com.lormenix.hwapi.HWAPILanguageString;
import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIObjectArray;
import com.lormenix.hwapi.HWAPIStringArray;

public class HWDCAPIValue
{
   /**
    * Asks native code for a fresh value with no content; the boxed constructors use the same call
    * when their argument is null.
    */
   public HWDCAPIValue()
   {
      super();
      valueobj_ = nativeNewValue();
   } 
   private final native long nativeNewValue();
      
   /**
    * Java picks the constructor by argument type: new HWDCAPIValue(5) takes the int overload and
    * reaches nativeNewValue(int), while new HWDCAPIValue(5L) lands here and hands 5 to
    * nativeNewValue(long). This is the form HWDCAPIRangeSpec.lower and upper use with the long
    * their native calls return.
    */
   public HWDCAPIValue(long valueobj)
   {
      super();
      valueobj_ = nativeNewValue(valueobj);
   } 
   private final native long nativeNewValue(long valueobj);
      
   public HWDCAPIValue(int valueobj)
   {
      super();
      valueobj_ = nativeNewValue(valueobj);
   }
   private final native long nativeNewValue(int valueobj);

   /**
    * A null Integer gives an empty value instead of unboxing, which would throw. Pass it typed, as
    * (Integer) null, because a bare null argument matches every reference-type constructor and
    * does not compile as ambiguous.
    */
   public HWDCAPIValue(Integer value)
   {
      super();
      value_ = value;
      if(value_ == null)
      {
         valueobj_ = nativeNewValue();
      }
      else
      {
         valueobj_ = nativeNewValue(value.intValue());
      }
   }
      
   public HWDCAPIValue(float valueobj)
   {
      super();
      valueobj_ = nativeNewValue(valueobj);
   }
   private final native long nativeNewValue(float valueobj);

   /**
    * Same null handling as the Integer constructor.
    */
   public HWDCAPIValue(Float value)
   {
      super();
      value_ = value;
      if(value_ == null)
      {
         valueobj_ = nativeNewValue();
      }
      else
      {
         valueobj_ = nativeNewValue(value.floatValue());
      }
   }
      
   public HWDCAPIValue(boolean valueobj)
   {
      super();
      valueobj_ = nativeNewValue(valueobj);
   }
   private final native long nativeNewValue(boolean valueobj);

   /**
    * Same null handling as the Integer constructor.
    */
   public HWDCAPIValue(Boolean value)
   {
      super();
      value_ = value;
      if(value_ == null)
      {
         valueobj_ = nativeNewValue();
      }
      else
      {
         valueobj_ = nativeNewValue(value.booleanValue());
      }
   }
      
   /**
    * Unlike the boxed constructors, a null string is not mapped to an empty value but passed
    * straight to native code.
    */
   public HWDCAPIValue(String string)
   {
      super();
      value_ = string;
      valueobj_ = nativeNewValue(string);
   } 
   private final native long nativeNewValue(String valueobj);
      
   /**
    * Wrapper arguments pass their native pointer with the HWDCAPIType code for their kind through
    * the shared nativeNewValue(long, int). Reading the pointer means a null argument throws
    * NullPointerException before any native call. The remaining wrapper constructors follow this
    * pattern, each with its own code.
    */
   public HWDCAPIValue(HWAPIObject object)
   {
      super();
      value_ = object;
      valueobj_ = nativeNewValue(object.getNativeObjectPointer(), HWDCAPIType.T_HW_API_OBJECT);
   } 
   private final native long nativeNewValue(long object, int objtype);
      
   public HWDCAPIValue(HWAPIObjectArray objectarray)
   {
      super();
      value_ = objectarray;
      valueobj_ = nativeNewValue(objectarray.getNativeObjectPointer(), HWDCAPIType.T_HW_API_OBJECTARRAY);
   } 
      
   public HWDCAPIValue(HWAPIContent hwapicontent)
   {
      super();
      value_ = hwapicontent;
      valueobj_ = nativeNewValue(hwapicontent.getNativeObjectPointer(), HWDCAPIType.T_HW_API_CONTENT);
   } 
      
   public HWDCAPIValue(HWAPIStringArray stringarrayobj)
   {
      super();
      value_ = stringarrayobj;
      valueobj_ = nativeNewValue(stringarrayobj.getNativeObjectPointer(), HWDCAPIType.T_HW_API_STRINGARRAY);
   } 

   public HWDCAPIValue(HWAPIError hwapierrorobj)
   {
      super();
      value_ = hwapierrorobj;
      valueobj_ = nativeNewValue(hwapierrorobj.getNativeObjectPointer(), HWDCAPIType.T_HW_API_ERROR);
   } 
      
   public HWDCAPIValue(HWAPIAttribute hwapiattributeobj)
   {
      super();
      value_ = hwapiattributeobj;
      valueobj_ = nativeNewValue(hwapiattributeobj.getNativeObjectPointer(), HWDCAPIType.T_HW_API_ATTRIBUTE);
   } 

   public HWDCAPIValue(HWAPILanguageString hwapilanguageobj)
   {
      super();
      value_ = hwapilanguageobj;
      valueobj_ = nativeNewValue(hwapilanguageobj.getNativeObjectPointer(), HWDCAPIType.T_HW_API_LANGUAGESTRING);
   } 

   public HWDCAPIValue(HWDCAPIPointer pointerobj)
   {
      super();
      value_ = pointerobj;
      valueobj_ = nativeNewValue(pointerobj.getNativeObjectPointer(), HWDCAPIType.T_PTR);
   }
      

   public HWDCAPIValue(HWDCAPIClassDefinition classDefobj)
   {
      super();
      value_ = classDefobj;
      valueobj_ = nativeNewValue(classDefobj.getNativeObjectPointer(), HWDCAPIType.T_HW_DC_API_CLASSDEFINITION);
   }

   public HWDCAPIValue(HWDCAPIMemberSpecArray memberspecarray)
   {
      super();
      value_ = memberspecarray;
      valueobj_ = nativeNewValue(memberspecarray.getNativeObjectPointer(), HWDCAPIType.T_HW_DC_API_MEMBERSPECARRAY);
   }

   public HWDCAPIValue(HWDCAPIMethod method)
   {
      super();
      value_ = method;
      valueobj_ = nativeNewValue(method.getNativeObjectPointer(), HWDCAPIType.T_HW_DC_API_METHOD);
   }

   public HWDCAPIValue(HWDCAPIMethodArray methodArray)
   {
      super();
      value_ = methodArray;
      valueobj_ = nativeNewValue(methodArray.getNativeObjectPointer(), HWDCAPIType.T_HW_DC_API_METHODARRAY);
   }

   public HWDCAPIValue(HWDCAPIParamSpecs paramspecs)
   {
      super();
      value_ = paramspecs;
      valueobj_ = nativeNewValue(paramspecs.getNativeObjectPointer(), HWDCAPIType.T_HW_DC_API_PARAMSPECS);
   }



   /**
    * Returns the kind code native code reports, to be compared against the HWDCAPIType constants;
    * toString switches on it to choose a getter.
    */
   public int type()
   {
      return nativetype(valueobj_);
   }
   private final native int nativetype(long valueobj);

   /**
    * The int arrives through the holder, not the return value; read it only after the returned
    * error's error() is false, as toString does.
    */
   public HWAPIError getInteger(IntegerHolder ivalue)
   {
      return new HWAPIError(nativegetInteger(valueobj_, ivalue));
   }
   private final native long nativegetInteger(long valueobj, IntegerHolder ivalue);

   public HWAPIError getFloat(FloatHolder fvalue)
   {
      return new HWAPIError(nativegetFloat(valueobj_, fvalue));
   }
   private final native long nativegetFloat(long valueobj, FloatHolder fvalue);

   public HWAPIError getBoolean(BooleanHolder bvalue)
   {
      return new HWAPIError(nativegetBoolean(valueobj_, bvalue));
   }
   private final native long nativegetBoolean(long valueobj, BooleanHolder bvalue);

   public HWAPIError getHWAPIString(StringHolder svalue)
   {
      return new HWAPIError(nativegetHWAPIString(valueobj_, svalue));
   }
   private final native long nativegetHWAPIString(long valueobj, StringHolder svalue);
      
   /**
    * The target must be an existing wrapper whose native pointer is passed down, so a null target
    * throws NullPointerException here. toString reads the result back from the passed object
    * afterwards. The other object getters work the same way.
    */
   public HWAPIError getHWAPIObject(HWAPIObject object)
   {
      return new HWAPIError(nativegetHWAPIObject(valueobj_, object.getNativeObjectPointer()));
   }
   private final native long nativegetHWAPIObject(long valueobj, long object);
      
   public HWAPIError getHWAPIObjectArray(HWAPIObjectArray objects)
   {
      return new HWAPIError(nativegetHWAPIObjectArray(valueobj_, objects.getNativeObjectPointer()));
   }
   private final native long nativegetHWAPIObjectArray(long valueobj, long objects);
      
   public HWAPIError getHWAPIContent(HWAPIContent content)
   {
      return new HWAPIError(nativegetHWAPIContent(valueobj_, content.getNativeObjectPointer()));
   }
   private final native long nativegetHWAPIContent(long valueobj, long content);
      
   public HWAPIError getHWAPIStringArray(HWAPIStringArray strings)
   {
      return new HWAPIError(nativegetHWAPIStringArray(valueobj_, strings.getNativeObjectPointer()));
   }
   private final native long nativegetHWAPIStringArray(long valueobj, long strings);
      
   public HWAPIError getHWAPIError(HWAPIError error)
   {
      return new HWAPIError(nativegetHWAPIError(valueobj_, error.getNativeObjectPointer()));
   }
   private final native long nativegetHWAPIError(long valueobj, long error);

   public HWAPIError getHWAPIAttribute(HWAPIAttribute attribute)
   {
      return new HWAPIError(nativegetHWAPIAttribute(valueobj_, attribute.getNativeObjectPointer()));
   }
   private final native long nativegetHWAPIAttribute(long valueobj, long attribute);

   public HWAPIError getHWAPILanguageString(HWAPILanguageString lstring)
   {
      return new HWAPIError(nativegetHWAPILanguageString(valueobj_, lstring.getNativeObjectPointer()));
   }
   private final native long nativegetHWAPILanguageString(long valueobj, long lstring);

   public HWAPIError getHWDCAPIParamSpecs(HWDCAPIParamSpecs paramspecs)
   {
      return new HWAPIError(nativegetHWDCAPIParamSpecs(valueobj_, paramspecs.getNativeObjectPointer()));
   }   
   private final native long nativegetHWDCAPIParamSpecs(long valueobj, long paramspecs);
      
   public HWAPIError getHWDCAPIMemberSpecArray(HWDCAPIMemberSpecArray members)
   {
      return new HWAPIError(nativegetHWDCAPIMemberSpecArray(valueobj_, members.getNativeObjectPointer()));
   }   
   private final native long nativegetHWDCAPIMemberSpecArray(long valueobj, long members);

   public HWAPIError getHWDCAPIMethod(HWDCAPIMethod methods)
   {
      return new HWAPIError(nativegetHWDCAPIMethod(valueobj_, methods.getNativeObjectPointer()));
   }   
   private final native long nativegetHWDCAPIMethod(long valueobj, long methods);

   public HWAPIError getHWDCAPIMethodArray(HWDCAPIMethodArray methods)
   {
      return new HWAPIError(nativegetHWDCAPIMethodArray(valueobj_, methods.getNativeObjectPointer()));
   }   
   private final native long nativegetHWDCAPIMethodArray(long valueobj, long methods);

   public HWAPIError getHWDCAPIClassDefinition(HWDCAPIClassDefinition classDef)
   {
      return new HWAPIError(nativegetHWDCAPIClassDefinition(valueobj_, classDef.getNativeObjectPointer()));
   }   
   private final native long nativegetHWDCAPIClassDefinition(long valueobj, long classDef);

	public HWAPIError getHWDCAPIPointer(HWDCAPIPointer value)
	{
		return new HWAPIError(nativegetHWDCAPIPointer(valueobj_, value.getNativeObjectPointer()));
	}
	private final native long nativegetHWDCAPIPointer(long valueobj, long objectid);

   /**
    * The result starts as "<error>", which stays for T_UNDEF and for any getter that fails. An
    * integer value of 7 yields "7", and kinds without a case, such as T_HW_API_OBJECT, give "<not
    * implemented:T_HW_API_OBJECT>".
    */
   public String toString()
   {
      String result ="<error>";
      HWAPIError error = new HWAPIError();
      int type = type();
      IntegerHolder iHolder;
      FloatHolder fHolder;
      BooleanHolder bHolder;
      StringHolder sHolder;  
      switch (type)
      {
         case HWDCAPIType.T_UNDEF:
            break;
         case HWDCAPIType.T_INTEGER:
            iHolder = new IntegerHolder();
            error = getInteger(iHolder);
            if(error.error())
               break;
            result = String.valueOf(iHolder.get());
            break;
         case HWDCAPIType.T_FLOAT:
            fHolder = new FloatHolder();
            error = getFloat(fHolder);
            if(error.error())
               break;
            result = String.valueOf(fHolder.get());
            break;
         case HWDCAPIType.T_BOOLEAN:
            bHolder = new BooleanHolder();
            error = getBoolean(bHolder);
            if(error.error())
               break;
            result = String.valueOf(bHolder.get());
            break;
         case HWDCAPIType.T_HW_API_STRING:
            sHolder = new StringHolder();
            error = getHWAPIString(sHolder);
            if(error.error())
               break;
            result = sHolder.get();
            break;
         case HWDCAPIType.T_HW_API_LANGUAGESTRING:
            // A new empty language string receives the value, and its own toString then supplies
            // the text; the T_PTR case does the same with HWDCAPIPointer.
            HWAPILanguageString lString = new HWAPILanguageString();
            error = getHWAPILanguageString(lString);
            if(error.error())
               break;
            result = lString.toString();
            break;
         case HWDCAPIType.T_PTR:
            HWDCAPIPointer ptr = new HWDCAPIPointer();
            error = getHWDCAPIPointer(ptr);
            if(error.error())
               break;
            result = ptr.toString();
            break;
         default:
            result = "<not implemented:" + HWDCAPIType.toString(type) + ">";
      }
      return result;
   }
   /**
    * Exposes the native handle so other wrappers can pass this value to native calls, as
    * HWDCAPIRangeSpec.between does. The handle is only valid while this object has not been
    * finalized.
    */
   public long getNativeObjectPointer()
   {
      return valueobj_;
   }

   /**
    * Runs when the garbage collector reclaims this object and deletes the native value. No method
    * in this class frees it earlier, so the native memory lasts as long as this wrapper.
    */
   protected void finalize()
   {
      nativeDeleteValue(valueobj_);
   }
   private final native void nativeDeleteValue(long valueobj);
      
   /**
    * Native handle returned by nativeNewValue, set once in each constructor and passed to every
    * native call.
    */
   private long valueobj_;
   /**
    * Keeps the Java object the value was built from, so that object stays reachable while this
    * value exists. The primitive, long and no-argument constructors leave it null.
    */
   private Object value_;

} // HWDCAPIValue
