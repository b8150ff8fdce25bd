package com.rentelor.billing.activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pad.activity.employee.HandTitleActivity;
import com.pad.activity.employee.IBrushBrandCallBack;
import com.pad.activity.employee.LogUtils;
import com.rentelor.billing.database.DatabaseHelper;
import com.rentelor.billing.difinition.AutoCompleteAdapter;
import com.rentelor.billing.difinition.BillProdGridViewAdapter;
import com.rentelor.billing.difinition.BillProjGridViewAdapter;
import com.rentelor.billing.difinition.BillingGcm06Adapter;
import com.rentelor.billing.difinition.BillingGtc04Adapter;
import com.rentelor.billing.difinition.BillingGtc08Adapter;
import com.rentelor.billing.difinition.ButtonAdapter;
import com.rentelor.billing.difinition.DealHistoryAdapter;
import com.rentelor.billing.difinition.Gcm01Adapter;
import com.rentelor.billing.difinition.Gcm03Adapter;
import com.rentelor.billing.difinition.PriceSearchAdapter;
import com.rentelor.billing.entities.BillDetail;
import com.rentelor.billing.entities.BillMaster;
import com.rentelor.billing.entities.BillProd;
import com.rentelor.billing.entities.DealHistory;
import com.rentelor.billing.entities.Gcm01Bean;
import com.rentelor.billing.entities.Gcm03Bean;
import com.rentelor.billing.entities.Gcm06Bean;
import com.rentelor.billing.entities.Gdm01;
import com.rentelor.billing.entities.Gfm01;
import com.rentelor.billing.entities.Gtc04Bean;
import com.rentelor.billing.entities.Gtc08Bean;
import com.rentelor.billing.entities.PriceOfSearch;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;
import com.rentelor.billing.service.ServiceImp;
import com.rentelor.billing.util.GymTool;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingActivity extends NFCFunActivity {
	
	/**
	 * Static, so it is shared by every instance of this screen. onCreate clears it each time the
	 * screen opens.
	 */
	public  static List<Map<String, Object>> billingMap = new ArrayList<Map<String, Object>>();

	private TextView ordertextview;

	private EditText edittext;
	private Button clearBtn;
	private Button validateCardIdBtn;// 会员验卡按钮，处理不同会员验证
	private RadioGroup radiogroup1;
	private RadioGroup radiogroup2;

	private View popPrjview;
	private View popSearchView;//搜索对话框
	
	private Button searchBtn;
	private AutoCompleteTextView keywordsEt;//采用自动补全的效果来进行
	private TextView smallPriceEt;
	private TextView bigPriceEt;
	private ListView priceOfSearchLv;
	
	private Gallery gallery;	
	ButtonAdapter	classButtonAdapter;	
	
	private TextView footerTV;
	private Button searchBillBtn;
	private Button billingBtn;
	private Button readKeyBtn;//读手牌按钮
	private ImageButton barcodeBtn;//条码扫描按钮
	private Button backimagebutton;
	private Button exchangeBtn;
	private Button payTogetherBtn;
	private ListView billingListLv;
	private CheckBox allCb; //选中时按全部类别查询
	
	private ListView cardLv;
	private ArrayAdapter<String> cardAdapter;
	
	private GridView gridview;
	private List<Gdm01> gdm01Ls; //项目ls
	private List<Gfm01> gfm01Ls; //商品ls

	private BillingListAdapter billinglistadapter;// 消费货品的列表
	private BillingListAdapter2 billinglistadapter2;// 已保存的消费明细的列表
	private ProgressDialog progressDialog; // 提示查询等待的对话框
	
	private PopupWindow searchPopWin;
	private PopupWindow projPopWin;
	private PopupWindow tippopupWindow;
	private PopupWindow popupWindow_dialog;
	private PopupWindow mGcm01PopupWindow;
	private View gcm01PopupView;
	
	private static Cursor employcursor;
	private static DatabaseHelper helper;
	private SQLiteDatabase db;

	private RadioButton maleBtn = null;
	private RadioButton femaleBtn = null;
	private RadioButton mebBtn = null;
	private RadioButton fitBtn = null;
	private List<BillDetail> details = new ArrayList<BillDetail>();
	private List<BillProd> billProdLs = new ArrayList<BillProd>();
	private List<Map<String, Object>> addMoreMap = new ArrayList<Map<String, Object>>();
	private List<String> prjTypeList = new ArrayList<String>(); //项目类别名称列表
	private List<String> goodsTypeList = new ArrayList<String>(); //商品类别名称列表
	private Map<String,String> goodsTypeMapA; //商品类别对照表, Key: 商品类别名字, Value: 类别代码
	private Map<String,String> projTypeMapA;  //项目类别对照表，Key: 类别名字  Value：类别代码
	private Map<String, String> projComboSeqMap;
	Map<String, String> prodComboSeqMap;
	public static List<String> listemploynum;
	private List<String> typeList;
	private String curType;

	String prevActivity = ""; // 记录调用的那个页面

	private int iMemType = 1; //会员类型，0为会员，1为散客
	private int iGender   = 0; //性别，默认为0
	private int iCurProjOrProd = 1; //当前选中的项目 or 商品， 1： 项目， 0：商品  默认情况项目选中

	ServiceImp service;
	private String code;
	private String memcode;
	private TextView totalprice;
	private HandTitleActivity mHandDeal;
	private List<Gtc04Bean> gtc04SelectedLs = new ArrayList<Gtc04Bean>(); //选中的项目计次信息列表
	private List<Gtc08Bean> gtc08SelectedLs = new ArrayList<Gtc08Bean>(); //选中的套卡信息列表	
	private String curShampooPrj = "301";    //当前项目中的洗头项目
	private String empaCache        = ""; //用于存储主动员抽
	private String empaFlagCache = "2";//用于存储主动员抽FLAG
	private String empbCache        = ""; //用于存储副动员抽
	private String empbFlagCache = "2";//用于存储副动员抽FLAG

	private double totalAmt = 0.0;

	private DealHistoryAdapter dealHistoryAdapter; //消费记录
	private ListView dealHistoryLv;
	private static HttpClient client = CustomerHttpClient.getHttpClient();
	
	private List<PriceOfSearch> priceOfSearchLs;
	private PriceSearchAdapter priceSearchAdapter;

	private Gcm01Adapter gcm01Adapter;
	private Gcm03Adapter gcm03Adapter;
	private ListView gcm03Lv;
	private ListView gcm06Lv;
	private BillingGtc04Adapter gtc04Adapter;
	private List<Gtc04Bean> gtc04Ls;
	private ListView gtc04Lv;
	private BillingGtc08Adapter gtc08Adapter;
	private List<Gtc08Bean> gtc08Ls;
	private ListView gtc08Lv;

	private Handler handler = new Handler();
	private int payTogetherState = 0;
	private List<String> cardLs = new ArrayList<String>();

	class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// -1 leaves no price range highlighted. A category click starts a fresh filter by
			// clearing the range, the text fields and the all-categories box.
			refreshPriceSearchLv(-1);
			clearSearchCondition();
			allCb.setChecked(false);
			
			TextView textview = (TextView) view.findViewById(R.id.bar_img);
			String name = textview.getText().toString().trim();
			if(iCurProjOrProd == 1){
				// The gallery shows names. The maps turn a name into its type code; a name not in
				// the map yields null.
				refreshProjUIByType(projTypeMapA.get(name));
			}
			else{
				refreshProdUI(goodsTypeMapA.get(name));
			}
		}
	}

	class ValidateCardIdBtnOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			hideIM(view);
			memcode = edittext.getText().toString().trim();
			// iMemType 0 is a member and 1 is a walk-in. Only members are validated, and only with
			// non-empty input.
			if (iMemType == 0) {
				if ("".equals(memcode)) {
					Toast.makeText(BillingActivity.this, "请输入会员卡号或手机，再点验证",
							Toast.LENGTH_SHORT).show();
				} else {
					processCardData();
				}
				
			} else {
				Toast.makeText(BillingActivity.this, "散客不需要验证",
						Toast.LENGTH_SHORT).show();
			}
		}

	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bResult = false;

		// Back and Menu both open MainActivity and close this screen. Returning true consumes the
		// key; other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {

			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			BillingActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			bResult = true;

		}
		return bResult;
	}

	private void setEnableOfView(){
		edittext.setEnabled(true);
		mebBtn.setEnabled(true);
		fitBtn.setEnabled(true);
		maleBtn.setEnabled(true);
		femaleBtn.setEnabled(true);
		barcodeBtn.setEnabled(true);
	}
	
	/**
	 * Also hides the clear button. setEnableOfView does not make it visible again.
	 */
	private void setUnEnableOfView(){

			edittext.setEnabled(false);

			mebBtn.setEnabled(false);
			fitBtn.setEnabled(false);
			maleBtn.setEnabled(false);
			femaleBtn.setEnabled(false);

			barcodeBtn.setEnabled(false);
			clearBtn.setVisibility(View.GONE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.billing);
		getDatabase();
		getInstance();
		getCompid();
		setEnableOfView(); //控件读写模式

		//没有数据的情况下，显示为“无数据类别”
		billingMap.clear();
		goodsTypeList = ClientContext.getClientContext().getGoodsTypeNameLs();
		prjTypeList = ClientContext.getClientContext().getPrjTypeNameLs();
		// A placeholder is added only when the list exists but is empty. This keeps the gallery
		// non-empty and lets prjTypeList.get(0) below succeed.
		if(goodsTypeList != null && goodsTypeList.size() < 1){
			goodsTypeList.add("无产品类别");
		}
		if(prjTypeList != null && prjTypeList.size() < 1){
			prjTypeList.add("无项目类别");
		}
		goodsTypeMapA = ClientContext.getClientContext().getGoodsTypeMapA(); 
		projTypeMapA = ClientContext.getClientContext().getPrjTypeMap(); 
		
		gfm01Ls = ClientContext.getClientContext().getGfm01List();
		if(gfm01Ls == null){
			gfm01Ls = new ArrayList<Gfm01>();
		}
		
		gdm01Ls = ClientContext.getClientContext().getProjList();
		if(gdm01Ls == null){
			gdm01Ls = new ArrayList<Gdm01>();
		}

		classButtonAdapter = new ButtonAdapter(this, prjTypeList);
		gallery.setAdapter(classButtonAdapter);
		gallery.setOnItemClickListener(new MyOnItemClickListener());
		
		priceOfSearchLs = new ArrayList<PriceOfSearch>();
		priceSearchAdapter = new PriceSearchAdapter(this, priceOfSearchLs, R.layout.billing_price_item);
		priceOfSearchLv.setAdapter(priceSearchAdapter);
		priceOfSearchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				TextView fromPriceTv = (TextView)view.findViewById(R.id.billing_price_item_tv_fromprice);
				TextView toPriceTv = (TextView)view.findViewById(R.id.billing_price_item_tv_toprice);
				// Both price texts must parse as plain numbers, or Double.valueOf throws
				// NumberFormatException.
				double fromPrice = Double.valueOf(fromPriceTv.getText().toString());
				double toPrice = Double.valueOf(toPriceTv.getText().toString());
				
				// "*" is passed as the type when the all-categories box is checked. Otherwise the
				// current category is used.
				String type = "";
				if(!allCb.isChecked()){
					type = curType;
				}
				else{
					type = "*";
				}
				
				// The typed conditions are cleared before searching, so only the picked range
				// applies, with an empty keyword.
				clearSearchCondition();
				refreshPriceSearchLv(arg2);
				searchItemListByParam(type, "", fromPrice, toPrice);
				
			}
			
		});
		
		 Intent intent = getIntent();
		 prevActivity = intent.getStringExtra("prevActivity");
		 Log.d("BillingActivity  ", "prevActivity = "+ prevActivity);
		// prevActivity must be supplied by every caller. A missing extra gives null here and
		// equals throws. Editing an existing bill takes its code and card from the intent and
		// locks the customer fields. Otherwise a new number is fetched from the server.
		if (prevActivity.equals("ViewEditingOrderActivity")
		|| prevActivity.equals("MyBillingActivity")) {
		billingBtn.setText("添加");
		code = intent.getStringExtra("CODE");
		ordertextview.setText(code);	
		edittext.setText(intent.getStringExtra("cardId"));
		 setUnEnableOfView();
		getDateAndSetState(intent);		
		//修改已保存订单时，仅在开启自动添加时沿用动员抽
		if(!prevActivity.equals("ViewEditingOrderActivity") ||
		  ClientContext.getClientContext().isAutoAddEmpaAndEmpb())
		{
		// Without that condition these caches keep their defaults: "" for the employee and "2" for
		// the flag.
		empaCache = GymTool.FormatString(intent.getStringExtra("empaCache"));
		empaFlagCache = GymTool.FormatString(intent.getStringExtra("empaFlagCache"));
		empbCache = GymTool.FormatString(intent.getStringExtra("empbCache"));
		empbFlagCache = GymTool.FormatString(intent.getStringExtra("empbFlagCache"));
		}

		// Saved bills use the second adapter, which lists stored details. New bills use
		// BillingListAdapter.
		billinglistadapter2 = new BillingListAdapter2(BillingActivity.this,
		R.layout.billing_list_item);
		billingListLv.setAdapter(billinglistadapter2);
		} 
		else {
		 if (prevActivity.equals("MemInfoSearchActivity")) {
		 edittext.setText(intent.getStringExtra("cardId"));		
		setUnEnableOfView();
		getDateAndSetState(intent);
		 }
		 
		 billinglistadapter = new BillingListAdapter(BillingActivity.this,
							R.layout.billing_list_item);
					billingListLv.setAdapter(billinglistadapter);
	
		handleBillId();
		}
		
		// The first project category is shown initially. This relies on prjTypeList being
		// non-empty, as ensured above.
		refreshProjUIByType(projTypeMapA.get(prjTypeList.get(0)));

		// The autocomplete suggestions follow the current mode: project names when 1, product
		// names otherwise.
		if(iCurProjOrProd == 1){
			keywordsAdapter = new AutoCompleteAdapter<String>(this, R.layout.billing_auto_complete, getNameStringArrayOfProj()); 
		}
		else{
			keywordsAdapter = new AutoCompleteAdapter<String>(this, R.layout.billing_auto_complete, getNameStringArrayOfProd()); 
		}
		keywordsEt.setAdapter(keywordsAdapter);
		
		
		// 项目开始绑定点击事件
		billingBtn.setOnClickListener(new BillingBtnOnClickListener());
		searchBillBtn.setOnClickListener(new SearchBillBtnOnClickListener());
			
		validateCardIdBtn.setOnClickListener(new ValidateCardIdBtnOnClickListener()); //会员卡片验证
		
		// 点击读手牌按钮
		readKeyBtn.setOnClickListener(new ReadHandKeyBtnOnClickListener());
		 
		radiogroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// billing_radioButton1 means member (0). Any other checked id means walk-in (1).
				if (checkedId == R.id.billing_radioButton1) {
					iMemType = 0;
				} else {
					iMemType = 1;
				}
				Log.d("xoxo", "iMemType = " + iMemType);
			}
		});

		radiogroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// billing_radioButton3 sets gender 1. Any other button sets 0.
						if (checkedId == R.id.billing_radioButton3) {
							iGender = 1;
						} else {
							iGender = 0;
						}
						Log.d("xoxo", "iGender = " + iGender);
					}
				});
		 
		 backimagebutton.setOnClickListener(new backOnClickListener());
		
		 payTogetherBtn.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				showPopWinOfPayTogether();
			}
		});
		
		// Back from this screen's own scan, the card field takes the scanned barcode once.
		if("BillingActivity".equals(MainActivity.mStrFlag)){
			MainActivity.mStrFlag = "";
			edittext.setText(MainActivity.mStrBarCode);
			Log.d("barcode", "MainActivity.mStrBarCode:" + MainActivity.mStrBarCode);
		}
		 
		hideIM(edittext);
	}
	
	/**
	 * The grid is refreshed even on an empty or null result, so old items disappear. The popup
	 * stays open only in that case, to show the tip.
	 */
	private void searchItemListByParam(String goodsType, String keywords, double smallPrice, double bigPrice){
		if(iCurProjOrProd == 1){
			List<Gdm01> projList = getGdm01ListByParam(goodsType, keywords, smallPrice, bigPrice);
			if(projList != null && projList.size() > 0){
				refreshGridview(projList, null);
				dismissSearchPopWindow();
			}
			else{
				refreshGridview(projList, null);
				tipPopupwindow("没有找到符合条件的项目");
			}
			
		}
		else{
			List<Gfm01> prodList = getGfm01ListByParam(goodsType, keywords, smallPrice, bigPrice);
			if(prodList != null && prodList.size()> 0){
				refreshGridview(null, prodList);
				dismissSearchPopWindow();
			}
			else{
				refreshGridview(null, prodList);
				tipPopupwindow("没有找到符合条件的产品");
			}
		}
	}
	
	private void refreshPriceSearchLv(int positon){
		priceSearchAdapter.setiSelectedPosition(positon);
		priceSearchAdapter.notifyDataSetChanged();
	}
	
	private void clearSearchCondition(){
		keywordsEt.setText("");
		smallPriceEt.setText("");
		bigPriceEt.setText("");
	}

	public void handleBillId(){
		// The bill number is fetched off the main thread. The worker writes billingnumber and then
		// posts what 12, so the handler reads the field only after it is set.
		new Thread(new Runnable() {

			@Override
			public void run() {
				service.getBillId();
				
				billingnumber = ClientContext.getClientContext().getBillingnumber();
				billIdHandler.sendMessage(billIdHandler.obtainMessage(12, billingnumber));
			}
		}).start();
	}
	
	/**
	 * Created without a Looper argument, so it runs on the thread that built the activity, which
	 * is the main thread. Only what 12 is ever sent here; any other value shows the
	 * network-failure toast.
	 */
	Handler billIdHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 12){
				ordertextview.setText(billingnumber);
			}else {
				Toast.makeText(BillingActivity.this, "网络异常,单号加载失败", Toast.LENGTH_SHORT).show();
			}
			
			Log.d("多线程处理网络获取单号 billingnumber", billingnumber);
		}
		
	};
	
	private String billingnumber; // 单号，由服务器提供
	private View footer;
	private List<Gcm06Bean> gcm06Ls;//会员验卡后，查会员计次价格信息
	private List<Gcm01Bean> gcm01List;//会员验卡后，查会员计次信息

	private BillingGcm06Adapter	billingGcm06Adapter;
	private AutoCompleteAdapter<String> keywordsAdapter ;
	private String compid;//公司编码
	
	/**
	 * Unlike the Back key, this returns RESULT_OK to the caller instead of starting MainActivity.
	 */
	class backOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(BillingActivity.this,
					MainActivity.class);
			setResult(RESULT_OK, intent);
			BillingActivity.this.finish();
			
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}

	}

	class ReadHandKeyBtnOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			// With NFC the hand tag is read directly, so the button only shows a hint.
			if(OPEN_NFC){
				tipPopupwindow("您的设备有NFC, 可以直接读卡");
			}
			else{
				switch (v.getId()) {
				case R.id.continue_read_card_btn:
				case R.id.billing_read_handkey_button:
						getBrandInfo();	
					break;
				}
			}
			
		}

	}

	private void getBrandInfo() {
		initMHandDeal();
	}

	// Button的点击事件
	class SearchBillBtnOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Cancelling only dismisses the dialog. The search thread keeps running.
			progressDialog = ProgressDialog.show(BillingActivity.this, "温馨提示",
					"正在处理,请稍后......", true);
			progressDialog.setCancelable(true);
			// Looper.prepare lets processSearch create Handlers or Toasts on this worker thread.
			// Looper.loop then blocks, so the thread lives until its looper is quit.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					Looper.prepare();
					processSearch();
					Looper.loop();
				}
			}).start();
			
		}
		
	}

	/**
	 * 
	 * 根据卡号获取数据.
	 */
	private void processCardData() {
		progressDialog = ProgressDialog.show(this, "温馨提示", "正在处理,请稍后......",true);
		// The user can cancel the dialog, but the request thread keeps running.
		progressDialog.setCancelable(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Prepares a looper on this worker thread so that code run from it which needs a
				// Looper can work; the matching loop() is at the end of run().
				Looper.prepare();
				HttpPost post = null;
				try {
					String url = ClientContext.getURL_PREFIX()
							+ "/validateCardIdByKey.action";
					post = new HttpPost(url);
					List<NameValuePair> listp = new ArrayList<NameValuePair>();
					listp.add(new BasicNameValuePair("memCard", memcode));
					listp.add(new BasicNameValuePair("compId", compid));
					HttpEntity entity = new UrlEncodedFormEntity(listp, "utf-8");

					post.setEntity(entity);
					HttpResponse response = client.execute(post);
					int statusCode = response.getStatusLine().getStatusCode();
					if (HttpStatus.SC_OK == statusCode) {

						String result = EntityUtils
								.toString(response.getEntity());
						// The bodies "1", "2" and "3" are plain status codes; any other body is
						// treated as a JSON object.
						if (result.equals("1")) {
							showMsg("数据传输错误");
						} else if (result.equals("2")) {
							showMsg("该会员卡不存在或不可用");
						} else if (result.equals("3")) {
							showMsg("该会员卡已经开单");
						} else {

							Log.d("validateCardIdByKey", result);

							Gson gson = new Gson();
							try {
								JSONObject jsonObject = new JSONObject(result);
								// mFlag decides the branch: below 1 is a failed lookup, above 1
								// means several members matched the fuzzy key, and exactly 1 is a
								// single match.
								int mFlag = Integer.valueOf(jsonObject.getString(
										"mFlag").toString());
								Log.d("", "服务器内部错误，mFlag is null ，mFlag : " + mFlag);
								if (mFlag < 1) {
									showMsg("查询失败");
								} else if (mFlag > 1)// 模糊查询
								{
									// Starts empty so that the adapter gets an empty list, not
									// null, when the server sends "NODATA".
									gcm01List = new ArrayList<Gcm01Bean>();
									String gcm01ListStr = jsonObject
											.get("gcm01List").toString();
									System.out.println(gcm01ListStr);
									// 若结果不为NODATA，则说明查询结果有数据
									if (!"NODATA".equals(gcm01ListStr))
										gcm01List = gson.fromJson(gcm01ListStr,
												new TypeToken<List<Gcm01Bean>>() {
												}.getType());

									gcm01Adapter = new Gcm01Adapter(
											BillingActivity.this, gcm01List,
											R.layout.mem_info_search_pop_item);

									showGcm01PopWindow();
									// 此分支结束时不进入消息循环
									return;
								} else {

									// Pre-filled with empty lists because each array below is
									// replaced only when its value is not "NODATA".
									gcm06Ls = new ArrayList<Gcm06Bean>();
									gtc04Ls = new ArrayList<Gtc04Bean>();
									gtc08Ls = new ArrayList<Gtc08Bean>();

									JSONObject jsonobj = new JSONObject(result);

									String gcm06LsStr = jsonobj.get("gcm06List")
											.toString();
									Log.d("gcm06Ls", gcm06LsStr);
									if (!"NODATA".equals(gcm06LsStr))
										gcm06Ls = gson.fromJson(gcm06LsStr,
												new TypeToken<List<Gcm06Bean>>() {
												}.getType());

									// The same string variable is reused for the gtc04 and gtc08
									// arrays.
									gcm06LsStr = jsonobj.get("gtc04List").toString();
									Log.d("gtc04Ls", gcm06LsStr);
									if (!"NODATA".equals(gcm06LsStr))
										gtc04Ls = gson.fromJson(gcm06LsStr,
												new TypeToken<List<Gtc04Bean>>() {
												}.getType());
									gcm06LsStr = jsonobj.get("gtc08List").toString();
									Log.d("gtc08Ls", gcm06LsStr);
									if (!"NODATA".equals(gcm06LsStr))
										gtc08Ls = gson.fromJson(gcm06LsStr,
												new TypeToken<List<Gtc08Bean>>() {
												}.getType());

									String gcm01Bean = jsonobj.get("gcm01Bean")
											.toString();
									Gcm01Bean g1 = gson.fromJson(gcm01Bean,
											Gcm01Bean.class);
									// The typed key is replaced by the card id the server returns,
									// so later requests use the full card number.
									memcode = g1.getCardId();

									// The handler was created on the UI thread with the activity,
									// so the text field is updated there and not from this worker
									// thread.
									handler.post(new Runnable() {
										@Override
										public void run() {
											edittext.setText(memcode);
										}
									});

									showPopWinOfProj();
								}

							} catch (JSONException e) {
								e.printStackTrace();
								showMsg("数据加载失败");
							}
						}

					} else {

						showMsg("服务器错误，代码【" + statusCode + "】");
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					// Only network failures reach the user; encoding, protocol and parse errors
					// are just printed, though the finally block still closes the dialog.
					showMsg("网络异常");
				} finally {
					// 影藏处理中提示框
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					if (post != null) {
						// Aborting after the body has been read releases the connection back to
						// the shared static client whether the request succeeded or failed.
						post.abort();
					}
				}
				// Looper.loop() blocks here and nothing in this method quits it, so after every
				// path except the fuzzy-search return the worker thread stays alive running its
				// own message loop.
				Looper.loop();
			}
		}).start();

	}

	// 根据会员卡号查询详细信息
	private void requstDataByCardNum() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				HttpPost post = null;
				try {
					String url = ClientContext.getURL_PREFIX()
							+ "/memInfoSearch.action";
					post = new HttpPost(url);
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("compId", compid));
					list.add(new BasicNameValuePair("cardId", memcode));

					HttpEntity entity = new UrlEncodedFormEntity(list, "utf-8");

					post.setEntity(entity);
					HttpResponse response = CustomerHttpClient.getHttpClient()
							.execute(post);
					int statusCode = response.getStatusLine().getStatusCode();
					if (HttpStatus.SC_OK == statusCode) {

						// Trimmed so that a whole-body "NODATA" with trailing whitespace still
						// means no member.
						String result = EntityUtils
								.toString(response.getEntity()).trim();
						Gcm01Bean gcm01Bean = new Gcm01Bean();
						List<Gcm03Bean> gcm03List = new ArrayList<Gcm03Bean>();
						List<DealHistory> dealHistoryList = new ArrayList<DealHistory>();
						if (!"NODATA".equals(result)) {
							Gson gson = new Gson();
							try {
								JSONObject jsonObject = new JSONObject(result);

								String gcm03ListSt = jsonObject.get("gcm03List")
										.toString();
								if (!"NODATA".equals(gcm03ListSt))
									gcm03List = gson.fromJson(gcm03ListSt,
											new TypeToken<List<Gcm03Bean>>() {
											}.getType());

								gcm03ListSt = jsonObject.get("dealHistoryList")
										.toString();
								if (!"NODATA".equals(gcm03ListSt))
									dealHistoryList = gson.fromJson(
											gcm03ListSt,
											new TypeToken<List<DealHistory>>() {
											}.getType());

								gcm03ListSt = jsonObject.get("gcm01Bean")
										.toString();
								gcm01Bean = gson.fromJson(gcm03ListSt,
										Gcm01Bean.class);

								// The remark dialog appears only when the card has a non-empty
								// remark.
								if (gcm01Bean.getGca27c() != null
										&& !"".equals(gcm01Bean.getGca27c()))
									showAlertDialog("会员卡备注",
											gcm01Bean.getGca27c());

							} catch (JSONException e) {
								e.printStackTrace();
								showMsg("数据加载失败");

							}

						} else {
							gcm01Bean.setName("会员不存在");
						}
						// Both lists are shown even when they are empty or JSON parsing failed.
						showGcm03Data(gcm03List);
						showDealHistoryData(dealHistoryList);

					}

					else {
						showMsg("服务器异常 , 异常代码："
								+ response.getStatusLine().getStatusCode());

					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					showMsg("网络异常");
				} finally {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					if (post != null) {
						post.abort();
					}
				}
				Looper.loop();
			}
		}).start();
	}

	/**
	 * The single button has an empty handler, so it only closes the dialog.
	 */
	private void showAlertDialog(String title, String msg) {
		new AlertDialog.Builder(this)
				.setIconAttribute(android.R.attr.alertDialogIcon)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create().show();
	}

	/**
	 * Posting to the handler applies the list on the thread that created the activity, so
	 * background callers can use this.
	 */
	public void showGcm03Data(final List<Gcm03Bean> list) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				gcm03Adapter.setBeanList(list);
				gcm03Adapter.notifyDataSetChanged();
			}
		});
	}

	public void showDealHistoryData(final List<DealHistory> list) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				dealHistoryAdapter.setBeanList(list);
				dealHistoryAdapter.notifyDataSetChanged();
			}
		});
	}

	private void initGcm01PopupWindow() {
		gcm01PopupView = getLayoutInflater().inflate(R.layout.mem_info_search_pop, null);
		// The last argument makes the popup focusable so it receives touch and key input.
		mGcm01PopupWindow = new PopupWindow(gcm01PopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mGcm01PopupWindow.setAnimationStyle(R.style.PopupAnimation);
		ListView listView = (ListView) gcm01PopupView.findViewById(R.id.mem_info_search_pop_listview);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				ListView mListView = (ListView) arg0;
				Gcm01Bean bean = (Gcm01Bean) mListView.getItemAtPosition(arg2);

				// Order matters: memcode and the text field are set before processCardData runs,
				// and the popup closes only afterwards.
				memcode = bean.getCardId();

				edittext.setText(memcode);
				processCardData();
				dismissGcm01PopWindow();
			}
		});
		listView.setAdapter(gcm01Adapter);
		Button cancel = (Button) gcm01PopupView.findViewById(R.id.mem_info_search_pop_cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissGcm01PopWindow();
				gcm01List.clear();
			}
		});
	}

	private void showGcm01PopWindow() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// The window is rebuilt after every dismiss, because dismissGcm01PopWindow sets it
				// to null.
				if (mGcm01PopupWindow == null)
					initGcm01PopupWindow();

				if (null != mGcm01PopupWindow && !mGcm01PopupWindow.isShowing()) {
					mGcm01PopupWindow.showAtLocation(gcm01PopupView, Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL, 0, 0);
				}
			}
		});
	}

	private void dismissGcm01PopWindow() {
		if (null != mGcm01PopupWindow && mGcm01PopupWindow.isShowing()) {
			mGcm01PopupWindow.dismiss();
			mGcm01PopupWindow = null;
		}
	}

	private void getDateAndSetState(Intent intent) {
		// A missing MEBORFIT, or any value but "0", selects fit with iMemType 1. A GENDER other
		// than "1", including a missing one, selects female.
		String mf = intent.getStringExtra("MEBORFIT");
		String gend = intent.getStringExtra("GENDER");
		Log.d("mf", "MEBORFIT0:" + mf + " GENDER0:" + gend);

		if ("0".equals(mf)) {
			mebBtn.setChecked(true);
			fitBtn.setChecked(false);
			iMemType = 0;
		} else {
			mebBtn.setChecked(false);
			fitBtn.setChecked(true);
			iMemType = 1;
		}
		if ("1".equals(gend)) {
			maleBtn.setChecked(true);
			femaleBtn.setChecked(false);
			iGender = 1;
		} else {
			maleBtn.setChecked(false);
			femaleBtn.setChecked(true);
		}		
	}

	// 查询单据：根据来源页面调用 searchBillDetailEx 或 searchBillByMemType。
	private void processSearch() {
		// The HTTP request runs synchronously, blocking the calling thread until the server
		// answers.
		HttpPost httppost = null;
		try {
			// prevActivity must not be null here. The ViewEditingOrderActivity branch also sends
			// billId, while the MyBillingActivity branch sends nothing and only navigates.
			if (prevActivity.equals("ViewEditingOrderActivity")) {
				String url_tmp = ClientContext.getURL_PREFIX() + "/searchBillDetailEx.action";
				httppost = new HttpPost(url_tmp);
			} else if (prevActivity.equals("MyBillingActivity")) {
				Intent intent = new Intent(BillingActivity.this, MyBillingActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				this.finish();
				return;
			} else {
				String url_tmp = ClientContext.getURL_PREFIX() + "/searchBillByMemType.action";
				httppost = new HttpPost(url_tmp);
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String bill = null;
			if (!prevActivity.equals("ViewEditingOrderActivity")) {
				params.add(new BasicNameValuePair("compId", this.compid));
			} else {
				bill = ordertextview.getText().toString();
				params.add(new BasicNameValuePair("compId", this.compid));
				params.add(new BasicNameValuePair("billId", bill));
			}
			HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
			httppost.setEntity(entity);
			HttpResponse response = client.execute(httppost);
			if (prevActivity.equals("ViewEditingOrderActivity")) {
				int status = response.getStatusLine().getStatusCode();
				System.out.println(status);
				if (HttpStatus.SC_OK == status) {
					String result = EntityUtils.toString(response.getEntity());
					Log.d("searchBillBtnOnClickListener", result);
					// Bodies "1" and "2" are server error codes. Any other 200 body is passed on
					// unparsed as DETAIL.
					if (result.equals("1")) {
						showMsg("数据传输错误");
					} else if (result.equals("2")) {
						showMsg("服务器在解析数据过程中发生错误");
					} else {
						Intent intent = new Intent(BillingActivity.this, ViewEditingOrderActivity.class);
						intent.putExtra("DETAIL", result);
						intent.putExtra("cardId", edittext.getText().toString());
						intent.putExtra("prevActivity", "");
						intent.putExtra("ORDER", bill);
						intent.putExtra("MEBORFIT", iMemType + "");
						intent.putExtra("GENDER", iGender + "");
						startActivity(intent);

						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						this.finish();
					}
				} else {
					showMsg("服务器错误，代码【" + status + "】");
					Log.d("searchBillBtnOnClickListener", "!200---------------------->");
				}
			} else {
				Log.d("searchBillByMemType", String.valueOf(response.getStatusLine().getStatusCode()));
				if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
					String result = EntityUtils.toString(response.getEntity());
					// "NODATA" means there are no unsettled bills. Any other body is handed to
					// SearchBillActivity as LIST.
					if (result.equals("1")) {
						showMsg("数据传输错误，请重新登录");
					} else if (result.equals("NODATA")) {
						showMsg("没有未结帐单据！");
					} else {
						// The shared selection is emptied before leaving, so the next billing
						// starts with no lines.
						billingMap.clear();
						Intent intent = new Intent(BillingActivity.this, SearchBillActivity.class);
						intent.putExtra("LIST", result);
						startActivity(intent);
						this.finish();
						InAnimation();
					}
				} else {
					showMsg("网络异常");
					Log.d("searchBillBtnOnClickListener", response.getStatusLine().getStatusCode() + "");
				}
			}
		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException and ClientProtocolException are IOException subclasses,
			// so they must be caught before it. Only the IOException branch tells the user; these
			// only print the trace.
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			showMsg("网络异常！");
		} finally {
			// This runs on every path, including the early MyBillingActivity return and all
			// exceptions, so the progress dialog is always closed. Aborting releases the
			// connection even when a non-200 body was left unread.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (httppost != null)
				httppost.abort();
		}
	}

	/**
	 * Only the total and its label are reset; billingMap and addMoreMap keep their entries.
	 */
	private void clearBillingPrjAndTotalAmt() {
		this.totalAmt = 0.00;
		this.totalprice.setText("0");
	}

	private void tipPopupwindow(final String s) {
		handler.post(new Runnable() {
			public void run() {
				// While a tip is open, later calls are dropped and their text is never shown.
				if (tippopupWindow == null) {
					LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View tipsView = mLayoutInflater.inflate(R.layout.tippopuwindow, null);
					Button btn = (Button) tipsView.findViewById(R.id.tip_popuwindow_button);
					TextView textView = (TextView) tipsView.findViewById(R.id.tip_popuwindow_textView1);
					textView.setText(s);
					textView.setTextSize(25);
					tippopupWindow = new PopupWindow(tipsView, WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
					tippopupWindow.setAnimationStyle(R.style.PopupAnimation);
					tippopupWindow.setFocusable(true);
					tippopupWindow.update();
					tippopupWindow.showAtLocation(tipsView, Gravity.CENTER, 0, 0);
					btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The text field is cleared only when OPEN_NFC is false. Nulling the
							// window lets the next tip appear.
							if (!OPEN_NFC)
								edittext.setText("");
							tippopupWindow.dismiss();
							tippopupWindow = null;
						}
					});
				}
			}
		});
	}

	private void getCompid() {
		this.compid = ClientContext.getClientContext().getCompid();
	}

	private void refreshProjUI(Cursor cursor) {
		cursor.requery();
		CursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.grid_cursor, cursor, new String[] { "number", "name", "money" }, new int[] { R.id.grid_cusor_tv_no,
				R.id.grid_cusor_tv_name, R.id.grid_cusor_tv_price });
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Log.d("refreshUI", "refreshUI");

				TextView number_tv = (TextView) arg1.findViewById(R.id.grid_cusor_tv_no);
				TextView price_tv = (TextView) arg1.findViewById(R.id.grid_cusor_tv_price);

				String number = number_tv.getText().toString().trim();
				String price = price_tv.getText().toString().trim();

				// The price comes from the cell text, so it must parse as a number. Each tap adds
				// a new line with number "1", so tapping the same project twice gives two entries,
				// not one entry with number 2.
				totalAmt = processAmt(totalAmt) + processAmt(Double.parseDouble(price));

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("projectnumber", number);
				map.put("projectprice", price);
				map.put("billType", "1");
				map.put("servicer", "");
				map.put("number", "1");
				billingMap.add(map);
				Log.d("billingMap.add(map);", billingMap.size() + "");

				billinglistadapter.notifyDataSetChanged();
				totalprice.setText(String.valueOf(processAmt(totalAmt) + ""));
			}
		});
	}

	private void refreshProjUI2(Cursor cursor) {
		cursor.requery();
		CursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.grid_cursor, cursor, new String[] { "number", "name", "money" }, new int[] { R.id.grid_cusor_tv_no,
				R.id.grid_cusor_tv_name, R.id.grid_cusor_tv_price });
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				System.out.println("refreshUI2");

				TextView number_tv = (TextView) arg1.findViewById(R.id.grid_cusor_tv_no);
				TextView price_tv = (TextView) arg1.findViewById(R.id.grid_cusor_tv_price);

				String number = number_tv.getText().toString().trim();
				String price = price_tv.getText().toString().trim();

				totalAmt = processAmt(totalAmt) + processAmt(Double.parseDouble(price));

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("projectnumber", number);
				map.put("projectprice", price);
				map.put("billType", "1");
				map.put("servicer", "");
				map.put("number", "1");
				// This goes to the instance list addMoreMap and adapter 2, while refreshProjUI
				// uses the shared billingMap. Both grids add to the same totalAmt.
				addMoreMap.add(map);

				Log.d("addMoreMap.add(map)", addMoreMap.size() + "");

				billinglistadapter2.notifyDataSetChanged();
				totalprice.setText(String.valueOf(processAmt(totalAmt) + ""));
			}
		});
	}

	/**
	 * Splits smallPrice..bigPrice into ten consecutive price buckets for the quick price filter.
	 * The (int) cast applies to the difference before the division by 10, so the step is a whole
	 * number. For example, 12.5..47 gives 34 / 10 = 3, so the buckets run 12.5–15.5, 15.5–18.5,
	 * and so on up to 36.5–39.5.
	 */
	private List<PriceOfSearch> setPriceOfSearchFromSmallToBig(double smallPrice, double bigPrice){
		List<PriceOfSearch> list = new ArrayList<PriceOfSearch>();
		int spaceOfPrice = (int) (bigPrice - smallPrice)/10;
		Log.d("spaceOfPrice","spaceOfPrice = " + spaceOfPrice) ;
		for(int i = 0 ; i < 9 ; i++){
			PriceOfSearch bean = new PriceOfSearch(Double.valueOf(spaceOfPrice * i).doubleValue()+smallPrice,
					Double.valueOf(spaceOfPrice * (i + 1)).doubleValue()+smallPrice);
			list.add(bean);
		}
		// The last bucket ends at bigPrice rather than at smallPrice + 10 * step, so the range
		// lost to truncation still lands somewhere. In the example above it is 39.5–47.
		list.add(new PriceOfSearch(Double.valueOf(spaceOfPrice * 9).doubleValue()+smallPrice, bigPrice));
		return list;
	}

	/**
	 * beanList must not be empty, since the first element seeds both min and max. Callers only
	 * reach this with more than 15 items.
	 */
	private void setProjPriceOfSearchLs(List<Gdm01> beanList){
		double smallPrice = beanList.get(0).getGda10f();
		double bigPrice = beanList.get(0).getGda10f();
		for(Gdm01 gdm01 : beanList){
			if (smallPrice > gdm01.getGda10f()){
				smallPrice = gdm01.getGda10f();
			}
			if (bigPrice < gdm01.getGda10f()){
				bigPrice = gdm01.getGda10f();
			}
		}
		// When every item has the same price there is nothing to split, so the bucket list is
		// hidden instead.
		if(bigPrice > smallPrice){
			priceOfSearchLv.setVisibility(View.VISIBLE);
			priceOfSearchLs = setPriceOfSearchFromSmallToBig(smallPrice,bigPrice);
			priceSearchAdapter.setBeanList(priceOfSearchLs);
			priceSearchAdapter.notifyDataSetChanged();
		}else{
			priceOfSearchLv.setVisibility(View.GONE);
		}
	}

	private void setProdPriceOfSearchLs(List<Gfm01> beanList){
		double smallPrice = beanList.get(0).getGfa11f();
		double bigPrice = beanList.get(0).getGfa11f();
		for(Gfm01 gfm01 : beanList){
			if (smallPrice > gfm01.getGfa11f()){
				smallPrice = gfm01.getGfa11f();
			}
			if (bigPrice < gfm01.getGfa11f()){
				bigPrice = gfm01.getGfa11f();
			}
		}
		if(bigPrice > smallPrice){
			priceOfSearchLv.setVisibility(View.VISIBLE);
			priceOfSearchLs = setPriceOfSearchFromSmallToBig(smallPrice,bigPrice);
			priceSearchAdapter.setBeanList(priceOfSearchLs);
			priceSearchAdapter.notifyDataSetChanged();
		}else{
			priceOfSearchLv.setVisibility(View.GONE);
		}
	}

	private void refreshProdUI(final String goodsType){
		// curType is what the search button filters on when the "all" box is unchecked.
		curType = goodsType;
		List<Gfm01> beanList = getGfm01ListByType(goodsType);
		
		// The list is made visible first, but setProdPriceOfSearchLs may hide it again when all
		// prices are equal.
		if(beanList.size() > 15){
			priceOfSearchLv.setVisibility(View.VISIBLE);
			setProdPriceOfSearchLs(beanList);
		}else{
			priceOfSearchLv.setVisibility(View.GONE);
		}
		
		BillProdGridViewAdapter adapter = new BillProdGridViewAdapter(BillingActivity.this,beanList,R.layout.grid_cursor);
		gridview.setAdapter(adapter);
		
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{

				Log.d("refreshUI","refreshProdUI");
				TextView noTv = (TextView) view.findViewById(R.id.grid_cusor_tv_no);
				TextView priceTv = (TextView) view.findViewById(R.id.grid_cusor_tv_price);
				String number = noTv.getText().toString().trim();
				String price = priceTv.getText().toString().trim();
				String name = ((TextView) view.findViewById(R.id.grid_cusor_tv_name))
						.getText().toString().trim();
				
				// The running total is rounded through processAmt before and after each addition.
				// The price is read back from the cell's text, so that text must parse as a
				// double.
				totalAmt=processAmt(totalAmt)+processAmt(Double.parseDouble(price));
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("projectnumber", number);
				map.put("projectprice", price);
				// billType "2" marks a product line; project lines use "1".
				map.put("billType", "2");
				map.put("servicer", "");
				map.put("number", "1");
				map.put("name", name);
				// When editing an existing order, new lines go to addMoreMap and its own adapter.
				// Otherwise they go to the static billingMap, which outlives this activity
				// instance.
				if (prevActivity.equals("ViewEditingOrderActivity")||prevActivity.equals("MyBillingActivity")) {
					addMoreMap.add(map);
					billinglistadapter2.notifyDataSetChanged();
				}else{
					billingMap.add(map);
					billinglistadapter.notifyDataSetChanged();
				}
				Log.d("map",billingMap.size()+"");
				totalprice.setText(""+processAmt(totalAmt));
				
			}
		});
	
	}

	private void refreshProjUIByType(final String projType){
		curType = projType;
		List<Gdm01> beanList = getGdm01ListByType(projType);

		if(beanList.size() > 15){
			setProjPriceOfSearchLs(beanList);
		}else{
			priceOfSearchLv.setVisibility(View.GONE);
		}
		
		BillProjGridViewAdapter adapter = new BillProjGridViewAdapter(BillingActivity.this,beanList,R.layout.grid_cursor);
		gridview.setAdapter(adapter);
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				
				Log.d("refreshUI","refreshProjUIByType");
				TextView noTv = (TextView) view.findViewById(R.id.grid_cusor_tv_no);
				TextView priceTv = (TextView) view.findViewById(R.id.grid_cusor_tv_price);
				String number = noTv.getText().toString().trim();
				String price = priceTv.getText().toString().trim();
				String name = ((TextView) view.findViewById(R.id.grid_cusor_tv_name))
						.getText().toString().trim();
				
				totalAmt=processAmt(totalAmt)+processAmt(Double.parseDouble(price));
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("projectnumber", number);
				map.put("projectprice", price);
				map.put("billType", "1");
				map.put("servicer", "");
				map.put("number", "1");
				map.put("name", name);
				if (prevActivity.equals("ViewEditingOrderActivity")||prevActivity.equals("MyBillingActivity")) {
					addMoreMap.add(map);
					billinglistadapter2.notifyDataSetChanged();
				}else{
					billingMap.add(map);
					billinglistadapter.notifyDataSetChanged();
				}
				Log.d("map",billingMap.size()+"");
				totalprice.setText(""+processAmt(totalAmt));
			}
		});
		
	
	}

	private List<Gfm01> getGfm01ListByType(String goodsType){
		List<Gfm01> retList = new ArrayList<Gfm01>();
		for (Gfm01 gfm01:gfm01Ls){
			// Software type "4" groups products by gfa05c, and every other type groups them by
			// gfa24c. Items whose grouping field is null never match.
			if ("4".equals(ClientContext.getClientContext().getSoftwareType())){
				if(null != gfm01.getGfa05c() && gfm01.getGfa05c().equals(goodsType)){
					retList.add(gfm01);
				}
			}else{
				if(null != gfm01.getGfa24c() && gfm01.getGfa24c().equals(goodsType)){
					retList.add(gfm01);
				}
			}
		}
		return retList;
	}	

	private List<Gdm01> getGdm01ListByType(String projType){
		List<Gdm01> retList = new ArrayList<Gdm01>();
		for (Gdm01 gdm01:gdm01Ls){
			// A null projType matches nothing and yields an empty list.
			if(null != gdm01.getGda13c() && null != projType && projType.equals(gdm01.getGda13c())){
				retList.add(gdm01);
			}
		}
		return retList;
	}	

	public void InAnimation(){
	     //第一个参数是进入的动画 第二个参数是出去的动画
	     this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void getInstance() {
		
	    billingBtn = (Button) findViewById(R.id.billing_button);
	    searchBillBtn = (Button) findViewById(R.id.edit_button);
	    gridview = (GridView) findViewById(R.id.billing_project_gridView);
	    gallery = (Gallery) findViewById(R.id.billing_project_gallery);
	    radiogroup1 = (RadioGroup) findViewById(R.id.billing_radiogroup1);
	    radiogroup2 = (RadioGroup) findViewById(R.id.billing_radiogroup2);
	    maleBtn = (RadioButton) findViewById(R.id.billing_radioButton3);
	    femaleBtn = (RadioButton) findViewById(R.id.billing_radioButton4);
	    mebBtn = (RadioButton) findViewById(R.id.billing_radioButton1);
	    fitBtn = (RadioButton) findViewById(R.id.billing_radioButton2);
	    TextWatcher mTextWatcher = new TextWatcher() {  
	        public void beforeTextChanged(CharSequence s, int start, int count,  
	                int after) {  
	        }  
	  
	        public void onTextChanged(CharSequence s, int start, int before,  
	                int count) {  
	        }  
	  
	        public void afterTextChanged(Editable s) {  
		        // the clear button is shown only while the field has text
		        if((edittext.getText().toString()!=null&&!edittext.getText().toString().equals(""))){          
		        	clearBtn.setVisibility(View.VISIBLE);          
		        }else{          
		        	clearBtn.setVisibility(View.INVISIBLE);          
		        }          
	        }           
	    };
	    
	    edittext = (EditText) findViewById(R.id.billing_project_edit);
	    edittext.addTextChangedListener(mTextWatcher);
	    totalprice = (TextView) findViewById(R.id.billing_list_item_textView5);
	    billingListLv = (ListView) findViewById(R.id.billing_project_dtail_message_listview);
	    priceOfSearchLv = (ListView) findViewById(R.id.lv_billing_price);
	    ordertextview = (TextView) findViewById(R.id.billing_number_textview);
	    backimagebutton  = (Button) findViewById(R.id.billing_page_back_imagebutton);
	    
	    payTogetherBtn = (Button) findViewById(R.id.pay_together_btn);
	    
	    validateCardIdBtn = (Button) findViewById(R.id.billing_validate_cardId_imagebutton);
	    readKeyBtn = (Button) findViewById(R.id.billing_read_handkey_button);
	    barcodeBtn = (ImageButton) findViewById(R.id.billing_barcode_imagebutton);
	    barcodeBtn.setOnClickListener(new View.OnClickListener()
	    {
	    	@Override
	    	public void onClick(View v)
	    	{
	    		// The origin is recorded both in MainActivity.mStrFlag and in the intent extra.
	    		// This activity then finishes, so the scanner is left on top of the stack.
	    		MainActivity.mStrFlag ="BillingActivity";
	    		Intent intent = new Intent(BillingActivity.this,CaptureActivity.class);
				intent.putExtra("prevActivity", "BillingActivity");
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);	
				finish();
	    	}
		});
	    clearBtn = (Button)findViewById(R.id.button_clear);
	    clearBtn.setOnClickListener(new View.OnClickListener(){      

	        @Override
	        public void onClick(View arg0) {
	            // Clearing the text also fires the watcher above, which hides this button.
	            edittext.setText("");      
		        setEnableOfView();          
	        }                   
	    });
	    keywordsEt = (AutoCompleteTextView)findViewById(R.id.billing_project_edit_keywords);
	    smallPriceEt = (EditText)findViewById(R.id.billing_project_edit_price_small);
	    bigPriceEt = (EditText)findViewById(R.id.billing_project_edit_price_big);
	    allCb = (CheckBox)findViewById(R.id.billing_project_checkbox_all);
	    searchBtn = (Button)findViewById(R.id.billing_btn_search);
	    searchBtn.setOnClickListener(new View.OnClickListener(){  

			@Override
			public void onClick(View v)
			{
				hideIM(v);
				String keywords = keywordsEt.getText().toString().trim();
				double smallPrice = GymTool.FormatStringToDouble(smallPriceEt.getText().toString());
				double bigPrice = GymTool.FormatStringToDouble(bigPriceEt.getText().toString());
				String type = "";
				// "*" is passed as the type when the "all" box is checked, so the search is not
				// limited to curType.
				if (!allCb.isChecked()){
					type = curType;
				}else{
					type = "*";
				}
			
				// A price of 0 counts as "not entered", so the search needs a keyword or at least
				// one non-zero price bound.
				if("".equals(keywords) && 0==smallPrice && 0 == bigPrice ){
					tipPopupwindow("请输入至少一个查询条件");
				}else{
					searchItemListByParam(type,keywords,smallPrice,bigPrice);
					// The bucket list is hidden so it does not offer buckets from the category
					// shown before the search.
					priceOfSearchLv.setVisibility(View.GONE);
				}

			}               
	    });
	    
	    exchangeBtn = (Button)findViewById(R.id.billing_proj_prod_exchange);
	    
	    exchangeBtn.setOnClickListener(new View.OnClickListener(){  
		
				@Override
				public void onClick(View v)
				{
					// Search fields are cleared first, because they belong to the mode being left.
					clearSearchCondition();
					// iCurProjOrProd is 1 for projects and 2 for products. The button label always
					// names the mode a click would switch to.
					if(iCurProjOrProd == 1){//如果当前项目，再点击变成产品
						iCurProjOrProd = 2;
						exchangeBtn.setText("开项目");
						classButtonAdapter.setList(goodsTypeList);
						classButtonAdapter.notifyDataSetChanged();
						// The first category is opened after the switch, so goodsTypeList and
						// prjTypeList must not be empty here.
						refreshProdUI(goodsTypeMapA.get(goodsTypeList.get(0)));
						keywordsAdapter.clear();
						// The autocomplete suggestions are swapped to the names of the mode now
						// shown.
						keywordsAdapter.addAll(getNameStringArrayOfProd());
					}else{
						iCurProjOrProd = 1;
						exchangeBtn.setText("开产品");
						classButtonAdapter.setList(prjTypeList);
						classButtonAdapter.notifyDataSetChanged();
						refreshProjUIByType(projTypeMapA.get(prjTypeList.get(0)));
						keywordsAdapter.clear();
						keywordsAdapter.addAll(getNameStringArrayOfProj());	
					}
					// The category gallery is reset to its first entry, to match the category
					// opened above.
					gallery.setSelection(0);
				}               
	    });
	    
	    // The service is created with the company id from the client context. Everything that
	    // calls service must run after getInstance.
	    service = new ServiceImp(this, ClientContext.getClientContext().getCompid());
	}	

	private Double processAmt(Double amt)
	{
		return GymTool.GetGymAmt(amt, 1);
	}

	/**
	 * A detached view has no window token, and then there is no keyboard to hide. Any exception
	 * from the input manager is ignored.
	 */
	private void hideIM(View edt)
	{
		try
		{
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			if (windowToken != null)
			{
				im.hideSoftInputFromWindow(windowToken, 0);
			}
		}
		catch (Exception e)
		{
			
		}
	}

	private void getDatabase() {
		// helper and employcursor are static, so every instance of this activity shares the last
		// ones opened here. The cursor over the employ table stays open after this method returns.
		helper = new DatabaseHelper(BillingActivity.this, 1);
		db = helper.getWritableDatabase();
		employcursor = db.query("employ", new String[] { "_id", "name",
				"number", "comp" }, null, null, null, null,
				null);
		
	}

	/**
	 * The toast is posted through handler, so this can be called from a background thread. handler
	 * is created with the activity, so it runs on the thread that built it.
	 */
	public void showMsg(final String msg)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(BillingActivity.this, msg, 2000).show();
			}
		});
	}

	/**
	 * Same as showMsg, but placed at the given gravity with no offset. It uses the application
	 * context.
	 */
	public void showMsgAtLocation(final String msg, final int gravity)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				Toast toast = Toast.makeText(getApplicationContext(), msg,
						Toast.LENGTH_SHORT);
				toast.setGravity(gravity, 0, 0);
				toast.show();
			}
		});
	}

	/**
	 * Called from background service code. The work is posted to the handler so the popup and
	 * views are touched on the thread that created the activity. A call that arrives while the
	 * popup is already showing is ignored, and its content is dropped.
	 */
	public void handlePopWin(final String content) {
		// 处理后台服务返回的一些单据号和通知

		handler.post(new Runnable() {
			@Override
			public void run() {
				billingMap.clear();
				billinglistadapter.notifyDataSetChanged();

				if (popupWindow_dialog == null) {
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					View view = inflater.inflate(R.layout.popuwindow, null);

					Button button1 = (Button) view
							.findViewById(R.id.popu_edit_button);
					Button button2 = (Button) view
							.findViewById(R.id.popu_back_button);

					TextView popupWindowTextView = (TextView) view
							.findViewById(R.id.popupwindow_billid_textView);

					popupWindow_dialog = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					popupWindow_dialog.setAnimationStyle(R.style.PopupAnimation);
					popupWindow_dialog.setFocusable(true);
					popupWindow_dialog.update();

					// 对数据进行单据号截取
					billingnumber = content.substring(content.indexOf("-") + 1);
					Log.d("content 服务器返回", billingnumber);

					ordertextview.setText(billingnumber);

					popupWindowTextView.setText("单据（" + billingnumber
							+ "）保存成功！");

					popupWindow_dialog.showAtLocation(view, Gravity.CENTER, 0,
							0);

					button1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 编辑单据
							popupWindow_dialog.dismiss();
							// Cleared after dismissing so the next handlePopWin call builds a
							// fresh popup instead of skipping.
							popupWindow_dialog = null;

							listemploynum = new ArrayList<String>();
							// Column 2 of each employee row is collected. An empty cursor leaves
							// the list empty; otherwise one trailing "" entry is appended after
							// the real numbers.
							if (employcursor.moveToFirst()) {// 这样的效果将一个游标内所有的项取出来
								do {
									String number = employcursor.getString(2);
									listemploynum.add(number);
								} while (employcursor.moveToNext());
								listemploynum.add("");
							}
							Intent intent = new Intent(BillingActivity.this,
									ViewEditingOrderActivity.class);
							intent.putExtra("MEMCODE", memcode);
							intent.putExtra("NUM", billingnumber);
							intent.putExtra("prevActivity", "BillingActivity");
							intent.putExtra("MEBORFIT", iMemType + "");
							intent.putExtra("GENDER", iGender + "");
							startActivity(intent);
							finish();
							InAnimation();
						}
					});
					button2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 创建新单据
							billingMap.clear();
							handleBillId();
							setEnableOfView();
							edittext.setText("");
							clearBillingPrjAndTotalAmt();
							billingListLv.setAdapter(billinglistadapter);
							popupWindow_dialog.dismiss();
							popupWindow_dialog = null;
						}
					});

				}
			}
		});
	};

	public void handleTotal() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				clearBillingPrjAndTotalAmt();
			}
		});
	}

	public void handleBillingListLv() {
		// 切换为编辑列表的适配器
		handler.post(new Runnable() {

			@Override
			public void run() {
				addMoreMap.clear();
				billingListLv.setAdapter(billinglistadapter2);
			}
		});
	}

	/**
	 * 刷手牌响应事件
	 * 
	 */
	private void initMHandDeal() {
		// The reader object is created once, but the hardware is re-initialised and scanning
		// restarted on every call.
		if (mHandDeal == null) {
			mHandDeal = new HandTitleActivity(this, R.raw.altair,
					new IBrushBrandCallBack() {
						@Override
						public void onCompleteBrand(HandTitleActivity serv,
								boolean isOk, String brandNo, int type) {
							if (isOk) {
								// In pay-together mode a swiped brand number is added as a card;
								// otherwise it replaces the text in the input field. Failed reads
								// change nothing but are still logged.
								if (payTogetherState == 1) {
									addCard(brandNo);
								} else {
									edittext.setText(brandNo);
								}
							}

							LogUtils.i(brandNo);
						}
					});
		}
		mHandDeal.initHardware();
		mHandDeal.setStartFind(true);
	}

	/**
	 * 初始化项目选择弹出窗口
	 */
	private void initPopWinOfProj() {
		// Builds the selection popup with four tabs. Each tab button shows its own layout and
		// hides the other three, so exactly one layout is visible after a click.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		popPrjview = inflater.inflate(R.layout.billing_pop_project, null);
		final Button cancelBtn = (Button) popPrjview
				.findViewById(R.id.billing_pop_project_btn_cancel);
		final Button confirmBtn = (Button) popPrjview
				.findViewById(R.id.billing_pop_project_btn_confirm);
		final Button selectProjBtn = (Button) popPrjview
				.findViewById(R.id.select_proj_btn);
		final Button selectComboProjBtn = (Button) popPrjview
				.findViewById(R.id.select_combo_proj_btn);
		final Button selectComboProdBtn = (Button) popPrjview
				.findViewById(R.id.select_combo_prod_btn);
		final Button selectCardInfoBtn = (Button) popPrjview
				.findViewById(R.id.select_combo_card_info_btn);

		final LinearLayout projLyt = (LinearLayout) popPrjview
				.findViewById(R.id.billing_pop_project_lyt_proj);
		final LinearLayout comboProjLyt = (LinearLayout) popPrjview
				.findViewById(R.id.billing_pop_project_lyt_comp_proj);
		final LinearLayout comboProdLyt = (LinearLayout) popPrjview
				.findViewById(R.id.billing_pop_project_lyt_prod);
		final LinearLayout cardinfoLyt = (LinearLayout) popPrjview
				.findViewById(R.id.billing_pop_project_lyt_cardinfo);

		projPopWin = new PopupWindow(popPrjview, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		projPopWin.setAnimationStyle(R.style.PopupAnimation);
		projPopWin.setFocusable(true);
		projPopWin.update();

		gcm06Lv = (ListView) popPrjview
				.findViewById(R.id.billing_pop_project_lv_proj);
		billingGcm06Adapter = new BillingGcm06Adapter(this, gcm06Ls,
				R.layout.billing_pop_proj_item);
		gcm06Lv.setAdapter(billingGcm06Adapter);

		gcm06Lv.requestFocus();
		gcm06Lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Letting descendants take focus after the list allows the count field to receive
				// focus when a row is selected. When nothing is selected, the list takes focus
				// first again.
				gcm06Lv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				EditText cntEt = (EditText) view
						.findViewById(R.id.billing_pop_proj_et_proj_cnt);
				cntEt.requestFocus();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				gcm06Lv.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			}
		});

		gtc04Lv = (ListView) popPrjview
				.findViewById(R.id.billing_pop_project_lv_combo_proj);
		gtc04Adapter = new BillingGtc04Adapter(this, gtc04Ls,
				R.layout.billing_pop_combo_proj_item);
		gtc04Lv.setAdapter(gtc04Adapter);

		gtc08Lv = (ListView) popPrjview
				.findViewById(R.id.billing_pop_project_lv_prod);
		gtc08Adapter = new BillingGtc08Adapter(this, gtc08Ls,
				R.layout.billing_pop_combo_prod_item);
		gtc08Lv.setAdapter(gtc08Adapter);

		gcm03Lv = (ListView) popPrjview
				.findViewById(R.id.billing_pop_project_lv_balance);
		// The balance and history lists start empty and are filled elsewhere.
		gcm03Adapter = new Gcm03Adapter(this, new ArrayList<>(),
				R.layout.mem_info_search_account_balance_item);
		gcm03Lv.setAdapter(gcm03Adapter);

		dealHistoryLv = (ListView) popPrjview
				.findViewById(R.id.billing_pop_project_lv_trade_history);
		dealHistoryAdapter = new DealHistoryAdapter(this,
				new ArrayList<>(),
				R.layout.mem_info_search_trade_history_item);
		dealHistoryLv.setAdapter(dealHistoryAdapter);

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopWindow();
			}
		});

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup stays open when validation fails, so the message can be read and the
				// counts corrected.
				if (validatePorjOrCombo()) {
					dismissPopWindow();
				}
			}
		});

		selectProjBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (projLyt.getVisibility() == View.GONE) {
					projLyt.setVisibility(View.VISIBLE);
					selectProjBtn.setBackgroundResource(R.drawable.top_back_color);
				}

				comboProjLyt.setVisibility(View.GONE);
				comboProdLyt.setVisibility(View.GONE);
				cardinfoLyt.setVisibility(View.GONE);

				selectComboProjBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
				selectComboProdBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
				selectCardInfoBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
			}
		});
		selectComboProjBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (comboProjLyt.getVisibility() == View.GONE) {
					comboProjLyt.setVisibility(View.VISIBLE);
					selectComboProjBtn
							.setBackgroundResource(R.drawable.top_back_color);
				}

				projLyt.setVisibility(View.GONE);
				comboProdLyt.setVisibility(View.GONE);
				cardinfoLyt.setVisibility(View.GONE);

				selectProjBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
				selectComboProdBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
				selectCardInfoBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
			}
		});

		selectComboProdBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (comboProdLyt.getVisibility() == View.GONE) {
					comboProdLyt.setVisibility(View.VISIBLE);
					selectComboProdBtn
							.setBackgroundResource(R.drawable.top_back_color);
				}

				comboProjLyt.setVisibility(View.GONE);
				projLyt.setVisibility(View.GONE);
				cardinfoLyt.setVisibility(View.GONE);

				selectProjBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
				selectComboProjBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
				selectCardInfoBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
			}
		});

		selectCardInfoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cardinfoLyt.getVisibility() == View.GONE) {
					cardinfoLyt.setVisibility(View.VISIBLE);
					selectCardInfoBtn
							.setBackgroundResource(R.drawable.top_back_color);
				}

				comboProjLyt.setVisibility(View.GONE);
				projLyt.setVisibility(View.GONE);
				comboProdLyt.setVisibility(View.GONE);

				selectProjBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
				selectComboProjBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
				selectComboProdBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
			}
		});

	}

	/**
	 * 验证并添加套餐信息和项目信息
	 */
	private boolean validatePorjOrCombo() {
		// In edit mode (coming from either edit screen) rows go to addMoreMap; otherwise they go
		// to the shared billingMap. The target list and total are cleared first, so each confirm
		// rebuilds the rows instead of appending to them.
		if (prevActivity.equals("ViewEditingOrderActivity")
				|| prevActivity.equals("MyBillingActivity")) {
			addMoreMap.clear();
		} else {
			// 清空原来的这个单子记录
			billingMap.clear();
		}

		clearBillingPrjAndTotalAmt();

		for (Gcm06Bean bean : gcm06Ls) {
			// Course rows are skipped when the count or remaining amount is missing, or when the
			// count is zero or negative. Only positive counts become bill rows.
			if (bean.getConCnt() != null) {
				if (bean.getGcf07f() == null) {
					continue;
				}

				// Passing this check means gcf07f >= conCnt > 0, so the division below never
				// divides by zero.
				if (bean.getConCnt().compareTo(new BigDecimal(0)) > 0) {
					if (bean.getConCnt().compareTo(
							new BigDecimal(bean.getGcf07f().doubleValue())) > 0) {
						showMsgAtLocation("疗程序号【" + bean.getGcf23i()
								+ "】的消费数量大于剩余数量", Gravity.CENTER);
						return false;
					}
				} else {
					continue;
				}
				Map<String, Object> map = new HashMap<String, Object>();

				map.put("projectnumber", bean.getGcf02c());
				map.put("name", ClientContext.getClientContext()
						.getGdm01MapA().get(bean.getGcf02c()));

				// The unit price is total value over remaining count. For example, gcf10f 300 with
				// gcf07f 3 gives 100, and a count of 2 adds 200 to totalAmt.
				map.put("projectprice",
						processAmt(bean.getGcf10f() / bean.getGcf07f()));

				map.put("billType", "1");
				// 设置了数量
				map.put("number", bean.getConCnt());
				// The sum adds count times the processed unit price; the total itself is processed
				// again only when displayed.
				totalAmt += (bean.getConCnt().doubleValue() * processAmt(bean
						.getGcf10f() / bean.getGcf07f()));

				map.put("servicer", "9" + bean.getGcf23i());

				// 修改该单据或者增加项目--现金、项目
				if (prevActivity.equals("ViewEditingOrderActivity")
						|| prevActivity.equals("MyBillingActivity")) {
					addMoreMap.add(map);
				} else {
					billingMap.add(map);
				}
			}
		}

		
		// Combo limits are checked on sums per combo and main item, not per row. They run after
		// course rows have already been added.
		for (ComboSumBean comboSumBean : getComboSumBeanOfProj(gtc04Ls)) {
			if (comboSumBean.getTotalConCnt().compareTo(
					comboSumBean.getTotalLeftCnt()) > 0) {
				showMsgAtLocation(
						"套餐【" + comboSumBean.getStrComboNo() + "】，主项目【"
								+ comboSumBean.getStrMainTiem()
								+ "】中的消费总数量大于剩余总数量", Gravity.CENTER);
				return false;
			}
		}

		// 验证主产品的数量，如果不合格，中间提示出来
		for (ComboSumBean comboSumBean : getComboSumBeanOfProd(gtc08Ls)) {
			if (comboSumBean.getTotalConCnt().compareTo(
					comboSumBean.getTotalLeftCnt()) > 0) {
				showMsgAtLocation(
						"套餐【" + comboSumBean.getStrComboNo() + "】，主产品【"
								+ comboSumBean.getStrMainTiem()
								+ "】中的消费总数量大于剩余总数量", Gravity.CENTER);
				return false;
			}
		}

		// 将选中的套餐项目或者产品，添加到map
		for (Gtc04Bean gtc04Bean : gtc04SelectedLs) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("projectnumber", gtc04Bean.getGte03c());
			map.put("name", ClientContext.getClientContext()
					.getGdm01MapA().get(gtc04Bean.getGte03c()));
			// billType "1" marks a project and "2" a product. Project names come from getGdm01MapA
			// and product names from getGfm01Map. The name is null when the code has no entry.
			map.put("projectprice", 0.00);
			map.put("billType", "1");
			map.put("number", gtc04Bean.getConCnt());
			map.put("servicer", "#" + projComboSeqMap.get(gtc04Bean.getGte08c()));

			// 修改该单据或者增加项目--现金、项目
			if (prevActivity.equals("ViewEditingOrderActivity")
					|| prevActivity.equals("MyBillingActivity")) {
				addMoreMap.add(map);
			} else {
				billingMap.add(map);
			}
		}

		for (Gtc08Bean gtc08Bean : gtc08SelectedLs) {
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("projectnumber", gtc08Bean.getGtj03c());
			map.put("name", ClientContext.getClientContext().getGfm01Map().get(gtc08Bean.getGtj03c()));
			map.put("projectprice", 0.00);
			map.put("billType", "2");
			map.put("number", gtc08Bean.getConCnt());
			map.put("servicer", "#" + prodComboSeqMap.get(gtc08Bean.getGtj07c()));

			// 修改该单据或者增加项目--现金、项目
			if (prevActivity.equals("ViewEditingOrderActivity")
					|| prevActivity.equals("MyBillingActivity")) {
				addMoreMap.add(map);
			} else {
				billingMap.add(map);
			}
		}

		// 修改或添加项目或套餐后列表更替
		if (prevActivity.equals("ViewEditingOrderActivity")
				|| prevActivity.equals("MyBillingActivity")) {
			// Only the adapter for the list that was filled is refreshed, matching the edit-mode
			// choice above.
			billinglistadapter2.notifyDataSetChanged();
		} else {
			billinglistadapter.notifyDataSetChanged();
		}

		totalprice.setText(String.valueOf(processAmt(totalAmt)));

		return true;
	}

	/**
	 * 获取项目的套餐信息
	 */
	private List<ComboSumBean> getComboSumBeanOfProj(List<Gtc04Bean> ls) {
		// The selected list is rebuilt from scratch on every call, so it always reflects only the
		// last list passed in.
		gtc04SelectedLs.clear();
		List<ComboSumBean> retLs = new ArrayList<ComboSumBean>();

		String mainItem;
		String comboNo;
		BigDecimal totalLeftCnt = new BigDecimal(0); // 总计未用完课时数
		BigDecimal totalConCnt = new BigDecimal(0); // 总计有效课时数
		int cnt = ls.size();

		for (int i = 0; i < cnt; i++) {
			boolean isContinue = false;
			mainItem = ls.get(i).getGte08c();
			comboNo = ls.get(i).getGte02c();
			totalLeftCnt = GymTool.formatBigDecimal(ls.get(i).getGte06f()); // 未用完课时数
			totalConCnt = GymTool.formatBigDecimal(ls.get(i).getConCnt()); // 有效课时数
			System.out.println("------项目套餐-------\n totalConCnt = " + totalConCnt
					+ " -------------------------\n totalLeftCnt = "
					+ totalLeftCnt + "-----------------------------------");
			// 有效课时数大于0则加入到有效的列表数据中
			if (totalConCnt.compareTo(new BigDecimal(0)) > 0) {
				System.out.println("add bean success -------------------------------------------------------------------------");
				gtc04SelectedLs.add(ls.get(i));
			}

			int comboSeq = ls.get(i).getGte09i(); // 套餐序号
			
			// 判断是否有相同套餐
			if (retLs.size() > 0) {
				int retCnt = retLs.size();
				for (int k = 0; !isContinue && k < retCnt; k++) {
					if (mainItem.equals(retLs.get(k).getStrMainTiem())
							&& comboNo.equals(retLs.get(k).getStrComboNo())) {
						isContinue = true;
					}
				}
			}

			// Totals start from this row's own counts and add every other row with the same main
			// item and combo number but a different combo sequence. For rows (A, C1, seq 1, left
			// 2, valid 3) and (A, C1, seq 2, left 1, valid 0), the result is left 3, valid 3. Rows
			// sharing this row's sequence are not added. Getgte09i must not be null, because
			// intValue unboxes it.
			for (int j = 0; !isContinue && j < cnt; j++) {
				Gtc04Bean bean = ls.get(j);
				// 空值处理
				bean.setConCnt(bean.getConCnt() == null ? new BigDecimal(0)
						: bean.getConCnt());
				bean.setGte06f(bean.getGte06f() == null ? new BigDecimal(0)
						: bean.getGte06f());
				// 计算相同套餐中的课时数和未用课时数
				if (comboSeq != bean.getGte09i().intValue()
						&& mainItem.equals(bean.getGte08c())
						&& comboNo.equals(bean.getGte02c())) {
					totalLeftCnt = totalLeftCnt.add(bean.getGte06f());
					totalConCnt = totalConCnt.add(bean.getConCnt());
				}
			}

			// 不是相同套餐
			if (!isContinue) {
				ComboSumBean sumBean = new ComboSumBean();
				sumBean.setStrComboNo(comboNo);
				sumBean.setStrMainTiem(mainItem);
				sumBean.setTotalLeftCnt(totalLeftCnt);
				sumBean.setTotalConCnt(totalConCnt);
				retLs.add(sumBean);
			}
		}

		return retLs;
	}	

	/**
	 * 获取产品的套餐信息
	 */
	private List<ComboSumBean> getComboSumBeanOfProd(List<Gtc08Bean> ls) {
		gtc08SelectedLs.clear();
		List<ComboSumBean> retLs = new ArrayList<ComboSumBean>();

		String mainItem;
		String comboNo;
		BigDecimal totalLeftCnt = new BigDecimal(0); // 总计未用完课时数
		BigDecimal totalConCnt = new BigDecimal(0); // 总计有效课时数
		int cnt = ls.size();

		for (int i = 0; i < cnt; i++) {
			boolean isContinue = false;
			mainItem = ls.get(i).getGtj07c();
			comboNo = ls.get(i).getGtj02c();
			totalLeftCnt = GymTool.formatBigDecimal(ls.get(i).getGtj06f()); // 未用完课时数
			totalConCnt = GymTool.formatBigDecimal(ls.get(i).getConCnt()); // 有效课时数
			System.out.println("------产品套餐-------\n totalConCnt = " + totalConCnt
					+ " -------------------------\n totalLeftCnt = "
					+ totalLeftCnt + "-----------------------------------");
			// 有效课时数大于0则加入到有效的列表数据中
			if (totalConCnt.compareTo(new BigDecimal(0)) > 0) {
				System.out.println("add bean success -------------------------------------------------------------------------");
				gtc08SelectedLs.add(ls.get(i));
			}

			int comboSeq = ls.get(i).getGtj09i(); // 套餐序号
			
			// 判断是否有相同套餐
			if (retLs.size() > 0) {
				int retCnt = retLs.size();
				for (int k = 0; !isContinue && k < retCnt; k++) {
					if (mainItem.equals(retLs.get(k).getStrMainTiem())
							&& comboNo.equals(retLs.get(k).getStrComboNo())) {
						isContinue = true;
					}
				}
			}

			// This mirrors the project version with gtj fields. The same summing, skipping and
			// null write-back rules apply.
			for (int j = 0; !isContinue && j < cnt; j++) {
				Gtc08Bean bean = ls.get(j);
				// 空值处理
				bean.setConCnt(bean.getConCnt() == null ? new BigDecimal(0)
						: bean.getConCnt());
				bean.setGtj06f(bean.getGtj06f() == null ? new BigDecimal(0)
						: bean.getGtj06f());
				// 计算相同套餐中的课时数和未用课时数
				if (comboSeq != bean.getGtj09i().intValue()
						&& mainItem.equals(bean.getGtj07c())
						&& comboNo.equals(bean.getGtj02c())) {
					totalLeftCnt = totalLeftCnt.add(bean.getGtj06f());
					totalConCnt = totalConCnt.add(bean.getConCnt());
				}
			}

			// 不是相同套餐
			if (!isContinue) {
				ComboSumBean sumBean = new ComboSumBean();
				sumBean.setStrComboNo(comboNo);
				sumBean.setStrMainTiem(mainItem);
				sumBean.setTotalLeftCnt(totalLeftCnt);
				sumBean.setTotalConCnt(totalConCnt);
				retLs.add(sumBean);
			}
		}

		return retLs;
	}

	/**
	 * 生成主项目的map结构数据
	 */
	private void makeMainProjMap() {
		projComboSeqMap = new HashMap<String, String>();
		for (Gtc04Bean bean : gtc04Ls) {
			// Only rows whose gte03c equals gte08c are main items. A later row with the same main
			// item overwrites the earlier sequence.
			if (bean.getGte03c().equals(bean.getGte08c())) {
				projComboSeqMap.put(bean.getGte08c(),
						String.valueOf(bean.getGte09i())); // 取套餐序号数据
			}
		}
	}

	/**
	 * 生成主产品的map结构数据
	 */
	private void makeMainProdMap() {
		prodComboSeqMap = new HashMap<String, String>();
		for (Gtc08Bean bean : gtc08Ls) {
			if (bean.getGtj03c().equals(bean.getGtj07c())) {
				prodComboSeqMap.put(bean.getGtj07c(),
						String.valueOf(bean.getGtj09i())); // 取套餐序号数据
			}
		}
	}	

	/**
	 * 显示ProjPopWin
	 */
	private void showPopWinOfProj() {
		
		// The combo maps are built from the current owned lists before the data request and before
		// the window is shown.
		makeMainProjMap();// 生成主项目篮子中项目的套餐map
		makeMainProdMap();// 生成主产品篮子中产品的套餐map
		requstDataByCardNum();			

		// Posting defers window creation and display to the handler's thread, the one that
		// constructed the activity.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (projPopWin == null) {
					initPopWinOfProj();
				}
				if (projPopWin != null && !projPopWin.isShowing()) {
					projPopWin.showAtLocation(popPrjview, Gravity.CENTER, 0, 0);
				}
			}
		});
	}

	/**
	 * 关闭选择项目窗口
	 */
	private void dismissPopWindow() {
		if (projPopWin != null && projPopWin.isShowing()) {
			projPopWin.dismiss();
			// The window is nulled so the next show builds a fresh one.
			projPopWin = null;
		}
	}

	/**
	 * 刷新GridView
	 */
	private void refreshGridview(List<Gdm01> projList, List<Gfm01> prodList) {
		// Only the list for the current mode is used, so the other argument may be null. The click
		// listener is set again on every refresh.
		if (iCurProjOrProd == 1) {
			BillProjGridViewAdapter adapter = new BillProjGridViewAdapter(this,
					projList, R.layout.grid_cursor);
			gridview.setAdapter(adapter);
		} else {
			BillProdGridViewAdapter adapter = new BillProdGridViewAdapter(this,
					prodList, R.layout.grid_cursor);
			gridview.setAdapter(adapter);
		}

		gridview.setOnItemClickListener(new GridViewOnItemClickListener());
	}

	/**
	 * 根据输入的条件参数获取gfm01产品数据
	 */
	private List<Gfm01> getGfm01ListByParam(String goodsType, // 产品类别
			String keywords, // 关键字
			double smallPrice, // 最小价格
			double bigPrice // 最大价格
	) {
		Log.d("getGfm01ListByParam", goodsType + " - " + keywords + " - "
				+ smallPrice + " - " + bigPrice);
		List<Gfm01> retList = new ArrayList<Gfm01>();
		boolean matches = false;
		for (Gfm01 gfm01 : gfm01Ls) {

			// Software type "4" filters on gfa05c and every other type on gfa24c. "*" matches all
			// categories.
			if ("4".equals(ClientContext.getClientContext().getSoftwareType())) {
				if (gfm01.getGfa05c() != null && !"*".equals(goodsType)
						&& gfm01.getGfa05c().equals(goodsType)) {
					matches = true;
				}
				// 全部产品
				else if ("*".equals(goodsType)) {
					matches = true;
				}

			} else {

				if (gfm01.getGfa24c() != null && !"*".equals(goodsType)
						&& gfm01.getGfa24c().equals(goodsType)) {
					matches = true;
				}
				// 全部产品
				else if ("*".equals(goodsType)) {
					matches = true;
				}
			}

			// 不为空则按名称关键字，或编码关键字查询
			if (keywords != null && !"".equals(keywords)) {
				// 产品名称或代码符合条件
				if (matches && (gfm01.getGfa03c().contains(keywords)||gfm01.getGfa01c().contains(keywords))) {
					matches = true;
				} else {
					matches = false;
				}
			}

			// 只有最小价格时按价格相等查询
			if (smallPrice > 0 && bigPrice <= 0) {
				if (matches
						&& GymTool.FormatDouble(gfm01.getGfa11f()).doubleValue() == smallPrice) {
					matches = true;
				} else {
					matches = false;
				}

			} else if (smallPrice >= 0 && bigPrice > 0) {
				// 价格在最小与最大价格之间
				if (matches
						&& GymTool.FormatDouble(gfm01.getGfa11f()) >= smallPrice) {
					matches = true;
				} else {
					matches = false;
				}

				if (matches
						&& GymTool.FormatDouble(gfm01.getGfa11f()) <= bigPrice) {
					matches = true;
				} else {
					matches = false;
				}
			}

			if (matches) {
				retList.add(gfm01);
			}

			// Bool is declared outside the loop, and the category step only ever sets it true.
			// Without this reset, a match would carry over to the next product.
			matches = false;
		}

		return retList;
	}

	/**
	 * 根据输入的条件参数获取gdm01项目数据
	 */
	private List<Gdm01> getGdm01ListByParam(String projType, // 项目类别
			String keywords, // 关键字
			double smallPrice, // 最小价格
			double bigPrice // 最大价格
	) {
		List<Gdm01> retList = new ArrayList<Gdm01>();
		boolean matches;
		Log.d("getGdm01ListByParam", projType + " - " + keywords + " - "
				+ smallPrice + " - " + bigPrice);
		for (Gdm01 gdm01 : gdm01Ls) {
			// 类别符合条件
			if (GymTool.FormatString(projType).equals(gdm01.getGda13c())) {
				matches = true;
			}
			// 全部项目
			else if ("*".equals(projType)) {
				matches = true;
			} else {
				matches = false;
			}

			// 不为空则按名称关键字，或编码关键字查询
			if (keywords != null && !"".equals(keywords)) {
				// 项目名称或代码符合条件
				if (matches && (gdm01.getGda03c().contains(keywords)||gdm01.getGda01c().contains(keywords))) {
					matches = true;
				} else {
					matches = false;
				}
			}

			// 只有最小价格时按价格相等查询
			if (smallPrice > 0 && bigPrice <= 0) {
				if (matches
						&& GymTool.FormatDouble(gdm01.getGda10f()).doubleValue() == smallPrice) {
					matches = true;
				} else {
					matches = false;
				}

			} else if (smallPrice >= 0 && bigPrice > 0) {
				// 价格在最小与最大价格之间
				if (matches
						&& GymTool.FormatDouble(gdm01.getGda10f()) >= smallPrice) {
					matches = true;
				} else {
					matches = false;
				}

				if (matches
						&& GymTool.FormatDouble(gdm01.getGda10f()) <= bigPrice) {
					matches = true;
				} else {
					matches = false;
				}
			}

			if (matches) {
				retList.add(gdm01);
			}
		}

		return retList;
	}	

	/**
	 * 获取项目名称的stringArray
	 */
	private String[] getNameStringArrayOfProj() {
		String[] names;
		if (gdm01Ls != null) {
			int i = 0;
			// Two entries per project: code, then name. Three projects give six entries. A null
			// list gives an empty array.
			names = new String[gdm01Ls.size() * 2];// 名称与编号两个数据，所以乘2
			for (Gdm01 bean : gdm01Ls) {
				names[i++] = bean.getGda01c();// 编号
				names[i++] = bean.getGda03c();// 名称
			}
		} else {
			names = new String[0];
		}

		return names;
	}	

	/**
	 * 获取产品名称的stringArray
	 */
	private String[] getNameStringArrayOfProd() {
		String[] names;
		if (gfm01Ls != null) {
			names = new String[gfm01Ls.size() * 2];
			int i = 0;
			for (Gfm01 bean : gfm01Ls) {
				// Products put the name first and then the code, the reverse of projects.
				names[i++] = bean.getGfa03c();// 名称
				names[i++] = bean.getGfa01c();// 编号

			}
		} else {
			names = new String[0];
		}

		return names;
	}	

	/**
	 * 初始化查询窗口
	 */
	private void initPopWinOfSearch() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popSearchView = inflater.inflate(R.layout.billing_pop_search, null);

		Button searchBtnOfPop = (Button) popSearchView
				.findViewById(R.id.billing_popup_btn_search);
		Button cancelBtn = (Button) popSearchView
				.findViewById(R.id.billing_popup_btn_cancel);
		Spinner typeSp = (Spinner) popSearchView
				.findViewById(R.id.billing_popup_spinner_type);
		TextView titleTxt = (TextView)popSearchView
				.findViewById(R.id.billing_popup_txt_title);
		typeList = new ArrayList<String>();
		// "*" is position 0, so the spinner's position indexes typeList directly. The category map
		// turns the name back into a code.
		typeList.add("*");

		// The list and title are fixed when the window is built. Dismissing nulls the window, so
		// the next search rebuilds it for the current project or product mode.
		if (iCurProjOrProd == 1) {
			typeList.addAll(prjTypeList);
			titleTxt.setText("项目查询");
		} else {
			typeList.addAll(goodsTypeList);
			titleTxt.setText("产品查询");
		}
			
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
				R.layout.schedule_spinner, typeList);

		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSp.setAdapter(spinnerAdapter);
		typeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				curType = typeList.get(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		typeSp.setPrompt("请选择类别");

		final EditText keywordsEtOfPop = (EditText) popSearchView
				.findViewById(R.id.billing_popup_edit_keywords);
		final EditText smallPriceEtOfPop = (EditText) popSearchView
				.findViewById(R.id.billing_popup_edit_price_small);
		final EditText bigPriceEtOfPop = (EditText) popSearchView
				.findViewById(R.id.billing_popup_edit_price_big);

		searchPopWin = new PopupWindow(popSearchView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		searchPopWin.setAnimationStyle(R.style.PopupAnimation);
		// A focusable popup lets its edit fields take keyboard input and lets the back key reach
		// the view listener.
		searchPopWin.setFocusable(true);
		searchPopWin.update();
		searchBtnOfPop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keywords = keywordsEtOfPop.getText().toString().trim();
				double smallPrice = GymTool.FormatStringToDouble(smallPriceEtOfPop.getText().toString());
				double bigPrice = GymTool.FormatStringToDouble(bigPriceEtOfPop.getText().toString());
				// At least one condition is required: the type maps to "*", the keyword is empty,
				// and both prices are zero.
				if ("*".equals(projTypeMapA.get(curType)) && "".equals(keywords)
						&& smallPrice == 0 && bigPrice == 0) {
					showMsgAtLocation("请输入至少一个查询条件", Gravity.CENTER);
				} else {
					if (iCurProjOrProd == 1) {
						List<Gdm01> projList = getGdm01ListByParam(projTypeMapA
								.get(curType), keywords, smallPrice, bigPrice);
						if (projList != null && projList.size() > 0) {							
							refreshGridview(projList, null);
							dismissSearchPopWindow();							
						} else {
							// On an empty result the grid is still cleared to the empty list, and
							// the window stays open so the query can be changed.
							refreshGridview(projList, null);
							showMsgAtLocation("没有符合条件的项目，请更换查询条件", Gravity.CENTER);
						}
					} else {						
						List<Gfm01> prodList = getGfm01ListByParam(goodsTypeMapA.get(curType),
												keywords, smallPrice, bigPrice);
						if(prodList != null && prodList.size() > 0) {
							refreshGridview(null, prodList);
							dismissSearchPopWindow();
						}else {
							refreshGridview(null, prodList);
							showMsgAtLocation("没有符合条件的产品，请更换查询条件", Gravity.CENTER);
						}											
					}
				}
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissSearchPopWindow();
			}
		});

		popSearchView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissSearchPopWindow();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 显示选择查询明细窗口
	 */
	private void showSearchPopWin() {

		handler.post(new Runnable() {
			public void run() {
				Log.d("showSearchPopWin", "showSearchPopWin()...........");
				if (searchPopWin == null) {
					initPopWinOfSearch();
				}
				if (searchPopWin != null && !searchPopWin.isShowing()) {
					searchPopWin.showAtLocation(popSearchView, Gravity.CENTER, 0, 0);
				}
			}
		});
	}

	/**
	 * 关闭选择查询明细窗口
	 */
	private void dismissSearchPopWindow() {
		if (searchPopWin != null && searchPopWin.isShowing()) {
			searchPopWin.dismiss();
			searchPopWin = null;
		}
	}

	private void initPopWinOfShampoo() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popSearchView = mInflater.inflate(R.layout.billing_pop_shampoo_yq, null);
		Button comfirmBtn = (Button) popSearchView.findViewById(R.id.billing_shampoo_btn_confirm);
		Button cancelBtn = (Button) popSearchView.findViewById(R.id.billing_shampoo_btn_cancel);
		RadioGroup prjRg = (RadioGroup) popSearchView.findViewById(R.id.billing_rg_shampoo);
		final EditText priceEt = (EditText) popSearchView.findViewById(R.id.billing_shampoo_edit_price);
		
		searchPopWin = new PopupWindow(popSearchView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		searchPopWin.setAnimationStyle(R.style.PopupAnimation);
		searchPopWin.setFocusable(true);
		searchPopWin.update();
		
		prjRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.billing_shampoo_301) {
					curShampooPrj = "301";
				} else if (checkedId == R.id.billing_shampoo_302) {
					curShampooPrj = "302";
				} else if (checkedId == R.id.billing_shampoo_401) {
					curShampooPrj = "401";
				} else if (checkedId == R.id.billing_shampoo_401) {
					curShampooPrj = "402";
				}
				
				Log.d("showPopWinOfShampoo", "curShampooPrj = " + curShampooPrj);
			}
		});
		
		comfirmBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final double price = GymTool.FormatStringToDouble(priceEt.getText().toString());
				// A zero price is rejected before any item is added.
				if (price == 0) {
					showMsgAtLocation("请输入金额", Gravity.CENTER);
					return;
				}
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("projectnumber", curShampooPrj);
				map.put("projectprice", price);
				map.put("billType", "1");
				map.put("servicer", "");
				map.put("number", "1");

				// When editing an existing order, new items go to addMoreMap. Otherwise they go to
				// the static billingMap.
				if (prevActivity.equals("ViewEditingOrderActivity")) {
					addMoreMap.add(map);
					billinglistadapter2.notifyDataSetChanged();
				} else {
					billingMap.add(map);
					billinglistadapter.notifyDataSetChanged();
				}
				
				// Both the running total and the new price pass through processAmt before adding,
				// and the sum is passed through again for display.
				totalAmt = processAmt(totalAmt) + processAmt(price);
				totalprice.setText("" + String.valueOf(processAmt(totalAmt)));
				Log.d("showPopWinOfShampoo", "totalAmt = " + totalAmt);
				
				dismissPopWinOfShampoo();
			}
		});
		
		cancelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPopWinOfShampoo();
			}
		});
	}

	private void showPopWinOfShampoo() {
		// Posted to the handler so callers off the UI thread can show the popup.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				Log.d("showPopWinOfShampoo", "showPopWinOfShampoo()...........");
				if (searchPopWin == null) {
					initPopWinOfShampoo();
				}
				
				// Skipped when already showing, so a second call does not stack another window.
				if (searchPopWin != null && !searchPopWin.isShowing()) {
					searchPopWin.showAtLocation(popSearchView, Gravity.CENTER, 0, 0);
				}
			}
		});
	}

	private void dismissPopWinOfShampoo() {
		if (searchPopWin != null && searchPopWin.isShowing()) {
			searchPopWin.dismiss();
			// Nulling the field makes the next show call rebuild the popup. Both popups share
			// searchPopWin and popSearchView, so each show inflates its own layout afresh.
			searchPopWin = null;
		}
	}

	private void initPopWinOfPayTogether() {
		// While this is 1, setCardNo appends scanned cards to cardLs instead of writing them into
		// the edit text.
		payTogetherState = 1;
		// Each pay-together session starts with an empty card list.
		cardLs.clear();
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popSearchView = mInflater.inflate(R.layout.billing_pop_pay_together, null);
		Button continueBtn = (Button) popSearchView.findViewById(R.id.continue_read_card_btn);
		Button cancelBtn = (Button) popSearchView.findViewById(R.id.billing_popup_btn_cancel);
		Button confirmBtn = (Button) popSearchView.findViewById(R.id.billing_popup_btn_confirm);
		
		cardLv = (ListView) popSearchView.findViewById(R.id.pay_together_listView);
		cardAdapter = new ArrayAdapter<String>(this, R.layout.billing_pop_pay_together_item, R.id.billing_pop_pay_together_tv_card, cardLs);
		cardLv.setAdapter(cardAdapter);
		
		searchPopWin = new PopupWindow(popSearchView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		searchPopWin.setAnimationStyle(R.style.PopupAnimation);
		searchPopWin.setFocusable(true);
		searchPopWin.update();
		
		continueBtn.setOnClickListener(new ReadHandKeyBtnOnClickListener());
		
		// The continue-reading button is shown only when cards come from the serial reader, not
		// NFC.
		if (!OPEN_NFC) {
			continueBtn.setVisibility(View.VISIBLE);
		} else {
			continueBtn.setVisibility(View.GONE);
		}
		
		cancelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPopWindowOfPayTogether();
			}
		});
		
		confirmBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String keyStr = getKeyStr(cardLs);
				if (keyStr == null || keyStr.equals("")) {
					showMsg("请先感应卡号");
					return;
				}
				
				// Paying together needs at least two distinct cards, and addCard keeps duplicates
				// out.
				if (cardLs.size() < 2) {
					showMsg("至少感应两个手牌");
				} else {
					processPayTogetherRequest(ClientContext.getClientContext().getCompid(), keyStr);
				}
			}
		});
	}

	/**
	 * Joins cards with commas, e.g. ["A1","B2"] gives "A1,B2". An empty list gives "".
	 */
	private String getKeyStr(List<String> cards) {
		String keyStr = "";
		int i = 0;
		for (String string : cards) {
			if (i == 0) {
				keyStr += string;
			} else {
				keyStr += ("," + string);
			}
			
			i++;
		}
		
		return keyStr;
	}

	private void processPayTogetherRequest(final String compId, final String keyStr) {
		progressDialog = ProgressDialog.show(BillingActivity.this, "温馨提示", "正在处理,请稍后......", true);
		progressDialog.setCancelable(true);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				HttpPost post = null;
				try {
					String url = ClientContext.getURL_PREFIX() + "/payTogether.action";
					post = new HttpPost(url);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("compId", compId));
					params.add(new BasicNameValuePair("keyStr", keyStr));
					HttpEntity he = new UrlEncodedFormEntity(params, HTTP.UTF_8);
					post.setEntity(he);

					HttpResponse resp = client.execute(post);
					int statusCode = resp.getStatusLine().getStatusCode();
					if (HttpStatus.SC_OK == statusCode) {
						String ret = EntityUtils.toString(resp.getEntity());
						// The server body is "0" for missing parameters and "1" for success.
						// Anything else counts as failure.
						if (ret.equals("0")) {
							showMsg("提交失败，缺少参数");
						} else if (ret.equals("1")) {
							showMsg("操作成功！");
							// Dismissal touches the popup, so it is posted back to the handler's
							// thread instead of running on this worker.
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									dismissPopWindowOfPayTogether();
								}
							});
						} else {
							showMsg("操作失败！");
						}
						
					} else {
						showMsg("服务器异常，" + statusCode);
					}
				} 
				catch (UnsupportedEncodingException e1) 
				{
					e1.printStackTrace();
				}
				catch (ClientProtocolException e1) 
				{
					e1.printStackTrace();
				} 
				catch (ParseException e1) 
				{
					e1.printStackTrace();
				}
				catch (IOException e) 
				{
					showMsg("连接服务器失败");
				}
				finally 
				{
					// Runs on every outcome, including errors. Aborting the post frees its
					// connection on the static shared client.
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					
					if (post != null) {
						post.abort();
					}
				}					
			}
		}).start();
		
	}

	private void showPopWinOfPayTogether() {
		handler.post(new Runnable() 
		{
			
			@Override
			public void run() {
				Log.d("showPopWinOfPayTogether", "showPopWinOfPayTogether()...........");
				if (searchPopWin == null) {
					initPopWinOfPayTogether();
				}
				
				if (searchPopWin != null && !searchPopWin.isShowing()) {
					searchPopWin.showAtLocation(popSearchView, Gravity.CENTER, 0, 0);
				}
			}
		});
	}

	private void dismissPopWindowOfPayTogether() {
		// Reset to 0 even when the popup is not showing, so later scans always fall back to the
		// input box.
		payTogetherState = 0;
		if (searchPopWin != null && searchPopWin.isShowing()) {
			searchPopWin.dismiss();
			searchPopWin = null;
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Without NFC the serial card reader is set up on every resume.
		if (!OPEN_NFC) { //不带NFC,需要允许串口读卡
			initMHandDeal();
		}
	}

	@Override
	protected void onPause() {
		Log.d("billingActivity", "------------------------------      onPause");
		super.onPause();
		// It is released in onPause, so the reader is only held while this screen is in the
		// foreground.
		if (!OPEN_NFC && mHandDeal != null) {
			mHandDeal.uninitHardware();
			mHandDeal.destroy();
			mHandDeal = null;
		}
	}

	@Override
	protected void onDestroy() {
		Log.d("billingActivity", "------------------------------      onDestroy");
		super.onDestroy();
		helper.close();
	}

	@Override
	public void setCardNo(String number) 
	{
		// Scanned card numbers are ignored when opened from any of these three screens. Otherwise
		// they go to the pay-together list while that popup is open (state 1), and to the input
		// box at all other times.
		if (!prevActivity.equals("ViewEditingOrderActivity") && !prevActivity.equals("MemInfoSearchActivity") && !prevActivity.equals("MyBillingActivity")) {
			if (payTogetherState == 1) {
				addCard(number);
			} else {
				edittext.setText(number);
			}
		}	
	}

	private void addCard(String cardNo) {
		if (!checkCardExists(cardNo)) {
			cardLs.add(cardNo);
			notifyCardLvDataChanged();
		} else {
			showMsg("已添加");
		}
	}

	private void notifyCardLvDataChanged() {
		cardAdapter.notifyDataSetChanged();
		
	}

	/**
	 * Linear scan over the cards already collected. A repeated card shows "已添加" and is not added
	 * again.
	 */
	private boolean checkCardExists(String cardNo) {
		for (String string : cardLs) {
			if (string.equals(cardNo)) {
				return true;
			}
		}
		
		return false;	
	}

    /**
     * One click either adds items to an existing bill or opens a new one, depending on
     * prevActivity; the HTTP work runs on a new thread so the UI is not blocked.
     */
    class BillingBtnOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The lists are fields reused by every click, so they are emptied first; otherwise
            // rows from an earlier attempt would be sent again.
            details.clear();
            billProdLs.clear();
            progressDialog = ProgressDialog.show(BillingActivity.this, "温馨提示",
                    "正在处理,请稍后......", true);
            // The dialog may be cancelled by the user, but the worker thread keeps running, and
            // the finally block still dismisses the dialog.
            progressDialog.setCancelable(true);
            new Thread(new Runnable() {
                public void run() {
                    HttpPost httpPost = null;
                    try {
                        // prevActivity defaults to "", so equals cannot throw; any other caller
                        // goes to the new-bill path.
                        if (prevActivity
                                .equals("ViewEditingOrderActivity") || prevActivity.equals("MyBillingActivity")) {
                            Log.d("iv1OnClickListener", String.valueOf(addMoreMap.size()));
                            if (addMoreMap.size() > 0) {
                                for (Map<String, Object> map : addMoreMap) {
                                    // billType "1" becomes a BillDetail, "2" a BillProd, and any
                                    // other value is skipped. Each map must also hold
                                    // projectnumber, projectprice, servicer and number: a missing
                                    // key throws NullPointerException, and non-numeric price or
                                    // number throws NumberFormatException outside the try below.
                                    if ("1".equals(map.get("billType"))) {
                                        BillDetail detil = new BillDetail();
                                        detil.setProject(map.get("projectnumber")
                                                .toString());
                                        detil.setPrice(Double.parseDouble(map
                                                .get("projectprice")
                                                .toString()));
                                        detil.setServicer(map.get("servicer")
                                                .toString());
                                        // Detail and product rows carry code as their bill id,
                                        // while the master uses billingnumber.
                                        detil.setBillid(code);
                                        detil.setCompid(compid);
                                        detil.setNumber(Double.valueOf(map
                                                .get("number").toString()));

                                        // Only added items take the cached employees; the flags
                                        // are stored as text and must parse as integers, or
                                        // Integer.valueOf throws.
                                        detil.setEmpa(empaCache);
                                        detil.setEmpaflag(Integer.valueOf(empaFlagCache));
                                        detil.setEmpb(empbCache);
                                        detil.setEmpbflag(Integer.valueOf(empbFlagCache));
                                        detil.setEmpc("");
                                        detil.setEmpcflag(2);
                                        detil.setEmpd("");
                                        detil.setEmpdflag(2);
                                        details.add(detil); // 添加到 billDetail
                                    } else if ("2".equals(map.get("billType"))) {
                                        BillProd billProd = new BillProd();
                                        billProd.setProject(map.get(
                                                "projectnumber").toString());
                                        billProd.setPrice(Double
                                                .parseDouble(map.get(
                                                        "projectprice")
                                                        .toString()));
                                        billProd.setServicer(map.get("servicer")
                                                .toString());
                                        billProd.setBillid(code);
                                        billProd.setCompid(compid);
                                        billProd.setNumber(Double.valueOf(map
                                                .get("number").toString()));
                                        billProd.setEmpa("");
                                        billProd.setEmpb("");
                                        billProd.setEmpc("");
                                        billProdLs.add(billProd); // 添加到billProdLs
                                    }
                                }

                                // Adding items sends only billDetail and billProd, with no master
                                // object.
                                String uri = ClientContext.getURL_PREFIX()
                                        + "/addBillDetailEx.action"; // 加项目
                                httpPost = new HttpPost(uri);
                                try {
                                    Gson gson = new Gson();
                                    JSONObject mainObject = new JSONObject();
                                    JSONArray jsonArray = null;
                                    JSONArray prodLsJsonArray = null;
                                    // Gson output is reparsed into JSONArray so the lists nest as
                                    // real arrays inside mainObject instead of as quoted strings.
                                    // An empty list becomes [].
                                    jsonArray = new JSONArray(gson.toJson(details));
                                    prodLsJsonArray = new JSONArray(gson.toJson(billProdLs));
                                    mainObject.put("billDetail", jsonArray);
                                    mainObject.put("billProd", prodLsJsonArray);
                                    Log.d("jsonData ", mainObject.toString());
                                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                                    // The whole document travels as the single form field
                                    // jsonData, encoded as UTF-8 so Chinese text in names and
                                    // remarks survives.
                                    params.add(new BasicNameValuePair(
                                            "jsonData", mainObject
                                            .toString()));
                                    HttpEntity httpentity = new UrlEncodedFormEntity(
                                            params, "utf-8");
                                    httpPost
                                            .setEntity(httpentity);
                                    HttpResponse httpResponse = client
                                            .execute(httpPost);
                                    int HttpStateCode = httpResponse
                                            .getStatusLine().getStatusCode();
                                    if ((HttpStatus.SC_OK == HttpStateCode)) {
                                        String results = EntityUtils
                                                .toString(httpResponse
                                                        .getEntity());
                                        // Only "1" to "4" are recognised; any other body,
                                        // including one with surrounding whitespace, ends with no
                                        // message shown.
                                        if (results.equals("1")) { // 数据传输错误！
                                            showMsg("数据传输错误！");
                                        } else if (results.equals("2")) { // 加项目成功
                                            // addMoreMap is cleared only on "2" (by
                                            // handleBillingListLv, on the UI thread that draws the
                                            // list), so after any failure the same items remain
                                            // for a retry.
                                            handleTotal();
                                            handleBillingListLv();

                                            showMsg("操作成功！");
                                            processSearch();
                                        } else if (results.equals("3")) { // 项目有错误！
                                            showMsg("项目有错误！");
                                        } else if (results.equals("4")) { // 产品有错误！
                                            showMsg("产品有错误！");
                                        }
                                    } else {
                                        showMsg("服务器错误，代码 【"
                                                + String
                                                .valueOf(HttpStateCode)
                                                + "】");
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (ClientProtocolException e) {
                                    e.printStackTrace();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    // UnsupportedEncodingException and ClientProtocolException are
                                    // subclasses of IOException, so they must stay caught above
                                    // this clause; they are only printed, and just a plain
                                    // IOException reaches the user as a network message.
                                    showMsg("网络异常");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                showMsg("请选择要添加的项目或产品");
                            }
                        } else {
                            // "0" and empty text, after trimming, both count as no card or note
                            // entered.
                            memcode = edittext.getText().toString().trim();
                            if (memcode.equals("0") || memcode.equals(null)
                                    || memcode.equals("")) {
                                showMsg("请输入会员卡号或散客备注");
                            } else {
                                // billingMap is static, so its items are shared by every instance
                                // of this activity.
                                if (billingMap.size() == 0) {
                                    showMsg("请添加开单项目或产品");
                                } else {
                                    // The bill date is eight digits, year then month then day,
                                    // taken from the device clock and default time zone.
                                    SimpleDateFormat sf = new SimpleDateFormat(
                                            "yyyyMMdd");

                                    String date = sf.format(new Date());

                                    BillMaster billmaster = new BillMaster();
                                    // A newly generated master always starts with billflag 0.
                                    billmaster.setBillflag(0);
                                    billmaster.setBillid(billingnumber);
                                    billmaster.setCompid(compid);
                                    billmaster.setDatetime(date);
                                    billmaster.setGender(iGender);
                                    billmaster.setMemtype(iMemType);
                                    billmaster.setMemcard(memcode);
                                    // For member type 1 the typed card text is also sent as the
                                    // remark.
                                    if(iMemType == 1){
                                        billmaster.setRemark(memcode);
                                    }
                                    // The operator is taken from the client context user id at
                                    // submit time.
                                    billmaster.setPerson(ClientContext.getClientContext().getUserId());
                                    Log.d("openbill","userid : " + ClientContext.getClientContext().getUserId());

                                    for (Map<String, Object> map : billingMap) {
                                        if ("1".equals(map.get("billType"))) {
                                            BillDetail detil = new BillDetail();
                                            detil.setProject(map.get("projectnumber")
                                                    .toString());
                                            detil.setPrice(Double.parseDouble(map
                                                    .get("projectprice")
                                                    .toString()));
                                            detil.setServicer(map.get("servicer")
                                                    .toString());
                                            detil.setBillid(code);
                                            detil.setCompid(compid);
                                            detil.setNumber(Double.valueOf(map
                                                    .get("number").toString()));

                                            // New-bill rows leave all four employee slots empty
                                            // with flag 2, unlike added items, which use the
                                            // cached empa and empb.
                                            detil.setEmpa("");
                                            detil.setEmpaflag(2);
                                            detil.setEmpb("");
                                            detil.setEmpbflag(2);
                                            detil.setEmpc("");
                                            detil.setEmpcflag(2);
                                            detil.setEmpd("");
                                            detil.setEmpdflag(2);
                                            details.add(detil); // 添加到 billDetail
                                        } else if ("2".equals(map.get("billType"))) {
                                            BillProd billProd = new BillProd();
                                            billProd.setProject(map.get(
                                                    "projectnumber").toString());
                                            billProd.setPrice(Double.parseDouble(map.get("projectprice").toString()));
                                            billProd.setServicer(map.get("servicer").toString());
                                            billProd.setBillid(code);
                                            billProd.setCompid(compid);
                                            billProd.setNumber(Double.valueOf(map
                                                    .get("number").toString()));
                                            billProd.setEmpa("");
                                            billProd.setEmpb("");
                                            billProd.setEmpc("");
                                            billProdLs.add(billProd); // 添加到billProdLs
                                        }
                                    }

                                    String uri = ClientContext.getURL_PREFIX()
                                            + "/generateBillEx.action";
                                    httpPost = new HttpPost(uri);
                                    try {
                                        Gson gson = new Gson();
                                        JSONObject mainObject = new JSONObject();
                                        JSONObject masterJson = new JSONObject(
                                                gson.toJson(billmaster));
                                        JSONArray jsonArray = null;
                                        JSONArray prodLsJsonArray = null;
                                        jsonArray = new JSONArray(gson
                                                .toJson(details));
                                        prodLsJsonArray = new JSONArray(gson
                                                .toJson(billProdLs));
                                        mainObject.put("billMaster", masterJson);
                                        mainObject.put("billDetail", jsonArray);
                                        mainObject
                                                .put("billProd", prodLsJsonArray);
                                        Log.d("jsonData ", mainObject.toString());
                                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                                        params.add(new BasicNameValuePair(
                                                "jsonData", mainObject
                                                .toString()));
                                        HttpEntity httpentity = new UrlEncodedFormEntity(
                                                params, "utf-8");
                                        httpPost
                                                .setEntity(httpentity);
                                        HttpResponse httpResponse = client
                                                .execute(httpPost);
                                        int HttpStateCode = httpResponse
                                                .getStatusLine().getStatusCode();
                                        if ((HttpStatus.SC_OK == HttpStateCode)) {
                                            {
                                                // The body is trimmed before comparison here, so a
                                                // trailing newline still matches; the add-items path
                                                // compares the body untrimmed.
                                                String results = EntityUtils
                                                        .toString(httpResponse
                                                                .getEntity())
                                                        .trim();
                                                if (results.equals("1")) {// 卡号、手牌、备注不能超过20个英文字符，10个汉字
                                                    tipPopupwindow("数据上传错误!卡号、手牌、备注不能超过20个英文字符，10个汉字");
                                                } else if (results.equals("3")) {// 响应码 3
                                                    // 该手牌或备注已经开单
                                                    tipPopupwindow("该 手牌或备注已经开单");
                                                } else if (results.equals("4")) {// 响应码 4
                                                    // 会员卡号不可用
                                                    tipPopupwindow("会员卡号不可用");
                                                } else if (results.equals("5")) {// 响应码 5
                                                    tipPopupwindow("该会员卡号今天已经开单");
                                                } else if (results.startsWith("2-")) {
                                                    // billingMap is static and emptied only on success
                                                    // (by handlePopWin, on the UI thread that draws the
                                                    // list), so a rejected bill keeps its items for
                                                    // another attempt.
                                                    handlePopWin(results);
                                                }
                                            }
                                        } else {
                                            showMsg("服务器错误，代码【"
                                                    + String
                                                    .valueOf(HttpStateCode)
                                                    + "】");
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (ClientProtocolException e) {
                                        e.printStackTrace();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        showMsg("网络异常");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } finally {
                        // Runs on every exit, including the early message branches and runtime
                        // exceptions from parsing map values, so the dialog is always closed and
                        // the field reset for the next click.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        // The shared static client is reused across requests, so aborting releases
                        // the connection even when the response entity was never read, as on the
                        // non-200 paths.
                        if (httpPost != null) {
                            httpPost.abort();
                        }
                    }
                }
            }).start();
        }
    }

	/**
	 * Lists addMoreMap, the items added when this screen is reached from an existing order. It
	 * uses the same row layout and Holder as BillingListAdapter.
	 */
	class BillingListAdapter2 extends BaseAdapter {
		LayoutInflater minflater;
		/**
		 * Reassigned on every getView call. Each row view keeps its own Holder in its tag.
		 */
		private Holder holder;
		private Context context;
		private int resource;

		public BillingListAdapter2(Context context, int resource) {
			minflater = LayoutInflater.from(context);
			this.context = context;
			this.resource = resource;
		}

		public int getCount() {
			return addMoreMap.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = minflater.inflate(this.resource, null);
				holder = new Holder();
				holder.itemFlagIdTv = (TextView) convertView
						.findViewById(R.id.billing_list_item_tv_flagid);
				holder.itemTypeIv = (ImageView) convertView
						.findViewById(R.id.billing_list_item_iv_type);
				holder.itemNoTv = (TextView) convertView
						.findViewById(R.id.billing_list_item_tv_no);
				holder.itemNameTv = (TextView) convertView
						.findViewById(R.id.billing_list_item_tv_name);
				holder.itemPriceTv = (TextView) convertView
						.findViewById(R.id.billing_list_item_tv_price);
				holder.itemDelBtn = (Button) convertView
						.findViewById(R.id.billing_list_item_btn_del);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if ("1".equals(addMoreMap.get(position).get(
					"billType").toString())) {
				holder.itemTypeIv.setImageResource(R.drawable.billing_proj);
			} else {
				holder.itemTypeIv.setImageResource(R.drawable.billing_prod);
			}

			// Rows are numbered from 1 for display.
			holder.itemFlagIdTv.setText(position + 1 + "");
			// The tag holds this row's position as text. The click handler parses it back to find
			// the entry to remove from addMoreMap.
			holder.itemDelBtn.setTag(position + "");
			
			holder.itemNoTv.setText(addMoreMap.get(position)
					.get("projectnumber").toString());
			holder.itemNameTv.setText(GymTool.FormatString(addMoreMap
					.get(position).get("name")));
			holder.itemPriceTv.setText(addMoreMap.get(position)
					.get("projectprice").toString());

			holder.itemDelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					int pp = Integer.parseInt(v.getTag().toString());
					Double price = Double.parseDouble(addMoreMap.get(pp)
							.get("projectprice").toString());
					double number = Double.parseDouble(addMoreMap.get(pp)
							.get("number").toString());
					// Subtracts quantity times unit price, as BillingListAdapter does.
					totalAmt = processAmt(totalAmt) - processAmt(number * price);
					totalprice.setText("" + processAmt(totalAmt));
					addMoreMap.remove(pp);
					billinglistadapter2.notifyDataSetChanged();
				}
			});

			// Odd rows get a light grey background and even rows a transparent one. It is set on
			// every bind because recycled views keep their old colour.
			if (position % 2 != 0) {
				convertView.setBackgroundColor(0xffeeeeee);
			} else {
				convertView.setBackgroundColor(0x00000000);
			}
			return convertView;

		}

	}

	/** 项目或产品 */
	class BillingListAdapter extends BaseAdapter {
		LayoutInflater minflater;
		private Holder holder;
		private Context context;
		private int resource;

		public BillingListAdapter(Context context, int resource) {
			minflater = LayoutInflater.from(context);
			this.context = context;
			this.resource = resource;
		}

		public int getCount() {
			return billingMap.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = minflater.inflate(this.resource, null);
				holder = new Holder();
				holder.itemFlagIdTv = (TextView) convertView
						.findViewById(R.id.billing_list_item_tv_flagid);
				holder.itemTypeIv = (ImageView) convertView
						.findViewById(R.id.billing_list_item_iv_type);
				holder.itemNoTv = (TextView) convertView
						.findViewById(R.id.billing_list_item_tv_no);
				holder.itemNameTv = (TextView) convertView
						.findViewById(R.id.billing_list_item_tv_name);
				holder.itemPriceTv = (TextView) convertView
						.findViewById(R.id.billing_list_item_tv_price);
				holder.itemDelBtn = (Button) convertView
						.findViewById(R.id.billing_list_item_btn_del);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if ("1".equals(billingMap.get(position).get(
					"billType").toString())) {
				holder.itemTypeIv.setImageResource(R.drawable.billing_proj);
			} else {
				holder.itemTypeIv.setImageResource(R.drawable.billing_prod);
			}

			holder.itemFlagIdTv.setText(position + 1 + "");
			// The tag holds this row's position as text. The click handler reads it back, so a
			// recycled view removes whichever row it was last bound to.
			holder.itemDelBtn.setTag(position + "");
			
		
			holder.itemNoTv.setText(billingMap.get(position).get("projectnumber")
					.toString());
			holder.itemNameTv.setText(GymTool.FormatString(billingMap
					.get(position).get("name")));
			holder.itemPriceTv.setText(billingMap.get(position).get(
					"projectprice").toString());

			holder.itemDelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pp = Integer.parseInt(v.getTag().toString());
					double price = Double.parseDouble(billingMap.get(pp)
							.get("projectprice").toString());
					double number = Double.parseDouble(billingMap.get(pp)
							.get("number").toString());
					billingMap.remove(pp);
					// Subtracts quantity times unit price, so a row with number 2 and price 30.5
					// lowers the total by 61.0. The values are read before the remove on the line
					// above, so that order must stay.
					totalAmt = processAmt(totalAmt) - processAmt(number * price);
					totalprice.setText("" + processAmt(totalAmt));
					billinglistadapter.notifyDataSetChanged();
				}
			});

			if (position % 2 != 0) {
				convertView.setBackgroundColor(0xffeeeeee);
			} else {
				convertView.setBackgroundColor(0x00000000);
			}
			return convertView;
		}
	}

	class Holder {
		TextView itemFlagIdTv;
		ImageView itemTypeIv;
		TextView itemNoTv;
		TextView itemNameTv;
		TextView itemPriceTv;
		Button itemDelBtn;
	}

	/**
	 * 点击项目或产品后加入开单列表
	 */
	final class GridViewOnItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(final AdapterView<?> gv, final View ll,
				final int position, final long id) {
			Log.d("refreshUI", "GridViewOnItemClickListener");
			TextView gridTvNo = (TextView) ll.findViewById(R.id.grid_cusor_tv_no);
			TextView gridTvPrice = (TextView) ll
					.findViewById(R.id.grid_cusor_tv_price);
			TextView gridTvName = (TextView) ll
					.findViewById(R.id.grid_cusor_tv_name);
			String projectnumber = gridTvNo.getText().toString().trim();
			String projectprice = gridTvPrice.getText().toString().trim();
			String name = gridTvName.getText().toString().trim();
			// The total is raised before the row is stored. Each delete handler lowers it by the
			// same price when the row is removed.
			totalAmt = processAmt(totalAmt) + processAmt(Double.parseDouble(projectprice));

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("projectnumber", projectnumber);
			map.put("name", name);
			map.put("projectprice", projectprice);
			// "1" marks a project and "2" a product. The adapters show the project icon only for
			// "1".
			if (iCurProjOrProd == 1) {
				map.put("billType", "1");
			} else
				map.put("billType", "2");
			map.put("servicer", "");
			// Every new row starts with quantity 1. The first adapter's delete multiplies the
			// price by this value.
			map.put("number", "1");
			// Opened from one of these two screens, picks go into addMoreMap and the second
			// adapter. Otherwise they go into the static billingMap, which is shared by every
			// instance of this activity.
			if (prevActivity.equals("ViewEditingOrderActivity") || prevActivity.equals("MyBillingActivity")) {// 从其他页面进入的
				addMoreMap.add(map);
				billinglistadapter2.notifyDataSetChanged();
			} else {// 正常开单的
				billingMap.add(map);
				billinglistadapter.notifyDataSetChanged();
			}
			totalprice.setText("" + processAmt(totalAmt));
		}
	}

	class ComboSumBean {
		private String strMainItem;
		private String strComboNo;
		private BigDecimal totalLeftCnt;
		private BigDecimal totalConCnt;

		public ComboSumBean() {
			super();
		}

		public ComboSumBean(String strMainTiem, String strComboNo,
				BigDecimal totalLeftCnt, BigDecimal totalConCnt) {
			super();
			this.strMainItem = strMainTiem;
			this.strComboNo = strComboNo;
			this.totalLeftCnt = totalLeftCnt;
			this.totalConCnt = totalConCnt;
		}

		/**
		 * These accessors read and write strMainItem despite the different spelling in their
		 * names.
		 */
		public String getStrMainTiem() {
			return strMainItem;
		}

		public void setStrMainTiem(String strMainTiem) {
			this.strMainItem = strMainTiem;
		}

		public String getStrComboNo() {
			return strComboNo;
		}

		public void setStrComboNo(String strComboNo) {
			this.strComboNo = strComboNo;
		}

		public BigDecimal getTotalLeftCnt() {
			return totalLeftCnt;
		}

		public void setTotalLeftCnt(BigDecimal totalLeftCnt) {
			this.totalLeftCnt = totalLeftCnt;
		}

		public BigDecimal getTotalConCnt() {
			return totalConCnt;
		}

		public void setTotalConCnt(BigDecimal totalConCnt) {
			this.totalConCnt = totalConCnt;
		}
	}

}
