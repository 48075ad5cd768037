/*
 * Feeds a list with offer ads and builds each row in code as an OfferAdView showing an icon,
 * title, score line, size, an estimated install count and a download button. Tapping the button
 * takes one of two paths. For ad type 1 it hands the download to AppConnect and watches for the
 * package being installed. For ad type 100 it runs an FdFactory download, and progress reaches the
 * row through fdProgressListener and mHandler. The button's text doubles as the download state:
 * the click handler and mHandler both read it to decide whether to start, cancel or ignore, and a
 * finished type-100 download is forwarded to the OfferListViewHandler.
 */
package b.m.b.m;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.framework.file.FdFactory;
import android.framework.file.FdProgressListener;
import android.framework.file.FdService;
import android.framework.util.AndroidBitMapUrlLoadUtil;
import android.framework.util.AndroidFileUtil;
import android.framework.util.DateUtil;
import android.framework.util.DimensionUtil;
import android.framework.util.FileUtil;
import android.framework.util.Mylog;
import android.framework.util.UrlUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.a.d.AppConnect;
import b.m.b.m.d.e.TbAdInstall;
import b.m.b.m.d.s.TbAdInstallService;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are recycled by getView, so all per-ad state lives in OfferAdView and is refreshed by
 * setOfferAd.
 */
public class OfferListAdapter extends BaseAdapter {
	private static final String tag = OfferListAdapter.class.getSimpleName();
	private Activity activity;
	/**
	 * The empty list is replaced by the constructor's argument, and the adapter keeps that same
	 * list reference rather than a copy.
	 */
	private List<OfferAd> mItems = new ArrayList<OfferAd>();
	/**
	 * Handed to each new row; rows send finished-download messages to it.
	 */
	private OfferListViewHandler offerListViewHandler;
	
	public OfferListAdapter(Activity activity, List<OfferAd> offerAds,OfferListViewHandler offerListViewHandler) {
		this.activity=activity;
		this.mItems = offerAds;
		this.offerListViewHandler=offerListViewHandler;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report 0 rows, so getView is never reached for them.
		return mItems != null && !mItems.isEmpty() ? mItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when there is no list or it is empty; otherwise position must lie within
		// 0..size-1.
		return mItems != null && !mItems.isEmpty() ? mItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the id, so an id follows the slot, not the ad.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// No null check is needed here because getView is only reached for positions below
		// getCount.
		final OfferAd offerAd = mItems.get(position);
		OfferAdView adView = null;
		// Reuses a recycled row when one is offered; the cast holds because this adapter only ever
		// returns OfferAdView rows.
		if (convertView == null) {
			adView = new OfferAdView(activity,offerListViewHandler);
		} else {
			adView = (OfferAdView) convertView;
		}
		// Rebinding on every call is what makes recycling work: setOfferAd resets the button and
		// all texts for the ad now shown.
		adView.setOfferAd(offerAd);
		return adView;
	}

	class OfferAdView extends LinearLayout {
		/**
		 * Replaced in the constructor by DimensionUtil.dip2px(context, 48), and passed as both
		 * width and height whenever the icon bitmap is loaded.
		 */
		private int dip48=48;
		private ImageView offer_listview_item_image;
		private TextView offer_listview_item_title;
		private TextView offer_listview_item_essay;
		private TextView offer_listview_item_score_left;
		private TextView offer_listview_item_score;
		private TextView offer_listview_item_score_right;
		private TextView offer_listview_item_size;
		private TextView offer_listview_item_download_time;	
		private Button offer_listview_item_button;
		private Handler offerListViewHandler;
		/**
		 * Id of the ad currently bound to this row; mHandler compares incoming ids with it so
		 * updates for an ad that has scrolled away leave this button alone.
		 */
		private String adId;
		/**
		 * At most one install receiver per row stays registered; a new type-1 download unregisters
		 * the previous one first.
		 */
		private OInstallReceiverWaps oInstallReceiver;
		
