/*
 * Lists bills for the current company and lets staff search them by member card, open one bill's
 * details, or delete a bill. The starting list comes from the launching intent. A search sends the
 * card text to the server, either typed or filled in by the hand-key reader or setCardNo, and
 * rebuilds the list from the reply. Each row's buttons post the bill id to the server on a worker
 * thread. Detail replies are forwarded to ViewEditingOrderActivity, and a successful delete
 * removes the row locally. Worker threads reach the UI only through the shared handler, so toasts,
 * list edits and adapter rebuilds run in the order they were posted.
 */
package com.rentelor.billing.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pad.activity.employee.HandTitleActivity;
import com.pad.activity.employee.IBrushBrandCallBack;
import com.pad.activity.employee.LogUtils;
import com.rentelor.billing.difinition.ManagerVerificationAdapter;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;
import com.rentelor.billing.util.Util1;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

public class SearchBillActivity extends ManagerVerificationActivity{
	/**
	 * Static, so every instance of this activity and all three request threads share one
	 * HttpClient.
	 */
	private static HttpClient client = CustomerHttpClient.getHttpClient();
	
	private ListView listview;
	private ImageButton backimagebutton;
	/**
	 * Read once in onCreate and sent as the compId parameter of every request, so a company change
	 * needs a new activity.
	 */
	private String compid;
	private EditText  searchEditText;
	private Button readKeyBtn;
	/**
	 * Created lazily by getBrandInfo and set back to null by destroyMHandDeal, so a null value
	 * means the reader is released.
	 */
	private HandTitleActivity mHandDeal;
	private Button clearBtn;
	
