/*
 * Checks whether the woegoh5 directory exists under the app's files directory. If not, it first
 * deletes any plain file of that name, then opens and immediately closes the bundled woego.h5.zip
 * asset, printing any IOException.
 */
package com.valvalio.easybuy.h5.deploy;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class Deployer {
	private Context context;
	
	private static final String H5_ASSET_NAME = "woego.h5.zip";
	private static final String H5_DIR_NAME = "woegoh5";
	

	public Deployer(Context context) {
		this.context = context;
	}
	
	public void initDeploy(){
		if(isFirstDeploy()){
			try {
				context.getAssets().open(H5_ASSET_NAME).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	private File makeFileName(){
		return new File(context.getFilesDir(), H5_DIR_NAME);
	}
	
	private boolean isFirstDeploy(){
		File dir = makeFileName();
		if(dir.exists() && dir.isDirectory()){
			return false;
		}else if(dir.exists()){
			dir.delete();
		}
		return true;
	}
}
