/*
 * Wraps a native object created from an HWAPI and forwards construct, call, super,
 * class-definition, method-lookup and pointer requests to it, along with the raw-mode and
 * class-cache settings. Every constructor chains to the four-argument one, which builds the native
 * object, records the pointer flag on the HWAPI and registers a client callback. Instance methods
 * are synchronized on the wrapper, while init is static synchronized and so locks the class
 * instead. These two locks do not exclude each other.
 */
package com.lormenix.hwdcapi;

import com.lormenix.hwapi.HWAPI;
import com.lormenix.hwapi.HWAPIBase;

public class HWDCAPI extends HWAPIBase
{
  /**
   * Shared by all instances. Once it is non-null it is never replaced, because setJSClientCallback
   * returns early.
   */
  private static HWDCAPIJSClientCallback callback_ = null;

  /**
   * The defaults are raw_mode false and dce_at_ptr true, with no callback.
   */
  public HWDCAPI(HWAPI api)
  {
    this(api,false,true);
  }

  public HWDCAPI(HWAPI api,HWDCAPIJSClientCallback callback)
  {
    this(api,false,true,callback);
  }

  public HWDCAPI(HWAPI api,boolean raw_mode,boolean dce_at_ptr)
  {
    this(api,raw_mode,dce_at_ptr,null);
  }

  public HWDCAPI(HWAPI api,boolean raw_mode,boolean dce_at_ptr,HWDCAPIJSClientCallback callback)
  {
    // makeNative is static because it runs as the super() argument, before any instance state
    // exists. Afterward, api is cast to HWAPIBase to store dce_at_ptr, and that cast throws
    // ClassCastException if api is not an HWAPIBase.
    super(makeNative(api,raw_mode,dce_at_ptr));

    ((HWAPIBase)api).setDCEatPtr(dce_at_ptr);
    setJSClientCallback(callback);
  }

  // only the first callback ever set is kept
  private final void setJSClientCallback(HWDCAPIJSClientCallback callback)
  {
    // Example: if the first instance is built with a null callback, it stores null and sends 0
    // natively. A later instance with a real callback is therefore still accepted, and only after
    // that are further callbacks ignored.
    if (HWDCAPI.callback_ != null)
      return;

    HWDCAPI.callback_ = callback;
    // Zero is sent to the native side when there is no callback object.
    if (callback != null)
      nativeSetJSClientCallback(callback.getNativeObjectPointer());
    else
      nativeSetJSClientCallback(0);
  }
  private final native void nativeSetJSClientCallback(long callback);

  private final static long makeNative(HWAPI api,boolean raw_mode,boolean dce_at_ptr)
  {
    return newNativeObject(api.getNativeObjectPointer(),raw_mode,dce_at_ptr);
  }

  private final native static long newNativeObject(long api,boolean raw_mode,boolean dce_at_ptr);

  /**
   * Static, so it needs no instance; only the request's context string is forwarded.
   */
  public static synchronized HWDCAPIInitOut init(HWDCAPIInitIn input)
  {
    return nativeInit(input.context());
  }
  private final native static HWDCAPIInitOut nativeInit(String context);

  /**
   * Forwards the class name, the parameters' native pointer and the context, using the inherited
   * native_hwapi_object_.
   */
  public synchronized HWDCAPIConstructOut construct(HWDCAPIConstructIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    return nativeConstruct(native_hwapi_object_,
                           input.className(),
                           input.parameters().getNativeObjectPointer(),
                           input.context());

  }

  private final native HWDCAPIConstructOut nativeConstruct(long api,
                                                           String className,
                                                           long parameters,
                                                           String context);

  /**
   * Every field of the request is forwarded. HWDCAPICallIn's getters turn unset strings into empty
   * strings and create an empty parameter set, and its setter already limits mode to 0 or 1.
   */
  public synchronized HWDCAPICallOut call(HWDCAPICallIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    return nativeCall(native_hwapi_object_,
                      input.objectIdentifier(),
                      input.className(),
                      input.methodName(),
                      input.context(),
                      input.parameters().getNativeObjectPointer(),
                      input.mode(),
                      input.signature());
  }
  private final native HWDCAPICallOut nativeCall(long api,
                                                 String objectIdentifier,
                                                 String className,
                                                 String methodIdentifier,
                                                 String context,
                                                 long parameters,
                                                 int mode,
                                                 String signature);


  /**
   * Only the parameters pointer and the context are forwarded.
   */
  public synchronized HWDCAPISuperOut superDC(HWDCAPISuperIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    return nativeSuper(native_hwapi_object_,
                       input.parameters().getNativeObjectPointer(),
                       input.context());
  }
  private final native HWDCAPISuperOut nativeSuper(long api,long parameters,String context);

  public synchronized HWDCAPIClassDefinitionOut classDefinition(HWDCAPIClassDefinitionIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    return nativeClassDefinition(native_hwapi_object_,input.className());
  }
  private final native HWDCAPIClassDefinitionOut nativeClassDefinition(long api,String className);

  /**
   * The lookup uses the signature string alone, without a class name.
   */
  public synchronized HWDCAPIMethodBySignatureOut methodBySignature(HWDCAPIMethodBySignatureIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    return nativeMethodBySignature(native_hwapi_object_,input.signature());
  }
  private final native HWDCAPIMethodBySignatureOut nativeMethodBySignature(long api,String signature);

  /**
   * Passes the object identifier and the version string.
   */
  public synchronized HWDCAPIMakePtrOut makePtr(HWDCAPIMakePtrIn input)
  {
    if (input==null) throw new IllegalArgumentException("null");
    return nativeMakePtr(native_hwapi_object_,input.objectIdentifier(),input.version());
  }
  private final native HWDCAPIMakePtrOut
    nativeMakePtr(long api,String objectIdentifier,String version);

  /**
   * Raw mode is held on the native side and this wrapper keeps no copy, so getRawMode always asks
   * the native object.
   */
  public synchronized void setRawMode(boolean value)
  {
    nativeSetRawMode(native_hwapi_object_,value);
  }
  private final native void nativeSetRawMode(long api,boolean value);


  public synchronized boolean getRawMode()
  {
    return nativeGetRawMode(native_hwapi_object_);
  }
  private final native boolean nativeGetRawMode(long api);


  /**
   * Like raw mode, the class cache setting is stored only in the native object.
   */
  public synchronized void setUseClassCache(boolean value)
  {
    nativeSetUseClassCache(native_hwapi_object_,value);
  }
  private final native void nativeSetUseClassCache(long api,boolean value);


  public synchronized boolean getUseClassCache()
  {
    return nativeGetUseClassCache(native_hwapi_object_);
  }
  private final native boolean nativeGetUseClassCache(long api);


  public synchronized void clearClassCache()
  {
    nativeClearClassCache(native_hwapi_object_);
  }
  private final native void nativeClearClassCache(long api);

}