	/**
	 * Shared by the search, detail and delete paths; each worker's finally block dismisses it and
	 * sets it to null.
	 */
	private ProgressDialog progressDialog;
	private Button billSearchBtn;
	private String memCard;
	private View footer;
	/**
	 * Created in the constructor, so it is bound to the thread that builds the activity, which
	 * Android does on the main thread; workers post every UI change through it.
	 */
	private Handler handler;
	/**
	 * Copies the static value once at construction; later changes to
	 * ManagerVerificationAdapter.activityFlag do not reach this field.
	 */
	public boolean activityFlag=ManagerVerificationAdapter.activityFlag;
	private SearchBillListAdapter searchbilllistadapter;
	/**
	 * Row data keyed by "billid", "memcard", "memtype" and "gender"; a search replaces the whole
	 * list, and a delete removes one entry in place.
	 */
	private List<Map<String,Object>> listproject;
	 public SearchBillActivity(){
	    	super();
	    	handler = new Handler();
	    }
	 
	 
	 /**
	  * Back opens BillingActivity with an empty "prevActivity" and returns true, consuming the
	  * key. Menu opens MainActivity but leaves result false, so that key is reported as unhandled.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
	  boolean result = false;
	  if(keyCode==KeyEvent.KEYCODE_BACK)
	  {
		  
		  Intent intent;
		  intent = new Intent(this,BillingActivity.class);
		  intent.putExtra("prevActivity","");
		  startActivity(intent);
	      this.finish();
	      overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	      result = true;
	  }else if(keyCode==KeyEvent.KEYCODE_MENU){
		Intent intent;
		intent = new Intent(this,MainActivity.class);
	    startActivity(intent);
	    this.finish();
	    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	    
	  }
	  return result;
	 }


	@Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.search_bill);
       // 获取当前的Compid
       getCompid();
       
       // Must run before the listener is set on backimagebutton and before setSimpleAdapter, since
       // both use views that getInstance looks up.
       getInstance();
       String content = getIntent().getStringExtra("LIST");
       Log.i("SearchBillActivity", "content = " + content);
       // Parses the "LIST" extra into the rows the first adapter shows.
       listproject = Util1.getList(content);
       Log.i("SearchBillActivity", "listproject = " + listproject);
       backimagebutton.setOnClickListener(new backOnClickListener());
       setSimpleAdapter();
   }
	
	 // 获取当前的Compid
   private void getCompid() {
       ClientContext context = ClientContext.getClientContext();
       compid = context.getCompid();
   }
   
   
   // 获取界面控件对象
   private void getInstance() {
	   // Inflated once and reused, so the footer handlers can remove and re-add the same view.
	   footer = getLayoutInflater().inflate(R.layout.footer_init, null);
       listview = (ListView) findViewById(R.id.inquires_document_listView1);
       backimagebutton = (ImageButton) findViewById(R.id.inquires_doucument_imagebutton1);
       
       TextWatcher mTextWatcher = new TextWatcher()  {
		@Override  
		public void onTextChanged(CharSequence s, int start, int before,  
		        int count) {
		} 
		@Override  
		public void beforeTextChanged(CharSequence s, int start,  
		        int count, int after) {
		}  
	
		@Override  
		public void afterTextChanged(Editable s) {
			// Shows the clear button only while the field holds text; clearing it through clearBtn
			// triggers this again and hides the button.
			if ( searchEditText.getText().toString() != null && ! searchEditText.getText().toString().equals("")){
				clearBtn.setVisibility(View.VISIBLE);
			}
			else
			clearBtn.setVisibility(View.INVISIBLE);
	   }
       };
       searchEditText = (EditText) findViewById(R.id.bill_search_edittext);
       searchEditText.addTextChangedListener(mTextWatcher);
       readKeyBtn = (Button) findViewById(R.id.btn_read_handkey);
       readKeyBtn.setOnClickListener(new ReadHandKeyBtnOnClickListener());
       // When NFC is on, the hand-key button is hidden, so card numbers can only arrive through
       // typing or setCardNo.
       if (OPEN_NFC) {
    	   readKeyBtn.setVisibility(View.GONE);
       }
       clearBtn =  (Button) findViewById(R.id.button_clear);
       clearBtn.setOnClickListener(new View.OnClickListener() {
    	   public void onClick(View v) {
    		   searchEditText.setText("");
    	   }
   	});
       billSearchBtn = (Button) findViewById(R.id.btn_bill_search);
       billSearchBtn.setOnClickListener(new billSearchBtnOnClickListener());
   }

   
 	   // 得到手键信息
   private void getBrandInfo () {
      	// Each click re-runs initHardware and setStartFind(true), but the reader object is built
      	// only when the previous one was destroyed.
      	if (mHandDeal == null) {
      		mHandDeal = new HandTitleActivity(SearchBillActivity.this,R.raw.altair,new IBrushBrandCallBack() {
      			public void onCompleteBrand(HandTitleActivity serv,boolean isOk,String brandNo,int type) {
      				if (isOk) {
      					// A successful read fills the field and starts a search only while
      					// activityFlag is true; otherwise only the card number is logged.
      					if (activityFlag) {
                            searchEditText.setText(brandNo);
                            processRequest();
      					}      					
      				}
                    LogUtils.i(brandNo);
      			}
      		});
      	}
      	mHandDeal.initHardware();
      	mHandDeal.setStartFind(true);	

	}
   
   private void setSimpleAdapter() {
       searchbilllistadapter = new SearchBillListAdapter(SearchBillActivity.this,
               listproject, R.layout.search_bill_item);
       listview.setAdapter(searchbilllistadapter); 
   }
   
   /**
    * Builds one row per bill map and wires the detail and delete buttons for that row.
    */
   class SearchBillListAdapter  extends ManagerVerificationAdapter  {
       private TextView textview1;
       private TextView textview2;
       
       private TextView memTypeTV;
       
       private Button searchBtn;
       private Button deleteBtn;
       LayoutInflater minflater;
       private int resource;
       private List<Map<String,Object>>  list;
       public SearchBillListAdapter(Context context,
               List<Map<String,Object>> list,
               int resource) {
           minflater = LayoutInflater.from(context);
           
           // context is not declared here, so it comes from ManagerVerificationAdapter.
           this.context = context ;
           this.list = list;
           this. resource = resource;
       }

       public int getCount() {
           return list.size();
       }

       /**
        * Returns the position rather than the row's map; getView reads list directly by position.
        */
       public Object getItem(int position) {
           return position;
       }

       public long getItemId(int position) {
           return position;
       }

