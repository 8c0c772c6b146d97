/*
 * Keeps one H5Config in a static field, loaded through UpdateH5Utilts on first request.
 * clearConfig drops it so the next getConfig reads it again.
 */
package com.valvalio.easybuy.h5.bridge;

import android.content.Context;

import com.valvalio.easybuy.h5.bridge.json.H5Config;

public class ConfigHelper {

    private static H5Config config;
    public static H5Config getConfig(Context ctx){
        if(config==null){
            UpdateH5Utilts updateH5Utilts = new UpdateH5Utilts(ctx);
            config = updateH5Utilts.getConfig();
        }
        return config;
    }
    public static void clearConfig(){
        config = null;
    }
}