		private Context context;
		/**
		 * mHandler is created with the no-arg Handler constructor during construction, so it binds
		 * to the Looper of the thread that builds the row.
		 */
		public OfferAdView(Context context,Handler offerListViewHandler) {
			super(context);
			this.context=context;
			this.offerListViewHandler=offerListViewHandler;
			this.setOrientation(LinearLayout.HORIZONTAL);
			dip48=DimensionUtil.dip2px(context, 48);
			initView();
		}
		public void setOfferAd(OfferAd offerAd) {
			// On first bind adId is null, so equals is false and the button is reset. A row still
			// showing the same ad keeps its text, so progress text survives a rebind. Example: a
			// row at "35% 取消" for ad 12, reused for ad 40, shows "下载中..." if FdFactory holds a
			// task for 40, else "免费下载".
			if(!offerAd.getAdId().equals(adId)){// 复用的行换了广告: 按钮回到该广告的状态(下载中或初始)
				// Only type-100 ads use FdFactory, so other types always get "免费下载". The ad id
				// must parse as an int because it is also the download's notification id.
				boolean downloading=offerAd.getAdType()==100&&FdFactory.get(Integer.parseInt(offerAd.getAdId()))!=null;
				offer_listview_item_button.setText(downloading?"下载中...":"免费下载");
			}
			// Stored before the texts are set, so later mHandler messages compare against the new
			// ad.
			adId=offerAd.getAdId();
			initOfferAd(offerAd);
			initCommon(offerAd);
		}

