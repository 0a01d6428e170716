/*
 * Configures and drives Android WebViews. setupWebView applies a fixed set of WebSettings, the
 * cookie policy, content debugging and the user agent, then installs a client that keeps only http
 * and https navigation inside the view and reapplies dark styling after each page finishes. Dark
 * mode uses platform algorithmic darkening from Android 13, enabled in setupWebView, and injected
 * CSS on Android 10 to 12. The other methods wrap loading, script evaluation, cache and cookie
 * clearing, and availability checks.
 */
package com.zalsafen.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.ConcatHelper;

public class WebViewUtils {
  private static final String TAG="WebViewUtils";
  
  public static void applyDarkMode(WebView webView){
    applyDarkModeScript(webView);
  }
  
  /**
   * Injects CSS only on API 29 to 32 while the system is in night mode; it returns early below Q,
   * and also from Tiramisu on, where algorithmic darkening set in setupWebView covers it. The
   * script adds a style element forcing a dark background, light text, recoloured links and dimmed
   * images.
   */
  private static void applyDarkModeScript(WebView webView){
    int sdkVersion=Build.VERSION.SDK_INT;
    if(sdkVersion<Build.VERSION_CODES.Q) return;
    Context context=webView.getContext();
    int currentNightMode=context.getResources().getConfiguration().uiMode
        &Configuration.UI_MODE_NIGHT_MASK;
    if(currentNightMode!=Configuration.UI_MODE_NIGHT_YES) return;
    if(sdkVersion>=Build.VERSION_CODES.TIRAMISU) return;
    String darkModeScript="javascript:(function() {"+
        "  var style = document.createElement('style');"+
        "  style.innerHTML = '"+
        "    body { background-color: #1a1a1a !important; color: #e0e0e0 !important; }"+
        "    a { color: #90caf9 !important; }"+
        "    img { filter: brightness(0.8) contrast(1.2); }"+
        "  ';"+
        "  document.head.appendChild(style);"+
        "})()";
    // The null callback discards the script's result.
    webView.evaluateJavascript(darkModeScript,null);
  }
  
  /**
   * Clears the disk and memory cache (true), back and forward history, and form data, then deletes
   * two database files by name and removes all cookies. flush writes the cookie store to
   * persistent storage.
   */
  public static void clearCache(WebView webView){
    webView.clearCache(true);
    webView.clearHistory();
    webView.clearFormData();
    Context context=webView.getContext();
    context.deleteDatabase("webview.db");
    context.deleteDatabase("webviewCache.db");
    CookieManager cookieManager=CookieManager.getInstance();
    cookieManager.removeAllCookies(null);
    cookieManager.flush();
  }
  
  public static void clearCookies(){
    CookieManager cookieManager=CookieManager.getInstance();
    cookieManager.removeAllCookies(null);
    cookieManager.flush();
  }
  
  private static WebChromeClient createDefaultWebChromeClient(){
    return new WebChromeClient();
  }
  
  private static WebViewClient createDefaultWebViewClient(){
    return new WebViewClient(){
      @Override
      public boolean shouldOverrideUrlLoading(WebView view,WebResourceRequest request){
        String url=request.getUrl().toString();
        // Returning true stops the WebView from loading the URL, and nothing else here opens it,
        // so only http and https pages load in the view.
        return !(url.startsWith("http://") || url.startsWith("https://"));
      }
      
      @Override
      public void onPageFinished(WebView view,String url){
        super.onPageFinished(view,url);
        // Runs after every finished page so each newly loaded document gets the dark styling.
        applyDarkMode(view);
      }
    };
  }
  
  public static void executeJavaScript(WebView webView,String script){
    webView.evaluateJavascript(script,null);
  }
  
