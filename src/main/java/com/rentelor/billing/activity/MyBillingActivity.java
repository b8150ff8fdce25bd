/*
 * Lists the logged-in employee's bills in an expandable list, one group per bill master with its
 * detail items as children. onCreate fills the header labels and sets an adapter over empty lists.
 * processBillingData then posts the company and employee ids on a worker thread and parses the
 * reply into two parallel lists. handleUIChange rebuilds the adapter on the handler's thread and
 * expands every group. Card numbers passed to setCardNo reach the adapter only while the pop flag
 * is 1 and activityFlag is false.
 */
package com.rentelor.billing.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentelor.billing.difinition.ManagerVerifiExListAdapter;
import com.rentelor.billing.difinition.MyBillingAdapter;
import com.rentelor.billing.entities.BillDetail;
import com.rentelor.billing.entities.BillMaster;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;
import com.rentelor.billing.util.GymTool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBillingActivity extends ManagerVerificationActivity {

	private ExpandableListView mListView;
	private MyBillingAdapter adapter;
	/**
	 * Group data; index i here pairs with index i of billDetailLs. Both lists are shared with the
	 * adapter and filled by the worker thread.
	 */
	private List<BillMaster> billMasterLs;
	private List<ArrayList<BillDetail>> billDetailLs;

	private ImageButton backMainBtn;
	private TextView empDflagTextView;
	private TextView empDTextView;
	private TextView loginUserTv;
	/**
	 * Copied once when this class is initialized, so it keeps the value
	 * ManagerVerifiExListAdapter.activityFlag had then and does not follow later changes to that
	 * field.
	 */
	public static boolean activityFlag = ManagerVerifiExListAdapter.activityFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_billing);

		billMasterLs = new ArrayList<BillMaster>();
		billDetailLs = new ArrayList<ArrayList<BillDetail>>();

		backMainBtn = (ImageButton) this.findViewById(R.id.back_main_imagebutton);
		backMainBtn.setOnClickListener(new backMainBtnOnClickListener());// 返回事件
		
		// 显示员工D名称和编号
		empDflagTextView = (TextView) MyBillingActivity.this.findViewById(R.id.view_editing_order_txt_empdflag_title);
		empDTextView = (TextView) MyBillingActivity.this.findViewById(R.id.view_editing_order_txt_empd_title);
		loginUserTv = (TextView) MyBillingActivity.this.findViewById(R.id.my_billing_tv_login_user);
		// The employee D label and title are shown only when the server number from ClientContext
		// is exactly the string "4"; any other value, null included, hides them.
		if("4".equals(ClientContext.getClientContext().getNumberOfServer())){
			empDflagTextView.setVisibility(View.VISIBLE);
			empDTextView.setVisibility(View.VISIBLE);
		}else{
			empDflagTextView.setVisibility(View.GONE);
			empDTextView.setVisibility(View.GONE);
		}
		
		//显示登录用户标题和技师信息
		String gaaIdStr = ClientContext.getClientContext().getFrontUserInfo().getGaa05c();
		// A null employee id becomes empty so it can serve as the map key below. With no id, the
		// label shows the not-bound message, a space and the name, if any, looked up for the empty
		// key.
		gaaIdStr = (gaaIdStr == null) ? "" : gaaIdStr;
		String nameStr = GymTool.isNullForString((String) ClientContext.getClientContext().getHam01Map().get(gaaIdStr));
		nameStr = (nameStr == null) ? "" : nameStr;
		gaaIdStr = "".equals(gaaIdStr) ? "登录帐号未绑定员工" : gaaIdStr;
		loginUserTv.setText(gaaIdStr + " " + nameStr);
		
		TextView empaTitleTv = (TextView) this.findViewById(R.id.view_editing_order_txt_empa_title);
		TextView empbTitleTv = (TextView) this.findViewById(R.id.view_editing_order_txt_empb_title);
		TextView empcTitleTv = (TextView) this.findViewById(R.id.view_editing_order_txt_empc_title);
		TextView empdTitleTv = (TextView) this.findViewById(R.id.view_editing_order_txt_empd_title);
		
		empaTitleTv.setText(ClientContext.getClientContext().getEmpaTitle());
		empbTitleTv.setText(ClientContext.getClientContext().getEmpbTitle());
		empcTitleTv.setText(ClientContext.getClientContext().getEmpcTitle());
		empdTitleTv.setText(ClientContext.getClientContext().getEmpdTitle());

		// 构造适配器
		mListView = (ExpandableListView) this.findViewById(R.id.my_billing_exlist);
		// Starts with empty lists so the view has an adapter before any data arrives;
		// handleUIChange replaces it once loading ends.
		adapter = new MyBillingAdapter(MyBillingActivity.this, billMasterLs, billDetailLs);
		mListView.setAdapter(adapter);

		// 处理账单数据
		processBillingData();
	}

	/**
	 * 加载账单数据
	 */
	public void processBillingData() {

		progressDialog = ProgressDialog.show(MyBillingActivity.this, "温馨提示", "正在处理,请稍后......", true);
		progressDialog.setCancelable(true);

		new Thread(new Runnable() {

			@Override
			public void run() {

				// Gives the worker its own Looper. Looper.loop at the end then keeps the thread in
				// its message loop, except after the early return below, which skips it.
				Looper.prepare();
				HttpPost post = null;
				
				try {

					// Both lists are emptied first so a reload does not append to earlier results.
					billMasterLs.clear();
					billDetailLs.clear();

					String gaaIdStr = ClientContext.getClientContext().getFrontUserInfo().getGaa05c();
					// With no employee id bound to the login, no request is sent, and the finally
					// block still dismisses the dialog.
					if (gaaIdStr == null || "".equals(gaaIdStr)) {
						showMsg("请检查您的用户名称是否设置了员工编号");
						return;
					}

					String urlValue = ClientContext.getURL_PREFIX() + "/searchBillByUser.action";

					post = new HttpPost(urlValue);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("compId", ClientContext.getClientContext().getCompid()));
					params.add(new BasicNameValuePair("empId", gaaIdStr));

					HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
					post.setEntity(entity);
					HttpResponse httpResponse = CustomerHttpClient.getHttpClient().execute(post);

					int code = httpResponse.getStatusLine().getStatusCode();
					if (HttpStatus.SC_OK == code) {
						String rtnStr = EntityUtils.toString(httpResponse.getEntity());
						// The server answers with the plain codes "1", "2" or "NODATA", or else
						// with a JSON array whose elements each hold a BillMaster object and a
						// projList value.
						if (rtnStr.equals("1")) {
							showMsg("数据传输错误");
						} else if (rtnStr.equals("2")) {
							showMsg("数据加载失败-s");
						} else if (rtnStr.equals("NODATA")) {
							showMsg("没有数据");
							// The refresh shows the list emptied by the clear calls above.
							handleUIChange();
						} else {
							Gson gson = new Gson();
							try {
								JSONArray jsonArray = new JSONArray(rtnStr);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);

									// 主项目
									rtnStr = jsonObject.get("BillMaster").toString();
									billMasterLs.add(gson.fromJson(rtnStr, BillMaster.class));

									// 子项目
									rtnStr = jsonObject.get("projList").toString();
									// A bill whose projList is "NODATA" gets an empty detail list,
									// so masters and details share an index.
									if (!"NODATA".equals(rtnStr)) {
										// Gson turns a List type into an ArrayList by default,
										// which is what lets this cast hold.
										billDetailLs.add((ArrayList<BillDetail>) gson.fromJson(rtnStr, new TypeToken<List<BillDetail>>() {}.getType()));
									} else {
										billDetailLs.add(new ArrayList<BillDetail>());
									}
								}
								// The view is rebuilt only after every element has parsed; a
								// JSONException partway through leaves the lists partly filled and
								// shows the -c message instead.
								handleUIChange();
							} catch (JSONException e) {
								e.printStackTrace();
								showMsg("数据加载失败-c");
							}
						}
					} else {
						showMsg("数据加载失败，【" + code + "】");
					}
				} catch (UnsupportedEncodingException e) {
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

					if (post != null) {
						// Aborting the request on every path, success included, stops the post
						// from holding its connection.
						post.abort();
					}
				}
				Looper.loop();
			}
		}).start();
	}

	/**
	 * UI修改
	 */
	public void handleUIChange() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// A new adapter over the same list objects is set inside a runnable posted to
				// handler, so the view is changed there rather than on the worker that filled the
				// lists.
				adapter = null;
				adapter = new MyBillingAdapter(MyBillingActivity.this, billMasterLs, billDetailLs);
				mListView.setAdapter(adapter);

				// 全部展开
				int groupCount = mListView.getCount();
				for (int i = 0; i < groupCount; i++) {
					mListView.expandGroup(i);
				}
			}
		});
	}

	@Override
	public void setCardNo(String cardNoStr) {

		// The card number reaches the adapter only when ClientContext's pop flag is 1 and
		// activityFlag, fixed at class load, is false; otherwise it is dropped.
		if (1 == ClientContext.getiPopFlag() && !activityFlag) {

			adapter.setCardNo(cardNoStr);

		}
	}
}
