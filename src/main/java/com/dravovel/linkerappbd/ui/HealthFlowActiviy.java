/*
 * Step-count screen: createContentView opens healthDatabase, stores the current step record and
 * builds the two pager pages; initViews binds the views, starts SensorService when it is not
 * running and decides whether the reward text is shown; initData wires the pager and click
 * handlers, so the three must run in that order. The reward condition combines a fixed numeric
 * window on today's date, flowState from refreshFlowState, a weekly step sum of at least 70000 and
 * at least two records this week. Sensor callbacks bump the shared BaseActivity.runCount, and
 * connection callbacks post ScreenOnTask or ScreenOffTask to the UI thread. On Sunday the queries
 * use ranges built from getDateOneWeekAgo and getDateDaysAgo instead of the Monday-based ones.
 */
package com.dravovel.linkerappbd.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovel.linkerappbd.R;
import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.base.BaseApplication;
import com.dravovel.linkerappbd.common.AppConstants;
import com.dravovel.linkerappbd.common.CustomDialog;
import com.dravovel.linkerappbd.common.DateUtil;
import com.dravovel.linkerappbd.common.DialogType;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.common.UiUtil;
import com.dravovel.linkerappbd.common.ViewFinder;
import com.dravovel.linkerappbd.db.HealthDatabase;
import com.dravovel.linkerappbd.service.ConnectionListener;
import com.dravovel.linkerappbd.service.SensorService;
import com.dravovel.linkerappbd.service.StateListener;
import com.dravovel.linkerappbd.page.RunCountView;
import com.dravovel.linkerappbd.page.RunTodayView;

import java.util.ArrayList;
import java.util.List;

public class HealthFlowActiviy extends BaseActivity implements OnClickListener, StateListener,ConnectionListener {
    /**
     * Static, so all instances share it; set from whether today is Sunday in createContentView and
     * again in refreshFlowState, and it picks which date ranges the queries use.
     */
    private static boolean isWeekendFlow;
	/**
	 * Last result of refreshFlowState; one of the four conditions for the reward text and the red
	 * dialog.
	 */
	private boolean flowState = false;

    private ImageButton btnLift;//返回
    ImageView ivRunCount;//运动计量

    private RelativeLayout rlRunCount;
    private RelativeLayout rlScoreCount;
    private RelativeLayout rlRunToday;
    
    private TextView tvWearRunMonth;
    TextView tvWearRunCount;
    TextView tvFlowTitleDesc;
    TextView tvFlowDesc;
	ImageView ivScoreCount;
    private ImageView ivRunToday;
	private TextView tvWearRunTodayCount;
    TextView tvWearRunTodayMax;
    TextView tvFlow1;
    TextView tvFlow2;
    TextView tvFlowYidong;
    TextView tvFlowStatus;
    ImageView ivTopRunCount;

    Context mContext = UiUtil.getAppContext();
    
    private RelativeLayout rlTopRunCount;
	/**
	 * Checked and cleared by onClick; when set, the next top-card click only refreshes the labels
	 * and opens no dialog.
	 */
	boolean skipNextClick=false;
    private ViewPager viewPager;
    /**
     * Raw list read by HealthPagerAdapter by position: index 0 is runPage and index 1 is
     * scorePage, matching the tab indexes used in onClick.
     */
    List pages = new ArrayList();
    
    private RunCountView runPage;
    RunTodayView scorePage;
    /**
     * Today's date string from DateUtil.getNowDate parsed as an int and compared against the fixed
     * window; parseInt throws NumberFormatException if that string is not numeric.
     */
    private int nowTime;
	/**
	 * Its size must be at least 2 for the reward condition; filled once in initViews.
	 */
	private List runCountList;//数据库中本周数据
	/**
	 * Compared against 70000 in the reward checks; computed once in initViews and not refreshed by
	 * later clicks.
	 */
	private int dbStepSum;//当前数据库sum
	/**
	 * Read from healthDatabase in createContentView right after the current record is inserted,
	 * and shown in tvWearRunCount.
	 */
	private int stepCount;
    /**
     * Must run after initViews, which finds viewPager and the clickable views. tvWearRunMonth
     * always sums from getLastMonday to today, without the Sunday switch used for dbStepSum.
     */
    @Override
	protected void initData() {
    	viewPager.setAdapter(new HealthPagerAdapter(this));
		viewPager.setOnPageChangeListener(new HealthPageChangeListener(this));// 页面变化时的监听器
		tvWearRunMonth.setText(healthDatabase.sumStepNumber(DateUtil.getLastMonday(),DateUtil.getNowDate())+"");
		tvWearRunTodayCount.setText(""+healthDatabase.maxStepNumber());
    	btnLift.setOnClickListener(this);
    	rlScoreCount.setOnClickListener(this);
    	rlTopRunCount.setOnClickListener(this);
    	rlRunCount.setOnClickListener(this);
	}
	
