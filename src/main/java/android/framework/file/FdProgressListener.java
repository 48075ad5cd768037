/*
 * Callback through which an FdService reports download progress and errors to its owner.
 */
package android.framework.file;

public interface FdProgressListener {

	  public void postProgress(FdService taskProgress, String adId,int nId, int downloadSize, int fileSize, String fullPath);

	  public void postError(FdService taskProgress,String msg);
}
