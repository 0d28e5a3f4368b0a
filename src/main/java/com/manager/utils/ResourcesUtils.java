package com.manager.utils;

import android.content.Context;

/**
 * Finds a resource id by its name, type ("id", "drawable" ...) and package.
 */
public class ResourcesUtils {
	public static int getResourceId(Context context, String name, String defType, String defPackage) {
		return context.getResources().getIdentifier(name, defType, defPackage);
	}
}
