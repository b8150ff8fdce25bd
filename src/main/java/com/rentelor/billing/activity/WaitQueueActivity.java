/*
 * Shows a company's wait queue as a grid in which each column is an employee and each row is a
 * queue ranking from 1 to 10, with at most seven employee columns visible at a time. On creation,
 * and again every 60 seconds, requestWaitQueueInfo posts the company id to the server on a worker
 * thread and parses the JSON reply with Gson into mListWaitQueueInfo. handleUIRefresh then, on the
 * main thread, lays those entries out for the visible employees and redraws the grid. A 10-second
 * timer and horizontal swipes move the visible window of employees, and mPositionOfTechnician
 * holds where that window is. Tapping a filled cell opens a popup with that entry's details.
 */
package com.rentelor.billing.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.rentelor.billing.entities.Ham01Bean;
import com.rentelor.billing.entities.WaitQueueBean;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.util.GymTool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 等候队列界面
 */
public class WaitQueueActivity extends Activity {

	private TextView mTxtTime1;
	private TextView mTxtTime2;
	private TextView mTxtTime3;
	private TextView mTxtTime4;
	private TextView mTxtTime5;
	private TextView mTxtTime6;
	private TextView mTxtTime7;
	private TextView mTxtTime8;
	private TextView mTxtTime9;
	private TextView mTxtTime10;

	private TextView mTxtTechnicianOne;
	private TextView mTxtTechnicianTwo;
	private TextView mTxtTechnicianThree;
	private TextView mTxtTechnicianFour;
	private TextView mTxtTechnicianFive;
	private TextView mTxtTechnicianSix;
	private TextView mTxtTechnicianSeven;
	
	private LinearLayout mLayoutGridView;
	private GridView mGridView;
	private Button mImgBtnBack;
	
	private TextView mTxtRanking;
	private TextView mTxtBillid;
	private TextView mTxtCard;
	private TextView mTxtTime;
	private TextView mTxtPrjName;
	private TextView mTxtMemo;
	private Button mBtnPopCancel;

	public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyyMMdd");
	public final static SimpleDateFormat DATE_FORMAT2 = new SimpleDateFormat(
			"yyyyMMddHHmm");
	public final static SimpleDateFormat DATE_FORMAT_BTN = new SimpleDateFormat("MM月dd日");

	private TimerTask dataRefreshTask;
	private TimerTask empChangeTask;

	private Timer dataRefreshTimer;
	private Timer empChangeTimer;

	/**
	 * Created on the main thread when the activity is built, so the timer's messages run the full
	 * reload on the UI thread.
	 */
	private Handler dataHandler = new Handler() {
		public void handleMessage(Message msg) {
			requestWaitQueueInfo();
			super.handleMessage(msg);
		}
	};

	/**
	 * Also bound to the main thread, so column paging driven by the 10-second timer touches views
	 * on the UI thread.
	 */
	private Handler empChangeHandler = new Handler() {
		public void handleMessage(Message msg) {
			requestWaitQueueInfoByTimer();
			super.handleMessage(msg);
		}
	};

	private ProgressDialog progressDialog;
	private float mWindowWidth;
	private String mStrDate = "";
	
	/**
	 * Stays bound to mListCurWaitQueueInfo, which getCurPageWaitQueueInfo empties and refills in
	 * place.
	 */
	private              InfoGridViewAdapter   mInfoGridViewAdapter=null;
	/**
	 * Raw queue entries from the last server reply. The Gson result replaces this reference, and
	 * it can be null if the reply parsed to nothing.
	 */
	private List<WaitQueueBean> mListWaitQueueInfo = new ArrayList<WaitQueueBean>();
	/**
	 * Grid cells in row-major order, one per ranking and visible employee. Entries with no match
	 * are placeholders with an empty empid.
	 */
	private List<WaitQueueBean> mListCurWaitQueueInfo = new ArrayList<WaitQueueBean>();
	private WaitQueueBean mWaitQueue = null;
	private List<String> mListFlag = new ArrayList<String>();

	private String firstEmpName = "";
	private String lastEmpName = "";
	private List<Ham01Bean> mListHam01Bean = new ArrayList<Ham01Bean>();
	/**
	 * The employees shown as columns on the current page. There are at most seven, in the order
	 * they appear on screen.
	 */
	private List<Ham01Bean> mListdeptMapHam01Bean = new ArrayList<Ham01Bean>();
	/**
	 * Every employee in the current section, filled by setWaitQueueInfoByU. Paging moves a
	 * seven-wide window over this list.
	 */
	private List<Ham01Bean> mCurListdeptMapHam01Bean = new ArrayList<Ham01Bean>();
	private List<String> mListOther = new ArrayList<String>();

