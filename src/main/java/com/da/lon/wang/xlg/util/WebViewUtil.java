/*
 * Sets up a WebView for the app's web pages and carries out the native work those pages ask for:
 * payment-order requests, customer-service chat, photo capture and image choosing, JavaScript
 * dialogs and cleanup of old cached files. setWebView must run before loadUrl() or
 * webViewReload(), because webView stays null until then. Payment requests are sent through
 * HttpLoader, and their load listeners are handed this instance plus the progress dialog they
 * should close. The static fields (payment callback URLs, photoUri, topic and order info) are
 * shared by every instance, and the static helper methods give outside classes access to private
 * members.
 */
package com.da.lon.wang.xlg.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.appkefu.lib.interfaces.KFAPIs;
import com.da.lon.wang.xlg.R;
import com.da.lon.wang.xlg.bean.AliPayBean;
import com.da.lon.wang.xlg.bean.CommentOrderInfo;
import com.da.lon.wang.xlg.constants.XLGConstants;
import com.da.lon.wang.xlg.http.HttpLoader;
import com.da.lon.wang.xlg.imgupload.ReplayInfo;
import com.da.lon.wang.xlg.imgupload.TopicInfo;
import com.da.lon.wang.xlg.wxapi.WXPayBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import unnamed.PayResultHandler;
import unnamed.WebViewUrlClient;
import unnamed.TakePhotoClickListener;
import unnamed.ChooseListClickListener;
import unnamed.DismissDialogClickListener;
import unnamed.WxPayLoadListener;
import unnamed.AliPayLoadListener;
import unnamed.AliPayRunnable;
import unnamed.BlockBackKeyListener;
import unnamed.JsConfirmClickListener;
import unnamed.JsCancelClickListener;
import unnamed.JsDialogCancelListener;
import unnamed.JsConfirmKeyListener;
import unnamed.JsPromptConfirmListener;
import unnamed.JsPromptCancelListener;
import unnamed.JsPromptKeyListener;

/**
 * WebView工具类
 */
@SuppressWarnings("deprecation")
public class WebViewUtil{
	private Context context;
	private WebView webView;
	public static boolean isHaveChoose = false;
	/**
	 * Page URL. It is set by setWebView or setUrl, has login parameters added by loadUrl(), and is
	 * the target of the HEAD probe in webViewReload.
	 */
	private String url = "";
	/**
	 * Holds the URL loaded by setWebView; getHistory and getHistoryList return this same list
	 * object, so callers can change it.
	 */
	private List<String> history;
	private OnUrlLoad urlLoadListener;
	private OnLoading loadingListener;
	private Message pendingMessage = null;
	/**
	 * Static, so values written here are shared by all instances and stay after any one page is
	 * gone.
	 */
	public static String alipay_back_success_url,wx_back_success_url;
	public static String alipay_back_failed_url,wx_back_failed_url;
	public static String customer_javascriptfunction;
	public static TopicInfo topicInfo;
	public static ReplayInfo replayInfo;
	// 自定义点评页面 订单信息
	public static CommentOrderInfo commentOrderInfo;
	/**
	 * Set by takePhoto just before the camera starts, so the later activity result can read the
	 * file through getPhotoPath.
	 */
	public static Uri photoUri;

	private static final String CACHE_DIR = "/webcache";

	/**
	 * 0 means no background drawable; webViewReload checks for it.
	 */
	private int backgroundResId;
	/**
	 * Built during field initialisation with this instance; getHandler exposes it to other
	 * classes.
	 */
	private Handler handler = new PayResultHandler(this);

	private final static  int CHOOSER_REQUEST_CODE = 1;
	// 微信
	public  final IWXAPI wxApi;
	public  PayReq payReq;
	/**
	 * wxApi is final, so it is created and registered here once per instance; webView stays null
	 * until setWebView.
	 */
	public WebViewUtil(Context context) {
		this.context = context;
		history = new ArrayList<String>();
		wxApi = WXAPIFactory.createWXAPI(this.context, null);
		payReq = new PayReq();
		wxApi.registerApp("YOUR_WX_APP_ID");
	}

