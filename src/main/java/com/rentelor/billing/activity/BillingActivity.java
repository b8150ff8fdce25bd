package com.rentelor.billing.activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.pad.activity.employee.HandTitleActivity;
import com.rentelor.billing.database.DatabaseHelper;
import com.rentelor.billing.difinition.AutoCompleteAdapter;
import com.rentelor.billing.difinition.BillingGcm06Adapter;
import com.rentelor.billing.difinition.BillingGtc04Adapter;
import com.rentelor.billing.difinition.BillingGtc08Adapter;
import com.rentelor.billing.difinition.ButtonAdapter;
import com.rentelor.billing.difinition.DealHistoryAdapter;
import com.rentelor.billing.difinition.Gcm01Adapter;
import com.rentelor.billing.difinition.Gcm03Adapter;
import com.rentelor.billing.difinition.PriceSearchAdapter;
import com.rentelor.billing.entities.BillDetail;
import com.rentelor.billing.entities.BillProd;
import com.rentelor.billing.entities.Gcm01Bean;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.http.client.HttpClient;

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
		
		// A non-empty flag from MainActivity pre-fills the card field with its scanned barcode.
		if(!"".equals(MainActivity.mStrFlag)){
		 	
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
				Toast.makeText(BillingActivity.this, "网络异常,单号加载失败", 0).show();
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

}