	/**
	 * After setTxtValueOfTechnicianInfo this points past the page start, not at it. With seven or
	 * more employees it ends at start+6, the index of the seventh visible column. The paging
	 * arithmetic depends on this.
	 */
	private int mPositionOfGridViewitem = -1;
	private int mPositionOfTechnician = -1;
	private int mFlagOfCount = 0;
	private int mCountGriddViewRow=0;

	/**
	 * "*" selects every configured employee. Any other value is compared with each employee's
	 * haa06c.
	 */
	private String mStrCurSection="*";//当前组

	/**
	 * Touch-down and touch-up coordinates in pixels, used to tell a horizontal swipe in the header
	 * band.
	 */
	private float mMoveStartX = 0;
	private float mMoveStopX = 0;
	private float mMoveStartY = 0;
	private float mMoveStopY = 0;


	private String content = "";
	private String mCompid = "";

	private PopupWindow mPopupWindow = null;
	private Handler handler = new Handler();


	public List<WaitQueueBean> getmListWaitQueueInfo() {
		return mListWaitQueueInfo;
	}

	public List<String> getmListFlag() {
		return mListFlag;
	}

	public void setmListWaitQueueInfo(List<WaitQueueBean> mListWaitQueueInfo) {
		this.mListWaitQueueInfo = mListWaitQueueInfo;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Menu both close the screen the same way the back button does. Other keys get no
		// handling here because super is never called.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent(this, MainActivity.class);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.wait_queue);

		// Must run before initAdapter, since setWaitQueueInfoByU reads the employee list and page
		// start set here.
		initDate();
		
		bindViewById();  
		
		mStrDate = GymTool.getCurrDate();
		
		Log.i("date", "mStrDate:" + mStrDate);
		
		initPopupOfWaitQueue();//初始化信息窗口
		
		initAdapter();
		
		// First load. The timers started in onStart wait a full period before their first run, so
		// this is what fills the grid on entry.
		requestWaitQueueInfo();
		
		setOnClickListenerOfGridView();
		
		setListenerOfBack();
	}

