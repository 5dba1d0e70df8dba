/*
 * Acts as the logical context of a mount-point structure object. When the context is set, it
 * builds a service table with the mount service and the property-show service, and a method table
 * holding one getURL method. Lookups for services and methods ignore the structure object passed
 * in and answer from these tables, so notifyLogicalContextSet must run before any of them. Method
 * calls are run against this context itself, and getURL reads the URL from the structure object's
 * persistence context.
 */
package dino.mount.hwtp;

import dino.ant.DAnt;
import dino.ant.DAntLogicalContext;
import dino.ant.DAntLogicalContextWrapper;
import dino.ant.DAntMethod;
import dino.ant.DAntMethodTable;
import dino.ant.DAntServiceInfo;
import dino.ant.DAntServiceTable;
import dino.ant.DAntStructureObject;
import dino.ant.method.DGetURLMethod;
import dino.ant.service.DPropertyShowServiceInfo;
import dino.mount.hwtp.service.DHWMountServiceInfo;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Logical context of a Lormenix mount point. It serves the mount and property-show services and a
 * getURL method.
 */
public class DHWAntMounterLogical implements  DAntLogicalContext
{
  private DAntServiceTable services_;
  private DAntMethodTable methods_;

  /**
   * This array is shared by every instance, and its method is built with this class's Class
   * object. hwAntMounterLogicalClass is declared further down but is still null at this point, so
   * the initializer loads it through loadClass.
   */
  private static final DAntMethod[] PROVIDED_METHODS = { new DGetURLMethod( DHWAntMounterLogical.hwAntMounterLogicalClass == null ?
      ( DHWAntMounterLogical.hwAntMounterLogicalClass = loadClass( "dino.mount.hwtp.DHWAntMounterLogical" ) ) :
      DHWAntMounterLogical.hwAntMounterLogicalClass ) };

  //---------------------------------------------------------------------------
  private DAntStructureObject structure_object_;
  //---------------------------------------------------------------------------
  public void notifyLogicalContextSet( DAntStructureObject structure_object )
  {
    // The structure object is kept for getURL, which reads its persistence context.
    structure_object_ = structure_object;

    DAntServiceInfo[]   default_services = getDefaultServices( structure_object );
    // The tables are built anew on each call, so a second call discards earlier changes such as a
    // removed mount service.
    services_ = new DAntServiceTable( default_services );
    methods_  = new DAntMethodTable( getDefaultMethods() );
  }


  //---------------------------------------------------------------------------
  private final static DAntServiceInfo[] getDefaultServices( DAntStructureObject structure_object )
  {
    DAntServiceInfo[] services = new DAntServiceInfo[ 2 ];

    // Both services share one new DAnt that wraps the structure object.
    DAnt ant = new DAnt( structure_object );

    services[ 0 ] = new DHWMountServiceInfo( ant );
    services[ 1 ] = new DPropertyShowServiceInfo( ant );

    return services;
  }

  //---------------------------------------------------------------------------
  private final static DAntMethod[] getDefaultMethods()
  {
    return PROVIDED_METHODS;
  }

  //---------------------------------------------------------------------------
  public void received( DAntStructureObject source, Object object ) {}
  public void postObject( DAntStructureObject target, Object object ) {}

  public Object invoke( DAntStructureObject source, DAntMethod method, Object[] params ) throws Exception {
    // The source is not used; the method is invoked with this context as its target object.
    return method.invoke( this, params );
  }
  public void postMethod( DAntStructureObject target, DAntMethod method, Object[] params ) {
    try {
      // Runs the call at once on the caller's thread and drops both the result and any exception.
      invoke( target, method, params );
    }
    catch ( Exception dex ) {
    }
  }


  public URL getURL() throws MalformedURLException {
    // The persistence context must be a DHWTPAntPersistence; any other type makes the cast throw
    // ClassCastException.
    return ( ( DHWTPAntPersistence ) ( structure_object_.getPersistenceContext() ) ).getURL();
  }


  //---------------------------------------------------------------------------
  // ------   Service Interface Implementation
  //---------------------------------------------------------------------------
  public DAntServiceInfo getService( DAntStructureObject object, String name ) {
    return services_.getService( name );
  }
  // ------------------------------------------------------------------------------
  void removeMountServices() {
    // Removes the mount service by its name, so later getService and getServices calls no longer
    // return it.
    services_.removeService( "Mount.Service" );
  }

  // ------------------------------------------------------------------------------
  public DAntServiceInfo[] getServices( DAntStructureObject object ) {
    return services_.getServices();
  }
  // ------------------------------------------------------------------------------

  //---------------------------------------------------------------------------
  // ------   Method Interface Implementation
  //---------------------------------------------------------------------------
  public DAntMethod getMethod( DAntStructureObject object, String name, Class[] params_type ) {
    return methods_.getMethod( name, params_type );
  }
  // ------------------------------------------------------------------------------
  public DAntMethod[] getMethods( DAntStructureObject object ) {
    return methods_.getMethods();
  }

  //---------------------------------------------------------------------------
  // ------   LogicalContextWrapper Interface Implementation
  //---------------------------------------------------------------------------
  public DAntLogicalContextWrapper getLogicalContextWrapper( DAntStructureObject object ) {
    return null;
  }
  // ------------------------------------------------------------------------------


  static Class hwAntMounterLogicalClass;
  /**
   * Loads the Class object cached in hwAntMounterLogicalClass; a missing class becomes
   * NoClassDefFoundError.
   */
  static Class loadClass( String className ) {
    try {
      return Class.forName( className );
    } catch( ClassNotFoundException e ) {
      throw new NoClassDefFoundError( e.getMessage() );
    }
  }
}
