/*
 * Query screen that posts card ranges, a visit-frequency or date range, and a card type to the
 * customAnalysis endpoint on a worker thread, then shows the returned rows in a list. The four
 * date fields share one DatePickerDialog listener, and dateFlag tells it which field to fill; each
 * field's click or focus handler sets dateFlag before opening its dialog. The worker thread never
 * changes views itself: it hands results or errors to the UI thread through handler, via showData
 * or showMsg, and dismisses the progress dialog there.
 */
package com.rentelor.billing.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.rentelor.billing.difinition.CustomerAlienationAdapter;
import com.rentelor.billing.entities.Gma10rBean;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;
import com.rentelor.billing.util.GymTool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 会员流失
 * 
 */
public class CustomerAlienationActivity extends Activity implements
		OnCheckedChangeListener {
	/**
	 * The card and frequency fields are posted as typed, so an empty field sends an empty
	 * parameter.
	 */
	private EditText dateFrom_CA, dateTo_CA, fromCardEditText, toCardEditText,
			disFromDateEditText, disToDateEditText; // 表单中的起止日期、起止卡号
	/**
	 * Tells the next onDateSet which field to fill: 0 dateFrom_CA, 1 dateTo_CA, 2
	 * disFromDateEditText, 3 disToDateEditText; any other value fills nothing.
	 */
	private int dateFlag; // 日期选择标识
	private EditText fromWeekEditText, toWeekEditText; // 消费频率
	private Spinner cardTypeSpinner; // 卡类型下拉框
	private List<String> cardTypeLs; // 卡类型列表
	/**
	 * Stays null until the spinner reports a selection; the search posts whatever value it holds
	 * at that moment.
	 */
	private String cardType; // 卡类型
	private CheckBox weekCheckBox, dateCheckBox; // 时间类型：消费频率、消费日期
	private Button searchBtn; // 查询按钮
	private ImageButton backBtn;
	private ListView listView; // 查询结果列表
	private View footer; // footer
	private ProgressDialog progressDialog;
	private TextView footerTV;

	/**
	 * Created on the UI thread together with the activity, so runnables posted from the search
	 * thread run where views may be changed.
	 */
	private Handler handler = new Handler();
	private DateSetListener mDateSetListener; // 日期选择监视器
	private Calendar calendar; // 日期类
	/**
	 * Today's date, read once in onCreate; each date picker first opens on it.
	 */
	private int mYear, mMonth, mDay; // 年月日
	/**
	 * Null until the first search that gets a 200 response; the search thread replaces it and
	 * showData attaches it to the list.
	 */
	private CustomerAlienationAdapter adapter; // 数据适配器

	/**
	 * 键盘事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu both return RESULT_OK to the caller and close the screen, yet the method
		// still returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			Intent backIntent = new Intent(CustomerAlienationActivity.this, MainActivity.class);
			setResult(RESULT_OK, backIntent);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_alienation);

		fromCardEditText = (EditText) findViewById(R.id.fromCardEditText);
		toCardEditText = (EditText) findViewById(R.id.toCardEditText);
		fromWeekEditText = (EditText) findViewById(R.id.fromWeekEditText);
		toWeekEditText = (EditText) findViewById(R.id.toWeekEditText);
		disFromDateEditText = (EditText) findViewById(R.id.disFromDateEditText);
		disToDateEditText = (EditText) findViewById(R.id.disToDateEditText);
		cardTypeSpinner = (Spinner) findViewById(R.id.cardTypeSpinner_CA);
		// The same list backs the spinner and the lookup in onItemSelected, so a spinner position
		// indexes it directly.
		cardTypeLs = ClientContext.getClientContext().getCardTypeLs();

		// 卡类型下拉框
		ArrayAdapter<String> cardTypeSpinnerAdapter = new ArrayAdapter<String>(
				this, R.layout.schedule_spinner, cardTypeLs);
		cardTypeSpinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cardTypeSpinner.setAdapter(cardTypeSpinnerAdapter);
		dateFrom_CA = (EditText) findViewById(R.id.dateFrom_CA);
		dateTo_CA = (EditText) findViewById(R.id.dateTo_CA);
		weekCheckBox = (CheckBox) findViewById(R.id.weekCheckBox);
		// Frequency is the default query type; the date box starts unchecked.
		weekCheckBox.setChecked(true);
		dateCheckBox = (CheckBox) findViewById(R.id.dateCheckBox);
		searchBtn = (Button) findViewById(R.id.customer_alienation_search);
		backBtn = (ImageButton) findViewById(R.id.customer_alienation_back_imagebutton);

		// EditText参数初始化
		calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Default ranges: the first runs from one year before today to today, the second from the
		// first of this month to today.
		dateFrom_CA.setText(GymTool.getDateFromYearMonthDay(mYear - 1, mMonth,
				mDay));
		disFromDateEditText.setText(GymTool.getDateFromYearMonthDay(mYear,
				mMonth, 1));
		String date = GymTool.getDateMask(GymTool.getCurrDate());
		dateTo_CA.setText(date);
		disToDateEditText.setText(date);

		// 日期选择监视器
		mDateSetListener = new DateSetListener();

		// 绑定日期选择事件
		dateFrom_CA.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// dateFlag must be set before showDialog, because the shared DateSetListener reads
				// it to pick the field to fill.
				dateFlag = 0;
				hideIM(v);
				showDialog(0);
			}
		});
		dateTo_CA.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dateFlag = 1;
				hideIM(v);
				showDialog(1);
			}
		});
		disFromDateEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dateFlag = 2;
				hideIM(v);
				showDialog(2);
			}
		});
		disToDateEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dateFlag = 3;
				hideIM(v);
				showDialog(3);
			}
		});

		// 选择listener
		weekCheckBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dateCheckBox.setChecked(false);
			}
		});
		dateCheckBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				weekCheckBox.setChecked(false);
			}
		});

		// Gaining focus also opens the picker, using the same dateFlag values as the click
		// handlers.
		dateFrom_CA.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dateFlag = 0;
					hideIM(v);
					showDialog(dateFlag);
				}
			}
		});

		dateTo_CA.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dateFlag = 1;
					hideIM(v);
					showDialog(dateFlag);
				}
			}
		});

		disFromDateEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							dateFlag = 2;
							hideIM(v);
							showDialog(dateFlag);
						}
					}
				});

		disToDateEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dateFlag = 3;
					hideIM(v);
					showDialog(dateFlag);
				}
			}
		});

		cardTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				cardType = cardTypeLs.get(arg2);
				// "*" is posted unchanged; any other label is replaced by its entry in the client
				// context's card type map, or by null if that label has no entry.
				if (!"*".equals(cardType)) {
					cardType = ClientContext.getClientContext().getCardTypeMap().get(cardType);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		// footerView
		footer = getLayoutInflater().inflate(R.layout.footer_init, null);
		listView = (ListView) findViewById(R.id.customer_alienation_listView);
		// addFooterView is called before setAdapter, which older Android versions require.
		listView.addFooterView(footer);
		listView.setAdapter(adapter);
		footerTV = (TextView) findViewById(R.id.footerTV);

		searchBtn.setOnClickListener(new ButtonOnClickListener());
		backBtn.setOnClickListener(new BackOnClickListener());
	}

	/**
	 * 日期选择框初始化
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// The Activity calls this only the first time each id is shown and reuses that dialog
		// afterwards, so each picker first opens on today and later reopens as it was left; the id
		// itself is ignored.
		Dialog dialog = null;
		dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
				mDay);
		return dialog;
	}

	/**
	 * 返回按钮
	 * 
	 */
	class BackOnClickListener implements OnClickListener {
		public void onClick(View v) {
			Intent backIntent = new Intent(CustomerAlienationActivity.this,MainActivity.class);
			setResult(RESULT_OK, backIntent);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	}

	/**
	 * 查询事件
	 * 
	 */
	private final class ButtonOnClickListener implements OnClickListener {
		public void onClick(View v) {
			// Each search opens a new cancelable progress dialog; cancelling only hides it, and
			// the thread still runs and posts its results.
			hideIM(v);
			// The worker thread has this dialog dismissed in finally, and the field cleared if it still holds it.
			progressDialog = ProgressDialog.show(CustomerAlienationActivity.this, "温馨提示", "数据正在加载,请耐心等待......", true);
			progressDialog.setCancelable(true);
			// Captured so that the finally block dismisses this search's own dialog even after a
			// later search has replaced the field.
			final ProgressDialog dialog = progressDialog;
			new Thread(new Runnable() {
				public void run() {
					String compid = ClientContext.getClientContext().getCompid();
					String fromCard = fromCardEditText.getText().toString();
					String toCard = toCardEditText.getText().toString();
					String fromWeek = fromWeekEditText.getText().toString();
					String toWeek = toWeekEditText.getText().toString();
					String disFromDate = disFromDateEditText.getText()
							.toString();
					String disToDate = disToDateEditText.getText()
							.toString();
					String fromDate = dateFrom_CA.getText().toString();
					String toDate = dateTo_CA.getText().toString();
					// Type 1 means frequency and 2 means date range; with neither box checked the
					// type stays 1.
					String type = "1"; // 默认为weekCheckBox选中
					if (weekCheckBox.isChecked()) {
						type = "1";
					} else if (dateCheckBox.isChecked()) {
						type = "2";
					}
					HttpPost httppost = null;
					try {
						// A UTF-8 form post to the server prefix plus /customAnalysis.action, sent
						// through the shared HttpClient.
						httppost = new HttpPost(ClientContext.getURL_PREFIX()
								+ "/customAnalysis.action");
						List<NameValuePair> params = new ArrayList<NameValuePair>(); // 参数集合
						params.add(new BasicNameValuePair("compId", compid));
						params.add(new BasicNameValuePair("fromCard", fromCard));
						params.add(new BasicNameValuePair("toCard", toCard));
						params.add(new BasicNameValuePair("type", type));
						params.add(new BasicNameValuePair("fromWeek", fromWeek));
						params.add(new BasicNameValuePair("toWeek", toWeek));
						params.add(new BasicNameValuePair("disFromDate",disFromDate));
						params.add(new BasicNameValuePair("disToDate", disToDate));
						params.add(new BasicNameValuePair("cardType", cardType));
						params.add(new BasicNameValuePair("fromDate", fromDate));
						params.add(new BasicNameValuePair("toDate", toDate));
						// The last three flags are fixed at 0 for every search.
						params.add(new BasicNameValuePair("addtoSMS", "0")); // 是否添加到短信
						params.add(new BasicNameValuePair("onlyone", "0"));
						params.add(new BasicNameValuePair("addBack", "0"));
						HttpEntity entity = new UrlEncodedFormEntity(params,"utf-8");
						httppost.setEntity(entity);
						HttpResponse response = CustomerHttpClient.getHttpClient().execute(httppost);
						// On any status other than 200, no data and no message are shown; only the
						// progress dialog is dismissed.
						if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
							String result = EntityUtils.toString(response.getEntity()).trim();
							List<Gma10rBean> datas = new ArrayList<Gma10rBean>();
							// After trimming, "NODATA" means no rows and gives an empty list
							// without parsing; for example, a body of "NODATA\n" still matches.
							if (!"NODATA".equals(result)) {
								Gson gson = new Gson();
								datas = gson.fromJson(result,
										new TypeToken<List<Gma10rBean>>() {
										}.getType());
								// Gson returns null for an empty or blank body; treating that as a
								// parse error sends it to the network-error message instead of
								// showData.
								if (datas == null) {
									throw new JsonParseException("empty body");
								}
							}
							// A new adapter is built for every successful response, an empty one
							// included, so earlier rows are replaced rather than appended.
							adapter = new CustomerAlienationAdapter(
									CustomerAlienationActivity.this, datas,
									R.layout.customer_alienation_item);
							showData(datas);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						showMsg();
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (JsonParseException e) {
						showMsg();
						e.printStackTrace();
					} catch (IOException e) {
						// Protocol, network and JSON errors produce the network-error message. The
						// other exceptions are only printed and leave the list unchanged.
						showMsg();
						e.printStackTrace();
					} finally {
						// Posted rather than called directly, because the dialog belongs to the UI
						// thread; this runs on success, on failure and on a non-200 status alike.
						handler.post(new Runnable() {
							public void run() {
								dialog.dismiss();
								if (progressDialog == dialog) {
									progressDialog = null;
								}
							}
						});
						// abort is called in every case, once the body has been read or the
						// attempt has failed.
						if (httppost != null) {
							httppost.abort();	
						}
					}
				}
			}).start();
		}
	}
	
	/**
	 * 显示消息
	 */
	public void showMsg() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(CustomerAlienationActivity.this, "网络异常", 2000).show();
				// Resets the list to an empty adapter so that rows from an earlier search do not
				// stay next to the error text.
				listView.setAdapter(new CustomerAlienationAdapter(CustomerAlienationActivity.this, new ArrayList<Gma10rBean>(),R.layout.customer_alienation_item));
				footerTV.setText("网络异常，请检查网络！");
			}
		});
	}

	/**
	 * 在UI线程中更新数据显示
	 * 
	 * @param list
	 */
	public void showData(final List<Gma10rBean> list) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Both branches attach the adapter the search thread just built; only the footer
				// text depends on whether any rows came back.
				if (list.size() == 0) {
			        listView.setAdapter(adapter);
					footerTV.setText("没有查到数据！如需继续查询，请更换查询条件，点击查询");
				} else {
					listView.setAdapter(adapter);
					footerTV.setText("已到最后一条记录！");
				}
			}
		});
	}

	// 日期选择监视器
	private final class DateSetListener implements
			DatePickerDialog.OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// DatePicker months are 0-based, so one is added, and month and day are zero-padded to
			// two digits; for example, month index 2 and day 7 become year-03-07.
			monthOfYear = monthOfYear + 1;
			String month, day;
			if (monthOfYear <= 9) {
				month = "0" + monthOfYear;
			} else {
				month = String.valueOf(monthOfYear);
			}
			if (dayOfMonth <= 9) {
				day = "0" + dayOfMonth;
			} else {
				day = String.valueOf(dayOfMonth);
			}
			if (dateFlag == 0) {
				dateFrom_CA.setText(String.valueOf(year) + "-" + month + "-"
						+ day);
			} else if (dateFlag == 1) {
				dateTo_CA.setText(String.valueOf(year) + "-" + month + "-"
						+ day);
			} else if (dateFlag == 2) {
				disFromDateEditText.setText(String.valueOf(year) + "-" + month
						+ "-" + day);
			} else if (dateFlag == 3) {
				disToDateEditText.setText(String.valueOf(year) + "-" + month
						+ "-" + day);
			}
		}
	}

	/**
	 * 隐藏输入法
	 * 
	 * @param edt
	 */
	private void hideIM(View edt) {
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			// A view not attached to a window has no token, and then the keyboard is left alone;
			// any exception here is ignored so the picker still opens.
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 复选框(checkbox)选中监听
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The isChecked argument is not consulted: any change to one box, checking or unchecking,
		// clears the other box if it is checked.
		if (buttonView.getId() == R.id.weekCheckBox) {
			if (dateCheckBox.isChecked()) {
				dateCheckBox.setChecked(false);
			}
		}
		if (buttonView.getId() == R.id.dateCheckBox) {
			if (weekCheckBox.isChecked()) {
				weekCheckBox.setChecked(false);
			}
		}
	}
}