	/**
	 * Puts both tab icons back to their unselected backgrounds; callers then set the chosen one,
	 * so only one tab looks selected.
	 */
	final void resetTabBackgrounds(){
		ivRunCount.setBackgroundResource(R.mipmap.img_red_bg);
		ivScoreCount.setBackgroundResource(R.mipmap.img_blue_bg);
	}



	/**
	 * Re-reads whether today is Sunday and asks healthDatabase.hasFlowInRange over
	 * getDateDaysAgo(6) to today on Sunday, or getPreviousMonday to today otherwise; it stores the
	 * answer in flowState, returns it, and also updates the static isWeekendFlow.
	 */
	private boolean refreshFlowState(){
		isWeekendFlow = DateUtil.isSunday(DateUtil.getNowDate());
		if(isWeekendFlow)flowState = healthDatabase.hasFlowInRange(DateUtil.getDateDaysAgo(6),DateUtil.getNowDate());
		else flowState = healthDatabase.hasFlowInRange(DateUtil.getPreviousMonday(),DateUtil.getNowDate());
		return flowState;
	}
	
	/**
	 * Must run before initViews, which reads healthDatabase and stepCount. Registers this activity
	 * in BaseApplication.activityMap under healthFlowActivityKey, opens healthDatabase only if it
	 * is still null, then inserts the current step record before reading the current step number.
	 */
	@Override
	public View createContentView() {
    	View contentView=UiUtil.inflateView(R.layout.activity_health_flow);
    	BaseApplication.activityMap.put(AppConstants.healthFlowActivityKey, this);
		isWeekendFlow = DateUtil.isSunday(DateUtil.getNowDate());
		if(healthDatabase==null)healthDatabase = new HealthDatabase(UiUtil.getAppContext());
		insertHealthEntityToDb();
    	stepCount = healthDatabase.getCurrentStepNumber();
    	runPage = new RunCountView(mContext);
	    scorePage = new RunTodayView(mContext);

	    // Pages are added only while the list is empty, so a repeated call keeps the pager at two
	    // pages.
	    if(pages.size()<=0){
	    	pages.add(runPage);
	    	pages.add(scorePage);
	    }
    	return contentView;
    }

