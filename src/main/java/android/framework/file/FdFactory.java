/*
 * Keeps one FdService per notification id in a static map keyed by the id's decimal string, and
 * routes the control calls to that service. getInstance builds and registers a service only when
 * the id has none, so a later call with the same id returns the existing service and its other
 * arguments go unused. cancelDown, stopDown and remove end the service and drop it from the map,
 * while pauseDown and resumeDown leave it registered. Every method is static synchronized, so all
 * access to the map is serialized on the class.
 */
package android.framework.file;

import java.util.LinkedHashMap;

public class FdFactory {

	/**
	 * Stays null until the first getInstance or removeAll; a LinkedHashMap keeps insertion order,
	 * so removeAll stops services in the order they were registered.
	 */
	public static LinkedHashMap<String,FdService> fdServiceMap = null;
	
	public static synchronized FdService getInstance(String httpUrl, String basePath,int threadNum,FdProgressListener listener, String adId, int notificationId){
		// Replacing an empty map loses no entries; it only covers the null case.
		if(fdServiceMap==null || fdServiceMap.isEmpty()){
			fdServiceMap = new LinkedHashMap<String,FdService>();
		}
		FdService instance  = fdServiceMap.get(String.valueOf(notificationId));
	    if(instance==null){
	       instance = new FdService(httpUrl,basePath,threadNum,listener,adId,notificationId);
	       fdServiceMap.put(String.valueOf(notificationId), instance);
	    }
		return instance;
	}
	
	public static synchronized void removeAll(){
		if(fdServiceMap==null || fdServiceMap.isEmpty()){
			fdServiceMap = new LinkedHashMap<String,FdService>();
		}
		// Services are only stopped here, not cancelled, so their partial files and .info files
		// stay on disk for a later resume.
		for(FdService instance : fdServiceMap.values()){
		    if(instance!=null){
		    	instance.stopDown();
		    }
		}
		fdServiceMap.clear();
	}
	
	public static synchronized FdService get(int notificationId){
		FdService instance = null;
		if(fdServiceMap!=null && !fdServiceMap.isEmpty()){
			instance = fdServiceMap.get(String.valueOf(notificationId));
		}
		return instance;
	}
	
	public static synchronized void remove(int notificationId){
		if(fdServiceMap!=null && !fdServiceMap.isEmpty()){
			FdService instance = fdServiceMap.get(String.valueOf(notificationId));
			if(instance!=null){
				instance.stopDown();
				fdServiceMap.remove(String.valueOf(notificationId));
			}
		}
	}
	
	
	public static synchronized void cancelDown(int notificationId){
		if(fdServiceMap!=null && !fdServiceMap.isEmpty()){
			FdService instance = fdServiceMap.get(String.valueOf(notificationId));
			if(instance!=null){
				// Unlike stopDown below, this path deletes the saved file and its .info file.
				instance.cancelDown();
				fdServiceMap.remove(String.valueOf(notificationId));
			}
		}
	}
	
	
	public static synchronized void stopDown(int notificationId){
		if(fdServiceMap!=null && !fdServiceMap.isEmpty()){
			FdService instance = fdServiceMap.get(String.valueOf(notificationId));
			if(instance!=null){
				instance.stopDown();
				fdServiceMap.remove(String.valueOf(notificationId));
			}
		}
	}
	
	
	public static synchronized void resumeDown(int notificationId){
		if(fdServiceMap!=null && !fdServiceMap.isEmpty()){
			FdService instance = fdServiceMap.get(String.valueOf(notificationId));
			if(instance!=null){
				instance.resumeDown();
			}
		}
	}
	
	public static synchronized void pauseDown(int notificationId){
		if(fdServiceMap!=null && !fdServiceMap.isEmpty()){
			FdService instance = fdServiceMap.get(String.valueOf(notificationId));
			if(instance!=null){
				instance.pauseDown();
			}
		}
	}
}
