/*
 * Base screen that displays one remote page in a WebView with a progress bar, closing with a
 * connection toast when the page cannot be shown. onCreate checks that the device has a WebView,
 * then configures it and installs a client that handles page completion, main-page errors and link
 * clicks. Subclasses call loadPage after super.onCreate, so the client is in place before loading
 * starts. Views are fetched through findCachedView, which subclasses override with their own map.
 */
package nl.prinelia.sightreadingtrainer.settings.docs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import nl.prinelia.sightreadingtrainer.BaseActivity;
import nl.prinelia.sightreadingtrainer.R;
import nl.prinelia.sightreadingtrainer.ViewIds;
import nl.prinelia.sightreadingtrainer.util.ConnectionState;
import nl.prinelia.sightreadingtrainer.util.ConnectivityHelper;
import nl.prinelia.sightreadingtrainer.util.FeedbackHelper;
import nl.prinelia.sightreadingtrainer.util.ToastHelper;

public abstract class WebViewActivity extends BaseActivity {
	private HashMap<Integer, View> viewCache;
	
	public WebViewActivity() {
		// Passes the layout holding the web view and progress bar to BaseActivity.
		super(R.layout.activity_webview);
	}
	
	@Override
	@SuppressLint({"SetJavaScriptEnabled"})
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the WebView system feature the screen shows a toast and finishes without
		// configuring anything.
		if(!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW)) {
			ToastHelper.showToast(this, R.string.webview_component_missing);
			this.finish();
		} else {
			WebView webView = (WebView) this.findCachedView(ViewIds.webview);
			Intrinsics.checkNotNullExpressionValue(webView, "webview");
			// Passing true also clears disk-cached files, so each opening fetches the page again.
			webView.clearCache(true);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			WebSettings settings = webView.getSettings();
			Intrinsics.checkNotNullExpressionValue(settings, "webview.settings");
			settings.setJavaScriptEnabled(true);
			// The client hides the progress bar when a page finishes, and a load or HTTP error of
			// the main page closes the activity.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					Intrinsics.checkNotNullParameter(view, "view");
					Intrinsics.checkNotNullParameter(url, "url");
					ProgressBar progressBar = (ProgressBar) WebViewActivity.this.findCachedView(ViewIds.progress);
					Intrinsics.checkNotNullExpressionValue(progressBar, "progress");
					progressBar.setVisibility(View.GONE);
				}
				
				@Override
				public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
					Intrinsics.checkNotNullParameter(view, "view");
					Intrinsics.checkNotNullParameter(request, "request");
					Intrinsics.checkNotNullParameter(error, "error");
					// Only a failed main page closes the activity; a failed icon or script does not.
					if (request.isForMainFrame()) {
						WebViewActivity.this.showConnectionErrorAndFinish();
					}
				}
				
				@Override
				public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
					Intrinsics.checkNotNullParameter(view, "view");
					Intrinsics.checkNotNullParameter(request, "request");
					Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
					if (request.isForMainFrame()) {
						WebViewActivity.this.showConnectionErrorAndFinish();
					}
				}
				
				// Returning true stops the WebView from following any link itself. A link starting
				// exactly with mailto: opens the feedback flow instead of the raw address; the
				// check is case-sensitive, so MAILTO:x goes to the ACTION_VIEW branch, which hands
				// every other URL, such as an https link, to whatever app handles viewing it.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Intrinsics.checkNotNullParameter(view, "view");
					Intrinsics.checkNotNullParameter(url, "url");
					if(kotlin.text.StringsKt.startsWith(url, "mailto:", false)) {
						FeedbackHelper.sendFeedback(WebViewActivity.this, false);
					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						WebViewActivity.this.startActivity(intent);
					}
					
					return true;
				}
			});
		}
	}
	
	/**
	 * Shared by loadPage and both error callbacks: toast asking to check the connection, then
	 * close.
	 */
	private final void showConnectionErrorAndFinish() {
		ToastHelper.showToast(this, R.string.please_check_connection);
		this.finish();
	}
	
	/**
	 * Only NOT_CONNECTED stops the load; any other connection state proceeds.
	 */
	public final void loadPage(String url) {
		Intrinsics.checkNotNullParameter(url, "url");
		if(ConnectivityHelper.getConnectionState(this) == ConnectionState.NOT_CONNECTED) {
			this.showConnectionErrorAndFinish();
		} else {
			ProgressBar progressBar = (ProgressBar) this.findCachedView(ViewIds.progress);
			Intrinsics.checkNotNullExpressionValue(progressBar, "progress");
			// The bar stays until onPageFinished hides it.
			progressBar.setVisibility(View.VISIBLE);
			((WebView) this.findCachedView(ViewIds.webview)).loadUrl(url);
		}
	}
	
	/**
	 * Each id maps to the first findViewById result; an id whose lookup returned null is retried
	 * on the next call, since a null entry counts as a miss.
	 */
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
}
