package b.m.b.m;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.framework.singleinstance.BaseLinearLayout;
import android.framework.util.DateUtil;
import android.framework.util.FileUtil;
import android.framework.util.Mylog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.m.b.m.d.e.TbAdInstall;
import b.m.b.m.d.s.TbAdInstallService;

import java.io.File;
import java.util.List;

public class OfferListView extends BaseLinearLayout {
	private static final String tag = OfferListView.class.getSimpleName();	
	private LinearLayout linearLayout;

	private OInstallReceiver oInstallReceiver;
	
	private TextView titleText;
	private List<OfferAd> offerAds;
	private OfferListAdapter offerListAdapter;
	
	private OfferDetailDialog offerDetailDialog;
	
	private OfferListViewHandler offerListViewHandler;
	
	private String appName;
	
	private boolean taskOrScore=true;
	
	public OfferListView(Activity activity, Intent intent) {
		super(activity, intent);
		String str=intent.getStringExtra("taskOrScore");
		if(str==null){
			taskOrScore=true;
		}else if(str.equalsIgnoreCase("true")){
			taskOrScore=true;
		}else if(str.equalsIgnoreCase("false")){
			taskOrScore=false;
		}
		Mylog.d(tag,"taskOrScore="+taskOrScore);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();	
		offerListViewHandler=new OfferListViewHandler(this);		
		
		MaliWapsConfig.init(getContext());
		offerAds=MaliWapsConfig.getOfferAdList(getContext());		

		appName="本软件";
		int stringId=getResources().getIdentifier("app_name", "string",getContext().getPackageName());
		if(stringId!=0){
			appName=getResources().getString(stringId);
		}
				
		initlinearLayout();
		this.addView(linearLayout);	
		
	}
	

	private void initlinearLayout(){		
		DisplayMetrics dm=new DisplayMetrics();
		float densityDpi=getResources().getDisplayMetrics().density;
		
		linearLayout=new LinearLayout(getContext());
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(lp);
		linearLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout relativeLayout=new RelativeLayout(getContext());
		lp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,Math.round(60*densityDpi));
		relativeLayout.setLayoutParams(lp);
		
		relativeLayout.setBackgroundDrawable(AssetsDrawableUtil.getDrawableFromAssetsFile(getContext(), "offer_listview_top.png"));
		
		ImageView offer_listview_go_back=new ImageView(getContext());
		RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(Math.round(45*densityDpi),Math.round(45*densityDpi));
		rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rl.addRule(RelativeLayout.CENTER_VERTICAL);
		offer_listview_go_back.setLayoutParams(rl);
		offer_listview_go_back.setImageDrawable(DrawableUtil.getSelectorNormal(getContext(),"go_back_normal.png","go_back_press.png"));
		offer_listview_go_back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		relativeLayout.addView(offer_listview_go_back);
		
		TextView offer_listview_title=new TextView(getContext());
		RelativeLayout.LayoutParams rl_title=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rl_title.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl_title.addRule(RelativeLayout.CENTER_VERTICAL);
		offer_listview_title.setLayoutParams(rl_title);
		offer_listview_title.setText("精品推荐");
		offer_listview_title.setTextSize(20);
		offer_listview_title.setTextColor(Color.WHITE);
		titleText=offer_listview_title;
		relativeLayout.addView(offer_listview_title);
		
		LinearLayout linearLayout_top_right=new LinearLayout(getContext());
		RelativeLayout.LayoutParams rl_c=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rl_c.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl_c.addRule(RelativeLayout.CENTER_VERTICAL);		
		rl_c.setMargins(0, 0, 5, 0);
		
		linearLayout_top_right.setLayoutParams(rl_c);
		linearLayout_top_right.setGravity(android.view.Gravity.CENTER_VERTICAL);
		
		ImageView offer_listview_icon = new ImageView(getContext());
		LinearLayout.LayoutParams lp_icon=new LinearLayout.LayoutParams(Math.round(25*densityDpi),Math.round(25*densityDpi));
		offer_listview_icon.setLayoutParams(lp_icon);
		offer_listview_icon.setImageDrawable(AssetsDrawableUtil.getDrawableFromAssetsFile(getContext(), "offer_score_icon.png"));
		linearLayout_top_right.addView(offer_listview_icon);
		
		TextView offer_lsitview_score=new TextView(getContext());
		LinearLayout.LayoutParams lp_textover=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp_textover.setMargins(0,0, Math.round(3*densityDpi), 0);
		offer_lsitview_score.setLayoutParams(lp_textover);
		offer_lsitview_score.setTextColor(Color.parseColor("#80ffffff"));
		offer_lsitview_score.setTextSize(14);
		if(MaliWapsConfig.totalScore<=0){
			offer_lsitview_score.setText("0");
		}else{
			offer_lsitview_score.setText(MaliWapsConfig.totalScore+"");
		}		
		linearLayout_top_right.addView(offer_lsitview_score);
		relativeLayout.addView(linearLayout_top_right);		
		linearLayout.addView(relativeLayout);
		