	/**
	 * Static route to the private recursive delete; returns how many files and directories were
	 * removed.
	 */
	public static int clearOldFiles(WebViewUtil util, File dir, long cutoffTime) {
		return util.deleteOldFiles(dir, cutoffTime);
	}

	/**
	 * 递归删除目录及子目录下修改时间早于指定时间的文件
	 * 
	 * @param dir
	 *            将要清理的文件目录
	 * @return 删除的文件数量
	 */
	private int deleteOldFiles(File dir, long cutoffTime) {
		// Depth-first: a subdirectory's contents are handled before the directory's own age is
		// tested, so an old directory emptied on the way can be deleted too. Deleting a non-empty
		// directory fails and is not counted. Example: an old a.txt plus an old sub/ holding only
		// an old b.txt gives 3.
		int num = 0;
		
		if (dir != null && dir.isDirectory()) {  
			try {
				for (File file : dir.listFiles()) {
					if (file.isDirectory()) {
						num += deleteOldFiles(file, cutoffTime);
					}
					if (file.lastModified() < cutoffTime) {
						if (file.delete()) {
							num++;
						}
					}
				}
			} catch (Exception e) {
				// A failure partway, such as listFiles returning null, ends the scan; the count
				// reached so far is still returned.
				e.printStackTrace();
			}
		}
		
		
		return num;
	}

	public static Context getContext(WebViewUtil util) {
		return util.context;
	}

	//注销QQ登录
	private void logoutQq() {
		// Gets a client for the configured app id, logs out the saved session, then releases the
		// client's resources.
		Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		if (tencent != null) {
			tencent.logout(context);
			tencent.releaseResource();
		}
	}

	public static void startWxPay(WebViewUtil util, String msn) {
		util.requestWxPay(msn);
	}

