package com.rentelor.billing.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import com.rentelor.billing.difinition.DealHistoryAdapter;
import com.rentelor.billing.difinition.Gcm01Adapter;
import com.rentelor.billing.difinition.Gcm03Adapter;
import com.rentelor.billing.entities.DealHistory;
import com.rentelor.billing.entities.Gcm01Bean;
import com.rentelor.billing.entities.Gcm03Bean;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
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
import org.apache.http.util.EntityUtils;

public class BillingActivity extends NFCFunActivity {
	private TextView totalprice;
	private TextView ordertextview;
	private GridView gridview;
	private EditText edittext;
	private BillingListAdapter billinglistadapter;
	private BillingListAdapter2 billinglistadapter2;
	private RadioButton maleBtn = null;
	private RadioButton femaleBtn = null;
	private RadioButton mebBtn = null;
	private RadioButton fitBtn = null;
	private static HttpClient client = CustomerHttpClient.getHttpClient();
	/**
	 * Static and public, so the selected project lines outlive this activity instance.
	 * refreshProjUI appends here, and a successful bill search clears it.
	 */
	public static List<Map<String, Object>> billingMap = new ArrayList<Map<String, Object>>();

	private ProgressDialog progressDialog;
	private String compid;
	private String memcode;
	private DealHistoryAdapter dealHistoryAdapter;
	private Gcm03Adapter gcm03Adapter;
	private Gcm01Adapter gcm01Adapter;
	private PopupWindow mGcm01PopupWindow;
	private List<Gcm01Bean> gcm01List;
	private View gcm01PopupView;

	private PopupWindow tippopupWindow;
	private List<Map<String, Object>> addMoreMap = new ArrayList<Map<String, Object>>();
	/**
	 * Running sum of tapped project prices from both grids.
	 */
	private double totalAmt = 0.00d;

	String prevActivity = "";
	/**
	 * This is 0 only when MEBORFIT is "0" and stays 1 otherwise.
	 */
	private int iMemType = 1;

	private Handler handler = new Handler();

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
}
