/*
 * Binds each order-detail row to a list item and writes the user's edits back into that row's map
 * in listsearch, which is keyed by flagid. Each item has four employee text views, four
 * service-type spinners, and price, count and delete controls. Tapping an employee field opens a
 * popup that is built once and lists Ham01Bean employees, filtered by a title spinner or by a
 * number keyword. The chosen number is stored under empa to empd, by the letter saved at tap time.
 * Row 0 can push its service code and first employee to every row. Deletion posts to the server on
 * a worker thread and removes the row through msgHandler.
 */
package com.rentelor.billing.difinition;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.activity.ViewEditingOrderActivity;
import com.rentelor.billing.entities.Ham01Bean;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.util.GymTool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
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
import org.apache.http.util.EntityUtils;

/**
 * Many view fields below, such as empaFlagSpn, mPriceEt and cntEt, hold only the row that getView
 * bound last. Listeners therefore find their row through view tags, not through these fields.
 */
public class OrderDtailAdapter extends ManagerVerificationAdapter {

	private ArrayAdapter<String> ETSpinnerAdapter;
	/**
	 * "*" means every employee. Any other value is a title code, compared with Ham01Bean.getHaa25c
	 * in getCurTitleListToshow.
	 */
	private String mStrCurEmpTitle = "*";
	private Spinner spinner;
	private KeyWordsTextWatcher textWatcher;
	private EditText keywordsEt;
	private List<String> mListEmpTitles = new ArrayList<String>();
	/**
	 * The filtered employees shown in the popup. notifyDate hands this same list object to
	 * EpDetailAdapter, so rebuilding it changes the popup's data in place.
	 */
	private List<Ham01Bean> mCurListHam01Bean = new ArrayList<Ham01Bean>();
	/**
	 * The full employee list from ClientContext. Both the title filter and the keyword filter
	 * start from it.
	 */
	private List<Ham01Bean> mAllListHam01Bean = new ArrayList<Ham01Bean>();
	private EpDetailAdapter mEpDetailAdapter = null;
	private PopupWindow mPopPopupWindow;
	private LinearLayout mLayoutEditing = null;
	private TextView mTxtPopSmlBig;
	private TextView mTxtView;
	/**
	 * The popup header: " - " followed by the title of the employee column that was tapped.
	 */
	private String mStrCurSpecies = "*";
	/**
	 * The row index of the tapped employee field. It stays -1 until the first tap.
	 */
	private int mCurPosition = -1;
	/**
	 * The letter A to D of the tapped column. It picks which key, empa to empd, receives the
	 * chosen employee.
	 */
	private String mFlagOfTxt = "";
	/**
	 * Set when the keyword search moves the title spinner back to its first item. The title
	 * listener then ignores that one event, and the next pick of another item clears the flag.
	 */
	private boolean mSkipTitleReset = false;
	/**
	 * Bound to the looper of the thread that constructs the adapter. Work from the delete thread
	 * is posted here so that views and the list are touched on that thread.
	 */
	private Handler msgHandler = new Handler();
	/**
	 * Set to true by the spinner listeners whenever a selection changes a stored service code.
	 * Nothing in this class sets it back to false.
	 */
	public Boolean changeFlag = false;

	
	private EditText mPriceEt;
	private EditText mAmtEt;
	private TextView flagidTv;
	private Button deleteBtn;
	public List<Map<String, Object>> listsearch;
	private LayoutInflater mInflater;
	private List<String> spinnerItem;
	private int resource;
	private String compid;
	private String billnumber;
	private HttpClient client;
	private TextView prjNameTv;
	private EditText cntEt;
	private ProgressDialog progressDialog;
	/**
	 * While this is true, a service-type change on row 0 is not copied to the other rows. This
	 * class only ever clears it, when row 0's first spinner is touched.
	 */
	public static boolean bScrollTopFlag = false;
	
	// 保存上一个订单明细的信息（主要用到上一条设为默认设，使以后录入方便）
	public static String empaCache = "";//上一个服务工
	public static String empaFlagCache = "2";//上一个服务工标志
	public static String empbCache = "";//上一个接待/撩客
	public static String empbFlagCache = "2";//上一个接待/撩客标志
	/**
	 * One footer shared by the popup's employee list. Its text switches between a no-data message
	 * and a clear-selection label, and tapping it clears the employee field.
	 */
	private View footer;
	private TextView txView;
	
	private Spinner empaFlagSpn;
	private Spinner empbFlagSpn;
	private Spinner empcFlagSpn;
	private Spinner empdFlagSpn;
	private TextView empaTv;
	private TextView empbTv;
	private TextView empcTv;
	private TextView empdTv;
	
