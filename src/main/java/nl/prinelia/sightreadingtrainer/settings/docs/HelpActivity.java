/*
 * Shows the manual page in the shared web view screen, then tells the injected HelpMenu to open
 * its help entry. The flow matches the changelog screen: inject, configure the view in the base
 * class, load the manual URL from resources, then use helpMenu.
 */
package nl.prinelia.sightreadingtrainer.settings.docs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import nl.prinelia.sightreadingtrainer.R;
import nl.prinelia.sightreadingtrainer.di.AppInjector;
import nl.prinelia.sightreadingtrainer.menu.HelpMenu;

public final class HelpActivity extends WebViewActivity {
	public static final Companion companion = new Companion();
	public HelpMenu helpMenu;
	private HashMap<Integer, View> viewCache;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection must come first so that helpMenu is non-null when openHelp runs after
		// the page load.
		AppInjector.Companion.get().inject(this);
		super.onCreate(savedInstanceState);
		String url = this.getString(R.string.manual_url);
		Intrinsics.checkNotNullExpressionValue(url, "getString(R.string.manual_url)");
		this.loadPage(url);
		HelpMenu helpMenu = this.helpMenu;
		if(helpMenu == null) {
			Intrinsics.throwUninitializedPropertyAccessException("helpMenu");
		}
		
		helpMenu.openHelp();
	}
	
	/**
	 * The first lookup of an id calls findViewById and stores the result; later lookups of that id
	 * return the stored view, since WebViewActivity's calls land here.
	 */
	@Override
	public View findCachedView(int id) {
		if(this.viewCache == null) {
			this.viewCache = new HashMap<>();
		}
		
		HashMap<Integer, View> cache = this.viewCache;
		View view;
		if(cache.get(id) == null) {
			view = this.findViewById(id);
			this.viewCache.put(id, view);
		} else {
			view = cache.get(id);
		}
		
		return view;
	}
	
	public static final class Companion {
		private Companion() {
		}
		
		/**
		 * Returns an explicit Intent naming this activity.
		 */
		public final Intent createIntent(Context context) {
			Intrinsics.checkNotNullParameter(context, "context");
			return new Intent(context, HelpActivity.class);
		}
	}
}
