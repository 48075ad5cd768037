package b.m.b.m;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public	class OfferListViewHandler extends Handler{
	public static final String tag=OfferListViewHandler.class.getSimpleName();
	
	public static final int INSTALL_SUCC=111;
	public static final int CLICK_DOWNLOAD_CONSOLE=112;
		
	public static final int SHOW_DOWNLOAD_PROGRESS=107;
	public static final int SHOW_DOWNLOAD_ERROR=108;
	
	public static final int CLICK_CLOSE=106;
	public static final int CLICK_DOWNLOAD_PAUSE=109;
	public static final int CLICK_DOWNLOAD_CANCEL=110;
	
	public static final int DOWN_APK_SUCCUSS=104;
	
	public static final int SHOW_DETAIL=99;	
	public static final int OFFER_SUCCUSS=101;
	

	public static final int SHOW_PROGRESS=102;
	public static final int SHOW_PROGRESS_ERROR=103;

	
	
	WeakReference<OfferListView> weakReference;
	OfferListViewHandler(OfferListView offerListView) {
        weakReference = new WeakReference<OfferListView>(offerListView);
	}
	
	
	public void handleMessage(Message msg) {
		Context context;
		OfferListView offerListView = weakReference.get();
		if (offerListView != null) {
			context=offerListView.getContext();
		}else{
			return;
		}
		
        if(msg.what==SHOW_DETAIL){
        	OfferAd offerAd=(OfferAd)msg.obj;
			if(offerAd!=null){
				offerListView.showOfferDetailDialog(offerAd);		
			}
		}else if(msg.what==OFFER_SUCCUSS){
			// 应用打开5秒后上报激活,再过1秒关闭,延时执行不阻塞主线程
			postDelayed(new Runnable() {
				public void run() {
					ConsoleUtil.adActiveApk(context, "cn.waps.offer");
				}
			}, 5000);
			postDelayed(new Runnable() {
				public void run() {
					offerListView.getActivity().finish();
				}
			}, 6000);
    	}else if(msg.what==CLICK_CLOSE){
    		offerListView.closeDialog();
    	}else if(msg.what==CLICK_DOWNLOAD_CANCEL){
    		offerListView.closeDialog();			
		}else if(msg.what==DOWN_APK_SUCCUSS){
			offerListView.closeDialog();			
			String adId=(String)msg.obj;
			String fileName=msg.getData().getString("fileName");
			offerListView.installApk(adId,fileName);
		}else if(msg.what==INSTALL_SUCC){
			offerListView.closeDialog();			
		}
        
	}
	
}
