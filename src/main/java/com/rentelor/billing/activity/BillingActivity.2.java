package com.rentelor.billing.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentelor.billing.difinition.Gcm01Adapter;
import com.rentelor.billing.entities.DealHistory;
import com.rentelor.billing.entities.Gcm01Bean;
import com.rentelor.billing.entities.Gcm03Bean;
import com.rentelor.billing.entities.Gcm06Bean;
import com.rentelor.billing.entities.Gtc04Bean;
import com.rentelor.billing.entities.Gtc08Bean;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingActivity extends NFCFunActivity {
	
	private String compid;// 公司ID
	private String memcode;// 会员编号
	private EditText edittext;// 会员卡号

	private Handler handler = new Handler();
	private ProgressDialog progressDialog;

	// 用于模糊查询会员信息
	private List<Gcm01Bean> gcm01List;

	private static HttpClient client = CustomerHttpClient.getHttpClient();

	private List<Gcm06Bean> gcm06Ls;
	private List<Gtc04Bean> gtc04Ls;
	private List<Gtc08Bean> gtc08Ls;


	private Gcm01Adapter gcm01Adapter;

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
					if (200 == statusCode) {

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
					if (200 == statusCode) {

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

 

}