		ListView offer_listview_list_view=new ListView(getContext());		
		lp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);		
		offer_listview_list_view.setLayoutParams(lp);
		offer_listview_list_view.setCacheColorHint(0);
		offer_listview_list_view.setBackgroundDrawable(null);
		offer_listview_list_view.setDivider(AssetsDrawableUtil.getDrawableFromAssetsFile(getContext(), "offer_dividler_hor.png"));
		offer_listview_list_view.setDividerHeight(1);		
		offerListAdapter=new OfferListAdapter(getActivity(),offerAds, offerListViewHandler);
		offer_listview_list_view.setAdapter(offerListAdapter);
		offer_listview_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {				
				Message msg=new Message();
				msg.what=OfferListViewHandler.SHOW_DETAIL;
				msg.obj=offerAds.get(position);
				offerListViewHandler.sendMessage(msg);
				
			}
		});
		
		linearLayout.addView(offer_listview_list_view);
		
		View view_bottom=new View(getContext());
		lp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
		view_bottom.setLayoutParams(lp);
		view_bottom.setBackgroundDrawable(AssetsDrawableUtil.getDrawableFromAssetsFile(getContext(), "offer_dividler_hor.png"));
		linearLayout.addView(view_bottom);
		
	}

	public void refreshData() {
		if(offerListAdapter!=null){
			offerListAdapter.notifyDataSetChanged();
		}
	}
	
	
	public void setTitle(String title){
		if(titleText!=null){
			titleText.setText(title);
		}		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		ConsoleUtil.appOfferOpenOfferTip(getContext());
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(oInstallReceiver!=null){
			getContext().unregisterReceiver(oInstallReceiver);
			oInstallReceiver=null;
		}
		
	}
	
	
	public void showOfferDetailDialog(OfferAd offerAd){
		closeDialog();
		offerDetailDialog=new OfferDetailDialog(this.getActivity(),this.offerListViewHandler, offerAd);
		offerDetailDialog.show();
	}
	
	public void closeDialog(){
		if(offerDetailDialog!=null){
			offerDetailDialog.cancel();
			offerDetailDialog=null;
		}
	}
	
	public void openApk(String adId){
		String abOfferAdObjectFileName=ConfigUtil.getAbOfferAdObjectFileName(this.getContext(), adId);
		if(FileUtil.exits(abOfferAdObjectFileName)){
			OfferAd offerAd=(OfferAd)FileUtil.loadFileToObject(abOfferAdObjectFileName);
			if(offerAd!=null){
				Mylog.d(tag,"openApk----adId="+adId); 
				if(offerAd.getPackageName().equals(OpenActivityUtil.OP_PACKAGE_NAME)){
					OpenActivityUtil.openOuPeng(getActivity());
				}else{
					Intent i=this.getContext().getPackageManager().getLaunchIntentForPackage(offerAd.getPackageName());
					if(i!=null){
						getActivity().startActivity(i);
					}
				}
				
				Message msg=new Message();
				msg.what=OfferListViewHandler.OFFER_SUCCUSS;
				offerListViewHandler.sendMessage(msg);
			
				TbAdInstallService tbAdInstallService=new TbAdInstallService(getContext(), ConfigUtil.getAbAdDbFileName(getContext()));
				TbAdInstall tbAdInstall=tbAdInstallService.findByPackageName(offerAd.getPackageName());
				boolean mergeFlag=true;
				if(tbAdInstall==null){
					mergeFlag=false;
					tbAdInstall=new TbAdInstall();
					tbAdInstall.setName(offerAd.getTitle());
					tbAdInstall.setPackageName(offerAd.getPackageName());
				}
				String time=DateUtil.getToday();
				tbAdInstall.setHaveInstalled(1);
				if(!mergeFlag){// 安装时间由安装监听记录,打开时不改
					tbAdInstall.setInstallTime(time);
				}
				if(offerAd.getAutoOpen()>0){
					tbAdInstall.setNeedAutoOpen(1);
				}
				tbAdInstall.setLastOpenTime(time);				
				tbAdInstall.setOpenTimes(1);			
				
				if(mergeFlag){
					tbAdInstallService.merge(tbAdInstall);
				}else{
					tbAdInstallService.save(tbAdInstall);
				}	
				
				if(DateUtil.isDateNowInMinutes(tbAdInstall.getInstallTime(), 30)){
					MaliWapsConfig.init(getContext());
					MaliWapsConfig.totalScore=MaliWapsConfig.totalScore+offerAd.getScore();
					MaliWapsConfig.save(getContext());
					ConsoleUtil.addScoreToMaliServer(getContext(), offerAd.getScore(), 100, "selfAd");
				}
					
				Mylog.d(tag,"openApk-----------------tbAdInstall.getNeedAutoOpen="+tbAdInstall.getNeedAutoOpen());
				Mylog.d(tag,"openApk-----------------tbAdInstall.getHaveInstalled="+tbAdInstall.getHaveInstalled());
		
				tbAdInstallService.closeDb();
			}
		}
	}
		
	public void installApk(String adId,String fileName){
		String abOfferAdObjectFileName=ConfigUtil.getAbOfferAdObjectFileName(this.getContext(), adId);
		if(FileUtil.exits(abOfferAdObjectFileName)){
			Mylog.d(tag,"installApk----adId="+adId); 
			OfferAd offerAd=(OfferAd)FileUtil.loadFileToObject(abOfferAdObjectFileName);
			if(offerAd!=null){
				Mylog.d(tag,"installApk----fileName="+fileName); 
				if(offerAd.getLocalApkFileName()==null||offerAd.getLocalApkFileName().length()==0){
					offerAd.setLocalApkFileName(fileName);
					FileUtil.saveObjectToFile(offerAd, abOfferAdObjectFileName);
				}
				
				Intent installIntent=new Intent(Intent.ACTION_VIEW);
				installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				installIntent.setDataAndType(Uri.fromFile(new File(offerAd.getLocalApkFileName())), "application/vnd.android.package-archive");
				getActivity().startActivity(installIntent);				
				
				if(oInstallReceiver!=null){
					getContext().unregisterReceiver(oInstallReceiver);
				}				
				oInstallReceiver=new OInstallReceiver(offerAd);
			
				IntentFilter mIntentFilter=new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
				mIntentFilter.addDataScheme("package");
				getContext().registerReceiver(oInstallReceiver, mIntentFilter);
				
				TbAdInstallService tbAdInstallService=new TbAdInstallService(getContext(), ConfigUtil.getAbAdDbFileName(getContext()));
				TbAdInstall tbAdInstall=tbAdInstallService.findByPackageName(offerAd.getPackageName());
				Mylog.d(tag,"installApk---------1---------");
				if(tbAdInstall==null){
					Mylog.d(tag,"installApk------2------------");
					tbAdInstall=new TbAdInstall();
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
					Mylog.d(tag,"installApk-----3------------tbAdInstall.getNeedAutoOpen="+tbAdInstall.getNeedAutoOpen());
					Mylog.d(tag,"installApk-----3------------tbAdInstall.getHaveInstalled="+tbAdInstall.getHaveInstalled());
				}
				Mylog.d(tag,"installApk------4------------");
				tbAdInstallService.closeDb();
				
				
			}
		}		
	}

	
	
	private class OInstallReceiver extends BroadcastReceiver{
		private OfferAd offerAd;
		public OInstallReceiver(OfferAd offerAd){
			this.offerAd=offerAd;
		}
		
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
				// data string has the form "package:<name>"
				String packagename=intent.getDataString().substring(8);
				if(offerAd!=null){
					if(offerAd.getPackageName().equals(packagename)){
						Message msg=new Message();
						msg.what=OfferListViewHandler.INSTALL_SUCC;
						msg.obj=offerAd.getAdId();
						offerListViewHandler.sendMessage(msg);
						
						ConsoleUtil.adInstallEnd(context, packagename);
						
						TbAdInstallService tbAdInstallService=new TbAdInstallService(context, ConfigUtil.getAbAdDbFileName(context));
						TbAdInstall tbAdInstall=tbAdInstallService.findByPackageName(offerAd.getPackageName());
						boolean mergeFlag=true;
						if(tbAdInstall==null){
							mergeFlag=false;
							tbAdInstall=new TbAdInstall();
							tbAdInstall.setName(offerAd.getTitle());
							tbAdInstall.setPackageName(offerAd.getPackageName());
						}
						String time=DateUtil.getToday();
						tbAdInstall.setHaveInstalled(1);
						if(tbAdInstall.getInstallTime()==null){// 只记首次安装的时间,以后重装不再加分
							tbAdInstall.setInstallTime(time);
						}
						if(offerAd.getAutoOpen()>0){
							tbAdInstall.setNeedAutoOpen(1);
						}
						tbAdInstall.setLastOpenTime(null);
						tbAdInstall.setOpenTimes(0);
						
						if(mergeFlag){
							tbAdInstallService.merge(tbAdInstall);
						}else{
							tbAdInstallService.save(tbAdInstall);
						}	
						tbAdInstallService.closeDb();
						openApk(offerAd.getAdId());						
					}
				}				
			}
		}
		
	}
	
}