	/**
	 * Binds views, computes nowTime and dbStepSum and fills the step labels; tvWearRunTodayMax
	 * shows healthDatabase.sumFlow.
	 */
	@Override
	public void initViews() {
		LinkerLog.error("data", "mMaeDatabase :"+healthDatabase);
		tvWearRunMonth = (TextView) ViewFinder.findView(R.id.tv_wear_run_month);
		tvWearRunCount = (TextView) ViewFinder.findView(R.id.tv_wear_run_count);
		tvFlowTitleDesc = (TextView) ViewFinder.findView(R.id.tv_flow_title_desc);
		tvFlowDesc = (TextView) ViewFinder.findView(R.id.tv_flow_desc);

		nowTime = Integer.parseInt(DateUtil.getNowDate());
		// On Sunday the sum runs from getDateOneWeekAgo, otherwise from getLastMonday, both up to
		// today.
		if(isWeekendFlow)dbStepSum = healthDatabase.sumStepNumber(DateUtil.getDateOneWeekAgo(),DateUtil.getNowDate());
		else dbStepSum = healthDatabase.sumStepNumber(DateUtil.getLastMonday(),DateUtil.getNowDate());
		
		tvFlow1 = (TextView) ViewFinder.findView(R.id.tv_flow_1);
		tvWearRunTodayMax = (TextView) ViewFinder.findView(R.id.tv_wear_run_today_max);
		tvWearRunTodayCount = (TextView) ViewFinder.findView(R.id.tv_wear_run_today_count);
		tvFlow2 = (TextView) ViewFinder.findView(R.id.tv_flow_2);
		tvFlowYidong = (TextView) ViewFinder.findView(R.id.tv_flow_yidong);
		tvFlowStatus = (TextView) ViewFinder.findView(R.id.tv_flow_status);
		btnLift = (ImageButton) ViewFinder.findView(R.id.iv_lift_button);
		ivRunCount = (ImageView) ViewFinder.findView(R.id.iv_run_count);
		
		ivTopRunCount = (ImageView) ViewFinder.findView(R.id.iv_top_run_count);
		viewPager = (ViewPager) ViewFinder.findView(R.id.viewPager);
		rlRunCount = (RelativeLayout) ViewFinder.findView(R.id.rl_run_count);
		rlScoreCount = (RelativeLayout) ViewFinder.findView(R.id.rl_score_count);
		rlTopRunCount = (RelativeLayout) ViewFinder.findView(R.id.rl_top_run_count);
		rlRunToday = (RelativeLayout) ViewFinder.findView(R.id.rl_run_today);
		ivScoreCount = (ImageView) ViewFinder.findView(R.id.iv_score_count);
		ivRunToday = (ImageView) ViewFinder.findView(R.id.iv_run_today);
		// SensorService is started and this activity registered as its state and connection
		// listener only when isServiceRunning reports it absent; if it already runs, no listeners
		// are set here.
		if(!isServiceRunning("com.dravovel.service.SensorService")){
			Intent intent = new Intent(mContext,SensorService.class);
			mContext.startService(intent);
			SensorService.setStateListener(this);
			SensorService.setConnectionListener(this);
		}
		tvWearRunCount.setText(stepCount+"");
		tvWearRunTodayMax.setText(healthDatabase.sumFlow()+"");
		flowState = refreshFlowState();
		LinkerLog.error("getFlowState :", "mFlowState :" +flowState);

		runCountList = queryWeekRunCounts();
		LinkerLog.error("getAllHealthListOnThisWeek", "mFlowState :"+flowState +"mDbStepSum :"+dbStepSum+"runCountList :"+runCountList.toString());

		// Reward check: today inside the fixed window, flowState true, dbStepSum at least 70000
		// and at least two week records. For example dbStepSum 65000 fails, so only the step count
		// is shown and tvFlowDesc is hidden while keeping its layout space.
		if((nowTime >= 20151031 & nowTime <= 20151116) && flowState && dbStepSum>=70000 && runCountList.size() >=2){
			 ivTopRunCount.setImageResource(R.mipmap.img_run_count);
			 tvFlowTitleDesc.setText("今日步数");
			 tvWearRunCount.setText(stepCount+"");
			 tvFlow1.setText(" 步");
			 tvFlowDesc.setText("可兑换20M流量");
			 tvFlowDesc.setVisibility(View.VISIBLE);
	     }else {
	    	 tvWearRunCount.setText(stepCount+"");
			 tvFlowDesc.setVisibility(View.INVISIBLE);//隐藏
	     }
	}

