/*
 * Shows one day's bookings as a grid, with time rows down the side and technician columns across
 * the top. Users can page through technicians and times by swiping, switch among seven day buttons
 * or pick any date, and add, edit, batch-save or delete bookings through two full-screen popups. A
 * worker thread fetches the chosen date's bookings as JSON into mListScheduleInfo. handleUIRefresh
 * then posts to the main thread, where getCurPageScheduleInfo and addShowInfoOfSchedule expand
 * them into one record per cell in mListCurScheduleInfo, using placeholders without gicn01v for
 * free cells, and notifyScheduleInfo sizes and redraws the grid. setTxtValueOfTechnicianInfo and
 * setTxtValueOfTime must run before a rebuild, because they set the column list and the first and
 * last row times that the rebuild reads. Saves and deletes post the record, notify the technician
 * through a push endpoint, and reload the day.
 */
package com.rentelor.billing.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentelor.billing.difinition.DragAdapter;
import com.rentelor.billing.difinition.GragGridView;
import com.rentelor.billing.entities.Gicm14;
import com.rentelor.billing.entities.Ham01Bean;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in fields shared by the listeners, the popups and the worker threads. Workers write
 * mListScheduleInfo, content, listSaved and progressDialog; the grid reads them on the main thread
 * after a handler post.
 */
public class ScheduleActivity extends Activity {

    /**
     * Date-only key used for mStrDate, the dateFrom request field and day comparisons. Its strings
     * have a fixed width, so compareTo on them orders dates chronologically.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
    /**
     * Date plus hour and minute. It is compared with mStrDate followed by a cell's HHmm start to
     * tell whether that start has already passed.
     */
    public static final SimpleDateFormat DATE_FORMAT2 = new SimpleDateFormat("yyyyMMddHHmm");
    /**
     * Month-and-day label text for the seven day buttons.
     */
    public static final SimpleDateFormat DATE_FORMAT_BTN = new SimpleDateFormat("MM月dd日");

    /**
     * One dialog is shared by the load and save paths. Worker threads dismiss it and null it in
     * their finally blocks.
     */
    private ProgressDialog progressDialog; // 转圈
    private Button mImgBtnBack = null;
    private Button mBtnDatePickerDialog = null;// 日期选择按钮
    private LinearLayout mLayoutGridView = null;
    private GragGridView mGridView = null;

    /**
     * Header labels for the technician columns. Columns one to five and seven show consecutive
     * technicians; column six is a spinner over the technicians not on the page.
     */
    private TextView mTxtTechnicianOne = null;
    private TextView mTxtTechnicianTwo = null;
    private TextView mTxtTechnicianThree = null;
    private TextView mTxtTechnicianFour = null;
    private TextView mTxtTechnicianFive = null;
    private Spinner mSpinnerTechnicianSix = null;
    private TextView mTxtTechnicianSeven = null;

    /**
     * The ten row labels on the left; setTxtValueOfTime fills them from mListTimeArea starting at
     * mPositionOfTime.
     */
    private TextView mTxtTime1 = null;
    private TextView mTxtTime2 = null;
    private TextView mTxtTime3 = null;
    private TextView mTxtTime4 = null;
    private TextView mTxtTime5 = null;
    private TextView mTxtTime6 = null;
    private TextView mTxtTime7 = null;
    private TextView mTxtTime8 = null;
    private TextView mTxtTime9 = null;
    private TextView mTxtTime10 = null;
    /**
     * Offers the times that are off the current page. Choosing one adds that time as an extra row
     * at the bottom of the grid.
     */
    private Spinner mSpinnerTimeOption = null;

    private Button mBtnSet = null;
    /**
     * Seven day buttons. Button n shows the anchor date plus n days and, when tapped, loads
     * mListDatePara.get(n).
     */
    private Button mBtnToday = null;
    private Button mBtnToday1 = null;
    private Button mBtnToday2 = null;
    private Button mBtnToday3 = null;
    private Button mBtnToday4 = null;
    private Button mBtnToday5 = null;
    private Button mBtnToday6 = null;

    /**
     * Labels for the seven buttons, rebuilt from mStrDate by setValueOfListDataFormat.
     */
    private List<String> mListDateFormat = new ArrayList<String>();

    /**
     * yyyyMMdd values that match mListDateFormat index by index; these are what the day buttons
     * send to the server.
     */
    private List<String> mListDatePara = new ArrayList<String>();

    private float mWindowWidth;
    private SharedPreferences sp;

    // 添加预约需要的数据资源
    private List<String> mListScheduleState = new ArrayList<String>();
    private List<String> mListPopTcName = new ArrayList<String>();

    /**
     * Key and value pairs copied from the client context's department map.
     */
    private List<DeptMap> mListDeptMap; // 分区名称

    /**
     * Status code chosen in the booking popup. Spinner positions 0, 1, 2 and 3 map to codes 0, 3,
     * 4 and 2.
     */
    private int mIntScheduleState = -1; // 预约状态码
    /**
     * Holds the project code rather than the display name, except for *, which is kept as is.
     */
    private String mStrProNo = ""; // 项目名称
    private List<String> mListPopProNo = new ArrayList<String>(); // 项目名称

    private String mStrPopTcName = ""; // 技师姓名
    /**
     * Start and end chosen in the booking popup, as HH:mm text from the spinners, or HHmm when
     * preset from a stored booking.
     */
    private String mStrPopTimeStart = ""; // 启始时间
    private String mStrPopTimeEnd = ""; // 结束时间

    private Calendar calendar; // 日期选择器
    /**
     * Date being shown, as yyyyMMdd. Every request, placeholder cell and past-date check reads it.
     */
    private String mStrDate = ""; // 日期

    // Spinner旧值
    private int mCurPositionSection = -1;
    private int mCurPositionTimeSpacing = -1;
    private int mCurPositioTimeStart = -1;
    private int mCurPositionTimeEnd = -1;

    // Spinner临时值
    private int mTmpPositionSection = -1;
    private int mTmpPositionTimeSpacing = -1;
    private int mTmpPositioTimeStart = -1;
    private int mTmpPositionTimeEnd = -1;

    private List<String> mlistTem = new ArrayList<String>(); // 废弃

    /**
     * Row start times from the configured begin to the configured end at the chosen spacing, with
     * the end itself excluded.
     */
    private List<String> mListTimeArea = null; // 左侧时间区间
    private List<String> mListTimeSpacing = null; // 时间间隔

    /**
     * Spinner data: an empty first entry meaning no extra row, then every time in mListTimeArea
     * that is not on the current page.
     */
    private List<String> mListOtherTime = new ArrayList<String>();

    /**
     * Spacing text. Its first two characters are parsed as the minutes per row, so 60Mins gives 60
     * and 30Mins gives 30.
     */
    private String mStrCurSpacing = "60Mins"; // 获取当前时间间隔

    /**
     * After setTxtValueOfTime, this is the index one past the last row shown, not the first.
     */
    private int mPositionOfTime = 0; // 时间页数

    /**
     * Extra row time picked from mSpinnerTimeOption; an empty string means no extra row.
     */
    private String mStrCurTime = ""; // 当前选中时间

    /**
     * The twenty-four whole hours from 00:00 to 23:00. Index i holds hour i, and initAdapter
     * relies on that to turn an hour into a spinner position.
     */
    private List<String> mListTime = new ArrayList<String>(); // 固定时间区间
    private List<String> mListStartTime = new ArrayList<String>(); // 废弃
    /**
     * Hours strictly after a chosen start, offered as end times in the booking popup.
     */
    private List<String> mListEndTime = new ArrayList<String>(); // 根据开始时间转成最后的结束时间

    private InfoGridViewAdapter mInfoGridViewAdapter = null;

    // 数据
    private List<Gicm14> mListScheduleInfo = new ArrayList<Gicm14>();
    /**
     * One record per grid cell in row-major order, either a real booking or a placeholder. The
     * adapter shows this list, so grid position p is row p / columns and column p % columns.
     */
    private List<Gicm14> mListCurScheduleInfo = new ArrayList<Gicm14>();

    /**
     * Record behind the clicked cell. Both popups and the overlap check read it.
     */
    private Gicm14 mGicm14 = null; // 保存单个预约对象的值

    /**
     * Record built from the popup's inputs when OK is pressed, then posted for saving.
     */
    private Gicm14 mParaGicm14 = null; // 预约更新传递的对象

    /**
     * Booking ids already drawn in the current pass. A booking spanning several rows therefore
     * shows its text only in its first cell.
     */
    private List<String> mListFlag = new ArrayList<String>(); // 判断该区间加载过没有

    // 每個部門下面對應的技師(gridview中的基本條件)
    private List<Ham01Bean> mListHam01Bean = new ArrayList<Ham01Bean>();
    /**
     * Technicians forming the grid columns of the current page, plus the spinner-six pick when one
     * is chosen.
     */
    private List<Ham01Bean> mListdeptMapHam01Bean = new ArrayList<Ham01Bean>();

    // 每个分区下面可用技师
    private List<Ham01Bean> mCurListdeptMapHam01Bean = new ArrayList<Ham01Bean>();

    /**
     * Names offered by spinner six: the section's technicians that are not on the current page.
     */
    private List<String> mListOther = new ArrayList<String>();

    /**
     * Name chosen in spinner six; an empty string means no extra column.
     */
    private String mStrHaa02c = ""; // 根据选中的技师动态

    /**
     * Grid position of the last clicked cell; showPopupOfSchedule and showPopupOfSchedule2 read
     * the record at this index.
     */
    private int mPositionOfGridViewitem = -1; // 当前选中item的position

    private int mFlagOfPage = 0;

    /**
     * Index into mCurListdeptMapHam01Bean. After setTxtValueOfTechnicianInfo it points at the
     * sixth column shown, not the first, and the swipe arithmetic depends on that.
     */
    private int mPositionOfTechnician = -1;// 当前显示的第一个技师的位置

    /**
     * Row count of the current grid, including any extra row; notifyScheduleInfo multiplies it by
     * 54 to get the grid height.
     */
    private int mCountGriddViewRow = 0; // 用于统计界面上的某一页要显示多少行

    private int mFlagOfCount = 0;

    // popuwindow的组建及参数设置
    private TextView mTxtTcName = null;
    private Spinner mSpinnerTcName = null;

    private TextView mTxtTimeStart = null;
    private Spinner mSpinnerPopTimeStart = null;
    private Spinner mSpinnerPopTimeEnd = null;

    private EditText mEditName = null;

    private EditText mEditPhoneNum = null;
    private EditText mEditRemark = null;
    private Button mBtnPopOk = null;
    private Button mBtnPopCancel = null;
    private Button mBtnPopDelete = null;
    private Spinner mSpinnerProNo = null;
    private Spinner mSpinnerScheduleState = null;

    /**
     * Section code chosen in the settings popup; * means every section.
     */
    private String mStrCurSection = "*";

    /**
     * Points where the last touch went down and up, in pixels; requestScheduleInfoByPage compares
     * them.
     */
    private float mMoveStartX = 0;
    private float mMoveStopX = 0;
    private float mMoveStartY = 0;
    private float mMoveStopY = 0;

    /**
     * Body of the last schedule query, written by the worker threads.
     */
    private String content = "";
    /**
     * Company id. It is sent with each query and stored in gicn01v of every saved booking, which
     * is how a cell tells a real booking from a placeholder.
     */
    private String mCompid = "";
    private PopupWindow mPopupWindow = null;
    private PopupWindow mPopupSet = null;

    /**
     * 操作返回功能键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and menu both close the screen with RESULT_OK and the slide-out animation. Every
        // key, handled or not, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            Intent intent = new Intent(this, MainActivity.class);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return false;
    }

    /**
     * Accessors that expose the loaded bookings, the list of drawn ids, the settings popup's begin
     * and end times and the current spacing.
     */
    public List<Gicm14> getmListScheduleInfo() {
        return mListScheduleInfo;
    }

    public List<String> getmListFlag() {
        return mListFlag;
    }

    public String getmStrBeginTime() {
        return mStrBeginTime;
    }

    public String getmStrEndTime() {
        return mStrEndTime;
    }

    public String getmStrCurSpacing() {
        return mStrCurSpacing;
    }

    /**
     * Replaces only the reference; the grid is not rebuilt until the next refresh.
     */
    public void setmListScheduleInfo(List<Gicm14> mListScheduleInfo) {
        this.mListScheduleInfo = mListScheduleInfo;
    }

