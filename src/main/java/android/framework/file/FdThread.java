package android.framework.file;

import android.framework.util.Mylog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程下载的一个分段:从startPos+downLength下载到endPos,写入文件对应位置.
 */
public class FdThread extends Thread {
	private static final String tag = "FdThread";

	private FdService fdService;
	private URL url;
	private File saveFile;
	private int startPos;
	private int endPos;
	private int downLength;
	private int threadId;
	private volatile boolean isFinished = false;
	private volatile boolean isPause = false;
	private volatile boolean isStop = false;

	public FdThread(FdService fdService, URL url, File saveFile, int startPos, int endPos, int downLength, int threadId) {
		this.fdService = fdService;
		this.url = url;
		this.saveFile = saveFile;
		this.startPos = startPos;
		this.endPos = endPos;
		this.downLength = downLength;
		this.threadId = threadId;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		RandomAccessFile threadFile = null;
		InputStream inStream = null;
		try {
			int from = startPos + downLength;
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Range", "bytes=" + from + "-" + endPos);
			inStream = conn.getInputStream();
			threadFile = new RandomAccessFile(saveFile, "rwd");
			threadFile.seek(from);
			byte[] buffer = new byte[8192];
			int offset;
			while (!isStop && (offset = inStream.read(buffer, 0, buffer.length)) != -1) {
				threadFile.write(buffer, 0, offset);
				downLength += offset;
				fdService.update(threadId, downLength);
				fdService.append(offset);
				fdService.saveDownInfo();
				while (isPause && !isStop) {
					Thread.sleep(200);
				}
			}
			if (!isStop) {
				isFinished = true;
			}
		} catch (Exception e) {
			Mylog.d(tag, "run() threadId=" + threadId + "----" + e.toString());
			downLength = -1;
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (threadFile != null) {
					threadFile.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public boolean isFinished() {
		return isFinished;
	}

	/**
	 * 已下载的长度,出错时为-1(由FdService重新开始).
	 */
	public int getDownLength() {
		return downLength;
	}

	public void pauseDown() {
		isPause = true;
	}

	public void resumeDown() {
		isPause = false;
	}

	public void stopDown() {
		isStop = true;
	}
}
