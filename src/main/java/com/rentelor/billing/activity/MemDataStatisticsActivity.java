/*
 * Shows a member-card statistics query screen: the user sets filters (card number range, card type
 * and state, two date ranges, remaining-balance bounds, salesman), and a search posts them as a
 * form to the server on a background thread. The reply is parsed from JSON into beans and shown in
 * a list, with a footer line telling whether rows were found or the network failed. The spinners
 * store server codes mapped from their display labels, and the four date fields share one picker
 * listener that writes to the field chosen by dateFlag. Each search takes a new number from
 * searchSeq, and results or error messages are applied on the UI thread only while that number
 * still matches, so a slow older request cannot overwrite a newer one.
 */
package com.rentelor.billing.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.rentelor.billing.difinition.MemDataStatisticsAdapter;
import com.rentelor.billing.entities.MemInfoStatisticsBean;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;
import com.rentelor.billing.util.GymTool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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

public class MemDataStatisticsActivity extends Activity {
	private EditText fromCardEditText;
	private EditText toCardEditText;
	/**
	 * Holds the value sent as cardKind: either the "*" label itself or the code mapped from the
	 * selected label; it stays null until the spinner reports a selection.
	 */
	private String cardType;//卡类型
	private List<String> cardTypeLs;
	private Spinner cardTypeSpinner;
	/**
	 * Same scheme as cardType: "*" passes through and any other label is replaced by its mapped
	 * code, or by null when the map has no entry.
	 */
	private String cardState;//卡状态
	private List<String> cardStateLs;
	private Spinner cardStateSpinner;
	private EditText dateFromEditText;//数据表属性	:开始时间
	private EditText dateToEditText;
	private EditText conFromDateEditText;//消费表属性：开始时间
	private EditText conToDateEditText;
    private EditText salesman_EditText;
	
	private Calendar calendar;
    /**
     * mYear, mMonth and mDay hold today's date, captured once in handleDateEditText; every picker
     * dialog opens on it, and later picks do not change it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Ranges 0 to 3 and picks which date field onDateSet writes to; it is set just before
     * showDialog, and the same number is used as the dialog id.
     */
    private int dateFlag;
    private DateSetListener mDateSetListener;
    
    private EditText aless_remain_EditText;
    private EditText abig_remain_EditText;
    