       public View getView(final int position, View convertView,
               ViewGroup parent) {
           // A recycled view is reused as it is, so every widget is looked up and every listener
           // is set again for the new position.
           if(convertView == null){
               convertView =  minflater.inflate(resource, null);//加载指定的布局文件
           }
           
           textview1=(TextView) convertView.findViewById(R.id.inquires_document_textView1);
           textview2=(TextView) convertView.findViewById(R.id.inquires_document_textView2);
           
           memTypeTV = (TextView) convertView.findViewById(R.id.search_bill_mem_type_textView);
           
           searchBtn=(Button) convertView.findViewById(R.id.inquires_document_search_btn);
           deleteBtn=(Button) convertView.findViewById(R.id.inquires_document_delete_btn);
           
           textview1.setText(list.get(position).get("billid").toString());
           textview2.setText(list.get(position).get("memcard").toString());
           textview2.setTag(list.get(position).get("memcard").toString());
           
           searchBtn.setTag(list.get(position).get("billid").toString());
           
     
           final String billId = list.get(position).get("billid").toString();
           final String cardId = list.get(position).get("memcard").toString();
           final String memtype = list.get(position).get("memtype").toString();
           final String gender= list.get(position).get("gender").toString();
           // A memtype of "0" shows the member label; any other value, including "1", shows the
           // walk-in label.
           if("0".equals(memtype)) {
        	   memTypeTV.setText("会员");
           } else {
        	   memTypeTV.setText("散客");
           }
           
           searchBtn.setOnClickListener(new View.OnClickListener() {
               /**
                * 通过订单号查询订单明细
                */
               public void onClick(View v) {
                   // show is a static method of ProgressDialog, so calling it through the field
                   // works even while the field is null, and the new dialog replaces the field.
                   progressDialog = progressDialog.show(SearchBillActivity.this, "温馨提示",
                           "正在处理,请稍后......", true);
                   // Cancelling only hides the dialog; the worker thread keeps running until its
                   // request finishes.
                   progressDialog .setCancelable(true);
                   // 开启线程
                   new Thread(new Runnable() {

                       public void run() {
                           String billidnumber1 = billId;
                           String memvcard = cardId;
                           Log.i("billidnumber", billidnumber1);
                           Log.i("memvcard", memvcard);
                           HttpPost httpPost = null;
                           try {
                               // Posts compId and billId. The reply "1" or "2" is an error code;
                               // any other body is the bill detail.
                               String requestURL = ClientContext.getURL_PREFIX()
                                       + "/searchBillDetailEx.action";
                               
                               httpPost = new HttpPost(requestURL);
                               // 封装参数信息
                               List<NameValuePair> params = new ArrayList<NameValuePair>();
                               params.add(new BasicNameValuePair("compId", compid));
                               params.add(new BasicNameValuePair("billId", billId));
                               
                               UrlEncodedFormEntity uefEntity;
                               uefEntity = new UrlEncodedFormEntity(params, "utf-8");
                               httpPost.setEntity(uefEntity);
                               HttpResponse response = client.execute(httpPost);
                               
                               int statusCode = response.getStatusLine()
                                       .getStatusCode();
                               // For example, a 500 status skips the body and shows the
                               // server-error toast with "500" in it.
                               if (HttpStatus.SC_OK == statusCode) {//如果状态码为200,就是正常返回
                                   String result = EntityUtils.toString(response
                                           .getEntity());
                                   Log.i("SearchBillActivity.searchBtn",result);
                                   if (result.equals("1")){
                                	   showMsg("数据上传错误");
                                   }else if (result.equals("2")) {
                                	   showMsg("服务器在解析数据过程中发生错误");
                                   }else{
                                   Intent intent;
                                   
                                   intent = new Intent(SearchBillActivity.this,
                                           ViewEditingOrderActivity.class);
                                   // Passes the raw detail text plus the row's card, bill id,
                                   // member type and gender. "prevActivity" names this screen to
                                   // the next one.
                                   intent.putExtra("DETAIL", result);
                                   intent.putExtra("cardId", memvcard);
                                   intent.putExtra("prevActivity","SearchBillActivity");
                                   intent.putExtra("ORDER", billidnumber1);
                                   intent.putExtra("MEBORFIT", memtype);
                                   intent.putExtra("GENDER", gender);
                                   Log.i("mf","MEBORFIT2:"+memtype+" GENDER2:"+gender);
                                   startActivity(intent);
                                   SearchBillActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                   // Finishes this screen after the new one starts, so returning
                                   // needs a fresh launch.
                                   SearchBillActivity.this.finish();
                                   }
                               } else {//如果返回为其他码则说明访问服务器错误
                                   showMsg("服务器错误，代码 【" + statusCode + "】");
                                   Log.i("statusCode",statusCode+" ");
                               }
                           } catch (UnsupportedEncodingException e) {
                               e.printStackTrace();
                           } catch (ClientProtocolException e) {
                               e.printStackTrace();
                               showMsg("网络异常");
                           } catch (ParseException e) {
                               e.printStackTrace();
                               showMsg("网络异常");
                           } catch (IOException e) {
                               // IOException, protocol and parse errors reach the user as a network
                               // error. An encoding error is only printed.
                               showMsg("网络异常");
                           } finally {
                               // Runs on the worker even after an error, so the dialog is not left
                               // open.
                               if (progressDialog != null) {
                                   progressDialog.dismiss();
                                   progressDialog = null;
                               }
                               // abort() frees the connection even when the body was never read,
                               // such as after a non-200 status, so the shared client is not left
                               // holding it.
                               if (httpPost != null) {
                                   httpPost.abort();
                               }
                           }
                       }
                   }).start(); //启动线程
               }
           });
           
           deleteBtn.setTag(list.get(position).get("billid").toString());
           deleteBtn.setOnClickListener(new View.OnClickListener() {
               // 删除单据信息明细
               public void onClick(View v) {
            	    // Reads the bill id from the button tag set just above, so it matches the row
            	    // that was clicked.
            	    final String billidnumber = v.getTag().toString();
            	    // When deletes need validation, the hand-key reader is released and the flag
            	    // is cleared before the manager popup opens, so a card read cannot start a
            	    // search meanwhile.
            	    if (ClientContext.getClientContext().isValidateDeleteOrNot()){
            	    	destroyMHandDeal();
	            	    SearchBillListAdapter.activityFlag = false;
	            	    // The delete is deferred until this handler receives a message; showing
	            	    // the popup alone deletes nothing.
	            	    execHandler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								processDeleteBilldetail(billidnumber);
							}
	            	    	
	            	    };
	                    showPopupOfUserVerfi();
            	    } else {
            	    	// Without validation the delete request starts at once.
            	    	processDeleteBilldetail(billidnumber);
            	    }
               }
           });
           return convertView;
       }

       /**
        * 是否启用手键扫描功能
        */
	   public void setActivityFlag(boolean boolflag){
		   // Writes the activity's own activityFlag field, which getBrandInfo and setCardNo both
		   // check.
		   SearchBillActivity.this.activityFlag = boolflag;
	   }

   }   
   
   /**
    * Sends the delete with the confirmer from ManagerVerificationAdapter and delType "1". Reply
    * "1" means no such bill, "2" means the bill is already settled, and anything else counts as
    * success.
    */
   private void processDeleteBilldetail(final String billidnumber){
       progressDialog = progressDialog.show(SearchBillActivity.this, "温馨提示",
               "正在处理,请稍后......", true);
       progressDialog .setCancelable(true);
       // 开启线程
       new Thread(new Runnable() {

           public void run() {
               
               HttpPost httpPost = null;
               try {
                   String requestURL = ClientContext.getURL_PREFIX()
                           + "/deleteBillEx.action";
                   
                   httpPost = new HttpPost(requestURL);
                   // 封装参数信息
                   Log.i("OUTPUT", "delete---url:"+requestURL);
                   List<NameValuePair> params = new ArrayList<NameValuePair>();
                   params.add(new BasicNameValuePair("compId", compid));
                   params.add(new BasicNameValuePair("billId", billidnumber));
                   Log.i("confirmer", ManagerVerificationAdapter.confirmer);
                   // Sent whether or not validation ran, so without validation it carries whatever
                   // value the static field holds.
                   params.add(new BasicNameValuePair("confirmer", ManagerVerificationAdapter.confirmer));
                   params.add(new BasicNameValuePair("delType", "1"));
                   UrlEncodedFormEntity uefEntity;
                   uefEntity = new UrlEncodedFormEntity(params, "utf-8");
                   httpPost.setEntity(uefEntity);
                   HttpResponse response = client.execute(httpPost);
                   Log.i("OUTPUT", "delete---getStatusCode:"+response.getStatusLine().getStatusCode());
                   int statusCode = response.getStatusLine()
                           .getStatusCode();
                   if (HttpStatus.SC_OK == statusCode) {//如果状态码为200,就是正常返回
                       String result = EntityUtils.toString(response
                               .getEntity());
                       Log.i("OUTPUT", result);
                       // 根据返回的结果做出处理
                       if(result.equals("1")){
                    	   showMsg("单号不存在");               
                       }else if(result.equals("2")) {
                    	   showMsg("单据已经结账,不可删除");
                       }else{
                           // 删除listproject对象数组中的单据信息
                           handler.post(new Runnable() {
                               public void run() {
                                   // Runs before the handleAdapter rebuild because both go through
                                   // the same handler queue, which runs them in posting order, so
                                   // the rebuilt list no longer has the row.
                                   Iterator<Map<String,Object>> iter=listproject.iterator();
                                   int index=0;
                                   while(iter.hasNext()){
                                       String currentId=iter.next().get("billid").toString();
                                       if(currentId.equals(billidnumber)){
                                           // Removes by index and then breaks at once; calling
                                           // iter.next() after this change to the list would throw
                                           // ConcurrentModificationException. Only the first row
                                           // with a matching id is removed.
                                           listproject.remove(index);
                                           break;
                                       }
                                       index++;
                                   }
                               }
                           });
                           
                           // 刷新listview
                           handleAdapter();
                           // 显示提示信息
                           showMsg("删除成功");
                       }
                   } else {//如果返回为其他码则说明访问服务器错误
                       showMsg("服务器错误，代码【" + statusCode + "】");
                   }
               } catch (UnsupportedEncodingException e) {
                   // UnsupportedEncodingException and ClientProtocolException extend IOException,
                   // so they must be caught before it. Here those two and ParseException are only
                   // printed, with no toast.
                   e.printStackTrace();
               } catch (ClientProtocolException e) {
                   e.printStackTrace();
               } catch (ParseException e) {
                   e.printStackTrace();
               } catch (IOException e) {
                   showMsg("网络异常");
               } finally {
                   if (progressDialog != null) {
                       progressDialog.dismiss();
                       progressDialog = null;
                   }
                   if (httpPost != null) {
                       httpPost.abort();
                   }
               }
           }
       }).start(); //启动线程
   }

   // 查询单据信息
   protected void processRequest() {
       progressDialog = progressDialog.show(this, "温馨提示", "正在处理,请稍后......",
       			   true);
       progressDialog .setCancelable(true);
       // 开启线程
       new Thread(new Runnable() {

           public void run() {
               HttpPost httpPost = null;
               try {
                   String requestURL = ClientContext.getURL_PREFIX()
                           + "/searchBillByMemType.action";
                   	// Read on the worker thread at send time, with spaces trimmed, so " 1234 " is
                   	// sent as "1234".
                   	memCard = searchEditText.getText().toString().trim();
            	   	Log.i("memCard ","memcard = "+memCard);
                   httpPost = new HttpPost(requestURL);
                   // 封装参数信息
                   List<NameValuePair> params = new ArrayList<NameValuePair>();
                   params.add(new BasicNameValuePair("compId", compid));
                   params.add(new BasicNameValuePair("memCard", memCard));
                   UrlEncodedFormEntity uefEntity;
                   uefEntity = new UrlEncodedFormEntity(params, "utf-8");
                   httpPost.setEntity(uefEntity);
                   HttpResponse response = client.execute(httpPost);
                   System.out.println(response.getStatusLine()
                           .getStatusCode());
                   // A non-200 status gets the same network toast as an exception, with no code
                   // shown.
                   if (HttpStatus.SC_OK == response.getStatusLine()
                           .getStatusCode()) {
                       String result = EntityUtils.toString(response
                               .getEntity());
                       // 根据返回的结果做出处理
                       if (result.equals("1")) {// 数据传输错误
                    	   // The request keeps the existing list, and no adapter rebuild is
                    	   // posted.
                    	   showMsg("数据传输错误，请重新登录");
                           
                       } else if (result.equals("NODATA")) {
                           // 刷新listview
                    	   listproject = new ArrayList<Map<String,Object>>();
                           // Clears the rows and shows the footer, so an empty result looks
                           // different from the initial list.
                           handleNoDataAdapter();
                           showMsg("没有记录！");
					} else {
                    	   // Replaces listproject from the worker thread; the adapter sees the new
                    	   // list only when handleAdapter rebuilds it.
                    	   listproject = Util1.getList(result);
                    	   
                           // 刷新listview
                           handleAdapter();
                           
                           
                       }
                   } else {
                       showMsg("网络异常");
                   }

               } catch (UnsupportedEncodingException e) {
                   e.printStackTrace();
               } catch (ClientProtocolException e) {
                   e.printStackTrace();
                   showMsg("网络异常");
               } catch (ParseException e) {
                   e.printStackTrace();
                   showMsg("网络异常");
               } catch (IOException e) {
            	   showMsg("网络异常");
               } finally {
                   if (progressDialog != null) {
                       progressDialog.dismiss();
                       progressDialog = null;
                   }
                   if (httpPost != null) {
                       httpPost.abort();
                   }
                   // Releases the hand-key reader after every search, including failed ones, so
                   // the next read needs the button again.
                   handler.post(new Runnable() {
                       public void run() {
                           destroyMHandDeal();
                       }
                   });
               }
           }
       }).start(); //启动线程
   }
   
   class ReadHandKeyBtnOnClickListener implements View.OnClickListener {

       public void onClick(View v) {
           // The switch only matches the read button's id, so clicks from any other view do
           // nothing.
           int id=v.getId();
           switch(id){
               case R.id.btn_read_handkey:
                   getBrandInfo ();
                   // Set after getBrandInfo, but the callback checks the flag later when a read
                   // completes, so that read still starts a search.
                   activityFlag = true;
                   break;
           }
       }
      }   
   
   
   // 处理软键盘
   private void hideIM(View v) {
       // Hides the keyboard only when the view is attached to a window; any exception is swallowed
       // so a search is not blocked.
       try {
           InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
           IBinder windowToken = v.getWindowToken();
           if (windowToken != null) {
               imm.hideSoftInputFromWindow(windowToken, 0);
           }
       } catch (Exception e) {
       }
   }
   
   public void handleNoDataAdapter(){  
       handler.post(new Runnable() {  
               public void run() {
            	   // The footer is the only one this class adds, so removing it first keeps at
            	   // most one copy.
            	   if (listview.getFooterViewsCount() > 0){
            		   listview.removeFooterView(footer);
            	   }
            	   listview.addFooterView(footer);
                   setSimpleAdapter(); 
               }  
       });  
  }
   
   public void handleAdapter(){  
       handler.post(new Runnable() {  
               public void run() {
            	   // Removes the "no data" footer before showing real rows.
            	   if (listview.getFooterViewsCount() > 0){
            		   listview.removeFooterView(footer);
            	   }
                   setSimpleAdapter(); 
               }  
       }); 
   }
   
   class  billSearchBtnOnClickListener  implements View.OnClickListener{
   	public void onClick(View v) {
   		// Hides the keyboard first so the progress dialog and results are not covered.
   		hideIM(v);
   		processRequest();
   	}
   }
   
   class backOnClickListener implements View.OnClickListener{

       public void onClick(View v) {
           // Goes to MainActivity, unlike the Back key, which returns to BillingActivity.
           Intent i_bill = new Intent(SearchBillActivity.this,
                   MainActivity.class);
           
           SearchBillActivity.this.startActivity(i_bill);
           SearchBillActivity.this.finish();
           overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
       }
       
   }


	// 显示提示信息
	public void showMsg(final String msg) {
	    	    // Callable from any thread because the toast is built only inside the posted
	    	    // runnable.
	    	    handler.post(new Runnable() {
	                public void run() {
	                	Toast.makeText(SearchBillActivity.this, msg, 2000).show();
	                }
	    });
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	    // Releases the hand-key reader whenever the screen leaves the foreground; getBrandInfo
	    // rebuilds it on the next read.
	    destroyMHandDeal();
	}
	
	private void destroyMHandDeal() {
	    if (mHandDeal != null) {
	    	mHandDeal.uninitHardware();
	        mHandDeal.destroy();
	        mHandDeal = null;
	    }
	}
	
	public void setCardNo(String cardNo) {
		// A card number is searched only while activityFlag is true. Otherwise it goes to the
		// adapter only when the popup flag equals 1, and is dropped in every other case.
		if (activityFlag) {
			searchEditText.setText(cardNo);
			processRequest();
		} else if (ClientContext.getiPopFlag() == 1){
			searchbilllistadapter.setCardNo(cardNo);
		}
	}
 }
