/*
 * Shows the privacy policy page in the shared web view screen. Unlike the help and changelog
 * screens it needs no injection: onCreate lets WebViewActivity configure the view, then loads the
 * URL from resources.
 */
package nl.prinelia.sightreadingtrainer.settings.docs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import nl.prinelia.sightreadingtrainer.R;

public final class PrivacyPolicyActivity extends WebViewActivity {
	public static final Companion companion = new Companion();
	private HashMap<Integer, View> viewCache;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = this.getString(R.string.privacy_policy_url);
		Intrinsics.checkNotNullExpressionValue(url, "getString(R.string.privacy_policy_url)");
		// If the device is offline, loadPage shows a toast and finishes instead of loading.
		this.loadPage(url);
	}
	
	/**
	 * Same per-id memo as the base class, kept in this class's own map.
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
		
		public final Intent createIntent(Context context) {
			Intrinsics.checkNotNullParameter(context, "context");
			return new Intent(context, PrivacyPolicyActivity.class);
		}
	}
}
