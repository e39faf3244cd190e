package com.welbefen.client.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.lorravan.app.Constant;

/**
 * Applies the portal's font style (Constant.TEXTVIEWSIXE) as the font scale of the resources,
 * then tells the caller that the switch is done.
 */
public class ConfigStyleUtil {

	/**
	 * Called once the new text size is applied.
	 */
	public interface FinishPortalSwitch {
		void finishPortalSwitchActivity();
	}

	public static void changeTextSize(Context context, FinishPortalSwitch finishPortalSwitch) {
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		config.fontScale = Constant.TEXTVIEWSIXE;
		DisplayMetrics metrics = resources.getDisplayMetrics();
		metrics.scaledDensity = config.fontScale * metrics.density;
		resources.updateConfiguration(config, metrics);
		if (finishPortalSwitch != null) {
			finishPortalSwitch.finishPortalSwitchActivity();
		}
	}
}
