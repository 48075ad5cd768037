/*
 * Builds and runs a full-screen detail page for one offer ad. It has a title bar with a close
 * button, a scrolling body, and a bottom download button. The body shows the icon, title, size,
 * version, a computed popularity figure, screenshots, reward text and description. The constructor
 * builds the view tree first, then fills it from the OfferAd, then wires both buttons. Type-1 ads
 * download through AppConnect and are watched by an install receiver that records the install in a
 * local table and may add the ad's score; type-100 ads use an FdFactory download whose listener
 * posts to mHandler, which relabels the button and tells offerListViewHandler when the file is
 * complete.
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
import android.framework.singleinstance.BaseLinearLayout;
import android.framework.util.AndroidBitMapUrlLoadUtil;
import android.framework.util.AndroidBitMapUrlLoadUtil.ImageCallback;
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
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import b.a.d.AppConnect;
import b.m.b.m.d.e.TbAdInstall;
import b.m.b.m.d.s.TbAdInstallService;

public class OfferDetailView extends BaseLinearLayout{
	private static final String tag = OfferDetailView.class.getSimpleName();
	
	/**
	 * Codes that postError and postProgress put in msg.what; mHandler branches only on these two,
	 * and every message then also goes to the base Handler.
	 */
	private static final int SHOW_DOWNLOAD_ERROR = 103; 
	private static final int SHOW_DOWNLOAD_PROGRESS = 102; 
	private Button offerdetail_view_button;
	private TextView offerdetail_view_title;
	private ImageView offerdetail_view_close;
	
	private TextView offerdetail_view_title2;
	private TextView offerdetail_view_downtimes;
	private TextView offerdetail_view_version;
	private TextView offerdetail_view_size;
	private ImageView offerdetail_view_icon;
	private LinearLayout linearLayout_hor;

	
	private TextView offerdetail_view_text_score;
	
	private TextView offerdetail_view_essay;
	/**
	 * Icon and screenshot sizes start as dp numbers and are replaced in the constructor with pixel
	 * values from DimensionUtil.dip2px, before any image load reads them.
	 */
	private int ICON_WIDTH = 48;
	private int ICON_HEIGHT = 48;
	private int VIEW_PAGER_WIDTH = 160;   // 160*240 
	private int VIEW_PAGER_HEIGHT = 240;
	
	/**
	 * Receives CLICK_CLOSE from the close button and DOWN_APK_SUCCUSS from mHandler when a
	 * type-100 download reaches its full size.
	 */
	private OfferListViewHandler offerListViewHandler;  
	private OfferAd offerAd;
	private Handler mHandler;
	/**
	 * At most one install receiver is registered at a time: downLoadAndAddReceiver unregisters the
	 * earlier one first, and the field is set back to null whenever the receiver is unregistered,
	 * so it is never unregistered twice.
	 */
	private OInstallReceiverWaps oInstallReceiver;
	public OfferDetailView(final Activity context,final OfferListViewHandler offerListViewHandler,OfferAd offerAd) {
		super(context, null); 
		// Converts the dp sizes to pixels for this screen's density before the layout or any image
		// load uses them.
		ICON_WIDTH = DimensionUtil.dip2px(this.getContext(), 48);
		ICON_HEIGHT = DimensionUtil.dip2px(this.getContext(), 48);  
		VIEW_PAGER_WIDTH = DimensionUtil.dip2px(this.getContext(), 160);   // 160*240 
		VIEW_PAGER_HEIGHT = DimensionUtil.dip2px(this.getContext(), 240);
		// Created with the no-argument constructor, so it is bound to the Looper of the thread
		// that builds this view; the download listener posts here so that button changes run on
		// that thread.
		mHandler = new Handler(){
			@Override 
			public void handleMessage(Message msg) { 
				// An error only relabels the button; the error label still contains the cancel
				// word, so a later click removes the task and resets the label to idle.
				if (msg.what == SHOW_DOWNLOAD_ERROR) {
					offerdetail_view_button.setText("出错了 取消");
				}else if(msg.what == SHOW_DOWNLOAD_PROGRESS){
					// Drops progress once the label is back to the idle free-download text, which
					// the click handler sets on cancel; late messages from the cancelled task
					// would otherwise overwrite it.
					if(offerdetail_view_button.getText().toString().indexOf("免费下载")!=-1){  // 已取消下载时不更新进度
						return ;
					}
					String adId = msg.getData().getString("adId");
				   	 // The ad id doubles as the FdFactory task id, so it must parse as an int; a
				   	 // non-numeric id throws NumberFormatException here.
				   	 int notificationId = Integer.parseInt(adId);   
					// Reloads the ad that the click handler saved to this file before starting the
					// download; if the file is missing or reads back as null, the progress is
					// dropped without touching the label.
					String attachPath = ConfigUtil.getAbOfferAdObjectFileName(OfferDetailView.this.getContext(), adId);
					if(FileUtil.exits(attachPath)){
						OfferAd offerAd = (OfferAd )FileUtil.loadFileToObject(attachPath);
						if(offerAd!=null){
						int downSize = msg.getData().getInt("downSize");
						int totalSize = msg.getData().getInt("totalSize");
						
						// Skips the update when the total is zero or negative, which also avoids
						// dividing by zero.
						if(totalSize >0){ 
						 // The percentage is truncated, not rounded: 1023 of 2048 bytes gives
						 // 0.4995, then 49.95, shown as 49% followed by the cancel word.
						 float percentFloat = 1.0f*downSize/totalSize;
						 int percent = (int) (100*percentFloat);
						  
						 offerdetail_view_button.setText(String.valueOf(percent)+"%"+" 取消");
						 // Completion needs exact equality; while downSize is below totalSize the
						 // label keeps showing the last percentage.
						 if(downSize==totalSize){  // 下载完成后移动到已下载列表
								 // Copies every field of the progress message into a new message,
								 // because a Message being dispatched cannot be sent again, and
								 // forwards it with the success code.
								 Message newMsg = new Message();
								newMsg.what = OfferListViewHandler.DOWN_APK_SUCCUSS;
								newMsg.obj = msg.obj;
								// Removes the finished task before the label changes to the
								// completed text; the click handler treats that text like the idle
								// label, so the next click starts a new download.
								FdFactory.remove(notificationId);
								offerdetail_view_button.setText("下载完成");
								ConsoleUtil.adDownEnd(OfferDetailView.this.getContext(), offerAd.getPackageName());
								newMsg.getData().putInt("fdsId", msg.getData().getInt("fdsId"));
								newMsg.getData().putInt("downSize", msg.getData().getInt("downSize"));
								newMsg.getData().putInt("totalSize", msg.getData().getInt("totalSize"));
								newMsg.getData().putString("fileName", msg.getData().getString("fileName"));
								newMsg.getData().putString("adId", msg.getData().getString("adId"));
								
							 
								offerListViewHandler.sendMessage(newMsg);
						 }
						}
						}
					}
				}
				super.handleMessage(msg);
			}  
		};
		setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
		
		setOrientation(VERTICAL);
		// Must run before setDataTop, setDataMiddle and setDataBottom, which write into the views
		// it creates and stores in fields.
		LinearLayout linearLayout = initlinearLayout();
		addView(linearLayout,new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
		this.offerListViewHandler = offerListViewHandler;
		this.offerAd = offerAd;
		// With a null ad the page keeps its placeholder texts and neither button gets a click
		// listener.
		if(offerAd!=null){
			setDataTop();
			setDataMiddle();
			setDataBottom(getContext());
		}
	}

	/**
	 * Builds the whole view tree. Sizes are dp times the screen density, rounded: 50 dp at density
	 * 1.5 gives 75 px. The values passed to setMargins are raw pixels and are not scaled.
	 */
	private LinearLayout initlinearLayout() {
		DisplayMetrics metric = new DisplayMetrics();
		float density = this.getResources().getDisplayMetrics().density;
	 
		LinearLayout linearLayout = new LinearLayout(this.getContext());
		
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));  // 宽 高
		linearLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
		linearLayout.setOrientation(LinearLayout.VERTICAL);  
		
		RelativeLayout relativeLayout_top = new RelativeLayout(this.getContext());

		
		// The top and bottom bars are a fixed 50 dp high with background images from assets.
		relativeLayout_top.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, Math.round(density*50)));
		relativeLayout_top.setBackgroundDrawable(AssetsDrawableUtil.getDrawableFromAssetsFile(this.getContext(), "offerdetail_top.png"));
						
		offerdetail_view_title = new TextView(this.getContext());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		offerdetail_view_title.setLayoutParams(lp);
		offerdetail_view_title.setText("应用名称");
		offerdetail_view_title.setTextSize(20);
		offerdetail_view_title.setTextColor(Color.parseColor("#90000000"));
		relativeLayout_top.addView(offerdetail_view_title);
		
		// 关闭
		offerdetail_view_close = new ImageView(this.getContext());
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(Math.round(density*30),Math.round(density*30));
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp1.addRule(RelativeLayout.CENTER_VERTICAL);
		lp1.setMargins(0, 0, 15, 0);
		offerdetail_view_close.setLayoutParams(lp1);	
		// A selector with normal and pressed images, so the close icon changes while it is held
		// down.
		offerdetail_view_close.setImageDrawable(DrawableUtil.getSelectorNormal(this.getContext(),"offerdetail_close_normal.png","offerdetail_close_press.png"));
		relativeLayout_top.addView(offerdetail_view_close);
		
		linearLayout.addView(relativeLayout_top);

		// 应用代码开始
		ScrollView scrollView = new ScrollView(this.getContext());
		// WRAP_CONTENT height with weight 1 makes the scroll area take the space left between the
		// two fixed 50 dp bars.
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		
		LinearLayout scrollView_linearLayout = new LinearLayout(this.getContext());
		scrollView_linearLayout.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
		scrollView_linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		// 应用信息开始
		LinearLayout scrollView_linearLayout_linearLayout = new LinearLayout(this.getContext());
		// The header row is a fixed 90 dp high, holding a 65 dp icon and a column of three text
		// rows.
		LinearLayout.LayoutParams lp_le = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, Math.round(density*90));
		lp_le.setMargins(5, 5, 5, 0);
		scrollView_linearLayout_linearLayout.setLayoutParams(lp_le);
		scrollView_linearLayout_linearLayout.setGravity(Gravity.CENTER_VERTICAL);  // 垂直居中
		//  应用图标
		offerdetail_view_icon = new ImageView(this.getContext());
		offerdetail_view_icon.setLayoutParams(new LinearLayout.LayoutParams(Math.round(density*65),Math.round(density*65)));
		scrollView_linearLayout_linearLayout.addView(offerdetail_view_icon);
		
		// 应用信息2
		LinearLayout scrollView_linearLayout_linearLayout_linearLayout = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams lp_le_le = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
		lp_le_le.setMargins(5, 0, 0, 0);
		scrollView_linearLayout_linearLayout_linearLayout.setLayoutParams(lp_le_le);
		scrollView_linearLayout_linearLayout_linearLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView_linearLayout_linearLayout_linearLayout.setGravity(Gravity.CENTER_VERTICAL);  // 垂直居中
		// 应用标题
		LinearLayout linearLayout_llll = new LinearLayout(this.getContext());
		linearLayout_llll.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		offerdetail_view_title2 = new TextView(this.getContext());
		offerdetail_view_title2.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		offerdetail_view_title2.setTextSize(16);
		offerdetail_view_title2.setTextColor(Color.parseColor("#90000000"));
		linearLayout_llll.addView(offerdetail_view_title2);
		
		LinearLayout linearLayout_llll2 = new LinearLayout(this.getContext());
		linearLayout_llll2.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout_llll2.setGravity(Gravity.CENTER_VERTICAL);  // 垂直居中
		// Always shows five selected rating stars; no ad value changes them.
		for(int i=0 ; i<5; i++){
			ImageView imageViewi = new ImageView(this.getContext());
			LinearLayout.LayoutParams lp_imageViewi = new LinearLayout.LayoutParams(Math.round(density*20),Math.round(density*20));
			lp_imageViewi.setMargins(2, 0, 0, 0);
			imageViewi.setLayoutParams(lp_imageViewi);
			imageViewi.setImageDrawable(AssetsDrawableUtil.getDrawableFromAssetsFile(OfferDetailView.this.getContext(), "offerdetail_rating_select.png"));
			linearLayout_llll2.addView(imageViewi);
		}
		// 竖直线分隔
		ImageView imageView2 = new ImageView(this.getContext());
		// A 1 by 15 dp image that separates the stars from the file size text.
		LinearLayout.LayoutParams lp_image2 = new LinearLayout.LayoutParams(Math.round(density*1),Math.round(density*15));
		lp_image2.setMargins(5, 0, 0, 0);
		imageView2.setLayoutParams(lp_image2);
		imageView2.setBackgroundDrawable(AssetsDrawableUtil.getDrawableFromAssetsFile(OfferDetailView.this.getContext(), "offerdetail_vir.png"));
		linearLayout_llll2.addView(imageView2);
		//  apk  文件大小
		offerdetail_view_size = new TextView(this.getContext());
		LinearLayout.LayoutParams lp_te = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_te.setMargins(5, 0, 0, 0);
		offerdetail_view_size.setLayoutParams(lp_te);
		offerdetail_view_size.setTextSize(13);
		offerdetail_view_size.setTextColor(Color.parseColor("#50000000"));
		linearLayout_llll2.addView(offerdetail_view_size);
		
		// 版本+下载热度
		LinearLayout linearLayout_llll3 = new LinearLayout(this.getContext());
		linearLayout_llll3.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout_llll3.setGravity(Gravity.CENTER_VERTICAL);  // 垂直居中
		TextView textView1 = new TextView(this.getContext());
		textView1.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		textView1.setText("版本号:");
		textView1.setTextSize(13);
		textView1.setTextColor(Color.parseColor("#50000000"));
		linearLayout_llll3.addView(textView1);
		
		offerdetail_view_version = new TextView(this.getContext());
		LinearLayout.LayoutParams lp_ver = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_ver.setMargins(5, 0, 5, 0);
		offerdetail_view_version.setLayoutParams(lp_ver);
		offerdetail_view_version.setTextColor(Color.parseColor("#50000000"));
		offerdetail_view_version.setTextSize(13);
		linearLayout_llll3.addView(offerdetail_view_version);
		
		TextView textView2 = new TextView(this.getContext());
		textView2.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		textView2.setText("下载热度:");
		textView2.setTextSize(13);
		textView2.setTextColor(Color.parseColor("#50000000"));
		linearLayout_llll3.addView(textView2);
		
		offerdetail_view_downtimes = new TextView(this.getContext());
		LinearLayout.LayoutParams lp_down = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_down.setMargins(5, 0, 0, 0);
		offerdetail_view_downtimes.setLayoutParams(lp_down);
		offerdetail_view_downtimes.setTextColor(Color.parseColor("#50000000"));
		offerdetail_view_downtimes.setTextSize(13);
		linearLayout_llll3.addView(offerdetail_view_downtimes);
		
		scrollView_linearLayout_linearLayout_linearLayout.addView(linearLayout_llll);
		scrollView_linearLayout_linearLayout_linearLayout.addView(linearLayout_llll2);
		scrollView_linearLayout_linearLayout_linearLayout.addView(linearLayout_llll3);
		
		scrollView_linearLayout_linearLayout.addView(scrollView_linearLayout_linearLayout_linearLayout);
		
		scrollView_linearLayout.addView(scrollView_linearLayout_linearLayout);
		
		// 横显示线
		View viewdividler = new View(this.getContext());
		// The horizontal rules are one raw pixel high, not scaled by density.
		LinearLayout.LayoutParams view_lay = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 1);  // 宽  高
		view_lay.setMargins(0, 5, 0, 0);
		viewdividler.setLayoutParams(view_lay);
		viewdividler.setBackgroundDrawable(AssetsDrawableUtil.getDrawableFromAssetsFile(this.getContext(), "offer_dividler_hor.png"));
		scrollView_linearLayout.addView(viewdividler);
		
		
		// 360
		LinearLayout linearLayout_360 = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams lp_360 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_360.setMargins(5, 5, 5, 5);
		linearLayout_360.setLayoutParams(lp_360);
		linearLayout_360.setGravity(Gravity.CENTER_VERTICAL);  // 垂直居中
		// 官方认证
		ImageView imageView3 = new ImageView(this.getContext());
		// Three badge images from assets and a fixed caption follow; none of them depend on the
		// ad.
		imageView3.setLayoutParams(new LinearLayout.LayoutParams(Math.round(density*30),Math.round(density*25)));  // 宽 高 
		imageView3.setImageDrawable(AssetsDrawableUtil.getDrawableFromAssetsFile(OfferDetailView.this.getContext(), "offerdetail_offericial.png"));
		linearLayout_360.addView(imageView3);
		// 安全认证
		ImageView imageView4 = new ImageView(this.getContext());
		LinearLayout.LayoutParams lp_image3 = new LinearLayout.LayoutParams(Math.round(density*30),Math.round(density*25));
		lp_image3.setMargins(5, 0, 0, 0);
		imageView4.setLayoutParams(lp_image3);  // 宽 高  offerdetail_safe.png
		imageView4.setImageDrawable(AssetsDrawableUtil.getDrawableFromAssetsFile(OfferDetailView.this.getContext(), "offerdetail_safe.png"));
		linearLayout_360.addView(imageView4);
		// 360
		ImageView imageView5 = new ImageView(this.getContext());
		LinearLayout.LayoutParams lp_image4 = new LinearLayout.LayoutParams(Math.round(density*30),Math.round(density*25));
		lp_image4.setMargins(5, 0, 0, 0);
		imageView5.setLayoutParams(lp_image4);  // 宽 高 
		imageView5.setImageDrawable(AssetsDrawableUtil.getDrawableFromAssetsFile(OfferDetailView.this.getContext(), "offerdetail_360.png"));
		linearLayout_360.addView(imageView5);
		
		TextView textViewok = new TextView(this.getContext());
		LinearLayout.LayoutParams lp_text5 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_text5.setMargins(5, 0, 0, 0);
		textViewok.setLayoutParams(lp_text5);
		textViewok.setText("通过360安全卫士检测");
		textViewok.setTextSize(15);
		textViewok.setTextColor(Color.parseColor("#50000000"));
		linearLayout_360.addView(textViewok);
		
		
		scrollView_linearLayout.addView(linearLayout_360);
		// 第二个横线
		View viewdividler2 = new View(this.getContext());
		LinearLayout.LayoutParams view_lay2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 1);  // 宽  高
		view_lay2.setMargins(0, 5, 0, 0);
		viewdividler2.setLayoutParams(view_lay2);
		viewdividler2.setBackgroundDrawable(AssetsDrawableUtil.getDrawableFromAssetsFile(this.getContext(), "offer_dividler_hor.png"));
		scrollView_linearLayout.addView(viewdividler2);
		// 应用截图
		LinearLayout linearLayout_threePic = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams lp_threePic = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_threePic.setMargins(5, 5, 5, 5);
		linearLayout_threePic.setLayoutParams(lp_threePic);
		HorizontalScrollView scrollView_threePic = new HorizontalScrollView(this.getContext());
		scrollView_threePic.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		scrollView_threePic.setHorizontalScrollBarEnabled(false);//去掉滚动条
		// Left empty here; setDataTop adds one image view per screenshot, and the
		// HorizontalScrollView lets this row grow wider than the screen.
		linearLayout_hor = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams lp_hor = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_hor.setMargins(5, 5, 5, 5);
		linearLayout_hor.setLayoutParams(lp_hor);
		scrollView_threePic.addView(linearLayout_hor);
		linearLayout_threePic.addView(scrollView_threePic);
		
		scrollView_linearLayout.addView(linearLayout_threePic);
		
		//第三个横线
		View viewdividler3 = new View(this.getContext());
		LinearLayout.LayoutParams view_lay3 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 1);  // 宽  高
		view_lay3.setMargins(0, 5, 0, 0);
		viewdividler3.setLayoutParams(view_lay3);
		viewdividler3.setBackgroundDrawable(AssetsDrawableUtil.getDrawableFromAssetsFile(this.getContext(), "offer_dividler_hor.png"));
		scrollView_linearLayout.addView(viewdividler3);
		
		// 用星体验
		LinearLayout linearLayout_essay = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams lp_ess = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_ess.setMargins(5, 5, 5, 5);
		linearLayout_essay.setLayoutParams(lp_ess);
		linearLayout_essay.setGravity(Gravity.CENTER_VERTICAL);  // 垂直居中
		// 试用图标
		ImageView imageView7 = new ImageView(this.getContext());
		imageView7.setLayoutParams(new LinearLayout.LayoutParams(Math.round(density*30),Math.round(density*25)));  // 宽 高 
		imageView7.setImageDrawable(AssetsDrawableUtil.getDrawableFromAssetsFile(OfferDetailView.this.getContext(), "offerdetail_use.png"));
		linearLayout_essay.addView(imageView7);
		// 体验后获得标题
		offerdetail_view_text_score = new TextView(this.getContext());
		offerdetail_view_text_score.setTextColor(Color.parseColor("#80000000"));
		offerdetail_view_text_score.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout_essay.addView(offerdetail_view_text_score);
		scrollView_linearLayout.addView(linearLayout_essay);
		
		// 应用介绍  评论
		offerdetail_view_essay = new TextView(this.getContext());
		LinearLayout.LayoutParams lp_view_essay = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_view_essay.setMargins(5, 5, 5, 5);
		offerdetail_view_essay.setLayoutParams(lp_view_essay);
		scrollView_linearLayout.addView(offerdetail_view_essay);
		
		// 应用代码结束
		
		scrollView.addView(scrollView_linearLayout);
	
		linearLayout.addView(scrollView);
		
		
		// 下载,取消
		RelativeLayout relativeLayout_bottom = new RelativeLayout(this.getContext());

		relativeLayout_bottom.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, Math.round(density*50)));
		relativeLayout_bottom.setBackgroundDrawable(AssetsDrawableUtil.getDrawableFromAssetsFile(this.getContext(), "offerdetail_bottom.png"));
		relativeLayout_bottom.setGravity(Gravity.CENTER);  // 垂直水平居中

		// For type-100 ads this label is the download state: the idle text set here, the started
		// text, a percentage with the cancel word, the error text with the cancel word, or the
		// completed text.
		offerdetail_view_button = new Button(this.getContext());
		LinearLayout.LayoutParams lp_button = new LinearLayout.LayoutParams(Math.round(density*100),Math.round(density*40));
		lp_button.setMargins(5, 5, 5, 5);
		offerdetail_view_button.setLayoutParams(lp_button);
		offerdetail_view_button.setText("免费下载");
		offerdetail_view_button.setTextColor(Color.WHITE);
		offerdetail_view_button.setTextSize(16);
		offerdetail_view_button.setBackgroundDrawable(DrawableUtil.getSelector(this.getContext(), "offerdetail_download_normal.9.png", "offerdetail_download_press.9.png"));
		relativeLayout_bottom.addView(offerdetail_view_button);
		
		linearLayout.addView(relativeLayout_bottom);
		
		
		return linearLayout;
	}
	/**
	 * Fills the header and the screenshot row from offerAd, which the constructor has checked is
	 * not null.
	 */
	private void setDataTop() {
			// 应用图标
				String abOfferAdIconFileName = ConfigUtil.getAbOfferAdIconFileName(getContext(), offerAd.getAdId());
				final String iconUrl = UrlUtil.getAbsoluteUrl(offerAd.getBaseUrl(), offerAd.getIconFileName());
				AndroidBitMapUrlLoadUtil.loadBitmap(getContext(), offerdetail_view_icon, ICON_WIDTH, ICON_HEIGHT,abOfferAdIconFileName, iconUrl, new ImageCallback() {
					
					@Override
					public void imageLoadSucc(ImageView imageView,String imageUrl) {
						// The success callback does not receive the bitmap; it reads it back from
						// AndroidBitMapUrlLoadUtil by URL.
						if(imageView!=null){
							Bitmap bitmap = AndroidBitMapUrlLoadUtil.getBitmap(imageUrl);
							imageView.setImageBitmap(bitmap);
						}
					}

					@Override
					public void imageLoadError(ImageView imageView,String imageUrl) {
						// 缓存服务器加载失败时换备用地址重试
						if(imageUrl.indexOf(MaliWapsConfig.getCacheServer(getContext()))>0){
							// Retries once on a replacement host, only when the cache-server
							// string occurs in the URL after its first character. The retry's
							// error callback is empty, so a second failure leaves the icon unset.
							// replaceFirst treats the server string as a regular expression.
							String newImageUrl = imageUrl.replaceFirst(MaliWapsConfig.getCacheServer(getContext()), "www.mirror.example");
							AndroidBitMapUrlLoadUtil.loadBitmap(getContext(), imageView, ICON_WIDTH, ICON_HEIGHT, abOfferAdIconFileName, newImageUrl, new ImageCallback() {
								@Override
								public void imageLoadSucc(ImageView imageView,String imageUrl) {
									if(imageView!=null){
										Bitmap bitmap = AndroidBitMapUrlLoadUtil.getBitmap(imageUrl);
										imageView.setImageBitmap(bitmap);
									}
								}
								@Override
								public void imageLoadError(ImageView imageView,String imageUrl) {
								}
							});
						}
					}

				});
				
			// The same title goes into the top bar and the body header.
			offerdetail_view_title.setText(offerAd.getTitle());
			offerdetail_view_title2.setText(offerAd.getTitle());
	/***  下载热度  ***/
				float downNum  = (float) (100/Math.sqrt(offerAd.getApkFileSize()*1.0f/1000000f));
				// Popularity is derived only from file size: 100 over the square root of the size
				// in millions of bytes, rounded to one decimal. For 3,000,000 bytes, sqrt(3) is
				// 1.732, 100 divided by 1.732 is 57.735, times ten rounds to 577, so 57.7 is shown
				// with the ten-thousand suffix; bigger files show lower figures.
				downNum =(float) Math.round(downNum*10)/10;
				offerdetail_view_downtimes.setText(String.valueOf(downNum)+"万");
	/***  版本号  ***/
				offerdetail_view_version.setText(String.valueOf(offerAd.getApkVersion()));
	/***   文件大小   ***/
				offerdetail_view_size.setText(String.valueOf(FileUtil.getFileSizeDesc(offerAd.getApkFileSize())));
	/***   应用截图   ***/
		String [] imageUrls = offerAd.getImageFileNames().split(",");
		// Screenshot names arrive as one comma-separated string; each name becomes a fixed-size
		// image view, added to the row in order and loaded through setImageForUrl.
		for(int i=0; i<imageUrls.length; i++){
			ImageView imageViewi = new ImageView(this.getContext());
			imageViewi.setLayoutParams(new LinearLayout.LayoutParams(VIEW_PAGER_WIDTH,VIEW_PAGER_HEIGHT));
			String imgUrl = UrlUtil.getAbsoluteUrl(offerAd.getBaseUrl(), imageUrls[i]);
			String localImageFileNamePath = ConfigUtil.getAbOfferAdImageFileName(getContext(), offerAd.getAdId(), imgUrl);
			setImageForUrl(imageViewi,localImageFileNamePath,imgUrl);
			linearLayout_hor.addView(imageViewi);
		}
		
	}
	
	/**
	 * Same load-and-retry pattern as the icon in setDataTop, at the screenshot size. The retry
	 * keeps the same local file name and only swaps the host in the URL.
	 */
	private void setImageForUrl(final ImageView image,final String localImageFileNamePath,final String imgUrl){
		AndroidBitMapUrlLoadUtil.loadBitmap(getContext(), image, VIEW_PAGER_WIDTH, VIEW_PAGER_HEIGHT,localImageFileNamePath, imgUrl, new ImageCallback() {
			@Override
			public void imageLoadSucc(ImageView imageView,String imageUrl) {
				if(imageView!=null){
					Bitmap bitmap = AndroidBitMapUrlLoadUtil.getBitmap(imageUrl);
					imageView.setImageBitmap(bitmap);
				}
			}

			@Override
			public void imageLoadError(ImageView imageView,String imageUrl) {
				// 缓存服务器加载失败时换备用地址重试
				if(imageUrl.indexOf(MaliWapsConfig.getCacheServer(getContext()))>0){
					String newImageUrl = imageUrl.replaceFirst(MaliWapsConfig.getCacheServer(getContext()), "www.mirror.example");
					AndroidBitMapUrlLoadUtil.loadBitmap(getContext(), imageView, VIEW_PAGER_WIDTH, VIEW_PAGER_HEIGHT, localImageFileNamePath, newImageUrl, new ImageCallback() {
						@Override
						public void imageLoadSucc(ImageView imageView,String imageUrl) {
							if(imageView!=null){
								Bitmap bitmap = AndroidBitMapUrlLoadUtil.getBitmap(imageUrl);
								imageView.setImageBitmap(bitmap);
							}
						}
						@Override
						public void imageLoadError(ImageView imageView,String imageUrl) {
						}
					});
				}
			}
		});
	}
	/**
	 * 下载广告并注册安装监听
	 */
	public void downLoadAndAddReceiver(OfferAd offerAd){
		// Type-1 path. The APK path under download/ on the sdcard is built from the ad title and
		// deleted first, while the download itself is requested from AppConnect by ad id; two ads
		// with the same title map to the same path.
		String downloadApkPath = offerAd.getTitle()+".apk";
		downloadApkPath = "download/"+downloadApkPath;
		String apkFileNamePath = AndroidFileUtil.getSdcardPathFileName(downloadApkPath);
		FileUtil.delete(apkFileNamePath);
		AppConnect.getInstance(getContext()).downloadAd(getContext(), offerAd.getAdId());
		// Unregistering the earlier receiver first means repeated clicks leave exactly one
		// receiver, bound to the latest ad.
		if(oInstallReceiver!=null){
			getContext().unregisterReceiver(oInstallReceiver);
		}
		oInstallReceiver = new OInstallReceiverWaps(offerAd);
		// PACKAGE_ADDED broadcasts carry a package: URI, so the filter needs the package data
		// scheme to match them at all.
		IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
		filter.addDataScheme("package");      //  apk  信息
		getContext().registerReceiver(oInstallReceiver, filter);
		
		
		// 保存下载到数据库
		TbAdInstallService tbAdInstallService = new TbAdInstallService(getContext(), ConfigUtil.getAbAdDbFileName(getContext()));
		TbAdInstall tbAdInstall = tbAdInstallService.findByPackageName(offerAd.getPackageName());
		Mylog.d(tag, "installApk---------1---------");
		if(tbAdInstall==null){
			Mylog.d(tag, "installApk------2------------");
			tbAdInstall = new TbAdInstall();
			tbAdInstall.setName(offerAd.getTitle());
			tbAdInstall.setPackageName(offerAd.getPackageName());
			tbAdInstall.setHaveInstalled(0);
			tbAdInstall.setInstallTime(null);
			if(offerAd.getAutoOpen()>0){
				tbAdInstall.setNeedAutoOpen(1);
			}
			tbAdInstall.setLastOpenTime(null);
			tbAdInstall.setOpenTimes(0);
			tbAdInstallService.save(tbAdInstall);
		}else{
			Mylog.d(tag, "installApk-----3------------tbAdInstall.getNeedAutoOpen="+tbAdInstall.getNeedAutoOpen());
			Mylog.d(tag, "installApk-----3------------tbAdInstall.getHaveInstalled="+tbAdInstall.getHaveInstalled());
		}
		Mylog.d(tag, "installApk------4------------");
		// Closes the database on both branches, after the lookup and any save.
		tbAdInstallService.closeDb();
	}
	
	
	/**
	 * Handles the install broadcast for the single ad it was built with; installs of other
	 * packages are ignored and leave it registered.
	 */
	private class OInstallReceiverWaps extends BroadcastReceiver{ 

		private OfferAd offerAd;
		
		public OInstallReceiverWaps(OfferAd offerAd) {
			this.offerAd = offerAd;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
					// The data string has the form package:name, and the eight-character prefix is
					// cut off to get the bare package name.
					String packageName = intent.getDataString().substring(8);
					if(offerAd.getAdType()==1&&offerAd!=null&&offerAd.getPackageName().equals(packageName)){
						// Unregisters itself and clears the field on the first matching install,
						// so a later reinstall is not seen here and onDetachedFromWindow does not
						// unregister it again.
						getContext().unregisterReceiver(this);  // 安装已处理,不再监听
						oInstallReceiver = null;
						// 公司自定义广告安装上报数据
						ConsoleUtil.adInstallEnd(context, packageName);
						Mylog.d(tag, "----------packageName---------"+packageName);
						
						// 以下处理安装数据
						TbAdInstallService tbAdInstallService = new TbAdInstallService(context, ConfigUtil.getAbAdDbFileName(context));
						TbAdInstall tbAdInstall = tbAdInstallService.findByPackageName(offerAd.getPackageName());
						// Records whether the row came from the table, which chooses merge for an
						// update and save for a new row.
						boolean mergeFlag = true;
						if(tbAdInstall==null){
							mergeFlag = false;
							tbAdInstall = new TbAdInstall();
							tbAdInstall.setName(offerAd.getTitle());
							tbAdInstall.setPackageName(offerAd.getPackageName());
						}
						String time = DateUtil.getToday();
						tbAdInstall.setHaveInstalled(1);
						// The row written at download time has no install time, so the first
						// matching broadcast sets it to DateUtil.getToday(); a row that already
						// has one keeps it.
						if(tbAdInstall.getInstallTime()==null){// 只记首次安装的时间,以后重装不再加分
							tbAdInstall.setInstallTime(time);
						}
						if(offerAd.getAutoOpen()>0){
							tbAdInstall.setNeedAutoOpen(1);
						}
						tbAdInstall.setLastOpenTime(null);
						// Open count is set to 1 and the last open time cleared on every handled
						// install, whether the row is new or merged.
						tbAdInstall.setOpenTimes(1);
						if(mergeFlag){
							tbAdInstallService.merge(tbAdInstall);
						}else{
							tbAdInstallService.save(tbAdInstall);
						}
						tbAdInstallService.closeDb();
						// 30分钟以内判断为静默安装 积分算公司的
							if(DateUtil.isDateNowInMinutes(tbAdInstall.getInstallTime(), 30)){
								// The score is added only when the stored install time is within
								// 30 minutes of now. MaliWapsConfig.init runs before the addition
								// and save after it, and the same score is then reported through
								// ConsoleUtil.
								Mylog.d(tag, "----------offerAd.getPackageName()---------"+offerAd.getPackageName());
								MaliWapsConfig.init(OfferDetailView.this.getContext());
								MaliWapsConfig.totalScore += offerAd.getScore();
								MaliWapsConfig.save(OfferDetailView.this.getContext());
								ConsoleUtil.addScoreToMaliServer(OfferDetailView.this.getContext(), offerAd.getScore(), 100, "selfAd");
							}
						tbAdInstallService.closeDb();
					}
				}
		}

	}
	
	
 	//多线程下载进度监听
 	private  FdProgressListener fdProgressListener = new FdProgressListener(){  
 		
 		@Override
		public void postError(FdService fds, String error) {
 			// Only the error code is posted; the error string and the service are not passed on.
 			Message msg = new Message();
			msg.what = SHOW_DOWNLOAD_ERROR;
			mHandler.sendMessage(msg);
		}
		// 下载中处理逻辑
		@Override
		public void postProgress(FdService fdService, String adId,int fdsId,int downSize,int totalSize, String fileName) {  
 			// Packs every progress argument into the message Bundle, with the ad id also in obj,
 			// because mHandler reads them back by these keys and copies them on completion.
 			Mylog.d(tag, "postProgress() --1-------.");
	    	
 			Message msg = new Message();
			msg.what = SHOW_DOWNLOAD_PROGRESS;
			msg.obj = adId;
			msg.getData().putInt("fdsId", fdsId);
			msg.getData().putInt("downSize", downSize);
			msg.getData().putInt("totalSize", totalSize);
			msg.getData().putString("fileName", fileName);
			msg.getData().putString("adId", adId);
			mHandler.sendMessage(msg);
		 	
		}
		
    };
    
    /**
     * Wires both buttons; the listeners read the offerAd field when clicked, not when wired.
     */
    private void setDataBottom(final Context context) {
		offerdetail_view_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
					if(offerAd!=null){
						// Type 1 starts a new AppConnect download on every click, with no check of
						// the label.
						if(offerAd.getAdType()==1){   // 静默下载安装自己的APP
							ConsoleUtil.adDownBegin(context, offerAd.getPackageName());
							downLoadAndAddReceiver(offerAd);
						}else if(offerAd.getAdType()==100){
							 int notificationId = Integer.parseInt(offerAd.getAdId()); 
							 // When the label is neither idle nor completed and contains the
							 // cancel word, the task is removed and the label reset. While the
							 // label shows the started text, which has no cancel word, clicks do
							 // nothing.
							 if(offerdetail_view_button.getText().toString().indexOf("免费下载")==-1 && offerdetail_view_button.getText().toString().indexOf("下载完成") ==-1){
								 if(offerdetail_view_button.getText().toString().indexOf("取消")!=-1){
						            FdFactory.remove(notificationId);
									offerdetail_view_button.setText("免费下载");
								 }
							 }else{
								 // 保存到本地，保证断电或清除内存后依然保留
									String attachPath = ConfigUtil.getAbOfferAdObjectFileName(getContext(), offerAd.getAdId());
									// Saves the ad to the file that mHandler reloads on every
									// progress message, so progress can only be shown after this
									// write.
									FileUtil.saveObjectToFile(offerAd, attachPath);
									String basePath = AndroidFileUtil.getStorageFileAbPath(getContext(), "download");
					            	String apkDownLoadUrl = UrlUtil.getAbsoluteUrl(offerAd.getBaseUrl(),offerAd.getApkFileName());
							 		//开始下载
									FdFactory.getInstance(apkDownLoadUrl, basePath, 5, fdProgressListener, offerAd.getAdId(),notificationId).startDownTask();
								// Reported after the task starts; the label then shows the started
								// text until mHandler replaces it with percentages.
								ConsoleUtil.adDownBegin(getContext(), offerAd.getPackageName());
								offerdetail_view_button.setText("下载中...");
							 }
						}
					}
			}
		});
		
		offerdetail_view_close.setOnClickListener(new View.OnClickListener(){ 
			@Override
			public void onClick(View v) {
				// Type 1 only asks the list handler to restore the view. Type 100 also removes its
				// download task first. Other types send nothing.
				if(offerAd.getAdType()==1){
					Message msg = new Message();
					msg.what = OfferListViewHandler.CLICK_CLOSE;
					msg.obj = offerAd;
					offerListViewHandler.sendMessage(msg);    // 还原视图
				}else if(offerAd.getAdType() == 100){
					if(offerAd!=null ){
				      	 int notificationId = Integer.parseInt(offerAd.getAdId());   
			             FdFactory.remove(notificationId);
			        }	
					Message msg = new Message();
					msg.what = OfferListViewHandler.CLICK_CLOSE;
					msg.obj = offerAd;
					offerListViewHandler.sendMessage(msg);    // 还原视图
				}
			}
		});
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Unregisters a receiver still waiting for an install when the page leaves the window; an
		// install finished after that is not recorded by this page.
		super.onDetachedFromWindow();
		if(oInstallReceiver!=null){  // 对话框关闭,释放安装监听
			getContext().unregisterReceiver(oInstallReceiver);
			oInstallReceiver = null;
		}
	}
	
	private void setDataMiddle() {
		// The reward text includes the ad's score, and the description is indented with four
		// spaces.
		offerdetail_view_text_score.setText("试用三分钟后获得"+offerAd.getScore()+"积分");
		offerdetail_view_essay.setText("    "+offerAd.getDescription());
	}


	
	
}