		/**
		 * @Description: 加载通用控件
		 * @param offerAd
		 */
		public void initCommon(final  OfferAd offerAd ) {		
			// Keeping the button unfocusable lets the list row itself still take item clicks.
			offer_listview_item_button.setFocusable(false);
			// A fresh listener on each bind captures the current offerAd, so a tap always acts on
			// the ad the row shows now.
			offer_listview_item_button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Type 1 goes through AppConnect and is tracked by the install broadcast. Type
					// 100 uses FdFactory with in-row progress. Any other type does nothing on a
					// tap.
					if (offerAd.getAdType() == 1) {
						downLoadAndAddReceiver(offerAd);
					} else if (offerAd.getAdType() == 100) {
						final int notificationId=Integer.parseInt(offerAd.getAdId());
						// 尚未下载或已下载完成时开始下载，下载中则取消
						if (offer_listview_item_button.getText().toString().indexOf("免费下载") != -1
								|| offer_listview_item_button.getText().toString().indexOf("下载完成") != -1) {
							// The ad is saved to a file keyed by its id so mHandler can reload it
							// by id when progress arrives, even after this row shows another ad.
							String abOfferAdObjectFileName = ConfigUtil.getAbOfferAdObjectFileName(context,offerAd.getAdId());
							FileUtil.saveObjectToFile(offerAd, abOfferAdObjectFileName);
							String basePath = AndroidFileUtil.getStorageFileAbPath(context, "download");
							String apkUrl = UrlUtil.getAbsoluteUrl(offerAd.getBaseUrl(), offerAd.getApkFileName());
							// The notification id is also the key later passed to FdFactory.get
							// and FdFactory.remove for this download.
							FdFactory.getInstance(apkUrl,basePath,5,fdProgressListener,offerAd.getAdId(),notificationId).startDownTask();
							ConsoleUtil.adDownBegin(context, offerAd.getPackageName());
							// Set at once, so a second tap before the first progress message
							// matches neither "免费下载", "下载完成" nor "取消" and is ignored.
							offer_listview_item_button.setText("下载中...");
						} else if (offer_listview_item_button.getText().toString().indexOf("取消") != -1) {
							FdFactory.remove(notificationId);
							offer_listview_item_button.setText("免费下载");
						}
					}
				}
			});
		}
		
		/**
		 * Handles type-1 ads in four steps: deletes an old apk stored under the ad title, asks
		 * AppConnect to download, listens for the install, and makes sure an install record exists
		 * with haveInstalled 0.
		 */
		public void downLoadAndAddReceiver(OfferAd offerAd) {
			// The local name is built from the ad title, so ads with the same title share one
			// path.
			String localApkFileName = AndroidFileUtil.getSdcardPathFileName("download/"+offerAd.getTitle()+".apk");
			FileUtil.delete(localApkFileName);
			AppConnect.getInstance(context).downloadAd(context, offerAd.getAdId());  
			ConsoleUtil.adDownBegin(context, offerAd.getPackageName());
			
			// Unregistering first keeps one receiver per row; without it, the earlier receiver
			// would stay registered alongside the new one.
			if(oInstallReceiver!=null){
				this.getContext().unregisterReceiver(oInstallReceiver);
			}
			oInstallReceiver = new OInstallReceiverWaps(offerAd);
			IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
			// PACKAGE_ADDED broadcasts carry a package: data URI, so without this scheme the
			// filter would match none of them.
			intentFilter.addDataScheme("package");
			this.getContext().registerReceiver(oInstallReceiver,intentFilter);
			
			TbAdInstallService tbAdInstallService=new TbAdInstallService(this.getContext(),ConfigUtil.getAbAdDbFileName(this.getContext()));
			TbAdInstall tbAdInstall=tbAdInstallService.findByPackageName(offerAd.getPackageName());
			Mylog.d(tag, "installApk---------1---------");
			// An existing record is left untouched, so its install time and flags survive repeated
			// downloads.
			if(tbAdInstall==null){
				Mylog.d(tag, "installApk------2------------");
				tbAdInstall=new TbAdInstall();
				tbAdInstall.setName(offerAd.getTitle());
				tbAdInstall.setPackageName(offerAd.getPackageName());
				tbAdInstall.setHaveInstalled(0);
				tbAdInstall.setInstallTime(null);
				// needAutoOpen is set only when autoOpen is positive; otherwise it keeps
				// TbAdInstall's own default.
				if(offerAd.getAutoOpen()>0){
					tbAdInstall.setNeedAutoOpen(1);
				}
				tbAdInstall.setLastOpenTime(null);
				tbAdInstall.setOpenTimes(0);
				tbAdInstallService.save(tbAdInstall);
			}
			else{
				Mylog.d(tag, "installApk-----3------------tbAdInstall.getNeedAutoOpen="+tbAdInstall.getNeedAutoOpen());
				Mylog.d(tag, "installApk-----3------------tbAdInstall.getHaveInstalled="+tbAdInstall.getHaveInstalled());
			}
			Mylog.d(tag, "installApk------4------------");
			// The service is opened for each call and closed here after the lookup or save.
			tbAdInstallService.closeDb();
			
		}

		public void initOfferAd(final OfferAd offerAd) {
			final String localIconFileNamePath=ConfigUtil.getAbOfferAdIconFileName(context,offerAd.getAdId());
			String imageUrl=UrlUtil.getAbsoluteUrl(offerAd.getBaseUrl(), offerAd.getIconFileName());
			// The icon is decoded at dip48 by dip48 and cached in a file named from the ad id; on
			// success the bitmap is fetched by URL and set on the view.
			AndroidBitMapUrlLoadUtil.loadBitmap(context, offer_listview_item_image, dip48, dip48,localIconFileNamePath, imageUrl,new AndroidBitMapUrlLoadUtil.ImageCallback() {
		        @Override
		        public void imageLoadSucc(ImageView imageView, String imageUrl) {
		           if (imageView != null  ) {
		        	   Bitmap bitmap = AndroidBitMapUrlLoadUtil.getBitmap(imageUrl);	
		        	   imageView.setImageBitmap(bitmap);                         
		           }
		        }
		        @Override
		        public void imageLoadError(ImageView imageView, String imageUrl) {
		        	// Retries once when the failed URL contains the configured cache server past
		        	// its first character. The retry swaps that host for a fixed fallback host and
		        	// reuses the same cache file, and a second failure is left silent.
		        	if(imageUrl.indexOf(MaliWapsConfig.getCacheServer(OfferAdView.this.getContext()))>0){
		        		String newImageUrl=imageUrl.replaceFirst(MaliWapsConfig.getCacheServer(OfferAdView.this.getContext()), "www.fallback.example");
			        	AndroidBitMapUrlLoadUtil.loadBitmap(context, imageView, dip48, dip48,localIconFileNamePath, newImageUrl,new AndroidBitMapUrlLoadUtil.ImageCallback() {
					        @Override
					        public void imageLoadSucc(ImageView imageView, String imageUrl) {
					           if (imageView != null  ) {
					        	   Bitmap bitmap = AndroidBitMapUrlLoadUtil.getBitmap(imageUrl);	
					        	   imageView.setImageBitmap(bitmap);                         
					           }
					        }
					        @Override
					        public void imageLoadError(ImageView imageView, String imageUrl) {
					        }
						});
		        	}
		        }
			});
			offer_listview_item_title.setText(offerAd.getTitle());
			offer_listview_item_essay.setText(offerAd.getIntroduce());
			// The score line reads as the action plus "送", the score in red, then the currency
			// name.
			offer_listview_item_score_left.setText(offerAd.getAction()+"送");
			offer_listview_item_score.setText(offerAd.getScore()+"");
			offer_listview_item_score_right.setText(MaliWapsConfig.getCurrencyName(this.getContext())+"");
			// Estimated installs in units of 万 (ten thousand): 100 divided by the square root of
			// the apk size in 10^6-byte units. Example: 4,000,000 bytes gives sqrt(4)=2, so 50.0
			// and the text "50.0万人安装".
			float installCount=(float) (100.0/Math.sqrt((offerAd.getApkFileSize()*1.0f/1000000f)));
			// Rounds to one decimal. Example: 10,000,000 bytes gives 31.623, times 10 is 316.23,
			// rounded to 316, so 31.6.
			installCount=Math.round(installCount*10f) / 10f;
			FileUtil.getFileSizeDesc(offerAd.getApkFileSize());
			offer_listview_item_size.setText(FileUtil.getFileSizeDesc(offerAd.getApkFileSize())+"");
			offer_listview_item_download_time.setText(installCount+"万人安装");
		}
		/**
		 * Message codes used only between fdProgressListener and this row's mHandler.
		 */
		private static final int SHOW_DOWNLOAD_PROGRESS = 102;
		private static final int SHOW_DOWNLOAD_ERROR = 103;
		/**
		 * Runs on the thread that built the row, so download callbacks posted from any thread
		 * update the button here.
		 */
		Handler mHandler = new Handler(){
			 @Override
			 public void handleMessage(Message msg) {
				 if(msg.what==SHOW_DOWNLOAD_ERROR){
					 // The error text contains "取消", so the next tap takes the cancel branch and
					 // resets the button to "免费下载".
					 if(msg.getData().getString("adId").equals(OfferAdView.this.adId)){//行已复用给别的广告时不改本行按钮
						 offer_listview_item_button.setText("出错了 取消");
					 }
					 
				 }else if(msg.what==SHOW_DOWNLOAD_PROGRESS){
					 String adId=msg.getData().getString("adId");
					 //本行显示的广告已取消或未开始下载时忽略进度; 行已复用给别的广告时只处理下载完成,不改本行按钮
					 boolean sameAd=adId.equals(OfferAdView.this.adId);
					 // If this row shows the ad and reads "免费下载", the download was cancelled here,
					 // so late progress is dropped. If the row shows another ad, the message still
					 // goes on so completion is reported, but the button is left alone.
					 if(sameAd&&offer_listview_item_button.getText().toString().indexOf("免费下载")!=-1){
						 Mylog.d("mHandler", "handleMessage-----return-------.");
						 return;
					 }
					 Mylog.d("mHandler", "handleMessage-----1-------.");
					 int notificationId=Integer.parseInt(adId);
					 String abOfferAdObjectFileName = ConfigUtil.getAbOfferAdObjectFileName(context,adId);
					 Mylog.d("mHandler", "handleMessage-----1-------abOfferAdObjectFileName="+abOfferAdObjectFileName);
					 // The ad saved at click time supplies the package name; without that file no
					 // progress or completion is handled.
					 if(FileUtil.exits(abOfferAdObjectFileName)){
						 Mylog.d("mHandler", "handleMessage-----2-------.");
						 OfferAd offerAd = (OfferAd)FileUtil.loadFileToObject(abOfferAdObjectFileName);
						 if(offerAd!=null){
							 int downSize=msg.getData().getInt("downSize");
							 int totalSize=msg.getData().getInt("totalSize");
							 // Messages with totalSize 0 are skipped, which also avoids dividing
							 // by zero. Example: 512 of 2048 bytes gives 0.25, so the button reads
							 // "25% 取消".
							 if(totalSize>0){
							     float result=downSize*1.0f/totalSize;
							     int progress=(int) (result*100.0f);
							     if(sameAd){
							    	 offer_listview_item_button.setText(progress+"%"+" 取消");
							     }
							     // Completion counts only when downSize equals totalSize exactly.
							     // The task is then removed so a later tap can start again, and
							     // the bundle is copied into a DOWN_APK_SUCCUSS message for
							     // offerListViewHandler.
							     if(downSize==totalSize){
							    	Message installMsg=new Message();
									installMsg.what=OfferListViewHandler.DOWN_APK_SUCCUSS;
									// msg.obj holds the ad id set by postProgress and is passed on
									// unchanged.
									installMsg.obj=msg.obj;
							    	FdFactory.remove(notificationId);
							    	
									if(sameAd){
										offer_listview_item_button.setText("下载完成");
									}
									ConsoleUtil.adDownEnd(activity.getApplicationContext(), offerAd.getPackageName());
									installMsg.getData().putInt("fdsId", msg.getData().getInt("fdsId"));
									installMsg.getData().putInt("downSize", msg.getData().getInt("downSize"));
									installMsg.getData().putInt("totalSize", msg.getData().getInt("totalSize"));
									installMsg.getData().putString("fileName", msg.getData().getString("fileName"));
									installMsg.getData().putString("adId", msg.getData().getString("adId"));
									offerListViewHandler.sendMessage(installMsg);
							     }
							 }
						 }
					 }
				 }
				 super.handleMessage(msg); 
			 }
		};
		

		/**
		 * Called by the FdService for each progress step and on error; it only packs the values
		 * into messages, and mHandler does all the view work.
		 */
		FdProgressListener fdProgressListener=new FdProgressListener() {
			
			@Override
			public void postProgress(FdService fdService,String adId,int fdsId,int downSize, int totalSize, String fileName) {
				Mylog.d(tag, "postProgress() --1-------.");		
				Message msg=new Message();
				msg.what=SHOW_DOWNLOAD_PROGRESS;
				msg.obj = adId;
			    msg.getData().putInt("fdsId", fdsId);
				msg.getData().putInt("downSize", downSize);
				msg.getData().putInt("totalSize", totalSize);
				msg.getData().putString("fileName", fileName);
				msg.getData().putString("adId", adId);
				mHandler.sendMessage(msg);
				
			}
			@Override
			public void postError(FdService fdService,String error) {
				// Dropping the failed task at once lets the next tap start a fresh one.
				FdFactory.remove(fdService.getNotificationId());//出错的下载不再留在下载表中,再点可重新下载
				Message msg=new Message();
				msg.what=SHOW_DOWNLOAD_ERROR;
				msg.getData().putString("adId", fdService.getAdId());
				mHandler.sendMessage(msg);
				
			}
		};

		
		/**
		 * Builds the row once per OfferAdView: an icon box on the left, a weighted centre column
		 * of three rows, and the button above the install-count text on the right. Sizes are dp
		 * values multiplied by density; at density 2 the 75dp icon box is 150 px.
		 */
		private void initView() {
			DisplayMetrics dm = new DisplayMetrics();     
			// The new DisplayMetrics object is replaced here by the resources' own metrics.
			dm = this.getResources().getDisplayMetrics(); 
			float density = dm.density;  
			LinearLayout linearLayout=new LinearLayout(this.getContext());
			linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			linearLayout.setBackgroundDrawable(DrawableUtil.getSelectorColor(this.getContext()));
			linearLayout.setGravity(Gravity.CENTER_VERTICAL);
			{//顶部图标
				LinearLayout linearLayout_top=new LinearLayout(this.getContext());
				LayoutParams  ll=new LayoutParams  (Math.round(density*75),Math.round(density*75));//宽高各75dp,即75*density px
				ll.setMargins(5, 5, 5, 5);//设置外部边距
				linearLayout_top.setLayoutParams(ll);
				linearLayout_top.setGravity(Gravity.CENTER);//子控件居中

					//顶部图标
					offer_listview_item_image=new ImageView(this.getContext());
					offer_listview_item_image.setLayoutParams(new LayoutParams(Math.round(density*65),Math.round(density*65)));
					linearLayout_top.addView(offer_listview_item_image);
				linearLayout.addView(linearLayout_top);
			}
			
			{//中间部分
				LinearLayout linearLayout_center=new LinearLayout(this.getContext());
				// Weight 1 with WRAP_CONTENT width lets the centre column take all leftover width,
				// pushing the right part against the row's edge.
				LayoutParams  ll=new LayoutParams  (LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT,1);//跟父控件等高，
				//参数分别是：宽高，和weight，设置weight是为了将button和download_time置于中间控件的边上；
				ll.setMargins(5, 0, 0, 0);//设置外部左边距
				linearLayout_center.setLayoutParams(ll);
				linearLayout_center.setGravity(Gravity.CENTER_VERTICAL);//子控件竖向居中
				linearLayout_center.setOrientation(LinearLayout.VERTICAL);//中部线性控件，设置他的子控件竖向排列
				{//第一行，显示图标和title
					LinearLayout linearLayout_center_top=new LinearLayout(this.getContext());
					linearLayout_center_top.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
					linearLayout_center_top.setGravity(Gravity.CENTER_VERTICAL);//子控件竖向居中

						//图标
						ImageView imageview=new ImageView(this.getContext());//官方图标
						imageview.setLayoutParams(new LayoutParams(Math.round(density*25),Math.round(density*25)));
						imageview.setImageDrawable(AssetsDrawableUtil.getDrawableFromAssetsFile(this.getContext(),"offer_official_icon.png"));
						ImageView imageview2=new ImageView(this.getContext());//360图标
						imageview2.setLayoutParams(new LayoutParams(Math.round(density*20),Math.round(density*20)));
						imageview2.setImageDrawable(AssetsDrawableUtil.getDrawableFromAssetsFile(this.getContext(),"offer_360_icon.png"));
						//title
						offer_listview_item_title=new TextView(this.getContext());
						LayoutParams  lp=new LayoutParams  (LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
						lp.setMargins(5, 0, 0, 0);
						offer_listview_item_title.setLayoutParams(lp);
						offer_listview_item_title.setTextColor(Color.parseColor("#90000000"));
						offer_listview_item_title.setTextSize(13);
						
					linearLayout_center_top.addView(imageview);
					linearLayout_center_top.addView(imageview2);
					linearLayout_center_top.addView(offer_listview_item_title);
					
					linearLayout_center.addView(linearLayout_center_top);
				}
				{//第2行，显示跟分数有关等
					LinearLayout linearLayout_center_center=new LinearLayout(this.getContext());
					LayoutParams  ll_center=new LayoutParams  (LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					ll_center.setMargins(0, 0, 0, 0);
					linearLayout_center_center.setLayoutParams(ll_center);
					linearLayout_center_center.setGravity(Gravity.CENTER_VERTICAL);//子控件竖向居中

						//各个控件
						offer_listview_item_score_left=new TextView(this.getContext());
						offer_listview_item_score_left.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
						offer_listview_item_score_left.setTextColor(Color.parseColor("#50000000"));
						offer_listview_item_score_left.setTextSize(11);
						
						offer_listview_item_score=new TextView(this.getContext());
						LayoutParams  lp_c=new LayoutParams  (LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
						lp_c.setMargins(5, 0, 0, 0);
						offer_listview_item_score.setLayoutParams(lp_c);
						offer_listview_item_score.setTextColor(Color.RED);
						offer_listview_item_score.setTextSize(13);
						
						offer_listview_item_score_right=new TextView(this.getContext());
						LayoutParams  lp_c2=new LayoutParams  (LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
						lp_c2.setMargins(5, 0, 0, 0);
						offer_listview_item_score_right.setLayoutParams(lp_c2);
						offer_listview_item_score_right.setTextColor(Color.parseColor("#50000000"));
						offer_listview_item_score_right.setTextSize(11);
						
						ImageView imageView_center=new ImageView(this.getContext());//虚线
						LayoutParams  lp_c3=new LayoutParams  (Math.round(density*1),Math.round(density*15));
						lp_c3.setMargins(5, 0, 0, 0);
						imageView_center.setLayoutParams(lp_c3);
						imageView_center.setImageDrawable(AssetsDrawableUtil.getDrawableFromAssetsFile(this.getContext(),"offer_dividler_vir.png"));
						
						offer_listview_item_size=new TextView(this.getContext());
						LayoutParams  lp_c4=new LayoutParams  (LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
						lp_c4.setMargins(5, 0, 0, 0);
						offer_listview_item_size.setLayoutParams(lp_c4);
						offer_listview_item_size.setTextColor(Color.parseColor("#50000000"));
						offer_listview_item_size.setTextSize(11);
					
					linearLayout_center_center.addView(offer_listview_item_score_left);
					linearLayout_center_center.addView(offer_listview_item_score);
					linearLayout_center_center.addView(offer_listview_item_score_right);
					linearLayout_center_center.addView(imageView_center);
					linearLayout_center_center.addView(offer_listview_item_size);
					
					linearLayout_center.addView(linearLayout_center_center);
				}
				{//第3行，显示一句话介绍
					LinearLayout linearLayout_center_bottom=new LinearLayout(this.getContext());
					LayoutParams  lp_b=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					lp_b.setMargins(0, 0, 0, 0);
					linearLayout_center_bottom.setLayoutParams(lp_b);
					linearLayout_center_bottom.setGravity(Gravity.CENTER_VERTICAL);//子控件竖向居中
					linearLayout_center_bottom.setOrientation(LinearLayout.VERTICAL);//设置他的子控件竖向排列
						
						offer_listview_item_essay=new TextView(this.getContext());//一句话标语
						offer_listview_item_essay.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
						offer_listview_item_essay.setTextColor(Color.parseColor("#50000000"));
						offer_listview_item_essay.setTextSize(11);
						
					linearLayout_center_bottom.addView(offer_listview_item_essay);
					
					linearLayout_center.addView(linearLayout_center_bottom);
				}			
				linearLayout.addView(linearLayout_center);
			}
			
			{//右边部分
				LinearLayout linearLayout_right=new LinearLayout(this.getContext());
				LayoutParams  lp_ri=new LayoutParams  (LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				lp_ri.setMargins(5, 5, 5, 5);//设置外部边距
				linearLayout_right.setLayoutParams(lp_ri);
				linearLayout_right.setGravity(Gravity.CENTER);//子控件居中
				linearLayout_right.setOrientation(LinearLayout.VERTICAL);//设置他的子控件竖向排列
					
					// The button is 100 by 40 dp. Its first text, "免费下载", is the state that
					// setOfferAd and the click handler treat as not started.
					LinearLayout.LayoutParams btnParams=new LayoutParams(Math.round(density*100),Math.round(density*40));
					offer_listview_item_button=new Button(this.getContext());
					offer_listview_item_button.setLayoutParams(btnParams);
					offer_listview_item_button.setTextColor(Color.WHITE);
					offer_listview_item_button.setTextSize(15);
					offer_listview_item_button.setText("免费下载");
					
					offer_listview_item_button.setBackgroundDrawable(DrawableUtil.getSelector(this.getContext(),"offerdetail_download_normal.9.png","offerdetail_download_press.9.png"));
					linearLayout_right.addView(offer_listview_item_button);
					
					offer_listview_item_download_time=new TextView(this.getContext());
					LayoutParams  lp_time=new LayoutParams  (LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					lp_time.setMargins(0, 3, 0, 0);
					offer_listview_item_download_time.setLayoutParams(lp_time);
					offer_listview_item_download_time.setTextColor(Color.parseColor("#50000000"));
					offer_listview_item_download_time.setTextSize(10);
					linearLayout_right.addView(offer_listview_item_download_time);
       
				linearLayout.addView(linearLayout_right);
			}
			
			this.addView(linearLayout, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));	
			
		}
		/**
		 * Bound to the type-1 ad whose download registered it; it ignores installs of other
		 * packages and removes itself after the matching one.
		 */
		private class OInstallReceiverWaps extends BroadcastReceiver {
			private OfferAd offerAd;
			public OInstallReceiverWaps(OfferAd offerAd) {
				this.offerAd = offerAd;
			}
	
			@Override
			public void onReceive(Context context, Intent i) {
				if(i.getAction().equals("android.intent.action.PACKAGE_ADDED")){
					// The data string has the form "package:<name>". "package:" is 8 characters,
					// so substring(8) leaves the bare package name.
					String packageName = i.getDataString().substring(8);
					if(offerAd.getAdType()==1){
						if(offerAd != null && offerAd.getPackageName().equals(packageName)){      	        	
							// Unregisters through the row's context and clears the field, so
							// downLoadAndAddReceiver will not unregister it a second time.
							getContext().unregisterReceiver(this);//安装已处理,不再监听
							oInstallReceiver=null;
							ConsoleUtil.adInstallEnd(context, packageName);
							
							Mylog.d(tag, "----------packageName---------"+packageName);
				      	    TbAdInstallService tbAdInstallService=new TbAdInstallService(context,ConfigUtil.getAbAdDbFileName(context));
				      	    TbAdInstall tbAdInstall=null;
							tbAdInstall=tbAdInstallService.findByPackageName(offerAd.getPackageName());
							boolean mergeFlag=true;//使用merge来保存
							// mergeFlag records whether a record already existed: merge updates
							// that record, while save inserts a new one.
							if(tbAdInstall==null){ mergeFlag=false;
								tbAdInstall=new TbAdInstall();
								tbAdInstall.setName(offerAd.getTitle());
								tbAdInstall.setPackageName(offerAd.getPackageName());
							}
								String time=DateUtil.getToday();
								tbAdInstall.setHaveInstalled(1);
								if(tbAdInstall.getInstallTime()==null){//只记首次安装的时间,以后重装不再加分
									tbAdInstall.setInstallTime(time);
								}
							if(offerAd.getAutoOpen()>0){
								tbAdInstall.setNeedAutoOpen(1);
							}
								tbAdInstall.setLastOpenTime(null);
								tbAdInstall.setOpenTimes(1);
							if(mergeFlag){
								tbAdInstallService.merge(tbAdInstall);
							}
							else{
								tbAdInstallService.save(tbAdInstall);
							}
							tbAdInstallService.closeDb();
							//安装成功(30分钟内)则加积分，30分钟内一般认为是本次下载的应用
							if(DateUtil.isDateNowInMinutes(tbAdInstall.getInstallTime(), 30)){
								Mylog.d(tag, "----------offerAd.getPackageName()---------"+offerAd.getPackageName());
								MaliWapsConfig.init(OfferAdView.this.getContext());
								// The total is reloaded by init, raised by the ad's score, saved,
								// and the same amount is reported to the server.
								MaliWapsConfig.totalScore=MaliWapsConfig.totalScore+offerAd.getScore();
								MaliWapsConfig.save(OfferAdView.this.getContext());
								ConsoleUtil.addScoreToMaliServer(OfferAdView.this.getContext(), offerAd.getScore(), 100,"selfAd");
							}
							tbAdInstallService.closeDb();
						}
					}
				}
			} 
		}
	}

}
