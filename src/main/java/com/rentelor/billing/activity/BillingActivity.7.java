package com.rentelor.billing.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.pad.activity.employee.HandTitleActivity;
import com.rentelor.billing.database.DatabaseHelper;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;
import com.rentelor.billing.util.GymTool;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class BillingActivity  extends NFCFunActivity {
	/**
	 * Static, so its items outlive this activity instance.
	 */
	public static List<Map<String, Object>> billingMap = new ArrayList<Map<String,Object>>();
	private static DatabaseHelper helper;
	private static HttpClient client = CustomerHttpClient.getHttpClient();
	
	private BillingListAdapter billinglistadapter;
	private BillingListAdapter2 billinglistadapter2;
	private List<Map<String, Object>> addMoreMap = new ArrayList<Map<String,Object>>();
	private TextView totalprice;
	private double totalAmt = 0;
	private EditText edittext;	//手牌,储值卡,积分卡输入框
	String prevActivity = "";
	
	private HandTitleActivity mHandDeal;	
	//popup
	private View popSearchView;
	private PopupWindow searchPopWin;
	
	private Handler handler = new Handler();
	/**
	 * Used as the project when no radio button change has occurred.
	 */
	private String curShampooPrj = "301";
	private ProgressDialog progressDialog;
	
	private int payTogetherState = 0;
	private List<String> cardLs = new ArrayList<String>();
	private ListView cardLv;
	private ArrayAdapter<String> cardAdapter;
	
	class ReadHandKeyBtnOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// On NFC devices the manual read button does nothing except tell the user to tap the
			// card.
			if (OPEN_NFC) {
				tipPopupwindow("您的设备有NFC, 可以直接读卡");
				return;
			}
			
			int id = v.getId();
			switch (id) {
			case R.id.billing_read_handkey_button:
				getBrandInfo();
				break;
			default:
				break;
			}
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
}
