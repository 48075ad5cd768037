/*
 * Fetches web resources over HTTP. downFile streams a URL's body into a local file, and
 * readContentByHttpUrl returns page text decoded with a given or detected charset. getHttpContent
 * and getFromUrlPost use Apache HttpClient for a GET and a form POST. The HttpURLConnection paths
 * share setHeader for request headers and closeHttpURLConnection for cleanup, and every path uses
 * 6000 ms connect and read timeouts. Charset detection first downloads the page with the platform
 * default charset and scans it for a charset= token; the page is then downloaded again in that
 * charset.
 */
package android.framework.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FileDownUtil {
	/**
	 * Log tag passed to Mylog.d in getFromUrlPost.
	 */
	private  static final String tag = FileDownUtil.class.getSimpleName();
    
    /**
     * 下载文件
     * @param httpUrl 网络地址
     * @param abFileNamePath 保存到本地的文件全路径      保存到父目录
     * @return
     */
    public static boolean downFile(String httpUrl,String abFileNamePath,String referer) {
    	// Becomes true only after the whole body has been copied; every exception, including a
    	// failed connect, leaves it false instead of propagating.
    	boolean flag = false;
    	if(httpUrl==null || "".equals(httpUrl) || (!httpUrl.startsWith("http://") && !httpUrl.startsWith("https://"))){
    		return flag;
    	}
    	httpUrl = UrlUtil.encodeUrl(httpUrl,"UTF-8");
    	HttpURLConnection connection = null;
    	BufferedInputStream in = null;
		BufferedOutputStream out = null;
        try {
            URL httpurl = new URL(httpUrl);
            connection = (HttpURLConnection) httpurl.openConnection();
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(6000);
            setHeader(connection,referer);
            // connect() runs before the parent directory and file are prepared, so an unreachable
            // host fails before anything on disk changes.
            connection.connect();
            // 判断文件夹是否存在,不存在，创建
            FilePathUtil.makeFatherDir(abFileNamePath);
			File file = new File(abFileNamePath);
			// An existing file at the path is deleted and recreated empty, so a copy that fails
			// part way leaves a truncated file rather than the old contents.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			in = new BufferedInputStream(connection.getInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));
			// Copies in chunks of at most 8192 bytes until read returns -1; a 20000-byte body
			// delivered in full reads takes writes of 8192, 8192 and 3616 bytes.
			byte[] buf = new byte[8 * 1024];
			int len = in.read(buf, 0, buf.length);
			while (len != -1) {
				out.write(buf, 0, len);
				len = in.read(buf, 0, buf.length);
			}
			flag = true;
       } catch (Exception e) {
       		flag = false;
            e.printStackTrace();
        } finally {
        	// The output is closed, and so flushed, before the input and the connection are
        	// released.
        	FileCloseUtil.closeBufferedOutputStream(out);
        	FileCloseUtil.closeBufferedInputStream(in);
        	closeHttpURLConnection(connection);
        	out = null;
        	in = null;
        	connection = null;
        }
        return flag;
    }
    
    /**
     * Applies the same header set to every connection opened by downFile and readContentByHttpUrl;
     * Referer is added only when the given value is not blank.
     */
    private static void setHeader(URLConnection connection,String referer){
    	connection.setRequestProperty ( "User-Agent", "Mozilla/5.0 (compatible; Baiduspider/2.0; +http://www.baidu.com/search/spider.html)");
        connection.setRequestProperty ( "Accept-Language", "en-us,en;q=0.7,zh-cn;q=0.3");
        connection.setRequestProperty ( "Accept-Encoding", "gb2312");
        connection.setRequestProperty ( "Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.7");
        connection.setRequestProperty ( "Keep-Alive", "300");
        connection.setRequestProperty ( "Connection", "keep-alive");
        connection.setRequestProperty ( "Cache-Control", "max-age=0");
        if(!StringUtil.isBlank(referer)){
        	connection.setRequestProperty ( "Referer", referer);
        }
    }
    
    /**
     * Null-tolerant so finally blocks can call it even when openConnection never ran.
     */
    public static void closeHttpURLConnection(HttpURLConnection httpURLConnection){
    	if(httpURLConnection!=null){
    		httpURLConnection.disconnect();
    	}
    }
    
    /**
     * 根据httpUrl，读取网页内容
     * @param httpUrl
     * @return
     */
 	public static String readContentByHttpUrl(String httpUrl,String referer) throws Exception {
 		// Costs two requests: detectEncodeByHtmlUrl downloads the page once to find its charset,
 		// then it is fetched again and decoded with that charset; if the first download is blank,
 		// the detection exception propagates.
 		String encode = detectEncodeByHtmlUrl(httpUrl);
 		return readContentByHttpUrl(httpUrl,referer,encode);
 	}
 	
 	/**
 	 * 根据httpUrl以及网页编码，读取网页内容
     * @param httpUrl
     * @param encode 网页编码
     * @return
 	 */
 	public static String readContentByHttpUrl(String httpUrl,String referer,String encode) throws Exception {
 		if(httpUrl==null || "".equals(httpUrl) || !httpUrl.startsWith("http://")){
 			return null;
 		}
 		httpUrl = UrlUtil.encodeUrl(httpUrl,"UTF-8");
 		HttpURLConnection httpURLConnection = null;
 		InputStreamReader inputStreamReader = null;
 		BufferedReader bufferedReader = null;
 		StringBuffer sb = new StringBuffer();
 		try {
			URL url = new URL(httpUrl);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setConnectTimeout(6000);
			httpURLConnection.setReadTimeout(6000);
			setHeader(httpURLConnection,referer);
			httpURLConnection.connect();
			// With a blank encode the stream is decoded with the platform default charset, which
			// is how detectEncodeByHtmlUrl reads the page before its charset is known.
			if(StringUtil.isNotBlank(encode)){
				inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream(),encode);
			}
    		else{
    			inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream());
    		}
			bufferedReader = new BufferedReader(inputStreamReader);
			for(String inputLine = bufferedReader.readLine(); inputLine != null; inputLine = bufferedReader.readLine()) {
				// Blank lines are dropped and every kept line gets a trailing newline, so the
				// lines "a", "", "b" become "a\nb\n".
				if(StringUtil.isNotBlank(inputLine)){
					sb.append(inputLine).append("\n");
    			}
			}
		}catch (Exception e) {
			// Rethrown unchanged; the finally block still closes the reader and the connection.
			throw e;
		}finally{
			FileCloseUtil.closeInputStreamReader(inputStreamReader);
			FileCloseUtil.closeBufferedReader(bufferedReader);
			closeHttpURLConnection(httpURLConnection);
		}
		return sb.toString();
 	}
 	
 	/**
	 * 从网页内容中检测编码，未找到时返回UTF-8
	 * @param htmlContent
	 * @return 编码
	 * @throws Exception
	 */
    public static String detectEncodeByHtmlContent(String htmlContent) throws Exception {
    	// Captures the first run after charset= containing no >, ^, quote or whitespace; for
    	// example, content="text/html; charset=gb2312" yields gb2312. Only the first match counts,
    	// and UTF-8 is the fallback.
    	String attributeRegx = "charset=([^>^\"^'^\\s]+)[\"'\\s]?";// 编码标签
    	Pattern pattern = Pattern.compile(attributeRegx);
    	Matcher matcher = pattern.matcher(htmlContent);
    	String encode = "UTF-8";
    	if(matcher.find()){
    		encode = matcher.group(1);
    	}
		return encode;
    }
    
    public static String detectEncodeByHtmlUrl(String httpUrl) throws Exception {
    	// Passes the URL itself as Referer and a null encode; a null or non-http URL makes this
    	// return null, which ends in the exception below.
    	String htmlContent = FileDownUtil.readContentByHttpUrl(httpUrl, httpUrl, null);
    	if(StringUtil.isBlank(htmlContent)){
    		throw new Exception("读取网页失败，可能服务器已经关闭了.");
    	}
		return detectEncodeByHtmlContent(htmlContent);
    }
    
	/**
	 * 发送http,url 地址，获得网页内容
	 * 
	 * @param httpUrl
	 * @return 网页内容,出错时为null
	 */
    public static String getHttpContent(String httpUrl) {
    	String content = "";
	    HttpClient httpclient = null;
	    HttpParams params = null;
    	InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
    	try {
    		httpclient = new DefaultHttpClient();
    		// Registers the https scheme on port 443 with the library's default SSL socket factory
    		// before the request runs.
    		httpclient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
    		params = httpclient.getParams();          
			params.setParameter("http.protocol.content-charset", "UTF-8");
 			HttpConnectionParams.setConnectionTimeout(params, 6000);
			HttpConnectionParams.setSoTimeout(params, 6000);
		    HttpGet request=new HttpGet(httpUrl); 
			HttpResponse response = httpclient.execute(request);
			HttpEntity entity = response.getEntity();
			if (null != entity) {
				StringBuffer outstrBuff = new StringBuffer("");
				String line = "";
				// The body is always decoded as UTF-8 and its lines are joined with no separator,
				// so line breaks are lost; a missing entity leaves the empty string.
				inputStreamReader=new InputStreamReader(entity.getContent(),"UTF-8");
                bufferedReader = new BufferedReader(inputStreamReader, 8192);
                while((line=bufferedReader.readLine())!=null){
                	outstrBuff.append(line);
                }
                content = outstrBuff.toString();
			}
		} catch (Exception e) {
			// Any failure returns null, which distinguishes errors from an empty body.
			content = null;
			e.printStackTrace();
		} finally {
			if(bufferedReader!=null){
	            try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(inputStreamReader!=null){
				try {
					inputStreamReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(httpclient!=null){
				// A new client is built per call, and shutting down its connection manager
				// releases its connections.
				httpclient.getConnectionManager().shutdown();
			}
		}
		return content;
       }
    
    /**
     * 以POST方式提交参数，获得网页内容
     * @param httpUrl
     * @param params
     * @return 网页内容,出错时为null
     */
    public static String getFromUrlPost(String httpUrl,Map<String,String> params) {
    	Mylog.d(tag, "getFromUrlPost-------------");
    	String content = "";
    	// 使用系统提供的默认的HttpClient
	    HttpClient httpclient = new DefaultHttpClient();
	    HttpParams httpParams = httpclient.getParams();
		httpParams.setParameter("http.protocol.content-charset", "UTF-8");
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParams, 6000);
		HttpConnectionParams.setSoTimeout(httpParams, 6000);
	    HttpPost httppost = new HttpPost(httpUrl);  
    	InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
    	try {
 			// A null map sends the POST with no body. Otherwise, each key is added with its map
 			// value, in the map's iteration order, as a UTF-8 form-encoded entity.
 			if(params!=null){
 				Iterator<String> keys = params.keySet().iterator();
 				String currentKey = "";
 				List<NameValuePair> nvps = new ArrayList <NameValuePair>();
 				while(keys.hasNext()){
 					currentKey = keys.next();
 					nvps.add(new BasicNameValuePair(currentKey,params.get(currentKey)));
 				}
 				httppost.setEntity(new UrlEncodedFormEntity(nvps,"UTF-8")); 
 			}
			// Response handling matches getHttpContent: UTF-8 decoding, lines joined without
			// separators, the empty string when there is no entity, and null on any exception.
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			if (null != entity) {
				StringBuffer outstrBuff = new StringBuffer("");
				String line = "";
				inputStreamReader=new InputStreamReader(entity.getContent(),"UTF-8");
                bufferedReader = new BufferedReader(inputStreamReader, 8192);
                while((line=bufferedReader.readLine())!=null){
                	outstrBuff.append(line);
                }
                content = outstrBuff.toString();
			}
		} catch (Exception e) {
			content = null;
			e.printStackTrace();
		} finally {
			if(bufferedReader!=null){
	            try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(inputStreamReader!=null){
				try {
					inputStreamReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(httpclient!=null){
				httpclient.getConnectionManager().shutdown();
			}
		}
		return content;
       }

}