    /**
     * 创建Activity的一些初始化配置
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule);
        // The push path in sendYuYue reads serverCode from these preferences.
        sp = getSharedPreferences("BillingClient", Context.MODE_PRIVATE);
        Log.i("px", "width:" + getWindowManager().getDefaultDisplay().getWidth() + "height:" + getWindowManager().getDefaultDisplay().getHeight());

        // Must run first. It sets mYear, mMonth and mDay, the company id and the technician list
        // that later steps read.
        initDate(); // 获取当前时间赋值给变量
        bindViewById(); // 顶端Btn绑定
        mDateSetListener = new DateSetListener();
        mBtnDatePickerDialog.setText("选择日期");
        // Today as yyyyMMdd. setTxtShowOfDateSelectBtn parses this value, so it has to be set
        // before the button labels are built.
        mStrDate = getFormatDateOfDatePicker(mYear, mMonth, mDay, "parameter");
        Log.i("date", "mStrDate:" + mStrDate);
        setTxtShowOfDateSelectBtn(); // 日期选择顶端Button显示数字
        setBtnBgOfDateFormatShow(); // 当前按钮改变背景颜色
        mBtnToday.setBackgroundResource(R.drawable.time_bg_press);

        // Sets mListSection before initPopupSet binds its section adapter to that list object.
        initListdeptMap(); // 初始化所有的分区名称
        // Binds the booking popup's spinners, which initSpinner then gives adapters. Calling
        // initSpinner first would find those spinners still null.
        initPopupOfSchedule(); // 初始化预约信息的popUP窗口
        initPopupSet(); // 初始化设置的popUP窗口

        // Creates popTcNameSpinnerAdapter, which setScheduleInfoByU inside initAdapter refreshes;
        // this call therefore has to come before initAdapter.
        initSpinner();
        // Builds the row times from business hours, fills the first page of times and technicians,
        // and attaches the grid adapter to mListCurScheduleInfo.
        initAdapter(); // 基本调用方法

        // Runs asynchronously. The grid shows placeholders until the worker posts a refresh.
        requestScheduleInfo(); // 请求预约信息
        setOnClickListenerOfGridView(); // 预约单元格监听时间
        setLisenterOfBtnSet(); // 设置顶端Button的监听事件
        setListenerOfBtnDataPicker();
        setListenerOfBack();
        // Applies the committed settings positions that initAdapter set, using the adapters
        // created in initPopupSet.
        setSelectionAreaShow();
        setListenerOfBtnDateSelector();
        Log.i("XX", "mStrBeginTime   --------:" + mStrBeginTime);
    }

    /**
     * 首次打开界面时候为Button付键赋值
     */
    private void bindViewById() {
        // Views of the main layout. Column six and the extra-time control are spinners; the other
        // header and row cells are text labels.
        mImgBtnBack = (Button) findViewById(R.id.schedule_page_back_imagebutton);
        mBtnDatePickerDialog = (Button) findViewById(R.id.schedule_btn_date_selector);
        mLayoutGridView = (LinearLayout) findViewById(R.id.demo_schedule_layout_gridview);
        mGridView = (GragGridView) findViewById(R.id.demo_schedule_gridview_infos);

        mTxtTechnicianOne = (TextView) findViewById(R.id.demo_schedule_img_1);
        mTxtTechnicianTwo = (TextView) findViewById(R.id.demo_schedule_img_2);
        mTxtTechnicianThree = (TextView) findViewById(R.id.demo_schedule_img_3);
        mTxtTechnicianFour = (TextView) findViewById(R.id.demo_schedule_img_4);
        mTxtTechnicianFive = (TextView) findViewById(R.id.demo_schedule_img_5);
        mTxtTechnicianSeven = (TextView) findViewById(R.id.demo_schedule_img_7);
        mSpinnerTechnicianSix = (Spinner) findViewById(R.id.demo_schedule_img_6);

        mTxtTime1 = (TextView) findViewById(R.id.demo_schedule_time_1);
        mTxtTime2 = (TextView) findViewById(R.id.demo_schedule_time_2);
        mTxtTime3 = (TextView) findViewById(R.id.demo_schedule_time_3);
        mTxtTime4 = (TextView) findViewById(R.id.demo_schedule_time_4);
        mTxtTime5 = (TextView) findViewById(R.id.demo_schedule_time_5);
        mTxtTime6 = (TextView) findViewById(R.id.demo_schedule_time_6);
        mTxtTime7 = (TextView) findViewById(R.id.demo_schedule_time_7);
        mTxtTime8 = (TextView) findViewById(R.id.demo_schedule_time_8);
        mTxtTime9 = (TextView) findViewById(R.id.demo_schedule_time_9);
        mTxtTime10 = (TextView) findViewById(R.id.demo_schedule_time_10);
        mSpinnerTimeOption = (Spinner) findViewById(R.id.demo_schedule_time_option);

        mBtnSet = (Button) findViewById(R.id.schedule_page_set_imagebutton);
        mBtnToday = (Button) findViewById(R.id.schedule_btn_date_selector_today);
        mBtnToday1 = (Button) findViewById(R.id.schedule_btn_date_selector_today1);
        mBtnToday2 = (Button) findViewById(R.id.schedule_btn_date_selector_today2);
        mBtnToday3 = (Button) findViewById(R.id.schedule_btn_date_selector_today3);
        mBtnToday4 = (Button) findViewById(R.id.schedule_btn_date_selector_today4);
        mBtnToday5 = (Button) findViewById(R.id.schedule_btn_date_selector_today5);
        mBtnToday6 = (Button) findViewById(R.id.schedule_btn_date_selector_today6);
    }