	/**
	 * folder is the row layout id, and cntype holds the labels shown in every service-type
	 * spinner. getCurTitleListToshow runs with "*" here, so the filtered list starts as a copy of
	 * all employees. The popup adapter first wraps the full list itself, until the first
	 * notifyDate.
	 */
	public OrderDtailAdapter(Context context, int folder,List<String> cntype,
			 List<Map<String, Object>> listsearch,String compid,String billnumber,HttpClient client,
			 LinearLayout layoutEditing) {
		this.mInflater =LayoutInflater.from(context); 
		this.context=context;
		
		spinnerItem = cntype;
		this.resource = folder;
		this.listsearch = listsearch;
		this.compid = compid;
		this.billnumber = billnumber;
		this.client = client;
		mLayoutEditing = layoutEditing;
		footer = mInflater.inflate(R.layout.footer_init, null);
		// The 50 is a height in pixels, since AbsListView.LayoutParams takes raw sizes.
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 50));
		txView = (TextView) footer.findViewById(R.id.footerTV);
		
		mListEmpTitles = ClientContext.getClientContext().getPositionLs();
		mAllListHam01Bean = ClientContext.getClientContext().getHam01BeanList();
		getCurTitleListToshow();
		mEpDetailAdapter = new EpDetailAdapter(mAllListHam01Bean);
	}

	@Override
	public int getCount() {
		return this.listsearch.size();
	}

	/**
	 * Returns the position itself, not the row map. Row data must be read from listsearch.
	 */
	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A recycled view keeps the listeners and tags of the row it showed before, so each of
		// them is reassigned below for this position.
		if (null == convertView) {
			convertView = mInflater.inflate(
					resource, null);
		}
		
		empaFlagSpn = (Spinner) convertView.findViewById(R.id.view_edit_order_sp_empa_flag);
		empbFlagSpn = (Spinner) convertView.findViewById(R.id.view_edit_order_sp_empb_flag);
		empcFlagSpn = (Spinner) convertView.findViewById(R.id.view_edit_order_sp_empc_flag);
		empdFlagSpn = (Spinner) convertView.findViewById(R.id.view_edit_order_sp_empd_flag);
		
	
		// A new adapter is built on every bind. All four spinners share it, so a selected index is
		// also an index into spinnerItem, which the listeners rely on.
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(convertView.getContext(), 
				android.R.layout.simple_spinner_item, spinnerItem); 
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		empaFlagSpn.setAdapter(spinnerAdapter); 
		empbFlagSpn.setAdapter(spinnerAdapter); 
		empcFlagSpn.setAdapter(spinnerAdapter); 
		empdFlagSpn.setAdapter(spinnerAdapter); 

		 Map<String,String> serviceTypeMap=ClientContext.getClientContext().getServiceTypeMap();
		 
		 // 找不到对应的服务方式时默认选中第3项
		 int empaFlagSpnPos = spinnerAdapter.getPosition(serviceTypeMap.get(listsearch.get(position).get("empaflag").toString()));
		 // The stored code goes to a label through serviceTypeMap, then the label goes to an
		 // index. A code missing from the map gives a null label, getPosition then returns -1, and
		 // index 2 is selected instead.
		 if (empaFlagSpnPos == -1) { empaFlagSpnPos = 2; }
		 int empbFlagSpnPos = spinnerAdapter.getPosition(serviceTypeMap.get(listsearch.get(position).get("empbflag").toString()));
		 if (empbFlagSpnPos == -1) { empbFlagSpnPos = 2; }
		 int empcFlagSpnPos = spinnerAdapter.getPosition(serviceTypeMap.get(listsearch.get(position).get("empcflag").toString()));
		 if (empcFlagSpnPos == -1) { empcFlagSpnPos = 2; }
		 int empdFlagSpnPos = spinnerAdapter.getPosition(serviceTypeMap.get(listsearch.get(position).get("empdflag").toString()));
		 if (empdFlagSpnPos == -1) { empdFlagSpnPos = 2; }
		 empaFlagSpn.setSelection(empaFlagSpnPos);
		 // Returns false, so the spinner still handles the touch itself. Its only effect is
		 // clearing bScrollTopFlag when row 0 is touched, which enables the copy to all rows
		 // again.
		 empaFlagSpn.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Log.d("handleSpinnerSelect", "OnTouchListener id : " + v.getId() );
					if (v.getId() == R.id.view_edit_order_sp_empa_flag) {
						if (position == 0) {
							bScrollTopFlag = false;
						}
					}
					return false;
				}

			});
		 empbFlagSpn.setSelection(empbFlagSpnPos);
		 empcFlagSpn.setSelection(empcFlagSpnPos);
		 empdFlagSpn.setSelection(empdFlagSpnPos);
		 
		 // The flagid tag lets each listener find its row by id, because this view can move to
		 // another position when it is recycled.
		 empaFlagSpn.setTag(listsearch.get(position).get("flagid").toString());
		 empbFlagSpn.setTag(listsearch.get(position).get("flagid").toString());
		 empcFlagSpn.setTag(listsearch.get(position).get("flagid").toString());
		 empdFlagSpn.setTag(listsearch.get(position).get("flagid").toString());
		 // handleSpinnerSelect reads the four spinner fields, so it must run after they are
		 // assigned for this row. It replaces any listener left from the view's previous row.
		 handleSpinnerSelect(position);
		 
		 
		 
		 
		 
		 //---------------------
		 empaTv = (TextView) convertView.findViewById(R.id.view_edit_order_txt_empa);
		 empbTv = (TextView) convertView.findViewById(R.id.view_edit_order_txt_empb);
		 empcTv = (TextView) convertView.findViewById(R.id.view_edit_order_txt_empc);
		 empdTv = (TextView) convertView.findViewById(R.id.view_edit_order_txt_empd);
		 
		 
		 //---------------------
		 //实例化员工号数量
		 if("4".equals(ClientContext.getClientContext().getNumberOfServer())){
			 empdFlagSpn.setVisibility(View.VISIBLE); 
			 empdTv.setVisibility(View.VISIBLE); 
		 }else{
			 empdFlagSpn.setVisibility(View.GONE); 
			 empdTv.setVisibility(View.GONE);  
		 }
		
		 // Shows "number-name" when Ham01Map has a name for the number, else the number alone. For
		 // example, "07" with a known name shows as "07-" followed by that name.
		 String no = listsearch.get(position).get("empa").toString();
			if (no != null) {
				Map<String, String> mapH = ClientContext.getClientContext().getHam01Map();
				if (mapH != null) {
					String name = mapH.get(no);
					if (name != null) {
						empaTv.setText(no + "-" + name);
					} else {
						empaTv.setText(no + "");
					}
				} else {
					empaTv.setText(no + "");
				}
			} else {
				empaTv.setText("");
			}
		 
		// Row 0 seeds the static caches used as defaults for later entries; the flag caches hold
		// the row's service codes.
		if (position == 0) {
			empaCache = GymTool.FormatString(no);
			empaFlagCache = listsearch.get(position).get("empaflag").toString();
			empbCache = GymTool.FormatString(listsearch.get(position).get("empb").toString());
			empbFlagCache = listsearch.get(position).get("empbflag").toString();
		}
		

		 no = listsearch.get(position).get("empb").toString();
			if (no != null) {
				Map<String, String> mapH = ClientContext.getClientContext().getHam01Map();
				if (mapH != null) {
					String name = mapH.get(no);
					if (name != null) {
						empbTv.setText(no + "-" + name);
					} else {
						empbTv.setText(no + "");
					}
				} else {
					empbTv.setText(no + "");
				}
			} else {
				empbTv.setText("");
			}
		 no = listsearch.get(position).get("empc").toString();
			if (no != null) {
				Map<String, String> mapH = ClientContext.getClientContext().getHam01Map();
				if (mapH != null) {
					String name = mapH.get(no);
					if (name != null) {
						empcTv.setText(no + "-" + name);
					} else {
						empcTv.setText(no + "");
					}
				} else {
					empcTv.setText(no + "");
				}
			} else {
				empcTv.setText("");
			}
		 no = listsearch.get(position).get("empd").toString();
			if (no != null) {
				Map<String, String> mapH = ClientContext.getClientContext().getHam01Map();
				if (mapH != null) {
					String name = mapH.get(no);
					if (name != null) {
						empdTv.setText(no + "-" + name);
					} else {
						empdTv.setText(no + "");
					}
				} else {
					empdTv.setText(no + "");
				}
			} else {
				empdTv.setText("");
			}

			// Each employee view carries its position, so its click handler can record which row
			// is being edited.
			empaTv.setTag(position);

		
		empaTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This state is saved before the popup opens. The popup's item click reads
				// mTxtView, mCurPosition and mFlagOfTxt to know which field and which row to fill.
				mTxtView = (TextView) v;
				mCurPosition = Integer.valueOf(v.getTag().toString());
				mFlagOfTxt = "A";
				mStrCurSpecies = " - " + ClientContext.getClientContext().getEmpaTitle();
				showPopOfEmpDetail();
			}
		});
		empbTv.setTag(position);
		empbTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTxtView = (TextView) v;
				mCurPosition = Integer.valueOf(v.getTag().toString());
				mFlagOfTxt = "B";
				mStrCurSpecies = " - " + ClientContext.getClientContext().getEmpbTitle();
				showPopOfEmpDetail();
			}
		});
		
		empcTv.setTag(position);
		empcTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTxtView = (TextView) v;
				mCurPosition = Integer.valueOf(v.getTag().toString());
				mFlagOfTxt = "C";
				mStrCurSpecies = " - " + ClientContext.getClientContext().getEmpcTitle();
				showPopOfEmpDetail();
			}
		});
		empdTv.setTag(position);
		empdTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTxtView = (TextView) v;
				mCurPosition = Integer.valueOf(v.getTag().toString());
				mFlagOfTxt = "D";
				mStrCurSpecies = " - " + ClientContext.getClientContext().getEmpdTitle();
				showPopOfEmpDetail();
			}
		});

		//C:单价
		mPriceEt = (EditText) convertView
				.findViewById(R.id.view_edit_order_et_price);
		// Price editing is enabled only when the setting is exactly "1". Any other value disables
		// it.
		if("1".equals(ClientContext.getClientContext().getChangePriceOrNot())){
			mPriceEt.setEnabled(true);
		}else{
			mPriceEt.setEnabled(false);
		}
		mPriceEt.setTag(position);// 用于EditText设置TextChangedListener监听器时
		
		//D:小计
		mAmtEt = (EditText) convertView.findViewById(R.id.view_edit_order_et_amt);
		//E:ID号
		flagidTv = (TextView) convertView.findViewById(R.id.view_edit_order_tv_flagid);
		
		//F:项目名称
		prjNameTv=(TextView) convertView.findViewById(R.id.view_edit_order_tv_prjname);
		
		//G:数量
		cntEt=(EditText) convertView.findViewById(R.id.view_edit_order_tv_cnt);
		if("1".equals(ClientContext.getClientContext().getChangeCntOrNot())){
			cntEt.setEnabled(true);
		}else{
			cntEt.setEnabled(false);
		}
		
		//H:删除
		deleteBtn = (Button) convertView.findViewById(R.id.view_edit_order_delete_btn);
		
		//显示赋值
		flagidTv.setText(listsearch.get(position).get("flagid").toString());
		
		// The project code is looked up in Gdm01MapA. A code with no entry shows a blank name.
		String prjNo=listsearch.get(position).get("project").toString();
		Map<String,String> gdm01MapA =  ClientContext.getClientContext().getGdm01MapA();
		String proName = gdm01MapA.get(prjNo);
		if(proName != null){
			prjNameTv.setText(proName);
		}else{
			prjNameTv.setText("");
		}
		
		// A reused row keeps the watchers added when it was made; they read the row from the tag,
		// so the tag is set before the text.
		if (cntEt.getTag() == null) {
			cntEt.addTextChangedListener(new cntTextWatcher(cntEt));//数量修改监听器
			mPriceEt.addTextChangedListener(new PriceTextWatcher(mPriceEt));//单价修改监听器
		}
		cntEt.setTag(position);
		cntEt.setText(listsearch.get(position).get("number").toString());
	
		// The original price object is kept because setText below fires PriceTextWatcher, which
		// stores the displayed text into the map.
		Object storedPrice = listsearch.get(position).get("price");
		// Double.valueOf throws NumberFormatException if the stored price is not numeric.
		Double price = Double.valueOf(listsearch.get(position).get("price").toString());
		mPriceEt.setText(GymTool.formatDoubleToString(price, 1));
		// Puts back the original value, so formatting for display does not change the stored
		// price.
		listsearch.get(position).put("price", storedPrice);
		// The amount field shows the stored price as it is, without the formatting used for the
		// price field.
		mAmtEt.setText(listsearch.get(position).get("price").toString());
		
		// The delete button carries the row's flagid, which is sent to the server and used to find
		// the row to remove.
		deleteBtn.setTag(listsearch.get(position).get("flagid").toString());
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				final String number = arg0.getTag().toString();
				//删除前是否需要验证
				if(ClientContext.getClientContext().isValidateDeleteOrNot()){
					// The deletion is deferred into execHandler, so it runs only when a message
					// reaches that handler after showPopupOfUserVerfi's check. activityFlag is
					// cleared first.
					activityFlag = false;
					execHandler = new Handler() {
						public void handleMessage(Message message) {
							super.handleMessage(message);
							processDeleteBilldetail(number);
						}
					};
					showPopupOfUserVerfi();
				}else{
					//直接删除
					processDeleteBilldetail(number);
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Shows a progress dialog and sends the delete request on a new thread. On success it removes
	 * the row with the given flagid and refreshes the list, both through msgHandler.
	 */
	private void processDeleteBilldetail(final String number){
		// 点击确认，提交改动
		progressDialog = ProgressDialog.show(context, "温馨提示",
				"正在处理,请稍后......", true);
		// Cancelling only hides the dialog. The request thread keeps running.
		progressDialog.setCancelable(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Lets this worker thread create Handlers, which need a Looper on the current
				// thread.
				Looper.prepare();
				HttpPost httpPost = null;
				try {
					String url = ClientContext.getURL_PREFIX()
							+ "/deleteBillEx" + ".action";
					httpPost = new HttpPost(url);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("compId",
							OrderDtailAdapter.this.compid));
					params.add(new BasicNameValuePair("billId",
							OrderDtailAdapter.this.billnumber));
					params.add(new BasicNameValuePair("flagId", number));
					// 操作人、删除类型
					Log.i("confirmer",confirmer);
					params.add(new BasicNameValuePair("confirmer", confirmer));
					params.add(new BasicNameValuePair("delType", "2"));
					
					HttpEntity requestHttpEntity = new UrlEncodedFormEntity(params, "utf-8");
					httpPost.setEntity(requestHttpEntity);
					HttpResponse response = client.execute(httpPost);
					int resCode = response.getStatusLine().getStatusCode();
					// A body of "1", "2" or "4" shows a message, and "3" means the delete
					// succeeded. Any other body with status 200 shows nothing.
					if (HttpStatus.SC_OK == resCode) {
						HttpEntity entity = response.getEntity();
						String json = EntityUtils.toString(entity);
						if (json.equals("1")) {
							showMsg("数据传输错误");
						} else if (json.equals("2")) {
							showMsg("删除明细不存在");
						}else if (json.equals("3")) {
							// The removal runs on msgHandler's thread. It finds the first row with
							// this flagid by index, then copies the remaining rows into a new
							// list. Later edits go to the copy, while the list passed to the
							// constructor keeps the removal.
							msgHandler.post(new Runnable() {
								@Override
								public void run() {
									int i = 0;
									Iterator<Map<String,Object>> it = listsearch.iterator();  
									while(it.hasNext()){
										   Map<String,Object> map = it.next();
										   String flagid  = map.get("flagid").toString();
										   if(flagid.equals(number)){
											   listsearch.remove(i);
											   break;
										   }
										   i++;
										}
									List<Map<String,Object> > listsearchNew=new ArrayList<Map<String,Object> >(); 
									listsearchNew.addAll(listsearch);
									listsearch=listsearchNew;
								}
							});
							
							showMsg("删除成功");
				    		// This refresh is queued on the same handler after the removal
				    		// runnable, so it sees the shortened list.
				    		handleUIChange();
						} else if (json.equals("4")) {
							showMsg("删除失败");
						}

					} else {
						showMsg("服务器错误，代码【" + resCode + "】");
					}
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				} catch (ClientProtocolException e2) {
					e2.printStackTrace();
					showMsg("网络异常");
				} catch (ParseException e) {
					e.printStackTrace();
					showMsg("数据传输错误");
				} catch (IOException e2) {
					showMsg("网络异常");
				} finally {
					// The dialog is dismissed on every outcome, and abort releases the connection
					// whether or not the request finished.
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					if (httpPost != null) {
						httpPost.abort();
					}
				}
			}
		}).start();
	}
	/**
	 * Installs the selection listeners on the four spinners of the row last bound. Each listener
	 * finds its row by the spinner's flagid tag and stores the code for the chosen label.
	 */
	private void handleSpinnerSelect(final int position) {
		empaFlagSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
			
		    @Override  
		    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,  
		            long arg3) {  
		    	String number = arg0.getTag().toString();
		    	Iterator<Map<String, Object>> it = listsearch.iterator();
		    	boolean copied = false;

				while (it.hasNext()) {
					Map<String, Object> map = it.next();
					String flagid = map.get("flagid").toString();
					// ServiceTypeMapA turns the chosen label back into a code. That code is
					// compared with the stored one to decide changeFlag.
					String subValue = ClientContext.getClientContext().getServiceTypeMapA().get(spinnerItem.get(arg2));
					if (flagid.equals(number)) {
						if (!subValue.equals(String.valueOf(map.get("empaflag")))) {
							Log.i("handleSpinnerSelect", "** empaflag = " + subValue +", String.valueOf(map.get(empaflag)) = " + map.get("empaflag"));
							changeFlag = true;
						}
						map.put("empaflag", subValue);

						// For any row other than 0, the loop stops at the matching row.
						if (position != 0) {
							break;
						}
						// 控制自动复制功能时，需要继续循环赋值
					}
					// For row 0, while bScrollTopFlag is false, every row receives the code.
					// copied becomes true only if some row held a different code. Example: rows
					// with codes "2", "2", "1" and a new code "1" set copied true from row 1, and
					// rows are overwritten even when auto-add is off.
					if (position == 0) {
						if (bScrollTopFlag == false) {
							copied |= !subValue.equals(String.valueOf(map.get("empaflag")));
							map.put("empaflag", subValue);
						}
					}
				}
				if (position == 0) {
					// 自动复制功能: the list is refreshed only when the copy changed a row, so the
					// selection events of the rebind that follows refresh nothing.
					if (ClientContext.getClientContext().isAutoAddEmpaAndEmpb() && copied) {
						notifyDataSetChanged();
					}
				}
		    }     
		    @Override  
		    public void onNothingSelected(AdapterView<?> arg0) {  
		       
		    }  
		});  

		// The empb, empc and empd listeners update only the row whose flagid matches, and they
		// never copy to other rows.
		empbFlagSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
		    @Override  
		    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,  
		            long arg3) {  
		    	
		    	String number = arg0.getTag().toString();
		    	Iterator<Map<String,Object>> it = listsearch.iterator();  
			   
				while(it.hasNext()) {
					Map<String,Object> map = it.next();
					String flagid  = map.get("flagid").toString();
					if(flagid.equals(number)){
					    String subValue = ClientContext.getClientContext().getServiceTypeMapA().get(spinnerItem.get(arg2));
					    if (!subValue.equals(String.valueOf(map.get("empbflag")))) {
					    	Log.i("handleSpinnerSelect", "** empbflag = " + subValue +", String.valueOf(map.get(empbflag)) = " + map.get("empbflag"));
							changeFlag = true;  
						}
				    	map.put("empbflag",subValue);
					   break;
					}
				}
		    }     
		    @Override  
		    public void onNothingSelected(AdapterView<?> arg0) {  
		       
		    }  
		});  
		
		empcFlagSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
		    @Override  
		    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,  
		            long arg3) {  
		    	
		    	String number = arg0.getTag().toString();
		    	Iterator<Map<String,Object>> it = listsearch.iterator();  
			    
				while(it.hasNext()){
				  Map<String,Object> map = it.next();
				  String flagid  = map.get("flagid").toString();
				  if(flagid.equals(number)){
					  String subValue = ClientContext.getClientContext().getServiceTypeMapA().get(spinnerItem.get(arg2));
					  if (!subValue.equals(String.valueOf(map.get("empcflag")))) {
						  Log.i("handleSpinnerSelect", "** empcflag = " + subValue +", String.valueOf(map.get(empcflag)) = " + map.get("empcflag"));
							changeFlag = true;  
						}
				     map.put("empcflag",subValue);
				     break;
				  }
				}
		    }     
		    @Override  
		    public void onNothingSelected(AdapterView<?> arg0) {  
		       
		    }  
		});  
		
		empdFlagSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
		    @Override  
		    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,  
		            long arg3) {  
		    	String number = arg0.getTag().toString();
		    	Iterator<Map<String,Object>> it = listsearch.iterator();  
			    
				while(it.hasNext()){
				  Map<String,Object> map = it.next();
				  String flagid  = map.get("flagid").toString();
				  if(flagid.equals(number)){
					  String subValue = ClientContext.getClientContext().getServiceTypeMapA().get(spinnerItem.get(arg2));
					  if (!subValue.equals(String.valueOf(map.get("empdflag")))) {
						  Log.i("handleSpinnerSelect", "** empdflag = " + subValue +", String.valueOf(map.get(empdflag)) = " + map.get("empdflag"));
							changeFlag = true; 
						}
				     map.put("empdflag",subValue);
				     break;
				  }
				}
		    }     
		    @Override  
		    public void onNothingSelected(AdapterView<?> arg0) {  
		       
		    }  
		});  
		
	}

	/**
	 * 员工号选择按钮事件，始化PopupWindow  
	 */
	private void initPopupOfEmpDetail() {
		// init View
		View popupView = mInflater.inflate(R.layout.orderdetail_emp_popuwindow, null);
		// showPopOfEmpDetail calls this only while mPopPopupWindow is null, so it runs once.
		// Passing true makes the window focusable, so the keyword field can take typed input.
		mPopPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,true);// 创建PopupWindow实例
		mPopPopupWindow.setAnimationStyle(R.style.PopupAnimation);// 设置动画

		// init spinner
		spinner = (Spinner) popupView.findViewById(R.id.orderdetail_ep_titles_spinner);
		mTxtPopSmlBig = (TextView) popupView.findViewById(R.id.orderdetail_ep_sml_big);
		keywordsEt = (EditText) popupView.findViewById(R.id.emp_pop_edit_keywords);
		textWatcher = new KeyWordsTextWatcher();
		keywordsEt.addTextChangedListener(textWatcher);

		ETSpinnerAdapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_dropdown_item_1line, mListEmpTitles);
		ETSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(ETSpinnerAdapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// After the keyword search has reset the spinner, a selection of the first item is
				// that reset, not a title chosen by the user.
				if (mSkipTitleReset && arg2 == 0) {
					return;
				}
				mSkipTitleReset = false;
				// The keyword is cleared with its watcher detached. Otherwise the watcher's filter
				// would move the spinner back to the first item and discard the title just chosen.
				keywordsEt.removeTextChangedListener(textWatcher);
				keywordsEt.setText("");
				keywordsEt.addTextChangedListener(textWatcher);
				mStrCurEmpTitle = mListEmpTitles.get(arg2);
				Log.i("OO", "mStrCurSection    1:" + mStrCurEmpTitle);

				// 数据库查询为要求的格式，需要转换查询
				if (!"*".equals(mStrCurEmpTitle)) {
					// PositionMapA turns the title label into the code used by Ham01Bean. "*" is
					// passed through unchanged.
					mStrCurEmpTitle = ClientContext.getClientContext().getPositionMapA().get(mStrCurEmpTitle);
				}
				getCurTitleListToshow();
				Log.i("OO", "mCurListHam01Bean size:" + mCurListHam01Bean.size());
				mEpDetailAdapter.notifyDate(mCurListHam01Bean);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		// init listView
		ListView listView = (ListView) popupView.findViewById(R.id.orderdetail_emp_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				if (mCurListHam01Bean != null) {
					if (mTxtView != null) {
						String no = "";
						// The footer sits just after the items, so an index equal to the list size
						// is the footer. It clears the field and stores "" as the employee number.
						if (mCurListHam01Bean.size() <= arg2) {
							mTxtView.setText("");
						} else {
							mTxtView.setText(mCurListHam01Bean.get(arg2).getHaa01c() + "-" + mCurListHam01Bean.get(arg2).getHaa02c());
							no = mCurListHam01Bean.get(arg2).getHaa01c();											
						}
						// Cleared so that a later click without a new tap on a field writes
						// nothing.
						mTxtView = null;

						Log.i("emp", "mCurPosition:" + mCurPosition);

						if ("A".equals(mFlagOfTxt)) {
							listsearch.get(mCurPosition).put("empa", no);
							// 自动将第一条数据的“服务工”赋值到全部数据
							if (mCurPosition == 0 && ClientContext.getClientContext().isAutoAddEmpaAndEmpb()) {
								for (Map<String, Object> map : listsearch) {
									map.put("empa", no);
								}
								notifyDataSetChanged();		
							}
							Log.i("emp", "empa = " + no);
						} else if ("B".equals(mFlagOfTxt)) {
							listsearch.get(mCurPosition).put("empb", no);
							Log.i("emp", "empb = " + no);
						} else if ("C".equals(mFlagOfTxt)) {
							listsearch.get(mCurPosition).put("empc", no);
							Log.i("emp", "empc = " + no);
						} else if ("D".equals(mFlagOfTxt)) {
							listsearch.get(mCurPosition).put("empd", no);
							Log.i("emp", "empd = " + no);
						}
					}

					dismissPopOfEmpDetail();
				}
			}
		});
		// The footer is added before the adapter is set, as older ListView releases require. It is
		// added only once, since this method runs once.
		listView.addFooterView(footer);
		listView.setAdapter(mEpDetailAdapter);

		Button cancel = (Button) popupView.findViewById(R.id.orderdetail_cancel_imagebutton);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dismissPopOfEmpDetail();
			}
		});
	}

	/**
	 * 员工号选择按钮事件 ，显示对话框
	 */
	private void showPopOfEmpDetail() {
		if (mPopPopupWindow == null) {
			initPopupOfEmpDetail();
		}

		if (mPopPopupWindow != null) {
			if (mPopPopupWindow.isShowing() == false) {
				// Each showing resets the popup. The title goes back to "*", the header is set,
				// re-setting the adapter returns the spinner to its first item, and the list is
				// rebuilt with all employees.
				mPopPopupWindow.showAtLocation(mLayoutEditing,Gravity.CENTER, 0, 0);
				mStrCurEmpTitle = "*";
				mTxtPopSmlBig.setText(mStrCurSpecies);
				spinner.setAdapter(ETSpinnerAdapter);
				spinner.setSelection(0, false);
				keywordsEt.setText("");

				getCurTitleListToshow();
				mEpDetailAdapter.notifyDate(mCurListHam01Bean);
			}
		}
	}
	
	/**
	 * 关闭对话框
	 */
	private void dismissPopOfEmpDetail() {
		if (mPopPopupWindow != null) {
			if (mPopPopupWindow.isShowing()) {
				mPopPopupWindow.dismiss();
			}
		}
	}

	/**
	 * 更新mCurListHam01Bean
	 */
	private void getCurTitleListToshow() {
		// Clearing in place also empties EpDetailAdapter's list whenever it holds this same
		// object, so callers follow this with notifyDate.
		mCurListHam01Bean.clear();
		if (mAllListHam01Bean != null) {
			if ("*".equals(mStrCurEmpTitle)) {
				mCurListHam01Bean.addAll(mAllListHam01Bean);
			} else {
				int size = mAllListHam01Bean.size();
				for (int i = 0; i < size; i++) {
					if (mStrCurEmpTitle.equals(mAllListHam01Bean.get(i).getHaa25c())) {
						mCurListHam01Bean.add(mAllListHam01Bean.get(i));
					}
				}
			}
		}
	}

	/**
	 * 员工编号过滤数据
	 * 
	 * @param str
	 */
	private void filterHam01BeanLs(String str) {
		// Moving the spinner back to its first item sets the skip flag first, so the resulting
		// selection event does not wipe the keyword being typed.
		if (spinner.getSelectedItemPosition() != 0) {
			mSkipTitleReset = true;
			spinner.setSelection(0);
		}
		mCurListHam01Bean.clear();
		if (mAllListHam01Bean != null) {
			if (str == null || "".equals(str)) {
				mCurListHam01Bean.addAll(mAllListHam01Bean);
			} else {
				int size = mAllListHam01Bean.size();
				for (int i = 0; i < size; i++) {
					// A plain substring match on the employee number. For example, "12" matches
					// both "0123" and "1200". A null or empty keyword restores all employees and
					// ignores any title filter.
					if (mAllListHam01Bean.get(i).getHaa01c().contains(str)) {
						mCurListHam01Bean.add(mAllListHam01Bean.get(i));
					}
				}
			}
		}
	}

	@Override
	public void showMsg(final String msg) {
		msgHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, 1000).show();
			}
		});
	}

	/**
	 * 处理UI变化
	 */
	public void handleUIChange() {
		// Posted, so it can be called from the delete thread and runs after any runnables already
		// queued.
		msgHandler.post(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public void setActivityFlag(boolean boolflag) {
		ViewEditingOrderActivity.activityFlag = boolflag;
	}
	
	/**
	 * 员工编号ListView适配器
	 */
	private class EpDetailAdapter extends BaseAdapter {
		/**
		 * The list being shown. After the first notifyDate, this is the same object as
		 * mCurListHam01Bean.
		 */
		private List<Ham01Bean> mList;

		public EpDetailAdapter(List<Ham01Bean> list) {
			mList = list;
		}

		/**
		 * Swaps in the list and refreshes the rows. The footer text then shows a no-data message
		 * when the list is empty and the clear-selection label otherwise.
		 */
		public void notifyDate(List<Ham01Bean> list) {
			this.mList = list;
			notifyDataSetChanged();
			// 员工列表为空时，显示提示信息
			if (mList.size()==0) {
				txView.setText("没有员工数据！");	
			}else{
				txView.setText("清除选择");
			}
		}

		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList != null ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new view on every call and ignores convertView, so no state carries over
			// between rows.
			View v = mInflater.inflate(R.layout.orderdetail_list_time_item, null);
			
			TextView txtNo = (TextView) v.findViewById(R.id.orderdetail_item_txt_no);
			TextView txtName = (TextView) v.findViewById(R.id.orderdetail_item_txt_name);
			TextView txtTitle = (TextView) v.findViewById(R.id.orderdetail_item_txt_ep);

			txtNo.setText(mList.get(position).getHaa01c());
			txtName.setText(mList.get(position).getHaa02c());

			// PositionMap turns the employee's title code into a label. An unknown code shows
			// blank.
			String title = ClientContext.getClientContext().getPositionMap().get(mList.get(position).getHaa25c());
			if (title != null) {
				txtTitle.setText(title);
			} else {
				txtTitle.setText("");
			}
			
			
			
			return v;
		}
	}
	
	/**
	 * 员工编号输的文本监听处理
	 */
	final class KeyWordsTextWatcher implements TextWatcher {
		/**
		 * Every keyword edit re-filters and refreshes the list, including the clearing done when
		 * the popup is shown.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			//过滤输入文字
			filterHam01BeanLs(s.toString());
			mEpDetailAdapter.notifyDate(mCurListHam01Bean);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}
	
	/**
	 * Stores the price text, as a String, into the row's "price" entry. The row is read from the
	 * field's tag at edit time, so a recycled view writes to its current row. Empty text is
	 * ignored, so clearing the field keeps the previous price.
	 */
	final class PriceTextWatcher implements TextWatcher {

		private EditText priceEt;

		public PriceTextWatcher(EditText priceEt) {
			this.priceEt = priceEt;
		}

		@Override
		public void afterTextChanged(Editable s) {

			if (s != null && !"".equals(s.toString())) {
				int position = (Integer) priceEt.getTag(); // 取出文本改变的单价下标值
																	
				listsearch.get(position).put("price", s.toString());// 赋新值
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}
	
	/**
	 * Does the same as PriceTextWatcher for the "number" entry. Empty text leaves the stored count
	 * unchanged.
	 */
	final class cntTextWatcher implements TextWatcher {

		private EditText cntEt;

		public cntTextWatcher(EditText cntEt) {
			this.cntEt = cntEt;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s != null && !"".equals(s.toString())) {
				// setTag方法只是关联Tag值与相应的View对象，取回时通过getTag()来取
				int position = (Integer) cntEt.getTag(); // 取出文本改变的数量下标值
																	
				listsearch.get(position).put("number", s.toString());// 赋新值
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

	}
	
	
	/**
	 * These accessors are instance methods but read and write static fields, so every adapter
	 * shares the values.
	 */
	public String getEmpaCache() {
		return empaCache;
	}

	public void setEmpaCache(String empaCache) {
		OrderDtailAdapter.empaCache = empaCache;
	}

	public String getEmpaFlagCache() {
		return empaFlagCache;
	}

	public void setEmpaFlagCache(String empaFlagCache) {
		OrderDtailAdapter.empaFlagCache = empaFlagCache;
	}

	public String getEmpbCache() {
		return empbCache;
	}

	public void setEmpbCache(String empbCache) {
		OrderDtailAdapter.empbCache = empbCache;
	}

	public String getEmpbFlagCache() {
		return empbFlagCache;
	}

	public void setEmpbFlagCache(String empbFlagCache) {
		OrderDtailAdapter.empbFlagCache = empbFlagCache;
	}

	
	/**
	 * Returns the live list, so the caller sees user edits, and also the copy that replaces it
	 * after a delete.
	 */
	public List<Map<String, Object>> getListsearch() {
		return listsearch;
	}

	/**
	 * Replaces the data without a refresh, so the caller must call notifyDataSetChanged.
	 */
	public void setListsearch(List<Map<String, Object>> listsearch) {
		this.listsearch = listsearch;
	}
	

}