	/**
	 * 请求微信支付订单
	 * @param msn
	 */
	private   void requestWxPay(String msn) {
		// The progress dialog is passed to WxPayLoadListener below; this method does not close it.
		ProgressDialog loading = ProgressDialog.show(context, "提示",
				"加载中");
		String remote = "http://m.demoshop.example/Mobile?service=Order_weixin";
		HttpLoader<WXPayBean> loader = new HttpLoader<WXPayBean>(context,
				remote, WXPayBean.class);
		AjaxParams params = new AjaxParams();
		try {
			// User id and key come from preferences and are empty strings when nobody is logged
			// in.
			params.put("id",
					PreferenceUtils.getInstance().getSettingStr("user_id", ""));
			params.put(
					"user_key",
					PreferenceUtils.getInstance().getSettingStr("user_key", ""));

			// The token is the MD5 hex of a fixed string, so it is the same on every request.
			params.put("token", XLGDataUtils.encrypt2MD5("YOUR_ORDER_TOKEN_SECRET"));
			params.put("device_type", "1");

			// type "1" marks this request; requestAliPay sends "2" to the same remote with a
			// different bean and listener.
			params.put("type", "1");
			params.put("msn", msn);

			loader.setManagerListener(new WxPayLoadListener(this,loading));

			loader.loadData(params);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static List getHistory(WebViewUtil util) {
		return util.history;
	}

	public static void startAliPay(WebViewUtil util, String msn) {
		util.requestAliPay(msn);
	}

	/**
	 * 请求支付宝支付订单信息
	 * @param msn
	 */
	private void requestAliPay(String msn) {
		// Same request shape as requestWxPay except for type "2", the AliPayBean response type and
		// AliPayLoadListener.
		ProgressDialog loading = ProgressDialog.show(context, "提示",
				"加载中");
		String remote = "http://m.demoshop.example/Mobile?service=Order_weixin";
		HttpLoader<AliPayBean> loader = new HttpLoader<AliPayBean>(context,
				remote, AliPayBean.class);
		AjaxParams params = new AjaxParams();
		try {
			params.put("id",
					PreferenceUtils.getInstance().getSettingStr("user_id", ""));
			params.put(
					"user_key",
					PreferenceUtils.getInstance().getSettingStr("user_key", ""));

			params.put("token", XLGDataUtils.encrypt2MD5("YOUR_ORDER_TOKEN_SECRET"));
			params.put("device_type", "1");
			params.put("type", "2");
			params.put("msn", msn);

			loader.setManagerListener(new AliPayLoadListener(this,loading));

			loader.loadData(params);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否安装支付宝
	 *
	 * @return true 表示已安装
	 */
	private boolean hasAlipayInstalled() {
		// Gathers every installed package name and looks for the one below; any exception while
		// querying counts as not installed.
		try {
			PackageManager packageManager = context.getPackageManager();

			// 获取所有已安装程序的包信息
			List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

			List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名

			// 从pinfo中将包名字逐一取出，压入pName list中
			if (pinfo != null) {
				for (int i = 0; i < pinfo.size(); i++) {
					pName.add(pinfo.get(i).packageName);
				}
			}
			// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
			return pName.contains("com.alipay.android.app");
		} catch (Exception e) {
			return false;
		}
	}


	public static void logout(WebViewUtil util) {
		util.logoutQq();
		
	}

	/**
	 * Only stores the URL; nothing loads until loadUrl() or webViewReload runs.
	 */
	public static void setUrl(WebViewUtil webViewUtil,String url){
		webViewUtil.url = url;
	}

	public static OnUrlLoad getOnUrlLoadListener(WebViewUtil util) {
		return util.urlLoadListener;
	}

	public static OnLoading getOnLoadingListener(WebViewUtil util) {
		return util.loadingListener;
	}

	public static Handler getHandler(WebViewUtil util) {
		return util.handler;
	}

	/** Create a File for saving an image */
	public static File getOutputMediaFile() {
		// Only builds the path (nothing is written to disk) under external storage plus
		// XLGConstants.FILE_PATH. It returns null only when the directory is missing and cannot be
		// made. Names follow IMG_yyyyMMdd_HHmmss.jpg, so two calls in the same second give the
		// same file.
		File mediaStorageDir = new File(
				android.os.Environment.getExternalStorageDirectory(),
				XLGConstants.FILE_PATH);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile;
		
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
	

		return mediaFile;
	}

	public static String getPhotoPath(){
		return photoUri!=null?photoUri.toString().replace("file:///", "/"):"";
	}

	/**
	 * Bottom sheet offering camera, album or cancel. The context must be an Activity because of
	 * the cast used for screen metrics.
	 */
	public static void showImageChooseDialog(Context context){
		 final AlertDialog dialog = new AlertDialog.Builder(context)
         .setTitle("")
         .setMessage("")
         .create();
		 LayoutInflater inflater = LayoutInflater.from(context);
		 View v = inflater.inflate(R.layout.xlg_image_choose_dialog, null);
		 Button takePicture = (Button) v.findViewById(R.id.camera);
		 takePicture.setOnClickListener(new TakePhotoClickListener(context,dialog));
		 Button choosePics = (Button) v.findViewById(R.id.ablum);
		 
		choosePics.setOnClickListener(new  ChooseListClickListener(context,dialog));

		Button cancleBut = (Button) v.findViewById(R.id.cancle);
		cancleBut.setOnClickListener(new DismissDialogClickListener(dialog));
		dialog.show();
		// AlertDialog builds its own content the first time it is shown, so the custom view has to
		// be set after show() or it would be replaced.
		dialog.setContentView(v);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.xlg_image_choose_dialog_style); // 添加动画

		dialog.setCanceledOnTouchOutside(true);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = ((Activity) context).getWindowManager();
		wm.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Stretches the dialog to the full screen width.
		lp.width = dm.widthPixels;
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Empty arguments get defaults first. The tag nickname is "fromavatar(nickname)", which
	 * becomes "游客(游客)" when both are empty.
	 */
	public static void startChat(Context context, String account, String title, String nickname, String fromavatar, String orderid, String productname, String productprice, String productpic){
		if(TextUtils.isEmpty(account)){
			account = "demoshop";
		}
		if(TextUtils.isEmpty(title)){
			title = "客服对话";
		}
		if(TextUtils.isEmpty(nickname)){
			nickname = "游客";
		}
		if(TextUtils.isEmpty(fromavatar)){
			fromavatar = "游客";
		}

		// 商品信息齐全时才发起带商品的对话
		if(!TextUtils.isEmpty(orderid) && !TextUtils.isEmpty(productname) && !TextUtils.isEmpty(productprice) && !TextUtils.isEmpty(productpic)){
			KFAPIs.setTagNickname(fromavatar+"("+nickname+")", context);
			KFAPIs.startECChat(context, account, title,productpic, false, 5, null, null, false, true, orderid, productname, productprice, null);
		}else{
			KFAPIs.setTagNickname(fromavatar+"("+nickname+")", context);
			KFAPIs.startChat(context, account, title, null, false, 5, null, null, false, null);
		}
	}

	/**
	 * The context must be an Activity. The result comes back with request code 2000, and photoUri
	 * already points to the output file.
	 */
	public static  void takePhoto(Context context){
		File mediaFile = getOutputMediaFile();
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED) && mediaFile != null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			photoUri = Uri.fromFile(mediaFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			((Activity) context).startActivityForResult(
					intent,
					2000);
		} else {
			// Shown when storage is not mounted or the output file path could not be prepared.
			Toast.makeText(context, "内存卡不存在",
					Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * 调用支付宝收银台
	 * @param payInfo
	 */
	public void alipay(String payInfo){
		System.out.println("启动了支付宝收银台");
		// Each call starts a new thread, so AliPayRunnable runs off the calling thread.
		Runnable payRunnable  = new AliPayRunnable(this,payInfo);
	    Thread payThread = new Thread(payRunnable );
	    payThread.start();
	}


	/**
	 * Inner (non-static) class so it can use the outer context and fill the outer mUploadMsg.
	 */
	public final class ChooserChromeClient extends WebChromeClient {
		//获取图片url
		private Uri imageUri;

		// 上传文件
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			// Kept so the activity result for request code 1000 can pass the chosen Uri back to
			// the page.
			mUploadMsg = uploadMsg;
			// Create MyApp folder in the public pictures directory
			File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");


			if (!imageStorageDir.exists()) {
				imageStorageDir.mkdirs();
			}

			// Create camera captured image file path and name
			File file = new File(imageStorageDir + File.separator + "IMG_"
					+ String.valueOf(System.currentTimeMillis())
					+ ".jpg");

			// Every call gets a new timestamped name, so camera results do not overwrite each
			// other.
			imageUri = Uri.fromFile(file);

			// Camera capture image intent
			final List<Intent> cameraIntents = new ArrayList<Intent>();
			
			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			PackageManager packageManager = context.getPackageManager();
			List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
			// One explicit capture intent per camera app, each writing to imageUri; they appear as
			// extra choices beside the gallery.
			for(ResolveInfo res : listCam) {
			    final String packageName = res.activityInfo.packageName;
			    final Intent intent = new Intent(captureIntent);
			    intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			    intent.setPackage(packageName);
			    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			    cameraIntents.add(intent);
			}

			// Filesystem.
			final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
			galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);

			// Filter to only show results that can be "opened"
			galleryIntent.setType("image/*");

			// Create the chooser Intent
			final Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");

			// Add the camera options.
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));

			((Activity) context).startActivityForResult(chooserIntent, 1000);
		}

		ChooserChromeClient(){
			super();
		}
		
		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean dialog,
				boolean userGesture, Message resultMsg) {
			return super.onCreateWindow(view, dialog, userGesture, resultMsg);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {

			// The dialog is only for display: result.confirm() runs right away, so the script goes
			// on without waiting. Returning true tells the WebView this client handled the alert.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					view.getContext());
			builder.setTitle("对话框").setMessage(message)
					.setPositiveButton("确定", null);

			builder.setOnKeyListener(new BlockBackKeyListener(this));
			// Not cancelable, and the key listener handles keys, so the dialog is closed through
			// its button.
			builder.setCancelable(false);
			builder.create().show();

			result.confirm();
			return true;
		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url,
				String message, JsResult result) {
			return super.onJsBeforeUnload(view, url, message, result);
		}

		/**
		 * Returns true without settling the result; the WebView waits until the confirm button,
		 * cancel button or cancel listener calls confirm or cancel.
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					view.getContext());
			builder.setTitle("对话框").setMessage(message)
					.setPositiveButton("确定", new JsConfirmClickListener(this,result))
					.setNeutralButton("取消", new JsCancelClickListener(this,result));

			builder.setOnCancelListener(new JsDialogCancelListener(this,result));
			builder.setOnKeyListener(new JsConfirmKeyListener(this));
			builder.create().show();
			return true;
		}

		/**
		 * The input starts with defaultValue; the confirm listener gets the EditText so it can
		 * read the typed text.
		 */
		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, final JsPromptResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					view.getContext());
			builder.setTitle("对话框").setMessage(message);

			EditText edtPrompt = new EditText(view.getContext());
			edtPrompt.setSingleLine();
			edtPrompt.setText(defaultValue);
			builder.setView(edtPrompt)
					.setPositiveButton("确定",  new JsPromptConfirmListener(this,result,edtPrompt))
					.setNeutralButton("取消",	new JsPromptCancelListener(this,result));
			builder.setOnKeyListener(new JsPromptKeyListener(this));

			builder.create().show();

			return true;

		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}

	public int getHistoryLength() {
		return history.size();
	}

	/**
	 * 使用HEAD方式提交请求，检查服务器是否正常
	 * 
	 * @param url
	 */
	public int getResponseCode(String url) {
		// Returns 404 when no network is found or on errors other than a connect timeout, -1 on a
		// connect timeout, and otherwise the real status. It blocks for up to 10 s to connect and
		// 10 s to read.
		int res_code = 404;
		if (isNetWork() || isWifi()) {

			HttpParams httpParameters = new BasicHttpParams();
			// 连接超时与读取超时，单位毫秒
			int timeoutConnection = 10 * 1000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpConnectionParams
					.setSoTimeout(httpParameters, timeoutConnection);

			HttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpHead httpHead = new HttpHead(url);

			StatusLine statusLine = null;
			try {
				HttpResponse httpResponse = httpClient.execute(httpHead);
				statusLine = httpResponse.getStatusLine();
				res_code = statusLine.getStatusCode();
			} catch (ConnectTimeoutException e) {
				res_code = -1;
			} catch (Exception e) {
			} finally {
				// Runs on every path so the request and connection manager are freed even after a
				// failure.
				httpHead.abort();
				httpClient.getConnectionManager().shutdown();
			}
		}
		return res_code;
	}

	public List<String> getHistoryList() {
		return history;
	}

	/**
	 * 是否有网络连接
	 * 
	 * @return true - 有网络连接<br>
	 *         false - 无网络连接
	 */
	public boolean isNetWork() {
		
		// A null context counts as no network.
		if (context != null) {
			NetworkInfo activeNetInfo = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			return activeNetInfo != null && activeNetInfo.isAvailable();
		}
		return false;
	}

	/**
	 * 是否有WiFi可用，没有WiFi信息时看当前网络
	 * 
	 * @return true - 可用<br>
	 *         false - 不可用
	 */
	public boolean isWifi() {
		
		// When Wi-Fi info exists it alone decides, e.g. Wi-Fi present but unavailable while mobile
		// data is active returns false; the active network is checked only without Wi-Fi info.
		if (context != null) {
			final ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
			NetworkInfo wifiNetworkInfo = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (wifiNetworkInfo != null) {
				return wifiNetworkInfo.isAvailable();
			}

			if (activeNetworkInfo != null) {
				return activeNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Loads the stored URL with login parameters added; requires setWebView first.
	 */
	public void loadUrl() {
		webView.loadUrl(rebuildUrl(url));
	}

	/**
	 * Loads the URL exactly as given, with no parameters added.
	 */
	public void loadUrl(String url) {

		webView.loadUrl(url);
	}

	/**
	 * 重新构造url，带上用户id、用户key等参数
	 * 
	 * @param url
	 * @return
	 */
	public String rebuildUrl(String url) {
		// The separator depends on whether a "?" is already present. Example: page.html with id 7
		// and key "a b" becomes page.html?id=7&user_key=a+b&qt=1. Without login, page.html?x=1
		// becomes page.html?x=1&qt=1. Only the key is URL-encoded.
		String loginId = PreferenceUtils.getInstance().getSettingStr("user_id",
				"");
		String userKey = PreferenceUtils.getInstance().getSettingStr(
				"user_key", "");
		if (!TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(userKey)) {
			// 对userKey进行特殊字符处理
			String encodedKey;
			try {
				encodedKey = URLEncoder.encode(userKey, "utf-8");
			} catch (UnsupportedEncodingException e) {
				encodedKey = userKey;
			}
			return url.contains("?") ? url + "&id=" + loginId + "&user_key="
					+ encodedKey + "&qt=1" : url + "?id=" + loginId
					+ "&user_key=" + encodedKey + "&qt=1";
		}
		return url.contains("?") ? url + "&qt=1" : url + "?qt=1";
	}

	public void setOnUrlLoadListener(OnUrlLoad onUrlLoadListener) {
		this.urlLoadListener = onUrlLoadListener;
	}

	public void setOnloadingListener(OnLoading onLoadingListener) {
		this.loadingListener = onLoadingListener;
	}

	/**
	 * Stores the URL and view, turns on JavaScript, DOM storage, multiple windows and file access,
	 * and disables the cache. The JS object is added as "ExitApp" only when not null. The first
	 * load uses the raw URL, not rebuildUrl, and it is then recorded in history.
	 */
	@SuppressLint("NewApi")
	public void setWebView(String url, Object jsObj, WebView webView,
			int backgroundResId) {
		this.url = url;
		this.webView = webView;
		this.backgroundResId = backgroundResId;
		this.webView.setVerticalScrollBarEnabled(false);
		this.webView.setVerticalScrollbarOverlay(false);
		this.webView.setHorizontalScrollBarEnabled(false);
		this.webView.setHorizontalScrollbarOverlay(false);
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setLightTouchEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setNeedInitialFocus(false);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setDomStorageEnabled(true);
		this.webView.setWebChromeClient(new ChooserChromeClient());
		this.webView.setWebViewClient(new WebViewUrlClient(this));
		if (jsObj != null) {
			webView.addJavascriptInterface(jsObj, "ExitApp");
		}
		this.webView.loadUrl(this.url);
		history.add(this.url);
	}
	public ValueCallback<Uri> mUploadMsg;

	/**
	 * Reloads at once, then probes url with a blocking HEAD request. Status 200, 301, 302, 303 or
	 * 307 triggers a second reload with no cache; any other code, including -1 and 404, stops
	 * loading.
	 */
	public void webViewReload() {
		webView.reload();
		webView.setBackgroundColor(Color.TRANSPARENT);
		if (backgroundResId != 0) {
			webView.setBackgroundDrawable(context.getResources().getDrawable(
					backgroundResId));
		}

		int res_code = getResponseCode(url);
		if (res_code == 200 || res_code == 303 || res_code == 301
				|| res_code == 302 || res_code == 307) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.reload();
		} else {
			webView.stopLoading();
		}
	}


	/**
	 * Stored by setOnUrlLoadListener and read through getOnUrlLoadListener.
	 */
	public interface OnUrlLoad {

		void onLoad(String url);
	}

	/**
	 * Stored by setOnloadingListener and read through getOnLoadingListener.
	 */
	public interface OnLoading {

		void onStart(String url);
		void onError();

		void onComplete(String loadUrl);
	}

	public interface OnGetTitle {
		void getTitle(String title);
	}

}
