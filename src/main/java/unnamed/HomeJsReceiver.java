/*
 * Broadcast receiver that forwards a message to the page in the home WebView. It reads the
 * "content" and "type" extras and escapes the content so it can sit inside a single-quoted
 * JavaScript string. It then calls the page function chosen by the type through a javascript: URL.
 * Unrecognized types are dropped with no action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.da.lon.wang.xlg.activity.HomeActivity;
import com.da.lon.wang.xlg.util.WebViewUtil;

public class HomeJsReceiver extends BroadcastReceiver {
	public HomeJsReceiver(HomeActivity activity) {
		this.activity = activity;
	}

	final HomeActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Escaping happens once before the dispatch, so every branch embeds the same escaped text.
		String result = escapeJsString(intent.getStringExtra("content"));
		String type = intent.getStringExtra("type");

		if (type.equals("replay")) {
			HomeActivity.getWebView(activity).loadUrl(
					"javascript:comment_show('" + result + "')");
		} else if (type.equals("topic")) {
			HomeActivity.getWebView(activity).loadUrl(
					"javascript:topic_show('" + result + "')");
		} else if (type.equals("music")) {
			HomeActivity.getWebView(activity).loadUrl(
					"javascript:addscenc('" + result + "')");
		} else if (type.equals("modify_photo")) {
			HomeActivity.getWebView(activity).loadUrl(
					"javascript:head_show('" + result + "')");
		} else if (type.equals("comment_order")) {
			HomeActivity.getWebView(activity).loadUrl(
					"javascript:evalu_show('" + result + "')");
		} else if (type.equals("sell_order")) {
			HomeActivity.getWebView(activity).loadUrl(
					"javascript:tuikuan_show('" + result + "')");
		} else if (type.equals("suggest_message")) {
			HomeActivity.getWebView(activity).loadUrl(
					"javascript:yijian_show('" + result + "')");
		} else if (type.equals("customer_upload")) {
			// The function name is read from WebViewUtil when the broadcast arrives, not written
			// as a literal like the other branches.
			HomeActivity.getWebView(activity).loadUrl(
					"javascript:" + WebViewUtil.customer_javascriptfunction + "('"
							+ result + "')");
		} 
	}

	private static String escapeJsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9')
					|| (c >= 0x80 && c != 0x2028 && c != 0x2029)) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

}
