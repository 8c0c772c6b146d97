/*
 * Serves the bridge's "storage" module, through which page script saves and reads string values
 * using the set and get methods that this class registers and also builds by name.
 */
package com.valvalio.easybuy.h5.bridge.action.storage;

import com.valvalio.easybuy.h5.bridge.action.BaseAction;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;

public class StorageAction extends BaseAction{

	
	public StorageAction() {
		methods.add(new StorageSetMethod());
		methods.add(new StorageGetMethod());
	}
	
	@Override
	protected ModuleMethod generateMethod(String methodName) {
		// Any other method name returns null.
		switch (methodName) {
    	case "set":
			return new StorageSetMethod();
 
    	case "get":
			return new StorageGetMethod();

		default:
			break;
		}
		return null;
	}

	@Override
	public String getModuleName() {
		return "storage";
	}
	
	

}