	/**
	 * The back button finishes; the top card re-evaluates the reward text and then opens either
	 * the red dialog or the HealthTips dialog; the two tabs switch the pager without animation and
	 * highlight the chosen tab.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_lift_button:
				finish();
				break;
			case R.id.rl_top_run_count:
				ivTopRunCount.setImageResource(R.mipmap.img_run_count);
				tvFlowTitleDesc.setText("今日步数");
				
				tvFlow1.setText(" 步");
				tvFlow2.setVisibility(View.GONE);
				tvFlowYidong.setVisibility(View.INVISIBLE);
				
				flowState = refreshFlowState();
				// Same test as in initViews, but only flowState is re-read from the database;
				// nowTime, dbStepSum and runCountList keep their initViews values.
				if((nowTime >= 20151031 & nowTime <= 20151116) && flowState && dbStepSum>=70000 && runCountList.size() >=2){
					tvFlowDesc.setText("可兑换20M流量");
					tvFlowDesc.setVisibility(View.VISIBLE);
				}else{
					tvWearRunCount.setText(stepCount+"");
					tvFlowDesc.setVisibility(View.INVISIBLE);
				}
				
				tvFlow2.setVisibility(View.GONE);
				tvFlowYidong.setVisibility(View.INVISIBLE);
				// A pending skipNextClick stops here after the labels are updated, so that click
				// shows no dialog.
				if(skipNextClick){skipNextClick=false;break;}
				
				flowState = refreshFlowState();
				LinkerLog.error("data", "mNowTime > Constants.ACTION_START_TIME & mNowTime < Constants.ACTION_END_TIME :" +(nowTime > 20151031 & nowTime < 20151116));
				// The same four-part condition picks the dialog: met gives the red reward dialog,
				// otherwise the HealthTips dialog.
				if((nowTime >= 20151031 & nowTime <= 20151116) && flowState && dbStepSum>=70000 && runCountList.size() >=2){
					showRedDialog();
				}else {
					new CustomDialog(HealthFlowActiviy.this,DialogType.HealthTips).show();
				}
				break;
			case R.id.rl_run_count:
				resetTabBackgrounds();
				// Index 0 is runPage in pages; false switches without the scroll animation.
				viewPager.setCurrentItem(0, false);
				ivRunCount.setBackgroundResource(R.mipmap.img_red_select_bg);
				break;
			case R.id.rl_score_count:
				resetTabBackgrounds();
				viewPager.setCurrentItem(1, false);
				ivScoreCount.setBackgroundResource(R.mipmap.img_blue_select_bg);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Builds a Red CustomDialog whose cancel closes it through HealthDialogCallback and whose
	 * confirm goes to HealthFlowPhoneListener with the same dialog.
	 */
	private void showRedDialog(){		
		LinkerLog.error("rl_top_run_count", "initCustomDialog start");
		CustomDialog dialog = new CustomDialog(HealthFlowActiviy.this,DialogType.Red);
		dialog.setCancelListener(new HealthDialogCallback(this,dialog));
        dialog.setConfirmListener(new HealthFlowPhoneListener(this,dialog));
		dialog.show();
	}

	/**
	 * Stores the current step record again when the screen is destroyed, after the base class has
	 * run its own teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LinkerLog.error("HealthAddStep", "onDestroy start : + count" + BaseActivity.runCount);
		insertHealthEntityToDb();
	}
	
	/**
	 * Each SensorService state event adds one to the shared static BaseActivity.runCount, which
	 * refreshStepDisplay later shows.
	 */
	@Override
	public void onStateChanged() {
    	BaseActivity.runCount++;
		LinkerLog.error("HealthAddStep", "onStep i :"+BaseActivity.runCount);
	}
	
	/**
	 * 锁屏后继续计步
	 */
	final void persistStepRecord() {
		// Only takes the wake lock; the matching release is in refreshStepDisplay.
		acquireWakeLock();
	}

	/**
	 * 亮屏后显示当前步数
	 */
	final void refreshStepDisplay() {
		// Releases the lock taken by persistStepRecord, then shows BaseActivity.runCount in
		// tvWearRunCount.
		releaseWakeLock();
		tvWearRunCount.setText(BaseActivity.runCount + "");
	}

	/**
	 * The view work is posted through UiUtil.runOnUiThread as ScreenOnTask rather than done in the
	 * callback; onDisconnected posts ScreenOffTask the same way.
	 */
	@Override
	public void onConnected() {
		UiUtil.runOnUiThread(new ScreenOnTask(this));
	}

	@Override
	public void onDisconnected() {
		UiUtil.runOnUiThread(new ScreenOffTask(this));
	}
	
	/**
	 * 获得所有的步数
	 */
	public List queryHealthList() {
		LinkerLog.error("getAllHealthList", "mMaeDatabase :"+healthDatabase);
		// Opens healthDatabase with mContext if no earlier step created it, then returns
		// getAllRecords.
		if(healthDatabase==null){
			healthDatabase = new HealthDatabase(mContext);
		}
		if(healthDatabase!=null)return healthDatabase.getAllRecords();
		return null;
	}
	
		/**
		 * 获得本周的步数
		 */
	public List queryWeekRunCounts() {
		LinkerLog.error("getAllHealthList", "mMaeDatabase :"+healthDatabase);
		if(healthDatabase==null){
			healthDatabase = new HealthDatabase(mContext);
		}
		// On Sunday the range is getDateOneWeekAgo to getDateDaysAgo(1), leaving today out;
		// otherwise getLastMonday to today. The size of the result feeds the two-record reward
		// condition.
		if(healthDatabase!=null){
			if(isWeekendFlow)return healthDatabase.queryRange(
					DateUtil.getDateOneWeekAgo(),DateUtil.getDateDaysAgo(1));
			else
				return healthDatabase.queryRange(
					DateUtil.getLastMonday(),DateUtil.getNowDate());
		}
		return null;
	}


}
