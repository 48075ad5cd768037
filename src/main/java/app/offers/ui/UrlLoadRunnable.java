/*
 * Runnable that loads a URL into a WebView. When the URL is null or empty, it loads an empty HTML
 * document instead, so the view is always given some content.
 */
package app.offers.ui;

import android.webkit.WebView;

class UrlLoadRunnable implements Runnable {

    final ReportSender owner;
    final String url;
    final WebView webView;

    UrlLoadRunnable(ReportSender reportSender, String url, WebView webView){
        this.owner = reportSender;
        this.url = url;
        this.webView = webView;
    }

    public void run() {
        if (!Strings.isNullOrEmpty(this.url)) {
            this.webView.loadUrl(this.url);
        }else{
        // The placeholder page is passed as text/html in UTF-8.
        this.webView.loadDataWithBaseURL("", "<html></html>", "text/html", "utf-8", "");
        }

    }
}
