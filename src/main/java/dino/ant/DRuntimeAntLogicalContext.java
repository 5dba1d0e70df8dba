/*
 * Base logical context that dispatches methods back to itself and builds its service and method
 * tables lazily from the getDefault hooks, which subclasses override to add entries. Each table is
 * built on the first getService(s) or getMethod(s) call, using that call's structure, and cached
 * afterwards.
 */
package dino.ant;

public class DRuntimeAntLogicalContext implements DAntLogicalContext {
	/**
	 * Both tables stay null until first use.
	 */
	protected DAntServiceTable services_;
	protected DAntMethodTable methods_;
	
	public DRuntimeAntLogicalContext() { }
	
	public void notifyLogicalContextSet(DAntStructureObject structure) {
	}
	
	protected DAntServiceInfo[] getDefaultServices(DAntStructureObject structure) {
		return new DAntServiceInfo[] { };
	}
	
	protected DAntMethod[] getDefaultMethods(DAntStructureObject structure) {
		return new DAntMethod[] { };
	}
	
	public void received(DAntStructureObject structure,Object object) {
	}
	
	public void postObject(DAntStructureObject structure,Object object) {
	}
	
	/**
	 * The method runs with this context as its target, so methods defined by a subclass reach that
	 * subclass's state.
	 */
	public Object invoke(DAntStructureObject structure,DAntMethod method, Object[] param) throws Exception {
		return method.invoke(this,param);
	}
	
	/**
	 * The call is fire-and-forget: the result is dropped and any exception is swallowed.
	 */
	public void postMethod(DAntStructureObject structure,DAntMethod method,Object[] param) {
		try {
			invoke(structure,method,param);
		} catch(Exception e) { }
	}
	
	public DAntLogicalContextWrapper getLogicalContextWrapper(DAntStructureObject structure) {
		return null;
	}
	
	public DAntServiceInfo getService(DAntStructureObject structure,String name) {
		if(services_ == null) {
			services_ = new DAntServiceTable(getDefaultServices(structure));
		}
		return services_.getService(name);
	}
	
	public DAntServiceInfo[] getServices(DAntStructureObject structure) {
		if(services_ == null) {
			services_ = new DAntServiceTable(getDefaultServices(structure));
		}
		return services_.getServices();
	}
	
	/**
	 * Lookup uses both name and parameter types, so overloads are told apart.
	 */
	public DAntMethod getMethod(DAntStructureObject structure,String name,Class[] param_types) {
		if(methods_ == null) {
			methods_ = new DAntMethodTable(getDefaultMethods(structure));
		}
		return methods_.getMethod(name,param_types);
	}
	
	public DAntMethod[] getMethods(DAntStructureObject structure) {
		if(methods_ == null) {
			methods_ = new DAntMethodTable(getDefaultMethods(structure));
		}
		return methods_.getMethods();
	}
}