  /**
   * Returns the version name of the current WebView provider, or "Unknown" when there is none or
   * the lookup throws.
   */
  public static String getWebViewVersion(){
    try{
      PackageInfo packageInfo=WebView.getCurrentWebViewPackage();
      if(packageInfo!=null) return packageInfo.versionName;
    }catch(Exception e){
      LogUtils.Error(TAG,e);
    }
    return "Unknown";
  }
  
  private static boolean isDebugMode(Context context){
    // FLAG_DEBUGGABLE is set on debuggable builds.
    return (context.getApplicationInfo().flags
        &ApplicationInfo.FLAG_DEBUGGABLE)!=0;
  }
  
  /**
   * context is unused; the result depends only on whether a provider package exists.
   */
  public static boolean isWebViewAvailable(Context context){
    try{
      return WebView.getCurrentWebViewPackage()!=null;
    }catch(Exception e){
      return false;
    }
  }
  
  public static void loadHtml(WebView webView,String html){
    // With a null base URL, relative links in html have no base to resolve against.
    webView.loadDataWithBaseURL(null,html,"text/html","UTF-8",null);
  }
  
  public static void loadUrl(WebView webView,String url){
    if(url==null||url.isEmpty()) return;
    if(!url.startsWith("http://")&&!url.startsWith("https://")&&!url.startsWith("file://")){
      url="https://"+url;
    }
    webView.loadUrl(url);
  }
  
  public static void setCacheEnabled(WebView webView,boolean enabled){
    WebSettings settings=webView.getSettings();
    if(enabled){
      settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }else{
      settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
  }
  
  public static void setFontSize(WebView webView,int size){
    WebSettings settings=webView.getSettings();
    // Resets the legacy text size to NORMAL, then applies size as a percentage zoom, so 150 means
    // 150%.
    settings.setTextSize(WebSettings.TextSize.NORMAL);
    settings.setTextZoom(size);
  }
  
  public static void setJavaScriptEnabled(WebView webView,boolean enabled){
    WebSettings settings=webView.getSettings();
    settings.setJavaScriptEnabled(enabled);
  }
  
  public static void setupWebView(WebView webView){
    setupWebView(webView,true);
  }
  
  public static void setupWebView(WebView webView,boolean enableJavaScript){
    Context context=webView.getContext();
    WebSettings settings=webView.getSettings();
    settings.setJavaScriptEnabled(enableJavaScript);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(true);
    // Pinch zoom stays active while the on-screen zoom buttons are hidden.
    settings.setDisplayZoomControls(false);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
    settings.setSupportMultipleWindows(true);
    settings.setDomStorageEnabled(true);
    settings.setDatabaseEnabled(true);
    settings.setAllowFileAccess(true);
    settings.setAllowContentAccess(true);
    // File and content access are allowed, but scripts in file URLs cannot read other files or
    // other origins.
    settings.setAllowFileAccessFromFileURLs(false);
    settings.setAllowUniversalAccessFromFileURLs(false);
    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);
    if(isDebugMode(context)){
      // This static switch enables remote content debugging for every WebView in the process, and
      // only on debuggable builds.
      WebView.setWebContentsDebuggingEnabled(true);
    }
    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
      settings.setAlgorithmicDarkeningAllowed(true);
    }
    String userAgent=settings.getUserAgentString();
    // Appends a tag and the app's version name to the default user agent; the contains check stops
    // the suffix being added twice when setupWebView runs again on the same view.
    if(!userAgent.contains("NasNet")){
      settings.setUserAgentString(ConcatHelper.append(userAgent," NasNet/").append(AppUpdateUtils.getCurrentVersionName(context)).toString());
    }
    // Installed last, so these clients replace any set earlier; a caller's own client must be set
    // after this call.
    webView.setWebViewClient(createDefaultWebViewClient());
    webView.setWebChromeClient(createDefaultWebChromeClient());
  }
  
  public static void executeJavaScript(WebView webView,String script,ValueCallback<String> resultCallback){
    webView.evaluateJavascript(script,resultCallback);
  }
}