	@Override
	protected void onStart() {
		super.onStart();
		 // Timer tasks run on the Timer's own thread, so they only post to the handlers instead of
		 // touching views.
		 dataRefreshTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				dataHandler.sendMessage(message);
			}
		};
		empChangeTask = new TimerTask() {
			@Override
			public void run() {
				empChangeHandler.sendEmptyMessage(1);
			}
		};
       
        // Refresh runs every 60 seconds and the columns page every 10, each first run one period
        // after the screen is shown. The tasks only post messages, so the work is done on the main
        // thread. A cancelled Timer can't be used again, so each start makes new ones.
        dataRefreshTimer = new Timer();
        dataRefreshTimer.schedule(dataRefreshTask, 60 * 1000, 60 * 1000);
        empChangeTimer = new Timer();
        empChangeTimer.schedule(empChangeTask, 10 * 1000, 10 * 1000);
	}
	
	 private void bindViewById(){
        mImgBtnBack=(Button)this.findViewById(R.id.schedule_page_back_imagebutton);//返回主页面按钮
        
        mLayoutGridView=(LinearLayout)this.findViewById(R.id.demo_schedule_layout_gridview);//坐标明细布局
        mGridView=(GridView)this.findViewById(R.id.demo_schedule_gridview_infos);
        
        mTxtTechnicianOne=(TextView)this.findViewById(R.id.demo_schedule_img_1);//一个图片上显示的文字
        mTxtTechnicianTwo=(TextView)this.findViewById(R.id.demo_schedule_img_2);
        mTxtTechnicianThree=(TextView)this.findViewById(R.id.demo_schedule_img_3);
        mTxtTechnicianFour=(TextView)this.findViewById(R.id.demo_schedule_img_4);
        mTxtTechnicianFive=(TextView)this.findViewById(R.id.demo_schedule_img_5);
        mTxtTechnicianSix=(TextView)this.findViewById(R.id.demo_schedule_img_6); 
        mTxtTechnicianSeven=(TextView)this.findViewById(R.id.demo_schedule_img_7);
        
        mTxtTime1=(TextView)this.findViewById(R.id.demo_schedule_time_1);
        mTxtTime2=(TextView)this.findViewById(R.id.demo_schedule_time_2);
        mTxtTime3=(TextView)this.findViewById(R.id.demo_schedule_time_3);
        mTxtTime4=(TextView)this.findViewById(R.id.demo_schedule_time_4);
        mTxtTime5=(TextView)this.findViewById(R.id.demo_schedule_time_5);
        mTxtTime6=(TextView)this.findViewById(R.id.demo_schedule_time_6); 
        mTxtTime7=(TextView)this.findViewById(R.id.demo_schedule_time_7);
        mTxtTime8=(TextView)this.findViewById(R.id.demo_schedule_time_8);
        mTxtTime9=(TextView)this.findViewById(R.id.demo_schedule_time_9);
        mTxtTime10=(TextView)this.findViewById(R.id.demo_schedule_time_10);
    }
      
	   private void setListenerOfBack(){
		   mImgBtnBack.setOnClickListener(new View.OnClickListener()
  		   {
             @Override
             public void onClick(View v)
             {
            	 Intent intent = new Intent(WaitQueueActivity.this, MainActivity.class);
  				 WaitQueueActivity.this.setResult(RESULT_OK, intent);
  				 finish();
  				 overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
   	         }
         });
	   }
	   /**
		 * 根据设置的组别，获取组员
		 */
	    private void initDate() {
	    	    // Read once per creation. Later reloads keep sending this id even if the client
	    	    // context changes.
	    	    mCompid = ClientContext.getClientContext().getCompid();
	    	    // Start paging from the first employee.
	    	    mPositionOfTechnician=0;
	    	    
				mListHam01Bean = ClientContext.getClientContext()
						.getWaitQueueHam01BeanList();
				
				// These two names decide when the left and right arrows are hidden in
				// setTxtValueOfTechnicianInfo. An empty or null list leaves them as empty strings.
				if (mListHam01Bean!= null && !mListHam01Bean.isEmpty()) {
					firstEmpName = mListHam01Bean.get(0).getHaa01c();
					lastEmpName = mListHam01Bean.get(mListHam01Bean.size() - 1)
					.getHaa01c();
				}
		}
	
	   @Override
		public boolean onTouchEvent(MotionEvent event) {
		   // Only down and up are recorded. The swipe is judged on release from the two end
		   // points, and movement in between is ignored.
		   switch (event.getAction()) {
		    case MotionEvent.ACTION_DOWN:
			 mMoveStartX = event.getX();
			 mMoveStartY = event.getY();
			 break;
		    case MotionEvent.ACTION_UP:
			 mMoveStopX = event.getX();
			 mMoveStopY = event.getY();
			 requestWaitQueueInfoByPage();
			 break;
		}
			return super.onTouchEvent(event);
	}
	   
	private void requestWaitQueueInfoByPage() {
		Log.i("SC", "startX:" + mMoveStartX + " endX:" + mMoveStopX
				+ " startY:" + mMoveStartY);
				// Only swipes that start inside this header band of pixels page the columns.
				// Touches elsewhere pass through unchanged.
				if (mMoveStartX > 20 && mMoveStartX < 1024 && mMoveStartY > 40
						 && mMoveStartY < 105) {
			int countOfList = mCurListdeptMapHam01Bean.size();
			// 向左滑
			if (mMoveStartX - mMoveStopX > 10) {
				Log.i("SC", "requestWaitQueueInfoByPage-->1");
				if (countOfList > 7 && mPositionOfTechnician < countOfList - 1) {
					// mPositionOfTechnician is the last visible index, so +1 is the next page
					// start when seven more fit. Otherwise the window is pinned to the last seven.
					// Example with 10 employees showing 0–6 (position 6): 6+7 > 9, so the start
					// becomes 3 and columns 3–9 are shown.
					if (mPositionOfTechnician + 7 <= countOfList - 1) {
						mPositionOfTechnician = mPositionOfTechnician + 1;
						setTxtValueOfTechnicianInfo();
					} else {
						mPositionOfTechnician = countOfList - 7;
						setTxtValueOfTechnicianInfo();
					}
					notifyDataWaitQueueInofs();
				}
			} else if (mMoveStopX - mMoveStartX > 10) {
				// 向右滑动,倒退
				if (mPositionOfTechnician > 3+1) {
					// Going back by 13 from the last visible index (start+6) gives start−7, one
					// full page earlier, clamped at 0. Example: showing 3–9 (position 9) gives −4,
					// so the first page is shown.
					mPositionOfTechnician = mPositionOfTechnician - 6 - 1 - 6;
					if (mPositionOfTechnician > 0) {
						setTxtValueOfTechnicianInfo();
					} else {
						mPositionOfTechnician = 0;
						setTxtValueOfTechnicianInfo();
					}
					notifyDataWaitQueueInofs();
				}
			}
		}

	}
	 public void notifyDataWaitQueueInofs(){
		   getCurPageWaitQueueInfo(mListWaitQueueInfo);
		   notifyWaitQueueInfo(mListCurWaitQueueInfo);
	   }
	/**
	 * 定时轮换显示的员工
	 */
	private void requestWaitQueueInfoByTimer() {
		// Reads the same window state as the swipe handler, so timer paging and swipes continue
		// from each other's position.
		int countOfList = mCurListdeptMapHam01Bean.size();
		int direction=1;
		// 向前翻
		if (direction == 1) {
			// Paging happens only with more than seven employees. It steps forward as a swipe
			// does, and from the last page back to the first.
			if (countOfList > 7) {
				if(mPositionOfTechnician<countOfList-1){
					if (mPositionOfTechnician + 7 <= countOfList - 1) {
						mPositionOfTechnician = mPositionOfTechnician + 1;
						setTxtValueOfTechnicianInfo();
					} else {
						mPositionOfTechnician = countOfList - 7;
						setTxtValueOfTechnicianInfo();
					}
					notifyDataWaitQueueInofs();
				}else{
					// At the last page, position equals countOfList−1, so paging wraps to the
					// start.
					mPositionOfTechnician=0;
					setTxtValueOfTechnicianInfo();
					notifyDataWaitQueueInofs();
				}
			}
		} else if (direction == 2) {
			// 向右滑动,倒退
			if (mPositionOfTechnician > 3+1) {
				mPositionOfTechnician = mPositionOfTechnician - 6 - 1 - 6;
				if (mPositionOfTechnician > 0) {
					setTxtValueOfTechnicianInfo();
				} else {
					mPositionOfTechnician = 0;
					setTxtValueOfTechnicianInfo();
				}
				notifyDataWaitQueueInofs();
			}
		}
	}

	/**
	 * 获取翻页后的表tab信息
	 */
	private void getCurPageWaitQueueInfo(List<WaitQueueBean> listWaitQueue) {
		// Cleared on every page change but never filled in this class.
		mListFlag.clear();
		int count0fList = 0;
		if (listWaitQueue != null) {
			count0fList = listWaitQueue.size();
		}
		mListCurWaitQueueInfo.clear();
		// The grid always has ten ranking rows, and notifyWaitQueueInfo sizes the layout height
		// from this.
		mCountGriddViewRow=10;
		int count1 = count0fList;
		int count2=mListdeptMapHam01Bean.size();
		
		
		// The outer loop is rankings and the inner loop is visible employees, so cell index =
		// (ranking−1) × columns + column. With 7 columns, cell 15 is ranking 3 in the second
		// column.
		for (int i=1;i<11;i++) {
			for (int j=0;j<count2;j++)
			{
				String	empid=mListdeptMapHam01Bean.get(j).getHaa01c();
				boolean flag=false;
				// Stops at the first entry with the same empid and ranking, so a later duplicate
				// for the same cell is not shown.
				for (int m = 0; flag==false&&m<count1; m++){
				WaitQueueBean info = listWaitQueue.get(m);
				if (info.getEmpid().equals(empid)&&info.getRanking()==i){
					mListCurWaitQueueInfo.add(info);
					flag=true;
				}
				}
				// A placeholder keeps the grid's shape. Its empty empid makes a tap on it show the
				// "click a cell with information" toast instead of the popup.
				if(flag==false){
					WaitQueueBean ob=new WaitQueueBean();
					ob.setRanking(i);
					ob.setEmpid("");
					mListCurWaitQueueInfo.add(ob);
				}	
			}
	}
	}

	private void setOnClickListenerOfGridView() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showInfoOrPopupOfItem(position);
			}
		});
	}

	private void showInfoOrPopupOfItem(int position) {
		// Taps are ignored while the popup is already open, so the selected entry can't change
		// under it.
		if (mPopupWindow != null) {
			if (!mPopupWindow.isShowing()) {
				mPositionOfGridViewitem = position;
				mWaitQueue = mInfoGridViewAdapter.getItem(position);
				showPopupOfWaitQueue();
			}
		}
		
	}

	private void initPopupOfWaitQueue() {
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.wait_queue_popuwindow, null);
		// A focusable popup that fills the screen, so it takes input until it is dismissed with
		// its cancel button.
		mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mTxtRanking = (TextView) popupView.findViewById(R.id.wait_queue_popuwindow_txt_ranking);
		mTxtBillid = (TextView) popupView.findViewById(R.id.wait_queue_popuwindow_billid);
		mTxtCard = (TextView) popupView.findViewById(R.id.wait_queue_popuwindow_txt_card);
		mTxtTime = (TextView) popupView.findViewById(R.id.wait_queue_popuwindow_txt_time);
		mTxtPrjName = (TextView) popupView.findViewById(R.id.wait_queue_popuwindow_prjname);
		mTxtMemo = (TextView) popupView.findViewById(R.id.wait_queue_popuwindow_memo);
		mBtnPopCancel = (Button) popupView.findViewById(R.id.wait_queue_popuwindow_btn_cancel);
		
		mBtnPopCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow != null) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
				}
			}
		});
	}

	private void showPopupOfWaitQueue() {
		if (mPopupWindow == null) {
			initPopupOfWaitQueue();
		}
		// Placeholders and missing entries fail this test and show a toast instead of the popup.
		if (mWaitQueue != null &&mWaitQueue.getEmpid()!=null&& !"".equals(mWaitQueue.getEmpid())) {

			mTxtRanking.setText(mWaitQueue.getRanking().toString());
			mTxtBillid.setText(mWaitQueue.getBillid());
			mTxtCard.setText(mWaitQueue.getMemcard());
			String timeStr = mWaitQueue.getDatetime();
			// Only a 14-character timestamp is shown. Characters 4–5, 6–7, 8–9 and 10–11 become
			// "MM-dd HH:mm", the first four and the last two are dropped, and any other length
			// shows nothing.
			if (timeStr != null && timeStr.length() == 14) {
				String month = timeStr.substring(4, 6);
				String date = timeStr.substring(6, 8);
				String hr = timeStr.substring(8, 10);
				String mi = timeStr.substring(10, 12);
				mTxtTime.setText(month + "-" + date + " " + hr + ":" + mi);
			} else {
				mTxtTime.setText("");
			}
		    String strPrjNo = mWaitQueue.getProject();
			String strPrjName="";
			// The project code is translated to a name through the client context's project map.
			if(strPrjNo!=null){
			    strPrjName = (String) ClientContext.getClientContext().getGdm01MapA().get(strPrjNo);
			}
			mTxtPrjName.setText(strPrjName);
		    mTxtMemo.setText(mWaitQueue.getRemark());
			mPopupWindow.showAtLocation((View) findViewById(R.id.schedule_layout),
					Gravity.CENTER, 0, 0);
		} else {
			Toast toast = Toast.makeText(this, "请点击有信息的地方",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	private void requestWaitQueueInfo() {
		// Without configured employees no request is made and only a toast is shown.
		if (mListHam01Bean == null) {
			Toast toast = Toast.makeText(this, "没有设置等候查询的员工",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// Cleared before the request, so a NODATA or error reply redraws an all-placeholder
			// grid rather than stale entries.
			mListCurWaitQueueInfo.clear();
			mListWaitQueueInfo.clear();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Any dialog left from an overlapping refresh is dismissed first, so only one is
			// showing.
			progressDialog = ProgressDialog.show(this, "温馨提示","数据正在加载,请耐心等待......", true);
			progressDialog.setCancelable(true);

			// Network I/O runs off the main thread. All view updates go through handler via
			// handleUIRefresh and showMsg.
			new Thread(new Runnable() {
				public void run() {
					Looper.prepare();

					HttpPost post = null;
					HttpResponse response = null;
					try {
						DefaultHttpClient httpClient = new DefaultHttpClient();
						// 创建HttpPost
						post = new HttpPost(ClientContext.getURL_PREFIX()+ "/queryWaitQueueLs.action");
						
						// The only form parameter is the company id, URL-encoded as UTF-8 so
						// non-ASCII values arrive intact.
						List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
						queryParams.add(new BasicNameValuePair("compId",mCompid));
						
				
						HttpEntity entity = new UrlEncodedFormEntity(queryParams,"utf-8");// 解决中文乱码
						post.setEntity(entity);
						// 发送POST请求
						response = httpClient.execute(post);
						// 如果服务器成功地返回响应
						int statusCode = response.getStatusLine().getStatusCode();
						// Only HTTP 200 is parsed. Other codes produce a toast that includes the
						// status code.
						if (HttpStatus.SC_OK == statusCode) {
							content = EntityUtils.toString(
									response.getEntity()).trim();
							Log.d("waitqueue", content);
							
							// Both the sentinel replies and successful JSON end in
							// handleUIRefresh, so the grid is redrawn after every 200 reply.
							if ("NODATA".equals(content)) {
								Log.i("Sch", "NODATA!!!");
								handleUIRefresh();
							} else if ("server_error".equals(content)|| "1".equals(content)) {
								Log.i("Sch", "Data Error!");
								handleUIRefresh();
							} else {
								Gson gson = new Gson();
								// Replaces the list object rather than filling it.
								// getCurPageWaitQueueInfo treats a null result as an empty list.
								mListWaitQueueInfo = gson.fromJson(content,new TypeToken<List<WaitQueueBean>>(){}.getType());
								handleUIRefresh();
							}
						} else {
							// The grid is not redrawn on this path, so the lists cleared before
							// the request stay empty until the next refresh.
							showMsg("服务器错误，代码【" + statusCode + "】");
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						showMsg("连接服务器失败");
						e.printStackTrace();
					} catch (JsonParseException e) {
						showMsg("服务器错误");
						e.printStackTrace();
					} catch (IOException e) {
						showMsg("连接服务器失败");
						e.printStackTrace();
					} finally {
						// Runs on every outcome, including exceptions, so the loading dialog never
						// stays open after the request ends.
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						// Aborting releases the connection whether or not the response body was
						// read.
						if (post != null) {
							post.abort();
						}
					}
				}
			}).start();
		}
	}

	private void initTxtValueOfTechnicianInfo() {
		mTxtTechnicianOne.setText("");
		mTxtTechnicianTwo.setText("");
		mTxtTechnicianThree.setText("");
		mTxtTechnicianFour.setText("");
		mTxtTechnicianFive.setText("");
		mTxtTechnicianSix.setText("");
		mTxtTechnicianSeven.setText("");
	}

	private void setTxtValueOfTechnicianInfo() {
		// Rebuilds the visible page from mPositionOfTechnician. Each slot that fits takes the next
		// employee and advances the position. The seventh slot does not advance it, so with seven
		// or more employees the position ends at start+6.
		mFlagOfCount = 0;
		mListdeptMapHam01Bean.clear();
		mListOther.clear();
		initTxtValueOfTechnicianInfo();
		// The triangles mark that more employees exist to the left or right of the window. Both
		// use the left triangle's size so they match.
		Drawable leftDrawable = getResources().getDrawable(R.drawable.triangle_light);
		Drawable rightDrawable = getResources().getDrawable(R.drawable.triangle_right);
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),leftDrawable.getMinimumHeight());
		rightDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),leftDrawable.getMinimumHeight());
		// 设置Technician的值
		if (mCurListdeptMapHam01Bean != null) {
			int countOfList = mCurListdeptMapHam01Bean.size();
			if (mPositionOfTechnician < countOfList) {
				mTxtTechnicianOne.setText(mCurListdeptMapHam01Bean.get(mPositionOfTechnician).getHaa01c());
				mListdeptMapHam01Bean.add(mCurListdeptMapHam01Bean.get(mPositionOfTechnician));
				// No left arrow when the first column is the very first configured employee, or
				// when that name is unknown.
				if ("".equals(firstEmpName)|| firstEmpName.equals(mCurListdeptMapHam01Bean.get(mPositionOfTechnician).getHaa01c())) {
					mTxtTechnicianOne.setCompoundDrawables(null, null, null,null);
				} else {
					mTxtTechnicianOne.setCompoundDrawables(leftDrawable, null,null, null);
				}
				// This and each later increment move to the next employee. mFlagOfCount counts the
				// slots filled this way.
				mPositionOfTechnician++;
				mFlagOfCount++;
			}
			if (mPositionOfTechnician < countOfList) {
				mTxtTechnicianTwo.setText(mCurListdeptMapHam01Bean.get(mPositionOfTechnician).getHaa01c());
				mListdeptMapHam01Bean.add(mCurListdeptMapHam01Bean.get(mPositionOfTechnician));
				mPositionOfTechnician++;
				mFlagOfCount++;
			}
			if (mPositionOfTechnician < countOfList) {
				mTxtTechnicianThree.setText(mCurListdeptMapHam01Bean.get(mPositionOfTechnician).getHaa01c());
				mListdeptMapHam01Bean.add(mCurListdeptMapHam01Bean.get(mPositionOfTechnician));
				mPositionOfTechnician++;
				mFlagOfCount++;

			}
			if (mPositionOfTechnician < countOfList) {
				mTxtTechnicianFour.setText(mCurListdeptMapHam01Bean.get(mPositionOfTechnician).getHaa01c());
				mListdeptMapHam01Bean.add(mCurListdeptMapHam01Bean.get(mPositionOfTechnician));
				mPositionOfTechnician++;
				mFlagOfCount++;

			}
			if (mPositionOfTechnician < countOfList) {
				mTxtTechnicianFive.setText(mCurListdeptMapHam01Bean.get(mPositionOfTechnician).getHaa01c());
				mListdeptMapHam01Bean.add(mCurListdeptMapHam01Bean.get(mPositionOfTechnician));
				mPositionOfTechnician++;
				mFlagOfCount++;
			}
			if (mPositionOfTechnician < countOfList) {
				mTxtTechnicianSix.setText(mCurListdeptMapHam01Bean.get(mPositionOfTechnician).getHaa01c());
				mListdeptMapHam01Bean.add(mCurListdeptMapHam01Bean.get(mPositionOfTechnician));
				mPositionOfTechnician++;
				mFlagOfCount++;
			}
			if (mPositionOfTechnician < countOfList) {
				mTxtTechnicianSeven.setText(mCurListdeptMapHam01Bean.get(mPositionOfTechnician).getHaa01c());
				mListdeptMapHam01Bean.add(mCurListdeptMapHam01Bean.get(mPositionOfTechnician));
				// No right arrow when the seventh column is the last configured employee.
				if (lastEmpName.equals(mCurListdeptMapHam01Bean.get(mPositionOfTechnician).getHaa01c())) {
					mTxtTechnicianSeven.setCompoundDrawables(null, null, null,null);
				} else {
					mTxtTechnicianSeven.setCompoundDrawables(null, null,rightDrawable, null);
				}
			}
			// With fewer than seven employees every one fits, so no right arrow is shown.
			if (countOfList < 7) {
				mTxtTechnicianSeven.setCompoundDrawables(null, null, null, null);
			}
			// mListOther collects the names outside the window. These are indices before start
			// (position−6) and after the last visible one (position+1 onward).
			for (int i = 0; i < mPositionOfTechnician - 6; i++) {
				if (i<mCurListdeptMapHam01Bean.size()) {
					String userName = mCurListdeptMapHam01Bean.get(i).getHaa01c();
					mListOther.add(userName);
				}
			}
			for (int j = mPositionOfTechnician + 1; j < countOfList; j++) {
				if (j < mCurListdeptMapHam01Bean.size()) {
					mListOther.add(mCurListdeptMapHam01Bean.get(j).getHaa01c());
				}
			}
		}
	}
	
     /**
      * Draws the grid cells from the list it is given. Items are fixed at 135×60 pixels, which
      * notifyWaitQueueInfo's layout sizing relies on.
      */
     private class InfoGridViewAdapter extends BaseAdapter {
	
		protected List<WaitQueueBean> mlist = new ArrayList<WaitQueueBean>();
		protected Context mContext;

		public InfoGridViewAdapter(Context context, List<WaitQueueBean> list,
				WaitQueueActivity activity) {
			mContext = context;
			mlist = list;
		}

		@Override
		public int getCount() {
			return mlist != null ? mlist.size() : 0;
		}

		@Override
		public WaitQueueBean getItem(int position) {
			// Positions past the end give null, which showPopupOfWaitQueue treats as an empty
			// cell.
			return mlist != null && position < mlist.size() ? mlist
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
				// A new item view is inflated on every call.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.wait_queue_gridview_item, null);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(135, 60);
				convertView.setLayoutParams(param);
				TextView txName = (TextView) convertView.findViewById(R.id.wait_queue_grid_item_txt_memcard);
				TextView txState = (TextView) convertView.findViewById(R.id.wait_queue_grid_item_txt_prj);
				if (parent.getChildCount() == position) {
					WaitQueueBean is = getItem(position);
				if (is != null) {
					if (is.getMemcard() != null) {

						String name = is.getMemcard();
						txName.setText(name);
				        String  projectId=is.getProject();
				         if(projectId!=null){
							  String strPrjName=(String) ClientContext.getClientContext().getGdm01MapA().get(projectId);
							  if(strPrjName!=null){
							     txState.setText(strPrjName);
							  }else{
								 txState.setText("");  
							  }
						 }else{
							 txState.setText("");
						 }
					}
					// Shading alternates by ranking, so rows stripe grey and white across all
					// columns.
					if(is.getRanking()%2==0){
				    convertView.setBackgroundColor(0xffeeeeee);
					}else{
					 convertView.setBackgroundColor(0xffffffff);	
					}
				}
				}
				// The text views take the touch themselves, so each forwards the tap to the same
				// handler the grid item click uses.
				txName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showInfoOrPopupOfItem(position);
					}
				});
				txState.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showInfoOrPopupOfItem(position);
					}
				});
			return convertView;
		}

		/**
		 * Swaps the backing list before the redraw, so callers can pass the list they have just
		 * rebuilt.
		 */
		public void notifyDataSetChanged(List<WaitQueueBean> list) {
			this.mlist = list;
			notifyDataSetChanged();
		}
	}
     
    /**
     * Order matters. The section filter fills the employee list, the first page is chosen from it,
     * and then the adapter is bound to the empty cell list that later refreshes fill.
     */
    private void initAdapter(){	
		setWaitQueueInfoByU();
		setTxtValueOfTechnicianInfo();
    	mInfoGridViewAdapter=new InfoGridViewAdapter(this,mListCurWaitQueueInfo,this);
    	mGridView.setAdapter(mInfoGridViewAdapter);
    	mGridView.setSelector(new ColorDrawable(0)); 
  }
	
	public void showToastOfMove(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void notifyInfo(Context mContext,List<WaitQueueBean> mlist,
			WaitQueueActivity infoTableActivity,GridView mGridView){
		 InfoGridViewAdapter  ada=new InfoGridViewAdapter(this,mlist,this);
		 mGridView.setAdapter(ada);
		 mGridView.setSelector(new ColorDrawable(0));
	     ada.notifyDataSetChanged(mlist);
	     if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
	}
	private void notifyWaitQueueInfo(List<WaitQueueBean> listWaitQueueInfo) {
        if(mGridView==null){
	         mGridView=(GridView)this.findViewById(R.id.demo_schedule_gridview_infos);
	         mInfoGridViewAdapter=new InfoGridViewAdapter(this,mListCurWaitQueueInfo,this);
	         mGridView.setAdapter(mInfoGridViewAdapter);
	         mGridView.setSelector(new ColorDrawable(0));
       }
        // The column count follows the visible employees, which is fewer than seven when the
        // section is small.
        mGridView.setNumColumns(mListdeptMapHam01Bean.size());
        // Sized to match the adapter's 135×60 cells. For example, 7 columns and 10 rows give
        // 945×609 pixels, with 9 extra pixels of height.
        mLayoutGridView.setLayoutParams(new LinearLayout.LayoutParams(mListdeptMapHam01Bean.size()*135,mCountGriddViewRow*60+9));
        // Setting the adapter again makes the grid rebuild its items with the new column count.
        mGridView.setAdapter(mInfoGridViewAdapter);
		if (mInfoGridViewAdapter != null) {
			mInfoGridViewAdapter.notifyDataSetChanged(listWaitQueueInfo);
		}
   }
	
	   
   private void setWaitQueueInfoByU(){
		mCurListdeptMapHam01Bean.clear();
		if (mListHam01Bean != null) {
			// With the default "*" every configured employee is used in order.
			if ("*".equals(mStrCurSection.trim())) {
				mCurListdeptMapHam01Bean.addAll(mListHam01Bean);
			} else {
				// When the configured list is empty, the employees returned by
				// getCanOrderHam01BeanList are filtered instead.
				if (mListHam01Bean.size() == 0) {
					mListHam01Bean = ClientContext.getClientContext()
							.getCanOrderHam01BeanList();
				}
				if(mListHam01Bean!=null){
					int count=mListHam01Bean.size();
					for(int i=0;i<count;i++){
						if(this.mStrCurSection.equals(mListHam01Bean.get(i).getHaa06c())){
							mCurListdeptMapHam01Bean.add(mListHam01Bean.get(i));
						}
					}
				}
			}
		}
	}
	
   /**
    * Posts to the main thread because callers include the network worker thread.
    */
   public void showMsg(final String msg) {
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(WaitQueueActivity.this, msg, 1 * 1000).show();
			}
		});
	}
	/**
	 * Runs on the main thread and uses whichever page mListdeptMapHam01Bean holds at that moment,
	 * so a page change during the request is respected.
	 */
	public void handleUIRefresh() {
		handler.post(new Runnable() {
			public void run() {
				getCurPageWaitQueueInfo(mListWaitQueueInfo);
				notifyWaitQueueInfo(mListCurWaitQueueInfo);
			}
		});
	}
	
	@Override
	protected void onStop() {
		// onStart makes new timers each time, so cancelling here stops both refresh and paging
		// while the screen is hidden.
		dataRefreshTimer.cancel();
		empChangeTimer.cancel();
		super.onStop();
	}

}
