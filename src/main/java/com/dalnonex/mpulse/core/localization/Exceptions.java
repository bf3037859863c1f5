/*
 * Serves exception messages as a list resource bundle, mapping lookup keys to English text for the
 * two singleton-not-initialized errors.
 */
package com.dalnonex.mpulse.core.localization;

import java.util.ListResourceBundle;

public class Exceptions extends ListResourceBundle {
	
	/**
	 * Each row pairs a lookup key with its message text.
	 */
	private static final Object [][] s_oContents = { 
		    { "MPulseException.MPulseInternalNotInitialized", "MPulseInternal Singleton has not been initialized." },  
		    { "MPulseException.MPContextNotInitialized", "MPContext Singleton has not been initialized." }
	};

	@Override
	protected Object[][] getContents() {
		return s_oContents;
	}

}