    /**
     * 监听日期选择的顶端Button
     */
    private void setListenerOfBtnDateSelector() {
        // Each day button clears every highlight, highlights itself, takes the matching yyyyMMdd
        // from mListDatePara and reloads. The labels are not rebuilt, so they stay anchored on the
        // date they were built from, and index n still means that anchor plus n days.
        mBtnToday.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                setBtnBgOfDateFormatShow(); // 所有按钮背景颜色恢复
                mStrDate = mListDatePara.get(0); // 传递所选则日期
                mBtnToday.setBackgroundResource(R.drawable.time_bg_press); // 当前位置顶端按钮背景颜色改变
                requestScheduleInfo();
            }
        });
        mBtnToday1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                setBtnBgOfDateFormatShow();
                mStrDate = mListDatePara.get(1);
                mBtnToday1.setBackgroundResource(R.drawable.time_bg_press);
                requestScheduleInfo();
            }
        });
        mBtnToday2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                setBtnBgOfDateFormatShow();
                mBtnToday2.setBackgroundResource(R.drawable.time_bg_press);
                mStrDate = mListDatePara.get(2);
                requestScheduleInfo();
            }
        });
        mBtnToday3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                setBtnBgOfDateFormatShow();
                mBtnToday3.setBackgroundResource(R.drawable.time_bg_press);
                mStrDate = mListDatePara.get(3);
                requestScheduleInfo();
            }
        });
        mBtnToday4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                setBtnBgOfDateFormatShow();
                mBtnToday4.setBackgroundResource(R.drawable.time_bg_press);
                mStrDate = mListDatePara.get(4);
                requestScheduleInfo();
            }
        });
        mBtnToday5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                setBtnBgOfDateFormatShow();
                mBtnToday5.setBackgroundResource(R.drawable.time_bg_press);
                mStrDate = mListDatePara.get(5);
                requestScheduleInfo();
            }
        });
        mBtnToday6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                setBtnBgOfDateFormatShow();
                mBtnToday6.setBackgroundResource(R.drawable.time_bg_press);
                mStrDate = mListDatePara.get(6);
                requestScheduleInfo();
            }
        });
    }

    /**
     * 所有顶端按钮回复未按照前背景颜色
     */
    private void setBtnBgOfDateFormatShow() {
        mBtnToday.setBackgroundResource(R.drawable.time_bg);
        mBtnToday1.setBackgroundResource(R.drawable.time_bg);
        mBtnToday2.setBackgroundResource(R.drawable.time_bg);
        mBtnToday3.setBackgroundResource(R.drawable.time_bg);
        mBtnToday4.setBackgroundResource(R.drawable.time_bg);
        mBtnToday5.setBackgroundResource(R.drawable.time_bg);
        mBtnToday6.setBackgroundResource(R.drawable.time_bg);
    }

    /**
     * 初始化顶端按钮上面的日期显示
     * 
     * @param dayAfter
     * @return
     */
    private String getValueOfDateFormat(int dayAfter) {
        // Parses mStrDate and adds dayAfter whole days of milliseconds; for example, dayAfter 2
        // adds 172800000. Returns the month-day label, or an empty string when mStrDate cannot be
        // parsed.
        String strDate = "";
        Date dCurrDate;
        Long lDate = 0l;
        try {
            dCurrDate = DATE_FORMAT.parse(mStrDate); // 上面带有一个DatePick事件以此事件为基础向下展现7天预约的加载状态
            lDate = dCurrDate.getTime() + (new Long(dayAfter) * 24 * 60 * 60 * 1000);
            Date ddDate = new Date(lDate);
            strDate = DATE_FORMAT_BTN.format(ddDate).toString();
        } catch (ParseException e) {
            strDate = "";
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * Same day offset as getValueOfDateFormat but formatted as yyyyMMdd. This gives the date sent
     * to the server when the matching button is tapped.
     */
    private String getValueOfDateParat(int dayAfter) {
        String strDate = "";
        Date dCurrDate;
        Long lDate = 0l;
        try {
            dCurrDate = DATE_FORMAT.parse(mStrDate);
            lDate = dCurrDate.getTime() + (new Long(dayAfter) * 24 * 60 * 60 * 1000);
            Date ddDate = new Date(lDate);
            strDate = DATE_FORMAT.format(ddDate).toString();
        } catch (ParseException e) {
            strDate = "";
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * 几日按钮初始化
     */
    private void setValueOfListDataFormat() {

        // Cleared first so each call yields exactly seven entries at indexes 0 to 6, which are the
        // indexes the buttons read.
        mListDateFormat.clear();
        mListDatePara.clear();

        for (int i = 0; i <= 6; i++) {
            String strValue = getValueOfDateFormat(i); // 获取日期
            mListDateFormat.add(strValue);
            strValue = getValueOfDateParat(i);
            mListDatePara.add(strValue);
        }

    }

    /**
     * 七天Button设置
     */
    private void setTxtShowOfDateSelectBtn() {
        // 初始化btn上面的文字
        setValueOfListDataFormat();

        mBtnToday.setText(mListDateFormat.get(0));
        mBtnToday1.setText(mListDateFormat.get(1));
        mBtnToday2.setText(mListDateFormat.get(2));
        mBtnToday3.setText(mListDateFormat.get(3));
        mBtnToday4.setText(mListDateFormat.get(4));
        mBtnToday5.setText(mListDateFormat.get(5));
        mBtnToday6.setText(mListDateFormat.get(6));
    }

    /**
     * 日期选择监听
     */
    private void setListenerOfBtnDataPicker() {
        // Opens dialog id 0, which onCreateDialog builds as a date picker.
        mBtnDatePickerDialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("date", "mBtnDatePickerDialog--->");
                showDialog(0);
            }
        });

    }

    /**
     * 设置按钮监听
     */
    private void setLisenterOfBtnSet() {
        // Reapplies the committed spinner positions before showing, so choices left by a cancelled
        // edit are not displayed. The popup is built again only if it was never made.
        mBtnSet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectionAreaShow();
                if (mPopupSet == null) {
                    initPopupSet();
                }
                if (!mPopupSet.isShowing()) {
                    showPopupSet();
                }
            }
        });
    }

    /**
     * 重新赋值坐标
     */
    private void setValueOfSpinnerShow() {
        // Called only after OK passes validation, so the temporary positions become the ones
        // restored the next time the popup opens.
        mCurPositionSection = mTmpPositionSection;
        mCurPositionTimeSpacing = mTmpPositionTimeSpacing;
        mCurPositioTimeStart = mTmpPositioTimeStart;
        mCurPositionTimeEnd = mTmpPositionTimeEnd;
    }

    /**
     * 恢复设置区各Spinner的选中项
     */
    private void setSelectionAreaShow() {
        // setSelection with animate false puts each spinner back on its committed index. The
        // adapters must already exist, so initPopupSet has to have run.
        mSpinnerSection.setAdapter(sectionSpinnerAdapter);
        mSpinnerSection.setSelection(mCurPositionSection, false);
        mSpinnerTimeSpacing.setAdapter(timeSpacingSpinnerAdapter);
        mSpinnerTimeSpacing.setSelection(mCurPositionTimeSpacing, false);
        mSpinnerTimeStart.setAdapter(timeStartpinnerAdapter);
        mSpinnerTimeStart.setSelection(mCurPositioTimeStart, false);
        mSpinnerTimeEnd.setAdapter(timeEndSpinnerAdapter);
        mSpinnerTimeEnd.setSelection(mCurPositionTimeEnd, false);
    }

    /**
     * Begin and end picked in the settings popup, as HH:mm. mStrEndTime starts at the business end
     * time set in initAdapter.
     */
    private String mStrBeginTime = ""; // 开始时间
    private String mStrEndTime = ""; // 结束时间
    /**
     * First and last time labels on the current page. getCurPageScheduleInfo builds rows between
     * them, both ends included.
     */
    private String mStrCurBTime = "";
    private String mStrCurETime = "";
    /**
     * Today's date when the screen opened; the date picker opens on it. mMonth is zero-based.
     */
    private int mYear; // 当前年份
    private int mMonth; // 当前时间
    private int mDay; // 当前日

    /**
     * 退出监听
     */
    private void setListenerOfBack() {
        mImgBtnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScheduleActivity.this, MainActivity.class);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    /**
     * 初始化日期
     */
    private void initDate() {
        // Order matters here: position 0 is 60Mins and position 1 is 30Mins, so
        // mCurPositionTimeSpacing 0 matches the default spacing.
        mListTimeSpacing = new ArrayList<String>();
        mListTimeSpacing.add("60Mins");
        mListTimeSpacing.add("30Mins");
        // 存入当前时分秒
        calendar = Calendar.getInstance();
        // Month is zero-based as Calendar gives it; getFormatDateOfDatePicker adds one.
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mCompid = ClientContext.getClientContext().getCompid();
        mPositionOfTechnician = 0;
        mListHam01Bean = ClientContext.getClientContext().getCanOrderHam01BeanList(); // 初始化技师信息
    }

    /**
     * 初始化从每天的00:00 ---- 23:00 整
     */
    private void initTimeOfStartAndEnd() {
        // Cleared first because several spinner adapters hold this same list object; refilling it
        // must not duplicate entries.
        mListTime.clear();
        mListTime.add("00:00");
        mListTime.add("01:00");
        mListTime.add("02:00");
        mListTime.add("03:00");
        mListTime.add("04:00");
        mListTime.add("05:00");
        mListTime.add("06:00");
        mListTime.add("07:00");
        mListTime.add("08:00");
        mListTime.add("09:00");
        mListTime.add("10:00");
        mListTime.add("11:00");
        mListTime.add("12:00");
        mListTime.add("13:00");
        mListTime.add("14:00");
        mListTime.add("15:00");
        mListTime.add("16:00");
        mListTime.add("17:00");
        mListTime.add("18:00");
        mListTime.add("19:00");
        mListTime.add("20:00");
        mListTime.add("21:00");
        mListTime.add("22:00");
        mListTime.add("23:00");
    }

    /**
     * 生成从当前时间向后推移到结束周期时间的所有数据
     * 
     * @param time
     */
    private void initListTimeOfStartAndEnd(String time) {
        // Keeps the hours that sort strictly after time: for 14:00 that is 15:00 to 23:00, and for
        // 00:00 it is 01:00 to 23:00. This works by string order on fixed-width HH:mm. It refills
        // the list object that the end-time adapter holds.
        Log.i("XX", "mListTime size--------------------:" + mListTime.size());
        mListEndTime.clear();
        for (int i = 0; i < mListTime.size(); i++) {
            if (time.compareTo(mListTime.get(i)) < 0) {
                mListEndTime.add(mListTime.get(i));
            }
        }
        Log.i("XX", "mListEndTime size:" + mListEndTime.size());
    }

    private void initSpinner() {

        // mListTime must be filled before the start spinners' adapters read it.
        initTimeOfStartAndEnd();

        // 附近技师 默认显示的时技师数据
        technicianSpinnerAdapter = new ArrayAdapter<String>(ScheduleActivity.this, R.layout.schedule_spinner, mListOther);
        technicianSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerTechnicianSix.setAdapter(technicianSpinnerAdapter);
        mSpinnerTechnicianSix.setSelection(0, false);
        mSpinnerTechnicianSix.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                mStrHaa02c = mListOther.get(arg2);
                TextView tv = (TextView) arg1;
                if (tv != null) {
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                notifyDataScheduleInofs();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        // 具体时间显示单元
        timeOptionSpinnerAdapter = new ArrayAdapter<String>(ScheduleActivity.this, R.layout.schedule_spinner, mListOtherTime);
        timeOptionSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerTimeOption.setAdapter(timeOptionSpinnerAdapter);
        mSpinnerTimeOption.setSelection(0, false);
        mSpinnerTimeOption.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                mStrCurTime = mListOtherTime.get(arg2);
                TextView tv = (TextView) arg1;
                if (tv != null) {
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                notifyDataScheduleInofs();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        // 弹出Popup框时间选择
        popStartTimeSpinnerAdapter = new ArrayAdapter<String>(ScheduleActivity.this, R.layout.schedule_spinner, mListTime);
        popStartTimeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerPopTimeStart.setAdapter(popStartTimeSpinnerAdapter);
        mSpinnerPopTimeStart.setSelection(0, false);

        mSpinnerPopTimeStart.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                mStrPopTimeStart = mListTime.get(arg2);
                Log.i("XX", "mStrPopTimeStart:" + mStrPopTimeStart);
                TextView tv = (TextView) arg1;
                if (tv != null) {
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        // Bound to mListEndTime, so the end spinner offers whatever initListTimeOfStartAndEnd last
        // left there.
        popEndTimeSpinnerAdapter = new ArrayAdapter<String>(ScheduleActivity.this, R.layout.schedule_spinner, mListEndTime);
        popEndTimeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerPopTimeEnd.setAdapter(popEndTimeSpinnerAdapter);
        mSpinnerPopTimeEnd.setSelection(0, false);

        mSpinnerPopTimeEnd.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                mStrPopTimeEnd = mListEndTime.get(arg2);
                Log.i("XX", "mStrPopTimeEnd:" + mStrPopTimeEnd);
                TextView tv = (TextView) arg1;
                if (tv != null) {
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        // 弹出Popup框技师选择Spinner
        popTcNameSpinnerAdapter = new ArrayAdapter<String>(ScheduleActivity.this, R.layout.schedule_spinner, mListPopTcName);
        popTcNameSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerTcName.setAdapter(popTcNameSpinnerAdapter);

        mSpinnerTcName.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                mStrPopTcName = mListPopTcName.get(arg2);
                Log.i("XX", "mStrPopTcName:" + mStrPopTcName);
                TextView tv = (TextView) arg1;
                if (tv != null) {
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });
    }

    /**
     * gridview动态显示数据源
     */
    public void notifyDataScheduleInofs() {
        int curSize = mCurListdeptMapHam01Bean.size();
        // Adjusts the optional seventh column from spinner six. With an empty pick and seven
        // columns, the seventh is dropped. When there are not seven columns, every section
        // technician whose name equals the pick is appended. With seven columns and a pick, the
        // pick replaces the last column.
        if ("".equals(mStrHaa02c) && mListdeptMapHam01Bean.size() == 7) {
            mListdeptMapHam01Bean.remove(6);
        } else if (mListdeptMapHam01Bean.size() != 7) {
            for (int i = 0; i < curSize; i++) {}

            for (int i = 0; i < curSize; i++) {
                if (mStrHaa02c.equals(mCurListdeptMapHam01Bean.get(i).getHaa02c())) {
                    mListdeptMapHam01Bean.add(mCurListdeptMapHam01Bean.get(i));
                }
            }
        } else {
            for (int i = 0; i < curSize; i++) {
                if (mStrHaa02c.equals(mCurListdeptMapHam01Bean.get(i).getHaa02c())) {
                    mListdeptMapHam01Bean.set(mListdeptMapHam01Bean.size() - 1, mCurListdeptMapHam01Bean.get(i));
                }
            }
        }
        // Order matters. getCurPageScheduleInfo clears and refills mListCurScheduleInfo,
        // addShowInfoOfSchedule then appends the extra row, and only after that is the grid sized
        // from the resulting column and row counts.
        getCurPageScheduleInfo(mListScheduleInfo, mStrCurBTime, mStrCurETime);
        addShowInfoOfSchedule(mListScheduleInfo);
        notifyScheduleInfo(mListCurScheduleInfo);
    }

    /**
     * 触碰事件，触碰屏幕
     */
    public boolean onTouchEvent(MotionEvent event) {

        // Only the down and up points are kept; the swipe is judged on release from those two
        // points.
        Log.i("SC", "onTouchEvent-->");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMoveStartX = event.getX();
                mMoveStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                mMoveStopX = event.getX();
                mMoveStopY = event.getY();
                requestScheduleInfoByPage();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 上下左右滑动进行刷新Schedule信息
     */
    private void requestScheduleInfoByPage() {
        Log.i("SC", "requestScheduleInfoByPage-->");
        Log.i("SC", "startX:" + mMoveStartX + " endX:" + mMoveStopX + " startY:" + mMoveStartY);

        // A page holds six technicians; this value of five only enters the arithmetic for paging
        // back.
        int iNumOfTechnician = 5;
        // A horizontal swipe of more than 10 pixels that starts inside this header band pages the
        // technician columns.
        if (mMoveStartX > 160 && mMoveStartX < 960 && mMoveStartY > 100 && mMoveStartY < 165) {
            Log.i("SC", "requestScheduleInfoByPage-->0");
            int size = mCurListdeptMapHam01Bean.size();
            // A leftward swipe moves to the next page. mPositionOfTechnician is the sixth shown
            // column, so one increment makes the next page start right after it; near the end it
            // is set to size - 6 to show the last six. With 14 technicians and 0 to 5 shown, the
            // next page is 6 to 11, then 8 to 13.
            if ((float) (mMoveStartX - mMoveStopX) > 10) {
                Log.i("SC", "requestScheduleInfoByPage-->1");

                // Five or fewer technicians fit on one page, so there is nothing to page to.
                if (size <= 5) { // 不足以滑动页面
                    return;
                }
                if (mPositionOfTechnician < size - 1) { // 数据在此界面移动范围尚未移动完
                    if (mPositionOfTechnician + 6 <= size - 1) {
                        mPositionOfTechnician++;
                        setTxtValueOfTechnicianInfo();
                    } else {
                        mPositionOfTechnician = size - 6;
                        setTxtValueOfTechnicianInfo();
                    }
                    notifyDataScheduleInofs();
                }

            } else if ((float) (mMoveStopX - mMoveStartX) > 10) {

                // Requires p of at least 5. With fewer than six technicians p stays below that and
                // nothing happens.
                if (mPositionOfTechnician > iNumOfTechnician - 1) { // 未达到起点
                    mPositionOfTechnician = mPositionOfTechnician - iNumOfTechnician - 1 - iNumOfTechnician;
                    if (mPositionOfTechnician > 0) {
                        setTxtValueOfTechnicianInfo();
                    } else {
                        mPositionOfTechnician = 0;
                        setTxtValueOfTechnicianInfo();
                    }
                    notifyDataScheduleInofs();

                }
            }
        }
        // A vertical swipe that starts in the left time column pages the rows, ten at a time.
        if (mMoveStartX < 160 && mMoveStartY > 120) {
            int size = mListTimeArea.size();
            int iNumOfTime = 9;
            // An upward swipe moves to the next rows. mPositionOfTime already points one past the
            // last row shown, so calling setTxtValueOfTime again shows the next ten; near the end
            // it jumps to size - 10 for the last ten. With 24 rows the pages run 0 to 9, then 10
            // to 19, then 14 to 23.
            if ((float) (mMoveStartY - mMoveStopY) > 10) { // 拖向上拉
                if (size > 10 && mPositionOfTime < size) {

                    if (mPositionOfTime + 9 <= size - 1) {
                        setTxtValueOfTime();
                    } else {
                        mPositionOfTime = size - 10;
                        setTxtValueOfTime();
                    }
                    notifyDataScheduleInofs();
                }
            } else if ((float) (mMoveStopY - mMoveStartY) > 10) { // 拖向下拉

                if (mPositionOfTime >= 10) { // 未达到起点
                    mPositionOfTime = mPositionOfTime - iNumOfTime - 1 - iNumOfTime - 1;
                    if (mPositionOfTime > 0) {
                        setTxtValueOfTime();
                    } else {
                        mPositionOfTime = 0;
                        setTxtValueOfTime();
                    }
                    notifyDataScheduleInofs();
                }
            }
        }
    }

    /*
     * 添加一个用于m14更新的准备重新加载的数据
     */

    public void getCurScheduleInfo(List<Gicm14> listC) {
        // Builds into listC the same cell layout that getCurPageScheduleInfo and
        // addShowInfoOfSchedule produce together. Rows run from mStrCurBTime to mStrCurETime at
        // the spacing, followed by the mStrCurTime row if one is set. Each cell is the first
        // booking of that column's technician covering the whole slot, or a placeholder. It also
        // resets mListFlag and mCountGriddViewRow, and always reads bookings from
        // mListScheduleInfo.
        listC.clear();
        mListFlag.clear();

        int strTime = 0;
        String endTime = mStrCurETime;
        String startTime = mStrCurBTime;

        String strSpacing = mStrCurSpacing.substring(0, 2);
        int intSpacing = Integer.parseInt(strSpacing);
        // 计算要显示的行数
        mCountGriddViewRow = (transFormOfTime(endTime) - transFormOfTime(startTime)) / intSpacing + 1;
        Log.i("re", "mCountGriddViewRow--->:" + mCountGriddViewRow);
        /**
         * 根据当前页面，按照部长的条件来显示预约信息
         */
        Log.i("re", "getCurPageScheduleInfo--->");
        int size = mListScheduleInfo.size();
        Log.i("re", "size   :" + size);
        String strHaa01c = "";
        int strtmpTime = 0;
        int sizeC = mListdeptMapHam01Bean.size();

        int intEndTime = transFormOfTime(endTime);
        strTime = transFormOfTime(startTime);
        for (; strTime <= intEndTime; strTime += intSpacing) {
            for (int k = 0; k < sizeC; k++) {
                strHaa01c = mListdeptMapHam01Bean.get(k).getHaa01c();
                boolean flag = false;
                for (int i = 0; !flag && i < size; i++) { // 相比刷新方法生成无数据项目固定时间
                    Gicm14 item = mListScheduleInfo.get(i);
                    // A booking fills a slot when it starts at or before the slot and ends at or
                    // after the slot's end. At 60-minute spacing, a 09:00 to 11:00 booking fills
                    // both the 09:00 row and the 10:00 row.
                    if (item.getGicn04v().equals(strHaa01c) && transFormOfTime(item.getGicn08t()) <= strTime && (strTime + intSpacing) <= transFormOfTime(item.getGicn09t())) {
                        flag = true;
                        listC.add(item);
                    }
                }
                if (!flag) {
                    Log.i("p", "NOT FOUND!");
                    // Placeholder with no gicn01v. That missing field is how the adapter and the
                    // popups treat a cell as free.
                    Gicm14 gicm14 = new Gicm14();
                    gicm14.setGicn04v(strHaa01c); // 技师编号
                    gicm14.setGicn05v(mListdeptMapHam01Bean.get(k).getHaa02c()); // 技师姓名
                    gicm14.setGicn07i(intSpacing);
                    gicm14.setGicn08t(transIntToDateString(strTime));
                    Log.i("p", "transIntToDateString(strTime)   :" + transIntToDateString(strTime));
                    gicm14.setGicn09t(transIntToDateString(strTime + intSpacing));
                    gicm14.setGicn13d(mStrDate);
                    listC.add(gicm14);
                }
            }
        }
        Log.i("re", "requestScheduleInfo---mListCurScheduleInfo1>" + mListCurScheduleInfo.size());
        if ("".equals(mStrCurTime)) {
        } else {
            strtmpTime = transFormOfTime(mStrCurTime);
            for (int k = 0; k < sizeC; k++) {
                strHaa01c = mListdeptMapHam01Bean.get(k).getHaa01c();
                boolean flag = false;
                for (int i1 = 0; !flag && i1 < size; i1++) {
                    Gicm14 item = mListScheduleInfo.get(i1);
                    if (item.getGicn04v().equals(strHaa01c) && transFormOfTime(item.getGicn08t()) <= strtmpTime && (strtmpTime + intSpacing) <= transFormOfTime(item.getGicn09t())) {
                        flag = true;
                        listC.add(item);
                    }
                }
                if (!flag) {
                    Gicm14 gicm14 = new Gicm14();
                    gicm14.setGicn04v(strHaa01c);
                    gicm14.setGicn05v(mListdeptMapHam01Bean.get(k).getHaa02c());
                    gicm14.setGicn07i(intSpacing);
                    gicm14.setGicn08t(transIntToDateString(strtmpTime));
                    gicm14.setGicn09t(transIntToDateString(strtmpTime + intSpacing));
                    gicm14.setGicn13d(mStrDate);
                    listC.add(gicm14);
                }
            }
            // The extra row adds one to the height count.
            mCountGriddViewRow++;
            Log.i("re", "mCountGriddViewRow---2>" + mCountGriddViewRow);
            Log.i("re", "requestScheduleInfo---mList>" + listC.size());
            return;
        }
    }

    /**
     * 确定界面加载数据
     * 
     * @param list
     *            参数
     * @param startTime
     *            开始时间
     * @param endTime
     *            结束时间
     */
    private void getCurPageScheduleInfo(List<Gicm14> list, String startTime, String endTime) {
        // Clears mListFlag so the adapter's first-cell-of-booking tracking restarts for this
        // rebuild. It then refills mListCurScheduleInfo row by row and, within each row,
        // technician by technician, which is the grid's row-major order.
        mListFlag.clear();

        int sizeh = 0;
        if (list != null) {
            sizeh = list.size();
        }

        int strTime = 0;
        mListCurScheduleInfo.clear();

        String strSpacing = mStrCurSpacing.substring(0, 2);
        int intSpacing = Integer.parseInt(strSpacing);
        // Same row rule at 30-minute spacing: 09:00 to 13:30 gives (810 - 540) / 30 + 1 = 10 rows.
        mCountGriddViewRow = (transFormOfTime(endTime) - transFormOfTime(startTime)) / intSpacing + 1;
        int size = list.size();
        int sizeT = mListTimeArea.size();
        String strHaa01c = "";
        int sizeC = mListdeptMapHam01Bean.size();

        int intEndTime = transFormOfTime(endTime);
        strTime = transFormOfTime(startTime);
        for (; strTime <= intEndTime; strTime += intSpacing) {
            for (int k = 0; k < sizeC; k++) {
                strHaa01c = mListdeptMapHam01Bean.get(k).getHaa01c();
                boolean flag = false;
                // Stops at the first booking that covers the slot. A technician with two bookings
                // covering the same slot shows only the one that comes earlier in the server's
                // order.
                for (int i = 0; !flag && i < size; i++) {
                    Gicm14 item = list.get(i);
                    if (item.getGicn04v().equals(strHaa01c) && transFormOfTime(item.getGicn08t()) <= strTime && (strTime + intSpacing) <= transFormOfTime(item.getGicn09t())) {
                        flag = true;
                        mListCurScheduleInfo.add(item);
                    }
                }
                if (!flag) {
                    // The placeholder keeps the technician id and name, the slot length, the HHmm
                    // start and end and the date, so a tap can open the add popup prefilled for
                    // this cell.
                    Gicm14 gicm14 = new Gicm14();
                    gicm14.setGicn04v(strHaa01c);
                    gicm14.setGicn05v(mListdeptMapHam01Bean.get(k).getHaa02c());
                    gicm14.setGicn07i(intSpacing);
                    gicm14.setGicn08t(transIntToDateString(strTime));
                    gicm14.setGicn09t(transIntToDateString(strTime + intSpacing));
                    gicm14.setGicn13d(mStrDate);
                    mListCurScheduleInfo.add(gicm14);
                }
            }

        }

    }

    /**
     * Turns minutes since midnight into HHmm with no colon: 570 gives 0930 and 1200 gives 2000.
     * Hours are zero-padded below 10; minutes are written as the plain number unless they are
     * zero.
     */
    private String transIntToDateString(int mins) {
        String hh = "";
        String mm = "";
        if (mins / 60 < 10) {
            hh = "0" + mins / 60;
        } else {
            hh = "" + mins / 60;
        }
        if (mins % 60 == 0) {
            mm = "00";
        } else {
            mm = "" + mins % 60;
        }
        return hh + mm;
    }

    /**
     * 将原始数据 进行过滤 与原始数据有关的没有数据的每一个单元格加上一个对象
     * 
     * @param list
     */
    private void addShowInfoOfSchedule(List<Gicm14> list) {
        // Appends one extra row for mStrCurTime after the page rows, using the same covering rule
        // and placeholders, and counts it in mCountGriddViewRow. It must run after
        // getCurPageScheduleInfo, which clears the list this method appends to. Does nothing when
        // no extra time is chosen.
        int sizeh = 0;
        if (list != null) {
            sizeh = list.size();
        }
        int strTime = 0;

        // 考虑当天加载
        if ("".equals(mStrCurTime)) {
        } else {
            int size = list.size();
            strTime = transFormOfTime(mStrCurTime);
            String strSpacing = mStrCurSpacing.substring(0, 2);
            int intSpacing = Integer.parseInt(strSpacing);
            String strHaa01c = "";
            int sizeC = mListdeptMapHam01Bean.size();

            for (int k = 0; k < sizeC; k++) {
                strHaa01c = mListdeptMapHam01Bean.get(k).getHaa01c();
                boolean flag = false;
                for (int i = 0; !flag && i < size; i++) {
                    Gicm14 item = list.get(i);
                    if (item.getGicn04v().equals(strHaa01c) && transFormOfTime(item.getGicn08t()) <= strTime && (strTime + intSpacing) <= transFormOfTime(item.getGicn09t())) {
                        flag = true;
                        mListCurScheduleInfo.add(item);
                    }
                }
                if (!flag) {
                    Gicm14 gicm14 = new Gicm14();
                    gicm14.setGicn04v(strHaa01c);
                    gicm14.setGicn05v(mListdeptMapHam01Bean.get(k).getHaa02c());
                    gicm14.setGicn07i(intSpacing);
                    gicm14.setGicn08t(transIntToDateString(strTime));
                    gicm14.setGicn09t(transIntToDateString(strTime + intSpacing));
                    gicm14.setGicn13d(mStrDate);
                    mListCurScheduleInfo.add(gicm14);
                }
            }
            mCountGriddViewRow++;
        }

    }

    /**
     * 将时间格式转换为int
     * 
     * @param time
     * @return
     */
    private int transFormOfTime(String time) {
        // Accepts HH:mm or HHmm, because the colon is removed first; 09:30 and 0930 both give 570.
        // Empty text gives 0.
        int iTime = 0;
        if ("".equals(time)) {
            return 0;
        }
        String tmp = "";
        tmp = time.replace(":", "");
        iTime = Integer.parseInt(tmp.substring(0, 2)) * 60;
        iTime += Integer.parseInt(tmp.substring(2, 4));
        return iTime;
    }

    /**
     * 为单元格设置点监听
     */
    private void setOnClickListenerOfGridView() {
        // Taps on grid cells, and on the two text views inside each cell, all go to
        // showInfoOrPopupOfItem.
        mGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                showInfoOrPopupOfItem(position);
            }
        });
    }

    private void showInfoOrPopupOfItem(int position) {
        // Ignored while the booking popup is already open.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPositionOfGridViewitem = position; // 记录当前item被点击的position

            // 根据当前时间判断是为了保存还是为了修改，如果是为了添加预约，判断当前时间是否过期，如果是过期，则不允许做任何操作
            mGicm14 = mInfoGridViewAdapter.getItem(position);// 提示用户：已过当前时间，无法添加预约信息

            // Compares whole dates as yyyyMMdd strings; a positive result means the shown day is
            // before today. On a past day an empty cell only shows a toast, and a real booking
            // opens read-only with status, delete and OK disabled. Any other day goes to
            // showPopupOfSchedule, which applies the time-of-day checks.
            String curTime = DATE_FORMAT.format(new Date());
            String showTime = mStrDate;
            if (curTime.compareTo(showTime) > 0) {
                if (mGicm14.getGicn01v() == null || "".equals(mGicm14.getGicn01v())) {
                    Toast.makeText(ScheduleActivity.this, "已过当前时间，无法添加预约", Toast.LENGTH_SHORT).show();
                } else{
                	mSpinnerScheduleState.setEnabled(false);
                    mBtnPopDelete.setEnabled(false);
                    mBtnPopOk.setEnabled(false);
                    showPopupOfSchedule2();
                }
            } else {
                showPopupOfSchedule();
            }
        }
    }

    /**
     * 判断当前点击单元格是否可编辑
     * 
     * @param start
     *            开始时间HHmm
     */
    public boolean judgeDateIsAllow(String start) {
        // Allows a cell only if its day is not past and its start, the first four characters of
        // start, is not before now. Both checks compare fixed-width strings, so with the clock at
        // 14:05 on the shown day a start of 1400 is refused and 1430 is allowed. Each refusal
        // shows a toast.
        boolean flag = false;
        String curTime = DATE_FORMAT.format(new Date());
        String showTime = mStrDate;
        if (curTime.compareTo(showTime) > 0) { // 说明当前日期超过所显示的某一天
            Toast.makeText(ScheduleActivity.this, "已过当前时间，无法再操作", Toast.LENGTH_SHORT).show();
        } else {
            String curHHTime = DATE_FORMAT2.format(new Date());
            String showHHTime = mStrDate + start.substring(0, 4);
            if (curHHTime.compareTo(showHHTime) > 0) {
                Toast.makeText(ScheduleActivity.this, "已过当前时间，无法再操作", Toast.LENGTH_SHORT).show();
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 保存或删除的方法
     * 
     * @param flagOfSaveOrDelete
     * @param gicm14
     */
    private void saveOrDeleteScheduleInfo(final String flagOfSaveOrDelete, final Gicm14 gicm14) {
        // Shows a cancelable spinner dialog, then does the network work on a new thread, so the
        // caller returns at once.
        progressDialog = ProgressDialog.show(ScheduleActivity.this, "温馨提示", "正在处理,请稍后......", true);
        progressDialog.setCancelable(true);
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                String url = "";
                // The flag picks the endpoint. Both endpoints receive the record as Gson JSON in a
                // single jsonData form field, UTF-8 encoded.
                if ("save".equals(flagOfSaveOrDelete)) {
                    url = ClientContext.getURL_PREFIX() + "/saveOrUpdateGicm14.action";
                } else if ("delete".equals(flagOfSaveOrDelete)) {
                    url = ClientContext.getURL_PREFIX() + "/deleteGicm14.action";
                }

                DefaultHttpClient client = new DefaultHttpClient();
                HttpPost post = null;
                boolean reload = false;
                try {
                    post = new HttpPost(url);
                    Gson gson = new Gson();
                    List<NameValuePair> list = new ArrayList<NameValuePair>();
                    list.add(new BasicNameValuePair("jsonData", gson.toJson(gicm14).toString()));

                    HttpEntity entity = new UrlEncodedFormEntity(list, "utf-8");
                    post.setEntity(entity);
                    HttpResponse response = client.execute(post);
                    if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                        String content = EntityUtils.toString(response.getEntity());
                        // Response body codes: 1 means the server rejected the data format and 2
                        // means success; any other body is only logged.
                        if ("1".equals(content.trim())) {
                            showMsg("数据格式错误");
                        } else if ("2".equals(content.trim())) {
                            String ydate = gicm14.getGicn13d();
                            String stime = gicm14.getGicn08t();
                            String etime = gicm14.getGicn09t();

                            // Builds yyyy-MM-dd HH:mm-HH:mm from gicn13d and the HHmm start and
                            // end; 0930 and 1030 give 09:30-10:30. The project label is looked up
                            // from the code in gicn12v.
                            String dateAndtime = ydate.substring(0, 4) + "-" + ydate.substring(4, 6) + "-" + ydate.substring(6, 8) + " " + stime.substring(0, 2) + ":" + stime.substring(2, 4) + "-" + etime.substring(0, 2) + ":" + etime.substring(2, 4);
                            String mess = "客户：" + gicm14.getGicn02v() + "\n时间：" + dateAndtime + "\n项目：" + ClientContext.getClientContext().getGdm01MapA().get(gicm14.getGicn12v());
                            String title = "";
                            if ("save".equals(flagOfSaveOrDelete)) {
                                showMsg("保存成功");
                                title = "您有新的预约消息";
                            } else if ("delete".equals(flagOfSaveOrDelete)) {
                                showMsg("删除成功");
                                title = "您有一个预约被取消";
                            }
                            // Notifies the booking's technician on a separate thread; the reload
                            // below does not wait for that.
                            sendYuYue(gicm14.getGicn04v(), title, mess);
                            reload = true;
                        } else {
                            Log.i("save", "not 1 and 2");
                        }
                    } else {
                        Log.i("save", "saveOneScheduleInfoByUpdate---start4");
                        showMsg("网络异常，操作失败");
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (ClientProtocolException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    showMsg("网络异常，操作失败");
                    e3.printStackTrace();
                } finally {
                    // Runs on success and on failure, so the dialog closes either way.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (post != null)
                        post.abort();
                }
                // The reload touches views and shows a dialog, so it is posted to the main
                // thread's handler instead of running on this worker.
                if (reload) {
                    handler.post(new Runnable() {
                        public void run() {
                            requestScheduleInfo();
                        }
                    });
                }
                client.getConnectionManager().shutdown();
            }
        }).start();
    }

    /**
     * Posts a push message for technician userid on its own thread, sending the server code from
     * preferences, the company id, the title, the text and the API key as UTF-8 form fields. On
     * HTTP 200 it shows the strMess text from the JSON reply when that key is present, and any
     * exception shows a toast. It uses the shared client from CustomerHttpClient, which is not
     * shut down here.
     */
    public void sendYuYue(final String userid, final String title, final String message) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                String custid = sp.getString("serverCode", "");
                String compid = ClientContext.getClientContext().getCompid();
                String servURLName = ClientContext.getPushMsgServerUrlContextName();
                String apiKey = ClientContext.getApiKey();

                HttpPost httpPost = null;
                try {
                    String url = servURLName + "/tuimessages.do?action=saveYuYueMessages";
                    httpPost = new HttpPost(url);
                    List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                    parameters.add(new BasicNameValuePair("custid", custid));
                    parameters.add(new BasicNameValuePair("compid", compid));
                    parameters.add(new BasicNameValuePair("userid", userid));
                    parameters.add(new BasicNameValuePair("title", title));
                    parameters.add(new BasicNameValuePair("message", message));
                    parameters.add(new BasicNameValuePair("apiKey", apiKey));
                    HttpEntity entity = new UrlEncodedFormEntity(parameters, "utf-8");
                    httpPost.setEntity(entity);
                    HttpResponse response = CustomerHttpClient.getHttpClient().execute(httpPost);
                    
                    int statusCode = response.getStatusLine().getStatusCode();
                    if (HttpStatus.SC_OK == statusCode) {
                        String content = EntityUtils.toString(response.getEntity()).trim();
                        JSONObject obj = new JSONObject(content);
                        try {
                            String strMess = obj.get("strMess").toString();
                            showMsg(strMess);
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMsg("推送消息时出现错误！");
                } finally {
                    httpPost.abort();
                }
            }
        }).start();
    }

    /**
     * Result of the last saveMoreScheduleInfoByUpdate call. Its worker writes the value and the
     * caller reads it after the latch opens.
     */
    public Boolean listSaved = false;

    /**
     * 拖动技师调动预约
     * 
     * @param tmplist
     * @param gicn04v
     * @return
     */
    public boolean saveMoreScheduleInfoByUpdate(final List<Gicm14> tmplist, final String gicn04v) {
        // Blocks the calling thread until the worker finishes, then returns whether the server
        // answered 2. countDown sits in finally, so the wait ends even when the request throws; an
        // interrupt ends the wait early and returns whatever listSaved holds at that moment.
        listSaved = false;
        final CountDownLatch answered = new CountDownLatch(1);
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                DefaultHttpClient client = new DefaultHttpClient();
                HttpPost post = null;
                try {
                    post = new HttpPost(ClientContext.getURL_PREFIX() + "/saveOrUpdateGicm14List.action");
                    Gson gson = new Gson();
                    // Sends the whole list as one JSON array in jsonData.
                    JSONArray jsonArray = new JSONArray(gson.toJson(tmplist));
                    System.out.println("jsonData---" + jsonArray.toString());

                    List<NameValuePair> list = new ArrayList<NameValuePair>();
                    list.add(new BasicNameValuePair("jsonData", jsonArray.toString()));
                    HttpEntity entity = new UrlEncodedFormEntity(list, "utf-8");
                    post.setEntity(entity);

                    HttpResponse response = client.execute(post);
                    if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                        String content = EntityUtils.toString(response.getEntity());
                        if ("1".equals(content.trim())) {
                            Log.i("save", "数据格式错误");
                            listSaved = false;
                        } else if ("2".equals(content.trim())) {
                            Log.i("save", "保存成功");
                            listSaved = true;
                            // The first record is taken as the moved booking. The technician
                            // passed as gicn04v gets a cancellation and the record's own
                            // technician gets a new-booking message; both carry the same text,
                            // with the times in parentheses.
                            Gicm14 itemdragPosition = tmplist.get(0);
                            String ydate = itemdragPosition.getGicn13d();
                            String stime = itemdragPosition.getGicn08t();
                            String etime = itemdragPosition.getGicn09t();
                            Log.i("swap", "-----=======success=========----" + stime);
                            String dateAndtime = ydate.substring(0, 4) + "-" + ydate.substring(4, 6) + "-" + ydate.substring(6, 8) + " " + "(" + stime.substring(0, 2) + ":" + stime.substring(2, 4) + "-" + etime.substring(0, 2) + ":" + etime.substring(2, 4) + ")";
                            String mess = "客户：" + itemdragPosition.getGicn02v() + "\n时间：" + dateAndtime + "\n项目：" + ClientContext.getClientContext().getGdm01MapA().get(itemdragPosition.getGicn12v());
                            Log.i("swap", "-----=======success=========----" + dateAndtime);
                            Log.i("swap", "-----=======success=========----" + mess);
                            sendYuYue(gicn04v, "您有一个预约被取消", mess);
                            sendYuYue(itemdragPosition.getGicn04v(), "您有新的预约消息", mess);
                        }
                    } else {
                        showMsg("网络异常，操作失败");
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (ClientProtocolException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    showMsg("网络异常，操作失败");
                    e3.printStackTrace();
                } catch (JSONException e4) {
                    e4.printStackTrace();
                } finally {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (post != null)
                        post.abort();
                    answered.countDown();
                }
                client.getConnectionManager().shutdown();
            }

        }).start();
        try {
            answered.await();
        } catch (InterruptedException e) {
        }
        return listSaved;
    }

    /**
     * Builds the full-screen settings popup with section, spacing, start-hour and end-hour
     * spinners. The spinner listeners only record choices. OK validates them and applies them to
     * the grid without a new server request; cancel just closes the popup.
     */
    private void initPopupSet() {

        View popupView = LayoutInflater.from(ScheduleActivity.this).inflate(R.layout.schedule_set_popuwindow, null);
        mPopupSet = new PopupWindow(popupView, (int) LayoutParams.FILL_PARENT, (int) LayoutParams.FILL_PARENT, true);
        mPopupSet.setAnimationStyle(R.style.PopupAnimation);

        mSpinnerSection = (Spinner) popupView.findViewById(R.id.schedule_spinner_section_selector);
        mSpinnerTimeSpacing = (Spinner) popupView.findViewById(R.id.schedule_spinner_time_spacing_selector);
        mSpinnerTimeStart = (Spinner) popupView.findViewById(R.id.schedule_spinner_time_start);
        mSpinnerTimeEnd = (Spinner) popupView.findViewById(R.id.schedule_spinner_time_end);
        mBtnOptionOk = (Button) popupView.findViewById(R.id.schedule_right_select_selector_ok);
        mBtnOptionCancel = (Button) popupView.findViewById(R.id.schedule_right_select_selector_cancel);
        mBtnOptionOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // These checks compare HH:mm strings, which sort by time. Begin must not precede
                // the business start, end must not pass the business end, and begin must be
                // strictly before end.
                if (mStrBeginTime.compareTo(ClientContext.getClientContext().getStartTime()) < 0) {
                    Toast.makeText(ScheduleActivity.this, "当前选择的开始时间小于营业开始时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mStrEndTime.compareTo(ClientContext.getClientContext().getEndTime()) > 0) {
                    Toast.makeText(ScheduleActivity.this, "当前选择的结束时间大于营业结束时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(mStrBeginTime) || "".equals(mStrEndTime) || mStrBeginTime.compareTo(mStrEndTime) >= 0) {
                    Toast.makeText(ScheduleActivity.this, "请重新选择开始或结束时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Applied in this order: spacing, row times, the first time page from 0
                // (setTxtValueOfTime reads mPositionOfTime), the section filter, the first
                // technician page from 0, then the cell rebuild, which needs the page bounds and
                // columns just set.
                mStrCurSpacing = mListTimeSpacing.get(mSpinnerTimeSpacing.getSelectedItemPosition());
                setValueOfTimeShowArea(mStrBeginTime, mStrEndTime, mStrCurSpacing);// 重新收集左侧时间统计信息
                mPositionOfTime = 0;
                setTxtValueOfTime(); // 刷新左侧时间
                setScheduleInfoByU();
                mPositionOfTechnician = 0;
                setTxtValueOfTechnicianInfo();
                notifyDataScheduleInofs();
                setValueOfSpinnerShow();
                if (mPopupSet != null && mPopupSet.isShowing()) {
                    mPopupSet.dismiss();
                }
            }
        });
        mBtnOptionCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupSet != null && mPopupSet.isShowing()) {
                    mPopupSet.dismiss();
                }
            }
        });

        // 设置Spinner
        sectionSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.schedule_spinner, mListSection);
        sectionSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerSection.setAdapter(sectionSpinnerAdapter);

        mSpinnerSection.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A display name other than * is translated to its section code, which
                // setScheduleInfoByU compares with each technician's haa06c.
                if (mListSection != null) {
                    mStrCurSection = mListSection.get(arg2);
                    mTmpPositionSection = arg2;
                }
                if (!"*".equals(mStrCurSection)) {
                    mStrCurSection = ClientContext.getClientContext().getDeptMapA().get(mStrCurSection);
                }
                TextView tv = (TextView) arg1;
                if (tv != null) {
                    tv.setTextColor(getResources().getColor(R.color.c));
                    tv.setTextSize(18);
                    tv.setGravity(Gravity.CENTER);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}

        });

        // 时间间隔
        timeSpacingSpinnerAdapter = new ArrayAdapter<String>(ScheduleActivity.this, R.layout.schedule_spinner, mListTimeSpacing);
        timeSpacingSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerTimeSpacing.setAdapter(timeSpacingSpinnerAdapter);

        // Records only the position. OK reads the spinner's selected position directly to pick the
        // spacing.
        mSpinnerTimeSpacing.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                mTmpPositionTimeSpacing = arg2;
                TextView tv = (TextView) arg1;
                if (tv != null) {
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        // 开始时间
        timeStartpinnerAdapter = new ArrayAdapter<String>(ScheduleActivity.this, R.layout.schedule_spinner, mListTime);
        timeStartpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerTimeStart.setAdapter(timeStartpinnerAdapter);
        mSpinnerTimeStart.setSelection(0, false);

        mSpinnerTimeStart.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                mStrBeginTime = mListTime.get(arg2);
                mTmpPositioTimeStart = arg2;
                TextView tv = (TextView) arg1;
                if (tv != null) {
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        // 结束时间
        timeEndSpinnerAdapter = new ArrayAdapter<String>(ScheduleActivity.this, R.layout.schedule_spinner, mListTime);
        timeEndSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerTimeEnd.setAdapter(timeEndSpinnerAdapter);
        mSpinnerTimeEnd.setSelection(0, false);

        mSpinnerTimeEnd.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                mStrEndTime = mListTime.get(arg2);
                mTmpPositionTimeEnd = arg2;
                TextView tv = (TextView) arg1;
                if (tv != null) {
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {}
        });
    }

    /**
     * Builds the full-screen booking popup and wires its controls. The same popup serves adding
     * and editing; showPopupOfSchedule chooses between them by whether the clicked record has
     * gicn01v.
     */
    private void initPopupOfSchedule() {

        // 初始化预约数据
        View popupView = LayoutInflater.from(ScheduleActivity.this).inflate(R.layout.schedule_popuwindow, null);
        mPopupWindow = new PopupWindow(popupView, (int) LayoutParams.FILL_PARENT, (int) LayoutParams.FILL_PARENT, true);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);

        mTxtTcName = (TextView) popupView.findViewById(R.id.schedule_popup_txt_tc_name);
        mSpinnerTcName = (Spinner) popupView.findViewById(R.id.schedule_popup_spinnert_tc_name);

        mTxtTimeStart = (TextView) popupView.findViewById(R.id.schedule_popup_txt_start_time);
        mSpinnerPopTimeStart = (Spinner) popupView.findViewById(R.id.schedule_popup_spinnert_time_start);
        mSpinnerPopTimeEnd = (Spinner) popupView.findViewById(R.id.schedule_popup_spinnert_time_end);
        mEditName = (EditText) popupView.findViewById(R.id.schedule_popup_edit_name);
        mEditPhoneNum = (EditText) popupView.findViewById(R.id.schedule_popup_edit_number);
        mEditRemark = (EditText) popupView.findViewById(R.id.schedule_popup_edit_info);

        mSpinnerProNo = (Spinner) popupView.findViewById(R.id.schedule_popup_spinnert_pronumber);
        mSpinnerScheduleState = (Spinner) popupView.findViewById(R.id.schedule_popup_spinnert_schedulestate);

        // Bound to mListScheduleState. Each popup opening refills that list with either one entry
        // or all four.
        scheduleStateSpinnerAdapter = new ArrayAdapter<String>(ScheduleActivity.this, R.layout.schedule_spinner, mListScheduleState);
        scheduleStateSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerScheduleState.setAdapter(scheduleStateSpinnerAdapter);
        mSpinnerScheduleState.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Spinner position to stored status code: 0 stays 0, 1 gives 3, 2 gives 4, 3 gives
                // 2.
                if (arg2 == 1) {
                    mIntScheduleState = 3; // 服务中
                } else if (arg2 == 2) {
                    mIntScheduleState = 4; // 已服务
                } else if (arg2 == 3) {
                    mIntScheduleState = 2; // 爽约
                } else if (arg2 == 0) {
                    mIntScheduleState = 0; // 默认
                }
                TextView tv = (TextView) arg1;
                if (tv != null) {
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        // 项目名称
        mListPopProNo = ClientContext.getClientContext().getPrjNameList();
        if (mListPopProNo == null) {
            mListPopProNo = new ArrayList<String>();
        }
        proNoSpinnerAdapter = new ArrayAdapter<String>(ScheduleActivity.this, R.layout.schedule_spinner, mListPopProNo);
        proNoSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerProNo.setAdapter(proNoSpinnerAdapter);

        mSpinnerProNo.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (mListPopProNo != null) {
                    mStrProNo = mListPopProNo.get(arg2);
                    // The chosen display name is stored as its code, except for *.
                    if (!"*".equals(mStrProNo)) {
                        mStrProNo = ClientContext.getClientContext().getGdm01Map().get(mStrProNo);
                    }
                }
                TextView tv = (TextView) arg1;
                if (tv != null) {
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });
        mBtnPopOk = (Button) popupView.findViewById(R.id.schedule_popup_btn_ok);
        mBtnPopOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    // 参数的初始化
                    mParaGicm14 = new Gicm14();
                    String strName = "";
                    String strStart = "";
                    // 姓名判断
                    if (!"".equals(mTxtTcName.getText().toString())) {
                        mParaGicm14.setGicn05v(mTxtTcName.getText().toString());
                        strName = mTxtTcName.getText().toString();
                    } else if ("".equals(mStrPopTcName)) {
                        Toast.makeText(ScheduleActivity.this, "技师姓名不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        mParaGicm14.setGicn05v(mStrPopTcName);
                        strName = mStrPopTcName;
                    }
                    // 编号传递
                    for (int i = 0; i < mCurListdeptMapHam01Bean.size(); i++) {
                        if (strName.equals(mCurListdeptMapHam01Bean.get(i).getHaa02c())) {
                            mParaGicm14.setGicn04v(mCurListdeptMapHam01Bean.get(i).getHaa01c());
                            strName = mCurListdeptMapHam01Bean.get(i).getHaa01c();
                        }
                    }

                    // 新增状态
                    if (mGicm14.getGicn01v() == null) {
                        mParaGicm14.setGicn06i(0);
                        mParaGicm14.setGicn08t(mGicm14.getGicn08t());
                        strStart = mGicm14.getGicn08t();
                    } else {
                        // 以前已存在的预约(更新)
                        mParaGicm14.setGicn00i(mGicm14.getGicn00i());
                        // Only bookings still at status 0 or 3 take the status chosen in the
                        // popup; all others keep their stored status.
                        if ((mGicm14.getGicn06i() != null) && ((mGicm14.getGicn06i().intValue() == 0) || (3 == mGicm14.getGicn06i().intValue()))) {
                            mParaGicm14.setGicn06i(mIntScheduleState);
                        } else {
                            mParaGicm14.setGicn06i(mGicm14.getGicn06i());
                        }
                        mParaGicm14.setGicn08t(mStrPopTimeStart.replace(":", ""));
                        strStart = mStrPopTimeStart;
                    }

                    mParaGicm14.setGicn09t(mStrPopTimeEnd.replace(":", ""));
                    String curHHTime = DATE_FORMAT2.format(new Date());
                    String showHHTime = mStrDate + mParaGicm14.getGicn08t();
                    // Refuses when the start has passed and the stored status is missing, 2 or 4.
                    // New bookings have no status, so they cannot start in the past, while
                    // bookings at 0 or 3 can still be saved to change their status.
                    if ((curHHTime.compareTo(showHHTime) > 0) && (mGicm14.getGicn06i() == null || mGicm14.getGicn06i().intValue() == 2 || mGicm14.getGicn06i().intValue() == 4)) {
                        Toast.makeText(ScheduleActivity.this, "已过当前时间，无法再操作", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 蓝色区间(要做时间交叉的判断)
                    requestScheduleInfoNoRefreshUI();
                    String strEnd = mStrPopTimeEnd;
                    // Both bounds are passed as HHmm, without a colon.
                    if (!isCorrectStartAndEndTime(strStart.replace(":", ""), strEnd.replace(":", ""), strName)) {
                        Toast.makeText(ScheduleActivity.this, "预约时间范围存在冲突", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Length in minutes; 09:00 to 10:30 gives 630 - 540 = 90.
                    mParaGicm14.setGicn07i(transFormOfTime(strEnd) - transFormOfTime(strStart));

                    // 姓名
                    if ("".equals(mEditName.getText().toString())) {
                        Toast.makeText(ScheduleActivity.this, "会员姓名不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        mParaGicm14.setGicn02v(mEditName.getText().toString());
                    }
                    mParaGicm14.setGicn03v(mEditPhoneNum.getText().toString());
                    mParaGicm14.setGicn10v(mEditRemark.getText().toString());
                    mParaGicm14.setGicn13d(mStrDate);
                    // The company id goes into gicn01v, which is what later marks this cell as a
                    // real booking.
                    mParaGicm14.setGicn01v(mCompid);
                    mParaGicm14.setGicn12v(mStrProNo);

                    // The popup is dismissed right away; the save runs in the background and
                    // reloads the day when it succeeds.
                    saveOrDeleteScheduleInfo("save", mParaGicm14);
                    mPopupWindow.dismiss();
                }
            }
        });
        mBtnPopCancel = (Button) popupView.findViewById(R.id.schedule_popup_btn_cancel);
        mBtnPopCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
        mBtnPopDelete = (Button) popupView.findViewById(R.id.schedule_popup_btn_delete);
        mBtnPopDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    // Deletes the record as it was clicked, not as edited in the popup.
                    saveOrDeleteScheduleInfo("delete", mGicm14);
                    mPopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Returns false when end is not after start, or when another booking of technician name
     * overlaps the new range. The booking being edited is recognised by having the same start and
     * end as mGicm14 and is skipped, and records with no gicn01v are ignored. Times are HHmm
     * strings compared in text order. Touching ranges pass: 1000 to 1100 beside 1100 to 1200 is
     * allowed, while beside 1030 to 1130 it is refused.
     */
    private boolean isCorrectStartAndEndTime(String start, String end, String name) {
        boolean flag = true;
        if (end.compareTo(start) <= 0) {
            return false;
        }

        int size = mListScheduleInfo.size();
        int sizeT = mListdeptMapHam01Bean.size();
        for (int i = 0; flag && i < size; i++) {
            Gicm14 item = mListScheduleInfo.get(i);
            if (name.equals(item.getGicn04v())) {
                if (mGicm14.getGicn08t().equals(item.getGicn08t()) && mGicm14.getGicn09t().equals(item.getGicn09t())) {} else {
                    if (item.getGicn01v() != null) {
                        // Three overlap cases: the other booking ends inside (start, end], starts
                        // inside [start, end), or covers the whole new range.
                        if ((item.getGicn09t().compareTo(end) <= 0 && item.getGicn09t().compareTo(start) > 0) || (item.getGicn08t().compareTo(start) >= 0 && item.getGicn08t().compareTo(end) < 0) || (item.getGicn08t().compareTo(start) <= 0 && item.getGicn09t().compareTo(end) >= 0)) {
                            flag = false;
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Turns HHmm into HH:mm, so 1400 becomes 14:00; null or blank input gives an empty string.
     */
    private String setTimeFormatToShow(String time) {
        if (time == null || "".equals(time.trim())) {
            return "";
        }
        String tmp = "";
        tmp = time.substring(0, 2) + ":" + time.substring(2, 4);
        return tmp;
    }

    /**
     * Centred over the root schedule layout.
     */
    private void showPopupSet() {
        mPopupSet.showAtLocation((View) findViewById(R.id.schedule_layout), Gravity.CENTER, 0, 0);
    }

    /**
     * Fills the booking popup for mPositionOfGridViewitem and shows it. A real booking opens in
     * edit mode with the technician, start, end and project spinners preselected. A free cell
     * opens in add mode with the technician and start as fixed labels and end choices after the
     * start.
     */
    private void showPopupOfSchedule() {
        if (mPopupWindow == null) {
            initPopupOfSchedule();
        }

        // Reset so that values from a previous opening do not carry over.
        mStrPopTcName = "";
        mStrPopTimeEnd = "";
        mStrPopTimeStart = "";

        mTxtTcName.setText("");
        mEditName.setText("");
        mEditPhoneNum.setText("");
        mEditRemark.setText("");

        // Same position in the same list the adapter displays.
        mGicm14 = mListCurScheduleInfo.get(mPositionOfGridViewitem);
        if (mGicm14 != null) {
            mSpinnerProNo.setEnabled(true);
            mSpinnerPopTimeEnd.setEnabled(true);
            mSpinnerPopTimeStart.setEnabled(true);
            mSpinnerTcName.setEnabled(true);
            mEditName.setEnabled(true);
            mEditPhoneNum.setEnabled(true);
            mEditRemark.setEnabled(true);

            mEditName.clearFocus();
            mEditPhoneNum.clearFocus();
            mEditRemark.clearFocus();

            if (mGicm14.getGicn01v() != null) { // 非蓝色区分
                // Editing may pick any end time, so the end list is reset to 01:00 through 23:00
                // before the stored end is matched.
                initListTimeOfStartAndEnd("00:00"); // 修改也得重新添加数据
                mTxtTcName.setVisibility(View.GONE);
                mSpinnerTcName.setVisibility(View.VISIBLE);
                mStrPopTcName = mGicm14.getGicn05v();
                // Preselects by matching text; a name not in the current section leaves the
                // spinner where it was.
                for (int i = 0; i < mListPopTcName.size(); i++) {
                    if (mStrPopTcName.equals(mListPopTcName.get(i))) {
                        popTcNameSpinnerAdapter.notifyDataSetChanged();
                        mSpinnerTcName.setAdapter(popTcNameSpinnerAdapter);
                        mSpinnerTcName.setSelection(i, false);
                    }
                }

                mSpinnerTcName.setEnabled(true);
                mStrPopTimeStart = mGicm14.getGicn08t();
                for (int i = 0; i < mListTime.size(); i++) {
                    // Stored times are HHmm, so the HH:mm options are compared with their colon
                    // removed.
                    if (mStrPopTimeStart.equals(mListTime.get(i).replace(":", ""))) {
                        popStartTimeSpinnerAdapter.notifyDataSetChanged();
                        mSpinnerPopTimeStart.setAdapter(popStartTimeSpinnerAdapter);
                        mSpinnerPopTimeStart.setSelection(i, false);
                    }
                }
                mSpinnerPopTimeStart.setEnabled(true);
                mStrPopTimeEnd = mGicm14.getGicn09t();
                for (int i = 0; i < mListEndTime.size(); i++) {
                    if (mStrPopTimeEnd.equals(mListEndTime.get(i).replace(":", ""))) {
                        popEndTimeSpinnerAdapter.notifyDataSetChanged();
                        mSpinnerPopTimeEnd.setAdapter(popEndTimeSpinnerAdapter);
                        mSpinnerPopTimeEnd.setSelection(i, false);
                    }
                }
                mSpinnerPopTimeEnd.setEnabled(true);
                mStrProNo = mGicm14.getGicn12v();
                if ("*".equals(mStrProNo)) {
                    proNoSpinnerAdapter.notifyDataSetChanged();
                    mSpinnerProNo.setAdapter(proNoSpinnerAdapter);
                    mSpinnerProNo.setSelection(0, false);
                } else {
                    if (mListPopProNo != null) {
                        for (int i = 0; i < mListPopProNo.size(); i++) {
                            // Reverse lookup: finds the display name whose code equals the stored
                            // gicn12v.
                            if (ClientContext.getClientContext().getGdm01Map().get(mListPopProNo.get(i)).equals(mStrProNo)) {
                                proNoSpinnerAdapter.notifyDataSetChanged();
                                mSpinnerProNo.setAdapter(proNoSpinnerAdapter);
                                mSpinnerProNo.setSelection(i, false);
                            }
                        }
                    }
                }
                mStrProNo = mGicm14.getGicn12v();
                mSpinnerProNo.setEnabled(true);
                mTxtTimeStart.setVisibility(View.GONE);
                mSpinnerPopTimeStart.setVisibility(View.VISIBLE);

                /* 开始时间不处于当前时间时 */
                String curTime = DATE_FORMAT2.format(new Date());
                // yyyyMMddHHmm of the booking's start; a positive compare means the booking has
                // already begun.
                String showTime = mStrDate + mGicm14.getGicn08t().substring(0, 4);
                if (curTime.compareTo(showTime) > 0) {
                    mSpinnerProNo.setEnabled(false);
                    mSpinnerPopTimeEnd.setEnabled(false);
                    mSpinnerPopTimeStart.setEnabled(false);
                    mSpinnerTcName.setEnabled(false);
                    mEditName.setEnabled(false);
                    mEditPhoneNum.setEnabled(false);
                    mEditRemark.setEnabled(false);
                    mBtnPopDelete.setEnabled(false);
                    mListScheduleState.clear();
                    mListScheduleState.add("预约中");
                    mListScheduleState.add("服务中");
                    mListScheduleState.add("已服务");
                    mListScheduleState.add("爽约");
                    // A begun booking at status 0 or 3 (preselected as position 0 or 1) can still
                    // move to another state, so OK stays enabled. Any other status is shown
                    // read-only with OK disabled.
                    if ((mGicm14.getGicn06i() != null) && ((mGicm14.getGicn06i().intValue() == 0) || (3 == mGicm14.getGicn06i().intValue()))) {
                        scheduleStateSpinnerAdapter.notifyDataSetChanged();
                        mSpinnerScheduleState.setAdapter(scheduleStateSpinnerAdapter);
                        mSpinnerScheduleState.setSelection(3 == mGicm14.getGicn06i().intValue() ? 1 : 0, false);
                        mBtnPopOk.setEnabled(true);
                        mSpinnerScheduleState.setEnabled(true);
                    } else {
                        mBtnPopOk.setEnabled(false);
                        scheduleStateSpinnerAdapter.notifyDataSetChanged();
                        mSpinnerScheduleState.setAdapter(scheduleStateSpinnerAdapter);
                        if (3 == mGicm14.getGicn06i().intValue()) {
                            mSpinnerScheduleState.setSelection(1, false);
                        } else if (4 == mGicm14.getGicn06i().intValue()) {
                            mSpinnerScheduleState.setSelection(2, false);
                        } else if (2 == mGicm14.getGicn06i().intValue()) {
                            mSpinnerScheduleState.setSelection(3, false);
                        }
                        mSpinnerScheduleState.setEnabled(false);
                    }
                } else { // 当前时间在点击范围
                    // Not yet begun: every field can be edited, but the status list holds only its
                    // first entry and its spinner is disabled.
                    mSpinnerProNo.setEnabled(true);
                    mSpinnerPopTimeEnd.setEnabled(true);
                    mSpinnerPopTimeStart.setEnabled(true);
                    mSpinnerTcName.setEnabled(true);
                    mEditName.setEnabled(true);
                    mEditPhoneNum.setEnabled(true);
                    mEditRemark.setEnabled(true);
                    mBtnPopDelete.setEnabled(true);
                    mBtnPopOk.setEnabled(true);
                    mListScheduleState.clear();
                    mListScheduleState.add("预约中");
                    scheduleStateSpinnerAdapter.notifyDataSetChanged();

                    mSpinnerScheduleState.setAdapter(scheduleStateSpinnerAdapter);
                    mSpinnerScheduleState.setEnabled(false);
                }

            } else {
                // 添加预约
                /* 开始时间不处于当前时间时 */
                String curTime = DATE_FORMAT2.format(new Date());
                String showTime = mStrDate + mGicm14.getGicn08t().substring(0, 4);
                // Add mode. A free cell whose start has passed only shows a toast and returns, so
                // the popup is not shown.
                if (curTime.compareTo(showTime) > 0) {
                    Toast.makeText(ScheduleActivity.this, "已过当前时间，无法添加预约", Toast.LENGTH_SHORT).show();
                    return;
                }
                mListScheduleState.clear();
                mListScheduleState.add("预约中");
                mTxtTcName.setVisibility(View.VISIBLE);
                mTxtTcName.setText(mGicm14.getGicn05v());
                mSpinnerTcName.setVisibility(View.GONE);
                mTxtTimeStart.setVisibility(View.VISIBLE);
                mTxtTimeStart.setText(setTimeFormatToShow(mGicm14.getGicn08t()));
                mSpinnerPopTimeStart.setVisibility(View.GONE);
                mBtnPopDelete.setEnabled(false);
                mBtnPopOk.setEnabled(true);

                scheduleStateSpinnerAdapter.notifyDataSetChanged();
                mSpinnerScheduleState.setAdapter(scheduleStateSpinnerAdapter);

                proNoSpinnerAdapter.notifyDataSetChanged();
                mSpinnerProNo.setAdapter(proNoSpinnerAdapter);

                // End options become the hours after the cell's start, so a 1400 cell offers 15:00
                // to 23:00, and the first of them is preselected.
                initListTimeOfStartAndEnd(setTimeFormatToShow(mGicm14.getGicn08t()));
                mSpinnerPopTimeEnd.setAdapter(popEndTimeSpinnerAdapter);
                mSpinnerPopTimeEnd.setSelection(0, false);
            }
            mEditName.setText(mGicm14.getGicn02v());
            mEditPhoneNum.setText(mGicm14.getGicn03v());
            mEditRemark.setText(mGicm14.getGicn10v());
        }
        mPopupWindow.showAtLocation((View) findViewById(R.id.schedule_layout), Gravity.CENTER, 0, 0);
    }

    /**
     * Read-only view of a booking on a past day. Input fields and spinners are disabled, values
     * are preselected as in edit mode, and the status spinner shows the stored state among all
     * four entries. The caller disables status, delete and OK before calling.
     */
    private void showPopupOfSchedule2() {
        if (mPopupWindow == null) {
            initPopupOfSchedule();
        }
        mStrPopTcName = "";
        mStrPopTimeEnd = "";
        mStrPopTimeStart = "";

        mTxtTcName.setText("");
        mEditName.setText("");
        mEditPhoneNum.setText("");
        mEditRemark.setText("");

        mGicm14 = mListCurScheduleInfo.get(mPositionOfGridViewitem);

        mSpinnerProNo.setEnabled(false);
        mSpinnerPopTimeEnd.setEnabled(false);
        mSpinnerPopTimeStart.setEnabled(false);
        mSpinnerTcName.setEnabled(false);
        mEditName.setEnabled(false);
        mEditPhoneNum.setEnabled(false);
        mEditRemark.setEnabled(false);

        mEditName.clearFocus();
        mEditPhoneNum.clearFocus();
        mEditRemark.clearFocus();
        if (mGicm14 != null) {
            mListScheduleState.clear();
            mListScheduleState.add("预约中");
            mListScheduleState.add("服务中");
            mListScheduleState.add("已服务");
            mListScheduleState.add("爽约");

            mTxtTcName.setVisibility(View.GONE);
            mSpinnerTcName.setVisibility(View.VISIBLE);
            mTxtTimeStart.setVisibility(View.GONE);
            mSpinnerPopTimeStart.setVisibility(View.VISIBLE);
            mEditName.setText(mGicm14.getGicn02v());
            mEditPhoneNum.setText(mGicm14.getGicn03v());
            mEditRemark.setText(mGicm14.getGicn10v());

            // 点击时间，要显示是哪个技师的时间
            mStrPopTcName = mGicm14.getGicn05v();
            for (int i = 0; i < mListPopTcName.size(); i++) {
                if (mStrPopTcName.equals(mListPopTcName.get(i))) {
                    popTcNameSpinnerAdapter.notifyDataSetChanged();
                    mSpinnerTcName.setAdapter(popTcNameSpinnerAdapter);
                    mSpinnerTcName.setSelection(i, false);
                }
            }
            mStrPopTimeStart = mGicm14.getGicn08t();
            for (int i = 0; i < mListTime.size(); i++) {
                if (mStrPopTimeStart.equals(mListTime.get(i).replace(":", ""))) {
                    popStartTimeSpinnerAdapter.notifyDataSetChanged();
                    mSpinnerPopTimeStart.setAdapter(popStartTimeSpinnerAdapter);
                    mSpinnerPopTimeStart.setSelection(i, false);
                }
            }
            mStrPopTimeEnd = mGicm14.getGicn09t();
            for (int i = 0; i < mListEndTime.size(); i++) {
                if (mStrPopTimeEnd.equals(mListEndTime.get(i).replace(":", ""))) {
                    popEndTimeSpinnerAdapter.notifyDataSetChanged();
                    mSpinnerPopTimeEnd.setAdapter(popEndTimeSpinnerAdapter);
                    mSpinnerPopTimeEnd.setSelection(i, false);
                }
            }
            mStrProNo = mGicm14.getGicn12v();
            if ("*".equals(mStrProNo)) {
                proNoSpinnerAdapter.notifyDataSetChanged();
                mSpinnerProNo.setAdapter(proNoSpinnerAdapter);
                mSpinnerProNo.setSelection(0, false);
            } else {
                if (mListPopProNo != null) {
                    for (int i = 0; i < mListPopProNo.size(); i++) {
                        if (ClientContext.getClientContext().getGdm01Map().get(mListPopProNo.get(i)).equals(mStrProNo)) {
                            proNoSpinnerAdapter.notifyDataSetChanged();
                            mSpinnerProNo.setAdapter(proNoSpinnerAdapter);
                            mSpinnerProNo.setSelection(i, false);
                        }
                    }
                }
            }

            mStrProNo = mGicm14.getGicn12v();
            scheduleStateSpinnerAdapter.notifyDataSetChanged();
            mSpinnerScheduleState.setAdapter(scheduleStateSpinnerAdapter);
            if (mGicm14.getGicn06i() != null) {
                if (3 == mGicm14.getGicn06i().intValue()) {
                    mSpinnerScheduleState.setSelection(1, false);
                } else if (4 == mGicm14.getGicn06i().intValue()) {
                    mSpinnerScheduleState.setSelection(2, false);
                } else if (2 == mGicm14.getGicn06i().intValue()) {
                    mSpinnerScheduleState.setSelection(3, false);
                }
            }

        }
        mPopupWindow.showAtLocation((View) findViewById(R.id.schedule_layout), Gravity.CENTER, 0, 0);
    }

    /**
     * 请求服务器预约信息
     */

    private void requestScheduleInfo() {
        mListCurScheduleInfo.clear();
        mListScheduleInfo.clear();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(ScheduleActivity.this, "温馨提示", "数据正在加载,请耐心等待......", true);
        progressDialog.setCancelable(true);
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                DefaultHttpClient client = new DefaultHttpClient();
                HttpPost post = null;
                try {
                    post = new HttpPost(ClientContext.getURL_PREFIX() + "/queryGicm14List.action");
                    List<NameValuePair> list = new ArrayList<NameValuePair>();
                    list.add(new BasicNameValuePair("compId", mCompid));
                    list.add(new BasicNameValuePair("dateFrom", mStrDate));
                    HttpEntity entity = new UrlEncodedFormEntity(list, "utf-8");
                    post.setEntity(entity);
                    HttpResponse response = client.execute(post);
                    if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {

                        content = EntityUtils.toString(response.getEntity()).trim();
                        if ("NODATA".equals(content)) {
                            Log.i("Sch", "NODATA!!!");
                            handleUIRefresh();
                        } else if ("1".equals(content)) {
                            Log.i("Sch", "Data Error!");
                            handleUIRefresh();
                        } else {
                            Gson gson = new Gson();
                            // The TypeToken keeps Gicm14 as the element type, so Gson builds a
                            // typed list.
                            mListScheduleInfo = gson.fromJson(content, new TypeToken<List<Gicm14>>() {
                            }.getType());
                            handleUIRefresh();
                        }

                    } else {
                        showMsg("网络异常，操作失败");
                        Log.i("re", "requestScheduleInfo---3>");
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (ClientProtocolException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    showMsg("网络异常，操作失败");
                    e3.printStackTrace();
                } finally {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (post != null)
                        post.abort();
                }
                client.getConnectionManager().shutdown();
            }
        }).start();

    }

    /**
     * Same query as requestScheduleInfo, but the caller waits on a latch until the worker
     * finishes, and the grid is left as it is. mListScheduleInfo changes only on a data reply, and
     * the latch is released in finally, so the wait also ends on errors.
     */
    private void requestScheduleInfoNoRefreshUI() {
        final CountDownLatch loaded = new CountDownLatch(1);
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                DefaultHttpClient client = new DefaultHttpClient();
                HttpPost post = null;
                try {
                    post = new HttpPost(ClientContext.getURL_PREFIX() + "/queryGicm14List.action");
                    List<NameValuePair> list = new ArrayList<NameValuePair>();
                    list.add(new BasicNameValuePair("compId", mCompid));
                    list.add(new BasicNameValuePair("dateFrom", mStrDate));
                    HttpEntity entity = new UrlEncodedFormEntity(list, "utf-8");
                    post.setEntity(entity);
                    HttpResponse response = client.execute(post);
                    if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {

                        content = EntityUtils.toString(response.getEntity()).trim();
                        if ("NODATA".equals(content)) {
                            Log.i("Sch", "NODATA!!!");
                        } else if ("1".equals(content)) {
                            Log.i("Sch", "Data Error!");
                        } else {
                            Gson gson = new Gson();
                            mListScheduleInfo = gson.fromJson(content, new TypeToken<List<Gicm14>>() {
                            }.getType());
                        }

                    } else {
                        showMsg("网络异常，操作失败");
                        Log.i("re", "requestScheduleInfo---3>");
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (ClientProtocolException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    showMsg("网络异常，操作失败");
                    e3.printStackTrace();
                } finally {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (post != null)
                        post.abort();
                    loaded.countDown();
                }
                client.getConnectionManager().shutdown();
            }
        }).start();
        try {
            loaded.await();
        } catch (InterruptedException e) {
        }
    }

    private void deleteScheduleInfo() {

    }

    /**
     * Sets up the first view from the business hours in the client context, which arrive as HH:mm.
     */
    private void initAdapter() {

        String startTime = ClientContext.getClientContext().getStartTime();
        String endTime = ClientContext.getClientContext().getEndTime();
        setValueOfTimeShowArea(startTime, endTime, mStrCurSpacing);
        mStrEndTime = endTime;

        mCurPositionSection = 0;
        mCurPositionTimeSpacing = 0;
        // mListTime's index equals the hour, so a 09:00 start selects index 9.
        mCurPositioTimeStart = Integer.valueOf(startTime.substring(0, 2));
        mCurPositionTimeEnd = Integer.valueOf(endTime.substring(0, 2));

        setTxtValueOfTime();
        // Must come before setTxtValueOfTechnicianInfo, which pages over the section list built
        // here.
        setScheduleInfoByU(); // 调用设置部长方法

        setTxtValueOfTechnicianInfo();
        // The adapter is built on mListCurScheduleInfo; later rebuilds refill that same list
        // object.
        mInfoGridViewAdapter = new InfoGridViewAdapter(this, mListCurScheduleInfo, ScheduleActivity.this, mGridView);
        mGridView.setAdapter(mInfoGridViewAdapter);
        mGridView.setDragImageId(R.id.grag_grid_item_view);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showToastOfMove(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 数据加载和适配器相关
     * 
     */
    private class InfoGridViewAdapter extends DragAdapter {

        /**
         * Passes both the day's full booking list and the cell list to DragAdapter, together with
         * this activity and the grid.
         */
        public InfoGridViewAdapter(Context mContext, List<Gicm14> list, ScheduleActivity s, GragGridView gd) {
            super(mContext, ScheduleActivity.this.mListScheduleInfo, list, s, gd);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Inflates a fresh 128 by 52 cell on every call. notifyScheduleInfo sizes the grid
            // container in steps of 128 by 54 to match.
            View view = LayoutInflater.from(mContext).inflate(R.layout.schedule_gridview_item, null);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(128, 52);
            view.setLayoutParams(lp);

            TextView txName = (TextView) view.findViewById(R.id.drag_grid_item_text);

            TextView txState = (TextView) view.findViewById(R.id.drag_grid_item_text_schedule_state);

            // Fills the cell only when position equals the parent's current child count; otherwise
            // the view is returned with its default look.
            if (parent.getChildCount() == position) {
                Gicm14 gicm14 = getItem(position);

                String str1 = gicm14.getGicn02v();
                // 名字和编号
                if (gicm14.getGicn01v() != null) {
                    String name = gicm14.getGicn02v();
                    boolean flag = false;
                    // A booking spanning several rows appears in several cells. Its id is recorded
                    // on first draw, so later cells show only the background colour; position 0
                    // always draws text.
                    for (int i = 0; i < mListFlag.size(); i++) {
                        if (("" + gicm14.getGicn00i()).equals(mListFlag.get(i))) {
                            flag = true;
                        }
                    }

                    if (!flag || position == 0) {
                        mListFlag.add(gicm14.getGicn00i().toString());
                        if (name != null) {
                            txName.setText(name);
                        } else {
                            txName.setText("");
                        }
                        String numb = gicm14.getGicn12v();
                        if (numb != null) {
                            String str = ClientContext.getClientContext().getGdm01MapA().get(numb);
                            if (str != null) {
                                txState.setText(str);
                            } else {
                                txState.setText("");
                            }
                        } else {
                            txState.setText("");
                        }
                    } else {
                        txName.setText("");
                        txState.setText("");
                    }
                    // 实时的状态的值
                    if (gicm14.getGicn06i().intValue() == 0) {
                        view.setBackgroundColor(getResources().getColor(R.color.gridview_item));
                    }
                    // 服务中
                    else if (3 == gicm14.getGicn06i().intValue()) {
                        view.setBackgroundColor(getResources().getColor(R.color.gridview_item1));
                    }
                    // 服务完成
                    else if (4 == gicm14.getGicn06i().intValue()) {
                        view.setBackgroundColor(getResources().getColor(R.color.gridview_item2));
                    }
                    // 爽约
                    else if (2 == gicm14.getGicn06i().intValue()) {
                        view.setBackgroundColor(getResources().getColor(R.color.gridview_item3));
                    }
                    // 其他状态
                    else {
                        view.setBackgroundColor(getResources().getColor(R.color.gridview_item4));
                    }
                } else {
                    txName.setText("");
                    txState.setText("");
                    view.setBackgroundColor(getResources().getColor(R.color.gridview_item4));
                }
            } else {}

            /**
             * gridview item点击监听
             */
            txName.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showInfoOrPopupOfItem(position);
                }
            });

            txState.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showInfoOrPopupOfItem(position);
                }
            });

            return view;
        }
    }

    private class ViewHolder {
        TextView mTxtInfo;
    }

    /**
     * Reattaches the activity's adapter to gd, builds a second adapter over list and hands it
     * mListCurScheduleInfo, then closes the progress dialog if it is showing.
     */
    public void notifyInfo(Context mContext, List<Gicm14> list, ScheduleActivity s, GragGridView gd) {
        InfoGridViewAdapter ad = new InfoGridViewAdapter(this, list, ScheduleActivity.this, mGridView);
        gd.setAdapter(mInfoGridViewAdapter);
        gd.setDragImageId(R.id.grag_grid_item_view);
        gd.setSelector(new ColorDrawable(Color.TRANSPARENT));
        ad.notifyDataSetChanged(mListCurScheduleInfo);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 调整gridview显示
     */
    private void notifyScheduleInfo(List<Gicm14> listScheduleInfo) {
        // Rebinds the grid with one column per technician in mListdeptMapHam01Bean, inside a
        // container of 128 px per column by 54 px per row; 6 columns and 10 rows give 768 by 540.
        // It then hands the new cell list to the adapter. The grid and adapter are created here
        // only if the grid view was not found earlier.
        if (mGridView == null) {
            mGridView = (GragGridView) findViewById(R.id.demo_schedule_gridview_infos);
            mInfoGridViewAdapter = new InfoGridViewAdapter(this, mListCurScheduleInfo, ScheduleActivity.this, mGridView);
            mGridView.setAdapter(mInfoGridViewAdapter);
            mGridView.setDragImageId(R.id.grag_grid_item_view);
            mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        }
        // 设置列数
        mGridView.setNumColumns(mListdeptMapHam01Bean.size());
        // 设置宽高128*CNT
        mLayoutGridView.setLayoutParams(new LayoutParams(mListdeptMapHam01Bean.size() * 128, mCountGriddViewRow * 54));
        mGridView.setAdapter(mInfoGridViewAdapter);
        if (mInfoGridViewAdapter != null) {
            mInfoGridViewAdapter.notifyDataSetChanged(listScheduleInfo);
        }
    }

    /**
     * 根据部长条件加载效果
     */
    private void setScheduleInfoByU() {
        // Rebuilds the section's technician list from mListHam01Bean: every technician for *,
        // otherwise those whose haa06c equals the section code. If the full list is empty it is
        // fetched again from the client context. The popup's technician spinner is then refilled
        // with the same names in the same order.
        mCurListdeptMapHam01Bean.clear();
        if (mListHam01Bean != null) {
            if ("*".equals(mStrCurSection.trim())) {
                mCurListdeptMapHam01Bean.addAll(mListHam01Bean);
            } else {
                if (mListHam01Bean.size() == 0) {
                    mListHam01Bean = ClientContext.getClientContext().getCanOrderHam01BeanList();
                }
                if (mListHam01Bean == null) {
                    return;
                }
                int size = mListHam01Bean.size();
                for (int i = 0; i < size; i++) {
                    if (mStrCurSection.equals(mListHam01Bean.get(i).getHaa06c())) {
                        mCurListdeptMapHam01Bean.add(mListHam01Bean.get(i));
                    }
                }
            }
            // 更新Pop技师框显示的技师
            mListPopTcName.clear();
            for (int i = 0; i < mCurListdeptMapHam01Bean.size(); i++) {
                mListPopTcName.add(mCurListdeptMapHam01Bean.get(i).getHaa02c());
            }
            popTcNameSpinnerAdapter.notifyDataSetChanged();
            mSpinnerTcName.setAdapter(popTcNameSpinnerAdapter);
        }
    }

    /**
     * 根据网络信息获取map
     */
    private void initListdeptMap() {
        // Copies the department map into DeptMap pairs in the map's iteration order, then takes
        // the section names for the settings spinner from the client context.
        mListDeptMap = new ArrayList<DeptMap>();
        Map<String, String> deptMap = ClientContext.getClientContext().getDeptMap();
        if (deptMap != null) {
            Iterator it = deptMap.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next().toString();
                String value = deptMap.get(key);
                DeptMap itemDeptMap = new DeptMap();
                itemDeptMap.setKey(key);
                itemDeptMap.setValue(value);
                mListDeptMap.add(itemDeptMap);
            }
        }
        if (mListSection != null) {
            mListSection.clear();
        }
        // mListSection now refers to the client context's list, so the section adapter created
        // later in initPopupSet shows that list.
        mListSection = ClientContext.getClientContext().getDeptLs(); // 生成被部长的分类信息
    }

    /**
     * Plain key and value pair holding one department map entry.
     */
    private class DeptMap {
        String key;
        String value;

        public DeptMap() {}

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    // ===============部长选择=========================

    private List<String> mListSection = new ArrayList<String>(); // Spinner设置的可用部长分类

    private Spinner mSpinnerSection = null;
    /**
     * Each adapter wraps one list field and reflects later changes to that list after
     * notifyDataSetChanged or setAdapter.
     */
    private ArrayAdapter<String> popTcNameSpinnerAdapter; // 预约信息中技师名称
    private ArrayAdapter<String> proNoSpinnerAdapter; // 项目名称
    private ArrayAdapter<String> sectionSpinnerAdapter; // 分区名称适配器
    private ArrayAdapter<String> scheduleStateSpinnerAdapter; // 预约状态
    private ArrayAdapter<String> technicianSpinnerAdapter; // 技师区
    private ArrayAdapter<String> timeStartpinnerAdapter; // 预约时间开始区间
    private ArrayAdapter<String> timeEndSpinnerAdapter; // 预约时间结束判断区间
    private ArrayAdapter<String> popStartTimeSpinnerAdapter; // 设置Spinner方法Start
    private ArrayAdapter<String> popEndTimeSpinnerAdapter; // 设置Spinner方法End
    private ArrayAdapter<String> timeSpacingSpinnerAdapter; // 时间间隔设置Spinner
    private ArrayAdapter<String> timeOptionSpinnerAdapter; // 时间区域显示Spinner
    private Spinner mSpinnerTimeSpacing = null;
    private Spinner mSpinnerTimeStart = null;
    private Spinner mSpinnerTimeEnd = null;
    private Button mBtnOptionOk = null;
    private Button mBtnOptionCancel = null;

    /**
     * 响应所有sp选择事件显示设置
     * 
     * @param startTime
     * @param endTime
     * @param spacing
     */
    private void setValueOfTimeShowArea(String startTime, String endTime, String spacing) {
        // Lists row times from startTime up to, but not including, endTime at the spacing's
        // minutes. 09:00 to 21:00 at 60Mins gives twelve rows, 09:00 through 20:00; at 30Mins it
        // gives 09:00, 09:30 and so on through 20:30. Both inputs must be HH:mm, since the minutes
        // are read from characters 3 to 5.
        mListTimeArea = new ArrayList<String>();
        mListTimeArea.add(startTime);
        String shh = startTime.substring(0, 2);
        String smm = startTime.substring(3, 5);
        int shm = Integer.parseInt(shh) * 60 + Integer.parseInt(smm);
        String ehh = endTime.substring(0, 2);
        String emm = endTime.substring(3, 5);
        int ehm = Integer.parseInt(ehh) * 60 + Integer.parseInt(emm);
        String temp = "";
        int intSpacing = Integer.parseInt(spacing.substring(0, 2));
        // Minutes are appended as a plain number unless they are zero, the same rule
        // transIntToDateString uses.
        for (int i = shm + intSpacing; i < ehm; i += intSpacing) {
            if (i / 60 < 10) {
                temp = "0" + i / 60 + ":";
            } else {
                temp = i / 60 + ":";
            }
            if (i % 60 == 0) {
                temp += "00";
            } else {
                temp += i % 60;
            }

            mListTimeArea.add(temp);

        }
    }

    /**
     * 初始化技师显示信息
     */
    private void initTxtValueOfTechnicianInfo() {
        mTxtTechnicianOne.setText("");
        mTxtTechnicianTwo.setText("");
        mTxtTechnicianThree.setText("");
        mTxtTechnicianFour.setText("");
        mTxtTechnicianFive.setText("");
        mTxtTechnicianSeven.setText("");
    }

    /**
     * 初始化时间显示
     */
    private void initTxtTimeShowInfo() {
        mTxtTime1.setText("");
        mTxtTime2.setText("");
        mTxtTime3.setText("");
        mTxtTime4.setText("");
        mTxtTime5.setText("");
        mTxtTime6.setText("");
        mTxtTime7.setText("");
        mTxtTime8.setText("");
        mTxtTime9.setText("");
        mTxtTime10.setText("");
    }

    /**
     * 根据按钮设置网络信息提取的部长信息显示
     */
    private void setTxtValueOfTechnicianInfo() {
        // Fills up to six header columns from mCurListdeptMapHam01Bean, starting at
        // mPositionOfTechnician, and rebuilds mListdeptMapHam01Bean with them; it also clears the
        // spinner-six pick. The first five steps each advance the index but the sixth does not, so
        // the index ends on the sixth shown technician. Starting at 6 with 14 technicians shows 6
        // to 11 and leaves 11.
        int i = 0;
        mFlagOfCount = 0;
        mListdeptMapHam01Bean.clear();
        mListOther.clear();
        mStrHaa02c = "";
        initTxtValueOfTechnicianInfo();
        if (mCurListdeptMapHam01Bean != null) {
            int size = mCurListdeptMapHam01Bean.size();
            if (mPositionOfTechnician < size) {
                mTxtTechnicianOne.setText(mCurListdeptMapHam01Bean.get(mPositionOfTechnician).getHaa02c());
                mListdeptMapHam01Bean.add(mCurListdeptMapHam01Bean.get(mPositionOfTechnician));
                mPositionOfTechnician++;
                mFlagOfCount++;
            }
            if (mPositionOfTechnician < size) {
                mTxtTechnicianTwo.setText(mCurListdeptMapHam01Bean.get(mPositionOfTechnician).getHaa02c());
                mListdeptMapHam01Bean.add(mCurListdeptMapHam01Bean.get(mPositionOfTechnician));
                mPositionOfTechnician++;
                mFlagOfCount++;
            }
            if (mPositionOfTechnician < size) {
                mTxtTechnicianThree.setText(mCurListdeptMapHam01Bean.get(mPositionOfTechnician).getHaa02c());
                mListdeptMapHam01Bean.add(mCurListdeptMapHam01Bean.get(mPositionOfTechnician));
                mPositionOfTechnician++;
                mFlagOfCount++;
            }
            if (mPositionOfTechnician < size) {
                mTxtTechnicianFour.setText(mCurListdeptMapHam01Bean.get(mPositionOfTechnician).getHaa02c());
                mListdeptMapHam01Bean.add(mCurListdeptMapHam01Bean.get(mPositionOfTechnician));

                mPositionOfTechnician++;
                mFlagOfCount++;
            }
            if (mPositionOfTechnician < size) {
                mTxtTechnicianFive.setText(mCurListdeptMapHam01Bean.get(mPositionOfTechnician).getHaa02c());
                mListdeptMapHam01Bean.add(mCurListdeptMapHam01Bean.get(mPositionOfTechnician));
                mPositionOfTechnician++;
                mFlagOfCount++;
            }
            if (mPositionOfTechnician < size) {
                mTxtTechnicianSeven.setText(mCurListdeptMapHam01Bean.get(mPositionOfTechnician).getHaa02c());
                mListdeptMapHam01Bean.add(mCurListdeptMapHam01Bean.get(mPositionOfTechnician));
            }

            // Spinner six lists everyone off the page: indexes below p - 5, which is the first
            // shown, and indexes above p. With p at 11 and 14 technicians that is 0 to 5 and 12 to
            // 13.
            for (i = 0; i < mPositionOfTechnician - 5; i++) {
                if (i < mCurListdeptMapHam01Bean.size()) {
                    mListOther.add(mCurListdeptMapHam01Bean.get(i).getHaa02c());
                }
            }
            for (int j = mPositionOfTechnician + 1; j < size; j++) {
                if (j < mCurListdeptMapHam01Bean.size()) {
                    mListOther.add(mCurListdeptMapHam01Bean.get(j).getHaa02c());
                }
            }
            // Rebound so the spinner shows the refilled mListOther.
            mSpinnerTechnicianSix.setAdapter(technicianSpinnerAdapter);
            mSpinnerTechnicianSix.setSelection(0, false);

        }
    }

    /**
     * 设置左边时间坐标
     */
    private void setTxtValueOfTime() {
        // Fills up to ten row labels from mListTimeArea starting at mPositionOfTime, leaving the
        // index one past the last row shown, and from that sets the page bounds mStrCurBTime and
        // mStrCurETime. With 12 rows and a start of 0 it shows rows 0 to 9, leaves 10, and sets
        // the bounds to rows 0 and 9.
        initTxtTimeShowInfo();
        mListOtherTime.clear();
        if (mListTimeArea != null) {
            int size = mListTimeArea.size();

            if (mPositionOfTime < size) {
                mTxtTime1.setText(mListTimeArea.get(mPositionOfTime));
                mPositionOfTime++;
            }
            if (mPositionOfTime < size) {
                mTxtTime2.setText(mListTimeArea.get(mPositionOfTime));
                mPositionOfTime++;
            }
            if (mPositionOfTime < size) {
                mTxtTime3.setText(mListTimeArea.get(mPositionOfTime));
                mPositionOfTime++;
            }
            if (mPositionOfTime < size) {
                mTxtTime4.setText(mListTimeArea.get(mPositionOfTime));
                mPositionOfTime++;
            }
            if (mPositionOfTime < size) {
                mTxtTime5.setText(mListTimeArea.get(mPositionOfTime));
                mPositionOfTime++;
            }
            if (mPositionOfTime < size) {
                mTxtTime6.setText(mListTimeArea.get(mPositionOfTime));
                mPositionOfTime++;
            }
            if (mPositionOfTime < size) {
                mTxtTime7.setText(mListTimeArea.get(mPositionOfTime));
                mPositionOfTime++;
            }
            if (mPositionOfTime < size) {
                mTxtTime8.setText(mListTimeArea.get(mPositionOfTime));
                mPositionOfTime++;
            }
            if (mPositionOfTime < size) {
                mTxtTime9.setText(mListTimeArea.get(mPositionOfTime));
                mPositionOfTime++;
            }
            if (mPositionOfTime < size) {
                mTxtTime10.setText(mListTimeArea.get(mPositionOfTime));
                mPositionOfTime++;
            }

            // When ten or fewer rows were reached the page starts at row 0; otherwise it starts at
            // pos - 10.
            if (mPositionOfTime - 1 < 10) {
                mStrCurBTime = mListTimeArea.get(0);
            } else {
                mStrCurBTime = mListTimeArea.get(mPositionOfTime - 10);
            }

            mStrCurETime = mListTimeArea.get(mPositionOfTime - 1);

            // time option initial start
            mListOtherTime.add("");
            for (int i = 0; i < mPositionOfTime - 10; i++) {
                mListOtherTime.add(mListTimeArea.get(i));
            }

            for (int j = mPositionOfTime; j < size; j++) {
                mListOtherTime.add(mListTimeArea.get(j));
            }

            mSpinnerTimeOption.setAdapter(timeOptionSpinnerAdapter);
            mSpinnerTimeOption.setSelection(0, false);

        }
    }

    // ==============日期选择=============================

    private DateSetListener mDateSetListener;

    /**
     * Dialog id 0 is the date picker, opened at the day captured in initDate; any other id returns
     * null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0:
                dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
                break;
        }
        return dialog;
    }

    /**
     * Applies a picked date. It becomes mStrDate and the new anchor for the seven buttons, the
     * first button is highlighted, and the day is reloaded.
     */
    private final class DateSetListener implements OnDateSetListener {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            getFormatDateOfDatePicker(year, monthOfYear, dayOfMonth, "show");
            mBtnDatePickerDialog.setText("选择日期");
            String strDateP = "";
            strDateP = getFormatDateOfDatePicker(year, monthOfYear, dayOfMonth, "parameter");
            mStrDate = strDateP;
            setTxtShowOfDateSelectBtn(); // 改变日期文字
            setBtnBgOfDateFormatShow(); // 所有按钮背景置成原样
            mBtnToday.setBackgroundResource(R.drawable.time_bg_press);
            requestScheduleInfo();
        }
    }

    /**
     * 按显示或参数格式拼接所选日期
     */
    private String getFormatDateOfDatePicker(int year, int monthOfYear, int dayOfMonth, String isShow) {
        // monthOfYear is zero-based, so one is added, and month and day are padded to two digits;
        // month index 2 and day 5 give 03 and 05. show joins year-MM-dd, parameter joins yyyyMMdd,
        // and any other value returns an empty string.
        int monOfYear = monthOfYear + 1;
        String mm = "";
        if (monOfYear <= 9) {
            mm = "0" + monOfYear;
        } else {
            mm = String.valueOf(monOfYear);
        }
        String dd = "";
        if (dayOfMonth <= 9) {
            dd = "0" + dayOfMonth;
        } else {
            dd = String.valueOf(dayOfMonth);
        }
        String strDate = "";
        if ("show".equals(isShow)) {
            strDate = new StringBuilder().append(String.valueOf(year)).append("-").append(mm).append("-").append(dd).toString();
        } else if ("parameter".equals(isShow)) {
            strDate = new StringBuilder().append(year).append(mm).append(dd).toString();
        }
        return strDate;
    }

    /**
     * Created with the activity on the main thread, so posted work runs there. The worker threads
     * use it for toasts, redraws and reloads.
     */
    private Handler handler = new Handler();

    /**
     * Callable from any thread, because the toast is posted through the main-thread handler.
     */
    public void showMsg(final String msg) {
        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(ScheduleActivity.this, msg, 1000).show();
            }
        });
    }

    /**
     * After a load, rebuilds the cells for the current page and the extra row on the main thread,
     * then redraws the grid.
     */
    public void handleUIRefresh() {

        handler.post(new Runnable() {
            public void run() {
                getCurPageScheduleInfo(mListScheduleInfo, mStrCurBTime, mStrCurETime);
                addShowInfoOfSchedule(mListScheduleInfo);
                notifyScheduleInfo(mListCurScheduleInfo);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

}
