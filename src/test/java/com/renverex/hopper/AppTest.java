/*
 * Checks under Robolectric at SDK 29 that the app's merged resources resolve as expected. Every id
 * in the app's R class and three library R classes must name a resource in the app's own package.
 * The manifest must expose the label, icon and banner, and only the translucent theme may give a
 * translucent window. All tests read through the same application Context.
 */
package com.renverex.hopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 29)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void everyNumberOfTheFourRClassesNamesItsResource() throws Exception {
		Resources resources = context.getResources();
		Class<?>[] rClasses = { R.class, com.unity3d.ads.R.class, com.android.vending.billing.R.class,
				com.zenbevio.purchasing.R.class };
		int named = 0;
		for (Class<?> rClass : rClasses) {
			// getDeclaredClasses yields nested type classes such as drawable or style, and
			// getFields gives their public id constants, read statically with getInt(null).
			for (Class<?> type : rClass.getDeclaredClasses()) {
				for (Field field : type.getFields()) {
					int id = field.getInt(null);
					String name = resources.getResourcePackageName(id) + ":" + resources.getResourceTypeName(id) + "/"
							+ resources.getResourceEntryName(id).replace('.', '_');
					// Library ids must also resolve under com.renverex.hopper; the message names
					// the R class that failed.
					assertEquals(rClass.getName(), "com.renverex.hopper:" + type.getSimpleName() + "/" + field.getName(), name);
					named++;
				}
			}
		}
		// The counter is shared, so this is the total over all four classes, not a per-class
		// count.
		assertEquals(4 * 7, named);
	}

	@Test
	public void theHostSeesTheAppsLabelIconAndBanner() throws Exception {
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo app = packageManager.getApplicationInfo(context.getPackageName(), 0);
		assertEquals("Program", packageManager.getApplicationLabel(app).toString());
		assertEquals(R.drawable.app_icon, app.icon);
		assertEquals(R.drawable.app_banner, app.banner);
	}

	@Test
	public void onlyTheTranslucentThemeGivesATranslucentWindowAndTheSplashLoads() {
		assertTrue(windowIsTranslucent(R.style.UnityThemeSelector_Translucent));
		assertFalse(windowIsTranslucent(R.style.UnityThemeSelector));
		assertNotNull(context.getDrawable(R.drawable.unity_static_splash));
	}

	private boolean windowIsTranslucent(int style) {
		Resources.Theme theme = context.getResources().newTheme();
		// Passing true lets the style's values overwrite any already set in the new theme.
		theme.applyStyle(style, true);
		TypedArray attributes = theme.obtainStyledAttributes(new int[] { android.R.attr.windowIsTranslucent });
		// An unset attribute reads as false, so a theme that never declares windowIsTranslucent
		// counts as opaque.
		return attributes.getBoolean(0, false);
	}
}