	private ProgressDialog progressDialog;
	private Button searchBtn;
	private ListView listView;
	private Handler handler = new Handler();
	/**
	 * Counts searches; it is incremented in onClick and compared only inside runnables posted to
	 * the handler, so every access happens on the UI thread.
	 */
	private int searchSeq;
	/**
	 * Stays null until the first successful search installs a new adapter, so onCreate binds the
	 * list to null at first.
	 */
	private MemDataStatisticsAdapter adapter;
	private View footer;
	private ImageButton backBtn;
	private TextView footerTV;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Menu both close the screen with RESULT_OK and a slide-out animation; false is
		// returned for these and for every other key.
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU){
			Intent intent = new Intent(this,
					MainActivity.class);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
			
		return false;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mem_data_statistics);
		
		fromCardEditText = (EditText) findViewById(R.id.fromCardEditText_MDS);
		toCardEditText = (EditText) findViewById(R.id.toCardEditText_MDS);
		cardTypeSpinner =  (Spinner) findViewById(R.id.cardTypeSpinner_MDS);
		cardStateSpinner = (Spinner) findViewById(R.id.cardStateSpinner_MDS);
		dateFromEditText=(EditText)findViewById(R.id.dateFrom_MDS);
		dateToEditText=(EditText)findViewById(R.id.dateTo_MDS);
		conFromDateEditText=(EditText)findViewById(R.id.conFromDateEditText_MDS);
		conToDateEditText=(EditText)findViewById(R.id.conToDateEditText_MDS);
        abig_remain_EditText=(EditText)findViewById(R.id.abig_remain_EditText);
        aless_remain_EditText=(EditText)findViewById(R.id.aless_remain_EditText);
        salesman_EditText=(EditText)findViewById(R.id.salesman_EditText);
        
        // These defaults (balance between 0 and 10000, salesman "*") are the same values the
        // search writes back when the balance fields are left blank.
        abig_remain_EditText.setText("0");
        aless_remain_EditText.setText("10000");
        salesman_EditText.setText("*");
		
        /*初始化 日期并添加点击事件监听器*/
		handleDateEditText();
		/**
		 * 卡类型，卡状态下拉框内容
		 */
		handleSpinner();
		/**
		 * 数据列表
		 */
		//设置底部
		footer = getLayoutInflater().inflate(R.layout.footer_init, null); 
		// The footer is added before setAdapter, which older ListView versions require.
		listView=(ListView)findViewById(R.id.mem_data_statistics_listView);
		listView.addFooterView(footer);
		listView.setAdapter(adapter);
		
		// The footer is already attached to the list here, so an activity-level lookup finds the
		// TextView inside the inflated footer.
		footerTV = (TextView) findViewById(R.id.footerTV);
		
		/**
		 * 查询按钮
		 */
		searchBtn = (Button) findViewById(R.id.mem_data_search_btn);
		searchBtn.setOnClickListener(new ButtonOnClickListener());
		backBtn = (ImageButton) findViewById(R.id.mem_data_statistics_back_imagebutton);
		backBtn.setOnClickListener(new BackOnClickListener());

	}
	/**
	 * Posts to the UI thread and swaps in an empty adapter, which clears earlier rows from the
	 * list but leaves the adapter field as it was.
	 */
	public void showMsg() {
		handler.post(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(MemDataStatisticsActivity.this, "网络异常",
						2000);
				toast.show();
				/* list数据为空,显示提示信息 */
				listView.setAdapter(new MemDataStatisticsAdapter(MemDataStatisticsActivity.this, new ArrayList<MemInfoStatisticsBean>() , R.layout.mem_data_statistics_item));
				footerTV.setText("网络异常，请检查网络！");
			}
		});
	}
	
	/**
	 * Called from the worker thread; the check runs on the UI thread, and only then does showMsg
	 * post its own runnable, so the toast comes one message later.
	 */
	private void showMsgIfCurrent(final int seq) {
		handler.post(new Runnable() {
			public void run() {
				if (seq == searchSeq) {
					showMsg();
				}
			}
		});
	}
	
	/*
	 * 数据添加到界面
	 */
	public void showData(final List<MemInfoStatisticsBean> beanList) {
		// The list shows whatever the adapter field holds, so the caller must assign it first;
		// beanList only decides the footer text, for example an empty list gives the "no data"
		// hint.
		handler.post(new Runnable() {
			public void run() {
				if (beanList.size() == 0) {
					listView.setAdapter(adapter);
					footerTV.setText("没有查到数据！如需继续查询，请更换查询条件，点击查询");
				} else {
					listView.setAdapter(adapter);
					footerTV.setText("已到最后一条记录！");
				}
			}
		});

	}
	
	/**
	 * 卡类型、卡状态下拉框
	 */
	private void handleSpinner() {
		// Labels come from ClientContext; "*" is kept as is, and every other label is translated
		// through the card-type map before being stored.
		cardTypeLs = ClientContext.getClientContext().getCardTypeLs();
		ArrayAdapter<String> cardTypeSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.schedule_spinner, cardTypeLs);//选中后的状态
		cardTypeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//下拉框的状态
		cardTypeSpinner.setAdapter(cardTypeSpinnerAdapter);
		cardTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				cardType = cardTypeLs.get(position);
				if(!"*".equals(cardType)) {
					cardType = ClientContext.getClientContext().getCardTypeMap().get(cardType);
				}
			}
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		// Built the same way as the card-type spinner, with the card-state list and map.
		cardStateLs = ClientContext.getClientContext().getCardStateLs();
		ArrayAdapter<String> cardStateSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.schedule_spinner, cardStateLs);
		cardStateSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//下拉框的状态
		cardStateSpinner.setAdapter(cardStateSpinnerAdapter);
		cardStateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				cardState = cardStateLs.get(position);
				if (!"*".equals(cardState)) {
					cardState = ClientContext.getClientContext().getCardStateMap().get(cardState);// 将中文，英文。
				}
			}
			public void onNothingSelected(AdapterView<?> arg0) {}
			
		});

	}
	/*
	 * 添加弹出，选择日期控制框
	 */
	private void handleDateEditText() {
			calendar = Calendar.getInstance();
	        mYear = calendar.get(Calendar.YEAR);
	        mMonth = calendar.get(Calendar.MONTH);
	        mDay = calendar.get(Calendar.DAY_OF_MONTH);
	        
	        // The data date range defaults from one year before today to today, while the
	        // consumption range starts and ends on today.
	        dateFromEditText.setText(GymTool.getDateFromYearMonthDay(mYear - 1, mMonth, mDay));
	        conFromDateEditText.setText(GymTool.getDateFromYearMonthDay(mYear, mMonth, mDay));
	        String currDate = GymTool.getDateMask(GymTool.getCurrDate());
	        dateToEditText.setText(currDate);
	        conToDateEditText.setText(currDate);
	        mDateSetListener = new DateSetListener();
			// Clicks and focus changes both open the picker, because a tap on an unfocused
			// EditText first gives it focus instead of firing onClick.
			dateFromEditText.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dateFlag = 0;
					hideIM(v);
					showDialog(0);
				}
			});
			dateToEditText.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dateFlag = 1;
					hideIM(v);
					showDialog(1);
				}
			});
			
			conFromDateEditText.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dateFlag = 2;
					hideIM(v);
					showDialog(2);
				}
			});
			conToDateEditText.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dateFlag = 3;
					hideIM(v);
					showDialog(3);
				}
			});
			
			
			// Only gaining focus opens the dialog; losing focus does nothing.
			dateFromEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						dateFlag = 0;
						hideIM(v);
						showDialog(0);
					}
				}
			});
			dateToEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						dateFlag = 1;
						hideIM(v);
						showDialog(1);
					}
				}
			});
			conFromDateEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						dateFlag = 2;
						hideIM(v);
						showDialog(2);
					}
				}
			});
			conToDateEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						dateFlag = 3;
						hideIM(v);
						showDialog(3);
					}
				}
			});
			
	}
	
	/**
	 * 隐藏输入键盘
	 * @param edt
	 */
	private void hideIM(View edt) {
	    // Any failure while hiding the keyboard is swallowed, and a view without a window token is
	    // skipped.
	    try {
	      InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	      IBinder windowToken = edt.getWindowToken();
	      if (windowToken != null) {
	        im.hideSoftInputFromWindow(windowToken, 0);
	      }
	    }
	    catch (Exception localException) { }
	  }
	
	/**
	 * The activity keeps each created dialog by id, so this runs once per field; every picker
	 * starts on today's date and uses the one listener that reads dateFlag.
	 */
	protected Dialog onCreateDialog(int id) {
		return new DatePickerDialog(this,
				mDateSetListener,
				mYear, mMonth, mDay);
	}
	private final class DateSetListener implements OnDateSetListener {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			String mm = "";
			String dd = "";

			// DatePicker months start at 0, so March arrives as 2 and becomes 3, padded to "03"; a
			// day of 5 becomes "05", while 11 stays "11".
			monthOfYear += 1;
			if (monthOfYear <= 9) {
				mm = "0" + monthOfYear;
			} else {
				mm = String.valueOf(monthOfYear);
			}
			
			if (dayOfMonth <= 9) {
				dd = "0" + dayOfMonth;
			} else {
				dd = String.valueOf(dayOfMonth);
			}
			
			// Each branch writes year-mm-dd into the field chosen by dateFlag; a value outside 0
			// to 3 changes nothing.
			if (dateFlag == 0) {
				dateFromEditText.setText(new StringBuilder().append(year).append("-").append(mm).append("-").append(dd));
			} else if (dateFlag ==1){
				dateToEditText.setText(new StringBuilder().append(year).append("-").append(mm).append("-").append(dd));	
			} else if (dateFlag == 2) {
				conFromDateEditText.setText(new StringBuilder().append(year).append("-").append(mm).append("-").append(dd));
			} else if (dateFlag == 3) {
				conToDateEditText.setText(new StringBuilder().append(year).append("-").append(mm).append("-").append(dd));
			}
		}
	}
	/**
	 * Does the same as the Back key: result RESULT_OK, finish, then the slide-right animation.
	 */
	class BackOnClickListener implements OnClickListener{

		public void onClick(View v) {
			Intent intent = new Intent(MemDataStatisticsActivity.this, MainActivity.class);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		
	}
	private final class ButtonOnClickListener implements OnClickListener{
		public void onClick(final View v) {
			// Field values are read here on the UI thread, and only these final copies are passed
			// into the worker; cardType and cardState are read from the fields when the worker
			// builds its request.
			hideIM(v);
			progressDialog = ProgressDialog.show(MemDataStatisticsActivity.this,
					"温馨提示", "数据正在加载,请耐心等待......", true);
			// Cancelling only hides the dialog; the request thread keeps running and still updates
			// the list unless a newer search has started.
			progressDialog.setCancelable(true);
			final ProgressDialog dialog = progressDialog;
			// Each search takes a fresh number; posted results compare against it, so only the
			// latest search updates the screen.
			final int seq = ++searchSeq;
			final String compid = ClientContext.getClientContext().getCompid();
			final String startDate = dateFromEditText.getText().toString();
			final String endDate = dateToEditText.getText().toString();
			final String fromCard = fromCardEditText.getText().toString();
			final String toCard = toCardEditText.getText().toString();
			final String conDateFrom = conFromDateEditText.getText().toString();
			final String conDateTo = conToDateEditText.getText().toString();
			final String empId = salesman_EditText.getText().toString();
			
			String aless_remain =aless_remain_EditText.getText().toString();//<=
			String abig_remain =abig_remain_EditText.getText().toString();//>=
			
			// Blank balance bounds fall back to 10000 (upper) and 0 (lower), and the fields are
			// reset so the screen shows what was sent.
			if("".equals(aless_remain.trim())) {
				aless_remain = "10000";
				aless_remain_EditText.setText("10000");
			}
			if("".equals(abig_remain.trim())) {
				abig_remain = "0";
				abig_remain_EditText.setText("0");
			}
			
			
			
			final String lessRemain =aless_remain;
			final String bigRemain =abig_remain;
			
			
			new Thread(new Runnable() {
				
				public void run() {
					HttpPost httpPost = null;
					try {
						// The request goes to queryCustom.action under the prefix from
						// ClientContext, with every filter sent as a UTF-8 form field.
						httpPost =  new HttpPost(ClientContext.getURL_PREFIX() + "/queryCustom.action");//欲连接得servlet
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("compId", compid));
						params.add(new BasicNameValuePair("cardKind", cardType));
						params.add(new BasicNameValuePair("cardState", cardState));
						params.add(new BasicNameValuePair("startDate", startDate));
						params.add(new BasicNameValuePair("endDate", endDate));
						params.add(new BasicNameValuePair("fromCard", fromCard));
						params.add(new BasicNameValuePair("toCard", toCard));
						params.add(new BasicNameValuePair("conDateFrom", conDateFrom));
						params.add(new BasicNameValuePair("conDateTo", conDateTo));
						
						params.add(new BasicNameValuePair("lessRemain", lessRemain));
						params.add(new BasicNameValuePair("bigRemain", bigRemain));
						
						params.add(new BasicNameValuePair("empId", empId));
						
						HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
						httpPost.setEntity(entity);
						HttpClient client = CustomerHttpClient.getHttpClient();
						HttpResponse response = client.execute(httpPost);
						// Any status other than 200 shows the network error message.
						if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
							// The trimmed body "NODATA" means an empty result; any other body is
							// parsed as a JSON array of beans, and malformed JSON ends in the
							// JsonParseException branch.
							String strResult = EntityUtils.toString(response.getEntity()).trim();
							List<MemInfoStatisticsBean> beanList = new ArrayList<MemInfoStatisticsBean>();
							if (!"NODATA".equals(strResult)) {//有查询结果
								Gson gson = new Gson();
								Type type = new TypeToken<List<MemInfoStatisticsBean>>(){}.getType();
								beanList=gson.fromJson(strResult, type);
							}

							// The adapter is built on the worker thread and installed on the UI
							// thread only while this is still the latest search.
							final MemDataStatisticsAdapter newAdapter = new MemDataStatisticsAdapter(MemDataStatisticsActivity.this, beanList , R.layout.mem_data_statistics_item);
							final List<MemInfoStatisticsBean> resultList = beanList;
							handler.post(new Runnable() {
								public void run() {
									if (seq == searchSeq) {
										adapter = newAdapter;
										showData(resultList);
									}
								}
							});
						} else {
							// Any status other than 200 shows the network error, but only for the
							// latest search.
							showMsgIfCurrent(seq);
						}
					} catch (UnsupportedEncodingException e) {
						// UnsupportedEncodingException is caught before IOException, so it is only
						// logged: no message appears and the list keeps its old contents.
						e.printStackTrace();
					}  catch (ClientProtocolException e) {
						e.printStackTrace();
						showMsgIfCurrent(seq);
					}  catch (ParseException e) {
						// This is the HTTP library's ParseException; like the encoding case it is
						// only logged and shows nothing to the user.
						e.printStackTrace();
					} catch (JsonParseException e) {
						e.printStackTrace();
						showMsgIfCurrent(seq);
					} catch (IOException e) {
						e.printStackTrace();
						showMsgIfCurrent(seq);
					} finally {
						// The finally block runs on every path, so this search's dialog closes
						// whether the request succeeded, failed or was canceled.
						if(dialog != null) {
							dialog.dismiss();//关闭进度条（隐藏、不在使用！）
						}
						// The field is cleared only if no newer search has replaced it, so a later
						// search's dialog reference survives.
						if (progressDialog == dialog) {
							progressDialog = null;
						}
						if (httpPost != null) {
							// Aborting after the response is read releases the connection back to
							// the shared client.
							httpPost.abort();// 释放掉连接
						}
					}
				}

			}).start();
		}
		
	}

}
