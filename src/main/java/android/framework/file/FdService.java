/*
 * Downloads one HTTP resource into a file under basePath with several FdThread workers, each
 * filling one contiguous block, and resumes from per-thread offsets kept in a ".info" file beside
 * it. run probes the URL for status, length and name, presizes the file, loads or zero-fills the
 * offsets, starts the workers, then polls every 200 ms. Each poll restarts workers whose
 * getDownLength is -1, reports progress, and after more than five polls without growth stops and
 * relaunches every worker, giving up after 20 relaunches. append and update feed downloadSize and
 * data, which the poll loop reads, and the volatile flags let the public control methods steer
 * that loop.
 */
package android.framework.file;

import android.framework.util.Mylog;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FdService extends Thread {
	private static final String tag = "FdService";
	
	private String httpUrl; 

	/**
	 * One slot per block; null means the block needed no worker or its worker was stopped.
	 */
	private FdThread[] threads;
	
	private String basePath;
	
	private int threadNum;
	
	/**
	 * Seeded from the saved offsets, then grown by append; volatile so the poll loop sees other
	 * threads' updates.
	 */
	private volatile int  downloadSize = 0; 

	/**
	 * From Content-Length; the last block ends at this value instead of at a block boundary.
	 */
	private int  fileSize = 0;

	private File saveFile;

	/**
	 * Named after saveFile plus ".info"; while it exists the download counts as incomplete.
	 */
	private File infoFile;

	/**
	 * Maps 1-based thread id to bytes done inside that thread's block; mainRun replaces it with
	 * what readDownInfo returns.
	 */
	private Map<Integer, Integer> data = new ConcurrentHashMap<Integer, Integer>();

	/**
	 * fileSize divided by threadNum, rounded up.
	 */
	private int block;
	
	private volatile boolean isStop = false;
	
	private volatile boolean isPause = false;
	
	private volatile boolean isFinished = false;
	
	private volatile boolean isRunning = false;

	/**
	 * Consecutive polls without new bytes; reset on progress, after a relaunch and by resumeDown.
	 */
	private int errorTime = 0;
	
	/**
	 * Number of relaunches so far; at 20 the task reports an error and stops.
	 */
	private int errorTimeTotal = 0;
	
	private FdProgressListener listener;
	
	private String adId;
	
	private int notificationId;
	

	public FdService(String httpUrl,String basePath,int threadNum,FdProgressListener listener,String adId,int notificationId) {
		this.httpUrl = httpUrl;
		this.basePath = basePath;
		this.threadNum = threadNum;
		this.listener = listener;
		this.adId = adId;
		this.notificationId = notificationId;
	}
	

	
	@Override
	public void run() {
		// isRunning stays true after mainRun returns, so startDownTask takes its restart path
		// instead of calling start() again, which a Thread allows only once.
		isRunning = true;
		mainRun();
	}

	
	private void mainRun(){
		Mylog.d(tag, "run() start.");
		if (!initSaveFileInfoFile()) {
			Mylog.d(tag, "run() --1-------.");
			listener.postError(this,"网络不通或获取链接错误");
			return;
		} 
		      //1.SD下有没有文件，如果没有文件创建     
		      //2.如果有文件,文件有没有info文件,如果有,不管三,如果没有,判断SD文件下与网络大小,如果一致,就认为下载完成了.
		      //3.如果SD文件与网络文件大小不一致，就认为文件下载没有完成.
		if(saveFile.exists() && !infoFile.exists() 
				  &&  saveFile.length()  == fileSize){
					//文件已经下载完成
					if(listener!=null){
						// A file already at full size with no .info file is taken as complete, so
						// full progress is reported and no worker starts.
						listener.postProgress(this, adId, notificationId, fileSize, fileSize, saveFile.getAbsolutePath());
					}
					isFinished = true;
					Mylog.d(tag, "run() --2-------.");
					return;
		}
		// A stop that arrives during the probe ends the task before anything is written.
		if (isStop) {
			return;  //开始下载前已被停止
		}
		
		try {
			RandomAccessFile randOut = new RandomAccessFile(saveFile, "rw");
			if (fileSize > 0){
				// Presizing lets each worker write its own block at its own offset; with fileSize
				// 0 the length is left as it is.
				randOut.setLength(fileSize);
			}
			randOut.close();
			
			Mylog.d(tag, "run() notificationId="+notificationId+"-----------------0------------------------------");
			
			URL url = new URL(httpUrl);
			
			Mylog.d(tag, "run() notificationId="+notificationId+"-----------------1------------------------------");
			
			data = FdUtil.readDownInfo(infoFile);

			// The saved offsets only fit blocks of the same split; an info file saved with 3
			// threads read for 4 gives 3 entries, so every offset restarts at zero.
			if (data.isEmpty() || data.size() != threadNum) {
				data.clear();
			    for (int i = 0; i < threadNum; i++) {
			    	data.put(i + 1, 0);
			    }
			}

			Mylog.d(tag, "run() notificationId="+notificationId+"-----------------2------------------------------");
			
			threads = new FdThread[threadNum];

			if (data.size() == threadNum) {
				// 这部分是计算已经下载的字节数
				this.downloadSize = 0;
				// Offsets {1:100, 2:50} give downloadSize 150, so progress resumes from the saved
				// total.
				for (int i = 0; i < threadNum; i++) {
					downloadSize += data.get(i + 1);
				}
				Mylog.d(tag+notificationId, "已经下载的长度" +this.downloadSize);
			}
			
			Mylog.d(tag, "run() notificationId="+notificationId+"-----------------3------------------------------");
			
			// fileSize 10 and threadNum 3 give 10 % 3 = 1, so block = 3 + 1 = 4; blocks start at
			// 0, 4 and 8, and the last ends at fileSize.
			block = (fileSize % threadNum) == 0 ? (fileSize / threadNum) : (fileSize / threadNum + 1);

			
			// 这里是创建线程开始下载
			startNewDownloadThread(url);
			
			Mylog.d(tag, "run() notificationId="+notificationId+" -----------------4------------------------------");
			
			// 将下载情况保存到配置文件
			saveDownInfo();
			
			// Size at the last observed progress, compared on each poll to detect a stall.
			int currSize = downloadSize;
			// 此循环保证在所有的线程没有完成下载前保持循环,被停止或取消时退出
			while (!isFinished && !isStop) {
				if(!isPause && !isStop){
					// Besides checking completion, this respawns unfinished workers that report
					// -1.
					isFinished = judgeHaveFinished(url);  
					
					//判断是否有进度了,如果超过5个循环都没有进度，连接有问题，自动重新启动连接
					if (this.downloadSize - currSize > 0) {
						Mylog.d(tag, "while ---------6.1---------------------downloadSize="+this.downloadSize);
						currSize = downloadSize;
						errorTime = 0;
					}else{
						Mylog.d(tag, "while ---------6.2---------------------downloadSize="+this.downloadSize);
						errorTime++;		
					}
					
					// Six polls in a row without new bytes, about 1.2 s. stopDown sets isStop, and
					// startNewDownloadThread clears it again, so the loop keeps running after a
					// relaunch.
					if(errorTime>5){
						stopDown();
						Thread.sleep(200);
						errorTime = 0;
						errorTimeTotal++;
						// With errorTimeTotal at 20 and no listener, neither branch runs, but
						// isStop is still true from stopDown, so the loop ends on its next check.
						if(errorTimeTotal<20){
							startNewDownloadThread(url);
						}else if(listener!=null){  //stopDown()刚置了isStop,这里不能再以它为条件
							listener.postError(this,"超过100次连接下载失败，下载取消");
							isStop = true;
							errorTime = 0;
							errorTimeTotal = 0;
							isStop = true;
							return;
						}
					}
					
					if(errorTimeTotal<20 && listener!=null && !isStop){
						listener.postProgress(this, adId, notificationId, downloadSize, fileSize, saveFile.getAbsolutePath());
					}
				}
				// The sleep also runs while paused, and a paused poll does not count toward
				// errorTime.
				Thread.sleep(200);
			}
			
			// 删除临时文件
			if(isFinished && fileSize>0 && fileSize==downloadSize){
				// The .info file is deleted only when the byte count equals fileSize exactly;
				// otherwise it stays for the next resume.
				FdUtil.removeDownInfo(infoFile);
			}
			
			Mylog.d(tag, "run()--7--notificationId="+notificationId+" is end.-----------------------------------------------");
			
		}  catch (Exception e) {
			// Any exception, including an interrupt during sleep, ends the task with an error
			// report and isStop set.
			e.printStackTrace();
			listener.postError(this,"下载出错.");
			isStop = true;
		}
	}

	/**
	 * Returns true only when every non-null slot holds a finished worker; null slots count as
	 * done. An unfinished worker whose getDownLength is -1 is replaced by a new one for the same
	 * block, resuming at the offset saved in data.
	 */
	public boolean judgeHaveFinished(URL url){
		boolean finishFlag = true;
		for (int i = 0; i < threadNum; i++) {
			if(threads[i]==null){
				continue;
			}
			if(!threads[i].isFinished()){
				int downLength = data.get(i + 1);
				int startPos = block * i;
				int endPos = block * (i + 1) - 1;
				if (i == (threadNum - 1)) {
					endPos = fileSize;
				}
				//守护线程
				finishFlag = false;
				if(threads[i].getDownLength()==-1){
					threads[i] = new FdThread(this, url, saveFile, startPos, endPos, downLength, i + 1);
					threads[i].setPriority(7);
					threads[i].start();
				}
			}
		}
		return finishFlag;
	}
	
	public void  startNewDownloadThread(URL url){
		// Clears stop and pause so that, after a relaunch from the poll loop, the loop keeps
		// running.
		isStop = false;
		isPause = false;
		// 评估每个线程需要下载的部分，如果遇到最后的线程，直接把结束定为文件长度
		for (int i = 0; i < threadNum; i++) {
			int downLength = data.get(i + 1);
			int startPos = block * i;
			int endPos = block * (i + 1) - 1;
			if (i == (threadNum - 1)) {
				endPos = fileSize;
			}
			// A block gets a worker only while its resume point is before its end: with block 4,
			// index 1 spans 4 to 7, and a downLength of 3 gives 7, not below 7, so the slot is set
			// to null.
			if (((startPos + downLength) < endPos)
					&& this.downloadSize < fileSize) {
				threads[i] = new FdThread(this, url, saveFile, startPos, endPos, downLength, i + 1);
				threads[i].setPriority(7);
				threads[i].start();
			} else {
				threads[i] = null;
			}
		}
	}
	
	
	public boolean initSaveFileInfoFile(){
		// Sends a GET only to learn status, length and name; the body is not read, and the
		// connection is closed in finally.
		HttpURLConnection httpURLConnection = null;
		try {
			URL url = new URL(this.httpUrl);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setReadTimeout(30000);
			httpURLConnection.setConnectTimeout(30000);
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setRequestProperty("Accept","image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			httpURLConnection.setRequestProperty("User-Agent","Mozilla/5.0 (Linux; U; Android 2.3.3; zh-cn; HTC Incredible S Build/GRI40) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
			httpURLConnection.setRequestProperty("Accept-Language", "en-us,en;q=0.7,zh-cn;q=0.3");
			httpURLConnection.setRequestProperty("Accept-Encoding", "gb2312");
			httpURLConnection.setRequestProperty("Accept-Charset","ISO-8859-1,utf-8;q=0.7,*;q=0.7");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Keep-Alive", "300");
			httpURLConnection.setRequestProperty("Cache-Control", "max-age=0");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			httpURLConnection.setRequestProperty("Referer", httpUrl);
			
			httpURLConnection.connect();
			int responseCode = httpURLConnection.getResponseCode();
			if(responseCode==200){
				String remoteFileName = getRemoteFileName(httpURLConnection,this.httpUrl);
				// A name that is empty, contains a path separator, or is "." or ".." is replaced
				// by current-time millis plus ".apk", so the file cannot land outside basePath.
				if(remoteFileName==null || remoteFileName.length()==0 || remoteFileName.indexOf("/")>=0
						|| remoteFileName.indexOf("\\")>=0 || ".".equals(remoteFileName.trim()) || "..".equals(remoteFileName.trim())){
					remoteFileName = System.currentTimeMillis()+".apk";
				}
				// getContentLength returns -1 when the header is absent, which makes the method
				// return false below.
				fileSize = httpURLConnection.getContentLength();
				File file = new File(this.basePath);
				if(file!=null && !file.exists()){
					file.mkdirs();
				}
				saveFile = new File(this.basePath, remoteFileName);
				infoFile = new File(this.basePath, remoteFileName+".info");
				return fileSize >= 0;  //没有Content-Length时无法分段下载
			}else{
				Mylog.d(tag, "initSaveFileInfoFile() notificationId="+notificationId+"--server no response ");
				return false;
			}
		} catch (Exception e) {
			Mylog.d(tag, "initSaveFileInfoFile() notificationId="+notificationId+"----"+e.toString());
		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return false;
	}
	
	/**
	 * Uses the URL's last path segment only when the URL has no '?' or '&'. Otherwise, or when
	 * that segment is blank, it takes the filename= value from Content-Disposition up to the first
	 * ';' with quotes removed: attachment; filename="a.apk"; x=1 gives a.apk. Without that header
	 * it falls back to the last segment of the connection's final URL.
	 */
	private String getRemoteFileName(HttpURLConnection httpURLConnection, String httpUrl) {
		String remoteFileName = null;
		if(httpUrl.indexOf("?")<0 && httpUrl.indexOf("&")<0){
			remoteFileName = httpUrl.substring(httpUrl.lastIndexOf('/') + 1);
		}
		if (remoteFileName==null || remoteFileName.trim().length() == 0){
			String contentDisposition = httpURLConnection.getHeaderField("Content-Disposition");
			if (contentDisposition == null || "".equals(contentDisposition.trim()) || contentDisposition.indexOf("filename=") < 0) {
				URL locationUrl = httpURLConnection.getURL();
				
				remoteFileName = locationUrl.getFile().replace("\\", "/");
				if (remoteFileName.indexOf("/") >= 0) {
					remoteFileName = remoteFileName.substring(remoteFileName.lastIndexOf("/") + 1);
				}
			} else {
				remoteFileName = contentDisposition.substring(contentDisposition.indexOf("filename=") + 9);
				remoteFileName = remoteFileName.split(";")[0].trim().replace("\"", "");  //去掉引号及后面的参数
			}
		}
		return remoteFileName;
	}

	
	public int getThreadSize() {
		return threads.length;
	}

	
	public int getFileSize() {
		return fileSize;
	}

	
	protected synchronized void append(int size) {
		// Synchronized because several threads add here and += on a volatile field is not atomic.
		downloadSize += size;
	}

	
	protected void update(int threadId, int pos) {
		// data is a ConcurrentHashMap, so workers can put concurrently without a lock.
		this.data.put(threadId, pos);
	}

	
	protected synchronized void saveDownInfo() {
		// Rewrites the whole .info file from the current offsets; synchronized so two writes do
		// not interleave.
		FdUtil.saveDownInfo(infoFile, threadNum, data);
	}
	
	public void startDownTask(){
		Mylog.d(tag, "startDownTask() .");
		// After a stop, a new Thread wrapping this object runs mainRun again, which probes anew
		// and resumes from the .info file. A task that is running and neither stopped nor paused
		// is left alone.
		if(isRunning){  //任务是否已运行
			if(isStop){
				isStop = false;
				new Thread(this).start();  //在新线程中重开任务
			}else if(isPause){
				resumeDown(); //恢复任务
			}
		}else{
			start();
		}
	}
	
	public void pauseDown(){
		// The poll loop skips stall counting and progress reports while isPause is set; only live,
		// unfinished workers are told to pause.
		isPause = true;
		if(threads!=null){
			for (int i = 0; i < threadNum; i++) {
				if(threads[i]!=null && !threads[i].isFinished()){
					threads[i].pauseDown();
				}
			}
		}
	}
	
	
	public void resumeDown(){
		isPause = false;
		// The stall counters are reset so time spent paused is not taken as a stall.
		errorTime = 0;
		errorTimeTotal = 0;
		if(threads!=null){
			for (int i = 0; i < threadNum; i++) {
				if(threads[i]!=null && !threads[i].isFinished()){
					threads[i].resumeDown();
				}
			}
		}
	}
	
	
	public void stopDown(){
		// Unfinished workers are stopped and their slots nulled, then the caller sleeps 500 ms
		// whenever the array exists, as mainRun does before relaunching.
		isStop = true;
		if(threads!=null){
			for (int i = 0; i < threadNum; i++) {
				if(threads[i]!=null && !threads[i].isFinished()){
					threads[i].stopDown();
					threads[i] = null;
				}
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void cancelDown(){
		isPause = false;
		isStop = true;
		isFinished = false;
		stopDown();
		deleteFile(saveFile);
		deleteFile(infoFile);
		if(listener!=null){
			// Zero sizes and an empty path tell the listener the task was cancelled and its files
			// removed.
			listener.postProgress(this, adId, notificationId, 0, 0, "");
		}
	}
	
	
	public void deleteFile(File file){
		if(file!=null && file.exists()){
			file.delete();
		}
	}
	
	
	public boolean isStop() {
		return isStop;
	}

	
	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}


	public boolean isPause() {
		return isPause;
	}


	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}


	public boolean isFinished() {
		return isFinished;
	}


	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}


	public boolean isRunning(){
		return isRunning;
	}


	public void setRunning(boolean isRunning){
		this.isRunning = isRunning;
	}


	public int getProgress() {
		// downloadSize 150 of fileSize 400 gives 0.375, returned as 37.
		float result = downloadSize*1.0f/fileSize;
		return (int)(result*100);
	}


	public int getNotificationId() {
		return notificationId;
	}


	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}


	public String getAdId() {
		return adId;
	}


	public void setAdId(String adId) {
		this.adId = adId;
	}


}
