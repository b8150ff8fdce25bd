package com.rentelor.billing.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.rentelor.billing.database.DatabaseHelper;
import com.rentelor.billing.difinition.AutoCompleteAdapter;
import com.rentelor.billing.difinition.BillProdGridViewAdapter;
import com.rentelor.billing.difinition.BillProjGridViewAdapter;
import com.rentelor.billing.difinition.ButtonAdapter;
import com.rentelor.billing.difinition.PriceSearchAdapter;
import com.rentelor.billing.entities.Gdm01;
import com.rentelor.billing.entities.Gfm01;
import com.rentelor.billing.entities.PriceOfSearch;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.ServiceImp;
import com.rentelor.billing.util.GymTool;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingActivity extends NFCFunActivity {
	private Button billingBtn;
	private Button searchBillBtn;
	private Gallery gallery;
	
	private RadioGroup radiogroup1;
	private RadioGroup radiogroup2;
	private RadioButton maleBtn = null;
	private RadioButton femaleBtn = null;
	private RadioButton mebBtn = null;
	private RadioButton fitBtn = null;
	private GridView gridview;
	private EditText edittext;
	private ListView billingListLv;
	private ListView priceOfSearchLv;
	private TextView totalprice;
	private TextView ordertextview;
	private Button backimagebutton;
	
	private Button payTogetherBtn;
	private Button readKeyBtn,validateCardIdBtn;
	private ImageButton barcodeBtn;
	private Button clearBtn;
	private TextView smallPriceEt,bigPriceEt;
	private CheckBox allCb;
	private Button searchBtn;
	private Button exchangeBtn;
	private AutoCompleteTextView keywordsEt;
	private AutoCompleteAdapter<String>  keywordsAdapter;
	private PriceSearchAdapter priceSearchAdapter;
	
	
	
	private static DatabaseHelper helper;
	
	public static List<Map<String,Object>> billingMap = new ArrayList<Map<String,Object>>();;
	private List<Map<String,Object>> addMoreMap = new ArrayList<Map<String,Object>>();;
	private BillingListAdapter billinglistadapter;
	private BillingListAdapter2 billinglistadapter2;
	private List<String> prjTypeList = new ArrayList<String>();
	private List<String> goodsTypeList = new ArrayList<String>();
	private List<Gdm01> gdm01Ls;
	private List<Gfm01> gfm01Ls;
	private List<PriceOfSearch> priceOfSearchLs;
	private SQLiteDatabase db;
	private static Cursor employcursor;
	private double totalAmt = 0.0d;
	
	String prevActivity = "";
	private int iCurProjOrProd = 1 ;
	ButtonAdapter classButtonAdapter;
	private String curType;
	
	private Map<String,String>  projTypeMapA;
	private Map<String,String> goodsTypeMapA;
	
	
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
				if(null != gfm01.getGfa05c() && goodsType.equals(gfm01.getGfa05c())){
					retList.add(gfm01);
				}
			}else{
				if(null != gfm01.getGfa24c() && goodsType.equals(gfm01.getGfa24c())){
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
	
	ServiceImp service;
	private Handler handler = new Handler();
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
	
}
