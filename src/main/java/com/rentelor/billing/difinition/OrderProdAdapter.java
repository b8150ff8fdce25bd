/*
 * Binds each product line of a bill being edited into a list row, where the user can change
 * quantity and unit price, assign up to three sales employees, and delete the line through a
 * server call. getView fills a row from beanList and attaches watchers that write typed values
 * straight back into the matching BillProd, using the row index stored in each view's tag.
 * Clicking an employee cell records the row, the slot letter and the clicked TextView in shared
 * fields, then opens one lazily built popup whose list click consumes that state. Deletion posts
 * to deleteBillEx.action on a worker thread, and on result "3" removes the line from beanList and
 * refreshes the list through msgHandler. When ClientContext asks for validation, the deletion
 * waits behind the inherited verification popup.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.rentelor.billing.entities.BillProd;
import com.rentelor.billing.entities.Ham01Bean;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.util.GymTool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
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
 * Members such as context, activityFlag, execHandler, confirmer and showPopupOfUserVerfi are used
 * here but not declared, so they come from ManagerVerificationAdapter.
 */
public class OrderProdAdapter extends ManagerVerificationAdapter {
	/**
	 * The constructor stores the caller's list reference, so watcher edits and deletions act on
	 * that same list, and getCount reads its size.
	 */
	public List<BillProd> beanList;
	private LayoutInflater mInflater;
	private int resource;
	/**
	 * These row widgets are overwritten on every getView call, so they hold whichever row was
	 * bound last; the listeners work from the view they receive, not from these fields.
	 */
	private TextView flagIdTv;
	private TextView prodNameTv;
	private EditText cntEt;
	private EditText mPriceEt;
	private EditText mAmtEt;
	private Button deleteBtn;
	private HttpClient client;
	private String compid;
	private String billnumber;
	private ProgressDialog progressDialog;
	private Handler msgHandler = new Handler();

	// 选择销售员工的变量
	private TextView empaTv;
	private TextView empbTv;
	private TextView empcTv;

	/**
	 * "*" means no title filter; any other value is the position code compared against each
	 * employee's getHaa25c.
	 */
	private String mStrCurEmpTitle = "*";
	private List<String> mListEmpTitles = new ArrayList<String>();
	/**
	 * This filtered view of mAllListHam01Bean is refilled in place rather than replaced, so once
	 * it is passed to notifyDate the popup adapter holds this same list object.
	 */
	private List<Ham01Bean> mCurListHam01Bean = new ArrayList<Ham01Bean>();
	private List<Ham01Bean> mAllListHam01Bean = new ArrayList<Ham01Bean>();
	private EpDetailAdapter mEpDetailAdapter = null;
	private String mStrCurSpecies = "*";
	private PopupWindow mPopPopupWindow;
	private LinearLayout mLayoutEditing;
	private TextView mTxtPopSmlBig;
	private View footer;
	private TextView txView;
	/**
	 * Row index, slot letter (A, B or C) and clicked TextView (mTxtView) are set by the last
	 * employee-cell click and read by the popup's item click to pick the BillProd field to change;
	 * the index is -1 until a cell is clicked.
	 */
	private int mCurPosition = -1;
	private String mFlagOfTxt="";
	private Spinner spinner;
	private EditText keywordsEt;
	private KeyWordsTextWatcher textWatcher;
	private ArrayAdapter<String> ETSpinnerAdapter;
	private TextView mTxtView;

	public OrderProdAdapter(Context context, int resource,
			List<String> listData, List<BillProd> beanList, String compid,
			String billnumber, HttpClient client, LinearLayout editLayout) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.resource = resource;
		this.beanList = beanList;
		this.compid = compid;
		this.billnumber = billnumber;
		this.client = client;
		this.mLayoutEditing = editLayout;

		// The footer row is inflated once, 50 px high, and later added to the popup's employee
		// list; notifyDate sets its text.
		footer = mInflater.inflate(R.layout.footer_init, null);
		footer.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, 50));
		txView = (TextView) footer.findViewById(R.id.footerTV);

		// Because mStrCurEmpTitle starts as "*", getCurTitleListToshow fills mCurListHam01Bean
		// with every employee loaded from ClientContext.
		mListEmpTitles = ClientContext.getClientContext().getPositionLs();
		mAllListHam01Bean=ClientContext.getClientContext().getHam01BeanList();
		getCurTitleListToshow();

		// The popup adapter starts on the full list; notifyDate later switches it to
		// mCurListHam01Bean.
		mEpDetailAdapter = new EpDetailAdapter(mAllListHam01Bean);
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	/**
	 * Returns the position itself rather than a BillProd, so code that needs the bean reads
	 * beanList directly.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so a reused convertView still carries the previous row's tags and
		// watchers, which the steps below replace.
		if (convertView == null) {
			convertView = mInflater.inflate(resource, null);
		}

		// 设定销售员工
		empaTv = (TextView) convertView
				.findViewById(R.id.view_edit_order_txt_prod_empa);
		empbTv = (TextView) convertView
				.findViewById(R.id.view_edit_order_txt_prod_empb);
		empcTv = (TextView) convertView
				.findViewById(R.id.view_edit_order_txt_prod_empc);

		// Each of the three slots shows "code-name" when the ham01 map knows the code. For
		// example, code E01 mapped to name N shows "E01-N". An unknown code or a missing map shows
		// the code alone, and a null code shows blank. The empty code stored by the clear option
		// also shows blank.
		String no = beanList.get(position).getEmpa();
		if (no != null) {
			Map<String, String> mapH = ClientContext.getClientContext()
					.getHam01Map();
			if (mapH != null) {
				String name = mapH.get(no);
				if (name != null) {
					empaTv.setText(no + "-" + name);
				} else {
					empaTv.setText(no + "");
				}
			} else
				empaTv.setText(no + "");
		} else {
			empaTv.setText("");
		}

		no = beanList.get(position).getEmpb();
		if (no != null) {
			Map<String, String> mapH = ClientContext.getClientContext()
					.getHam01Map();
			if (mapH != null) {
				String name = mapH.get(no);
				if (name != null) {
					empbTv.setText(no + "-" + name);
				} else {
					empbTv.setText(no + "");
				}
			} else
				empbTv.setText(no + "");
		} else {
			empbTv.setText("");
		}

		no = beanList.get(position).getEmpc();
		if (no != null) {
			Map<String, String> mapH = ClientContext.getClientContext()
					.getHam01Map();
			if (mapH != null) {
				String name = mapH.get(no);
				if (name != null) {
					empcTv.setText(no + "-" + name);
				} else {
					empcTv.setText(no + "");
				}
			} else
				empcTv.setText(no + "");
		} else {
			empcTv.setText("");
		}

		// The row index travels in the tag, so a recycled view's click reports the row it now
		// displays. Each click stores the view, row, slot letter and popup label before
		// showPopOfEmpDetail, which reads them.
		empaTv.setTag(position);
		empaTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTxtView=(TextView) v;
				mCurPosition = Integer.valueOf(v.getTag() + "");
				mFlagOfTxt = "A";
				mStrCurSpecies = "(第一销售)";
				showPopOfEmpDetail();
			}
		});
		empbTv.setTag(position);
		empbTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTxtView=(TextView) v;
				mCurPosition = Integer.valueOf(v.getTag() + "");
				mFlagOfTxt = "B";
				mStrCurSpecies = "(第二销售)";
				showPopOfEmpDetail();
			}
		});
		empcTv.setTag(position);
		empcTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTxtView=(TextView) v;
				mCurPosition = Integer.valueOf(v.getTag() + "");
				mFlagOfTxt = "C";
				mStrCurSpecies = "(第三销售)";
				showPopOfEmpDetail();
			}
		});

		mPriceEt = (EditText) convertView
				.findViewById(R.id.view_edit_order_et_prod_price);

		// Price editing is allowed only when the setting is exactly "1"; any other value, null
		// included, disables the field.
		if ("1".equals(ClientContext.getClientContext().getChangePriceOrNot())){//是否可以修改金额
			mPriceEt.setEnabled(true);
		}else{
			mPriceEt.setEnabled(false);
		}
		
		// The plain tag carries the row index read by PriceTextWatcher, while the watcher itself
		// is kept under a keyed tag so the two do not collide.
		mPriceEt.setTag(position);
		
		mAmtEt = (EditText) convertView
				.findViewById(R.id.view_edit_order_et_prod_amt);
		flagIdTv = (TextView) convertView
				.findViewById(R.id.view_edit_order_tv_prod_flagid);
		prodNameTv = (TextView) convertView
				.findViewById(R.id.view_edit_order_tv_prod_name);
		cntEt = (EditText) convertView
				.findViewById(R.id.view_edit_order_tv_prod_cnt);
		if ("1".equals(ClientContext.getClientContext().getChangeCntOrNot())){
			cntEt.setEnabled(true);
		}else{
			cntEt.setEnabled(false);
		}
		deleteBtn = (Button) convertView
				.findViewById(R.id.view_edit_order_prod_delete_btn);
		flagIdTv.setText(String.valueOf(beanList.get(position).getFlagid()));

		// The product name is looked up by project code, and an unknown code leaves the name
		// blank.
		String prodNo = beanList.get(position).getProject();
		Map<String, String> gfm01Map = ClientContext.getClientContext()
				.getGfm01Map();
		String prodName = gfm01Map.get(prodNo);
		if (prodName != null) {
			prodNameTv.setText(prodName);
		} else {
			prodNameTv.setText("");
		}

		// Watchers left from an earlier binding are removed before setText; otherwise every
		// rebinding would add another watcher to the same EditText, and setText would run the old
		// ones too.
		cntEt.setTag(position);
		TextWatcher oldCntWatcher = (TextWatcher) cntEt.getTag(R.id.view_edit_order_tv_prod_cnt);
		if (oldCntWatcher != null)
			cntEt.removeTextChangedListener(oldCntWatcher);
		TextWatcher oldPriceWatcher = (TextWatcher) mPriceEt.getTag(R.id.view_edit_order_et_prod_price);
		if (oldPriceWatcher != null)
			mPriceEt.removeTextChangedListener(oldPriceWatcher);
		//保留0位小数
		cntEt.setText(String.valueOf(GymTool.formatDoubleToString(beanList.get(position).getNumber(),0)));
		// The new watcher is attached only after setText, so filling the field with the bean's own
		// value does not write back into the bean.
		TextWatcher cntWatcher = new cntTextWatcher(cntEt);
		cntEt.addTextChangedListener(cntWatcher);
		cntEt.setTag(R.id.view_edit_order_tv_prod_cnt, cntWatcher);
		mPriceEt.setText(String.valueOf(beanList.get(position).getPrice()));
		// The amount is price times quantity at bind time; for example, price 12.5 and number 2.0
		// show "25.0".
		mAmtEt.setText(String.valueOf(beanList.get(position).getPrice() * beanList.get(position).getNumber()));
		TextWatcher priceWatcher = new PriceTextWatcher(mPriceEt);
		mPriceEt.addTextChangedListener(priceWatcher);
		mPriceEt.setTag(R.id.view_edit_order_et_prod_price, priceWatcher);
		// The delete tag holds the line's flagid, not the row index, so both the server call and
		// the later beanList removal identify the line by flagid.
		deleteBtn.setTag(beanList.get(position).getFlagid());
		deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String number = v.getTag() + "";
				// With validation on, deletion is deferred and runs only when a message reaches
				// execHandler after showPopupOfUserVerfi; otherwise it starts at once.
				if (ClientContext.getClientContext().isValidateDeleteOrNot()) {
					activityFlag = false;
					execHandler = new Handler() {
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							processDeleteBilldetail(number);
						}
					};
					showPopupOfUserVerfi();// 显示用户验证窗口
				} else {
					processDeleteBilldetail(number);
				}

			}
		});
		return convertView;
	}

	/** number为要删除的明细流水号 */
	private void processDeleteBilldetail(final String number) {
		// The dialog is shown on the calling thread before the worker starts, and the finally
		// block dismisses it whatever the outcome.
		progressDialog = ProgressDialog.show(context, "温馨提示",
				"正在处理,请稍后......", true);
		progressDialog.setCancelable(true);
		new Thread(new Runnable() {
			public void run() {
				// Gives this worker thread a Looper; the thread ends once the request finishes.
				Looper.prepare();
				// The request sends compId, billId, flagId, the inherited confirmer (logged just
				// before) and delType 3 as a UTF-8 form.
				String httpURL = ClientContext.getURL_PREFIX()
						+ "/deleteBillEx.action";
				HttpPost post = null;
				try {
					post = new HttpPost(httpURL);
					List<NameValuePair> params = new ArrayList<NameValuePair>();

					params.add(new BasicNameValuePair("compId", compid));
					params.add(new BasicNameValuePair("billId", billnumber));
					params.add(new BasicNameValuePair("flagId", number));
					Log.i("confirmer", ManagerVerificationAdapter.confirmer);
					params.add(new BasicNameValuePair("confirmer",
							confirmer));
					params.add(new BasicNameValuePair("delType", "3"));

					HttpEntity entity = new UrlEncodedFormEntity(params,
							"utf-8");
					post.setEntity(entity);
					HttpResponse response = client.execute(post);
					// Only HTTP 200 reads the body, which is a single result code: "3" means
					// deleted, while "1", "2" and "4" map to error toasts. Any other body shows
					// nothing.
					int code = response.getStatusLine().getStatusCode();
					if (HttpStatus.SC_OK == code) {
						String resultStr = EntityUtils.toString(response
								.getEntity());
						if (resultStr.equals("1")) {
							showMsg("数据传输错误");
						} else if (resultStr.equals("2")) {
							showMsg("删除明细不存在");
						} else if (resultStr.equals("3")) {
							// The removal is posted to msgHandler instead of run here, so beanList
							// changes on the thread that runs getView. The refresh posted later by
							// handleUIChange runs after it in queue order.
							msgHandler.post(new Runnable() {
								public void run() {
									Log.i("delProd","del before size = "+beanList.size());
									// 如果删除成功,则把bean从beanList中去除
									for (BillProd bean : beanList) {
										// number is parsed back to an Integer to compare with
										// getFlagid, and the loop breaks right after remove so the
										// iterator never advances over the changed list.
										if (Integer.valueOf(number).equals(bean.getFlagid())) {
											beanList.remove(bean);
											Log.i("delProd", "del bean ,flagid = "+bean.getFlagid());
											break;
										}
									}
									Log.i("delProd","del after size = "+beanList.size());
								}
							});
							showMsg("删除成功");
							// msgHandler belongs to the thread that built the adapter, so the
							// toasts, the list change and this refresh run there, not on the worker.
							handleUIChange();
						} else if (resultStr.equals("4")) {
							showMsg("删除失败");
						}

					} else {
						showMsg("服务器错误，代码【" + code + "】");
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					showMsg("删除失败");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					showMsg("删除失败");
				} catch (ParseException e) {
					e.printStackTrace();
					showMsg("删除失败");
				} catch (IOException e) {
					showMsg("网络异常");
				} finally {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					// abort runs on every path, ending the request whether its body was read or it
					// failed.
					if (post != null)
						post.abort();
				}
			}
		}).start();
	}

	/** 初始化员工选择PopupWindow */
	private void initPopupOfEmpDetail() {
		// The popup is built once, full screen and focusable (last argument true), so it takes
		// touches until dismissed.
		View view = mInflater.inflate(R.layout.orderdetail_emp_popuwindow,
				null);
		mPopPopupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopPopupWindow.setAnimationStyle(R.style.PopupAnimation);

		// 设置职务
		spinner = (Spinner) view
				.findViewById(R.id.orderdetail_ep_titles_spinner);
		// 第几销售
		mTxtPopSmlBig = (TextView) view
				.findViewById(R.id.orderdetail_ep_sml_big);

		keywordsEt = (EditText) view.findViewById(R.id.emp_pop_edit_keywords);
		textWatcher = new KeyWordsTextWatcher();
		keywordsEt.addTextChangedListener(textWatcher);

		ETSpinnerAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_dropdown_item_1line,
				mListEmpTitles);
		ETSpinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(ETSpinnerAdapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// 如果选择了就把editText里的查询关闭
				keywordsEt.removeTextChangedListener(textWatcher);
				// The watcher is detached around the clear so that emptying the keywords does not
				// run filterHam01BeanLs, which would reset the spinner to entry 0 and replace the
				// title just chosen.
				keywordsEt.setText("");
				keywordsEt.addTextChangedListener(textWatcher);

				// A title other than "*" is translated through getPositionMapA into the code that
				// getCurTitleListToshow compares with each employee's getHaa25c.
				mStrCurEmpTitle = mListEmpTitles.get(position);
				Log.i("OO", "mStrCurSection    1:" + mStrCurEmpTitle);
				if (!"*".equals(mStrCurEmpTitle)){
					mStrCurEmpTitle = ClientContext.getClientContext().getPositionMapA()
							.get(mStrCurEmpTitle);
				}
				getCurTitleListToshow();
				Log.i("OO", "mCurListHam01Bean size:" + mCurListHam01Bean.size());
				mEpDetailAdapter.notifyDate(mCurListHam01Bean);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ListView listView = (ListView) view
				.findViewById(R.id.orderdetail_emp_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or past the list size belong to the footer. With 5 employees, the
				// footer is position 5, and clicking it blanks the cell and stores an empty code
				// in the chosen slot.
				if (mCurListHam01Bean != null){
					// 点击列表尾部时清除选择
					if (mCurListHam01Bean.size() <= position){
						mTxtView.setText("");
						mTxtView = null;
						String value = "";
						Log.i("emp", "mCurPosition:" + mCurPosition);
						if ("A".equals(mFlagOfTxt)) {
							beanList.get(mCurPosition).setEmpa(value);
							Log.i("emp", "empa = " + value);
						} else if ("B".equals(mFlagOfTxt)) {
							beanList.get(mCurPosition).setEmpb(value);
							Log.i("emp", "empb = " + value);
						} else if ("C".equals(mFlagOfTxt)) {
							beanList.get(mCurPosition).setEmpc(value);
							Log.i("emp", "empc = " + value);
						}
						
					}else if (mTxtView != null){
						// A real employee shows as code-name in the clicked cell, and only the
						// code is saved into the BillProd slot named by mFlagOfTxt. mTxtView is
						// then cleared, so a later list click without a fresh cell click changes
						// no view.
						mTxtView.setText(mCurListHam01Bean.get(position)
								.getHaa01c()
								+ "-"
								+ mCurListHam01Bean.get(position).getHaa02c());
						mTxtView = null;
						String value = mCurListHam01Bean.get(position).getHaa01c();
						Log.i("emp", "mCurPosition:" + mCurPosition);
						if ("A".equals(mFlagOfTxt)) {
							beanList.get(mCurPosition).setEmpa(value);
							Log.i("emp", "empa = " + value);
						} else if ("B".equals(mFlagOfTxt)) {
							beanList.get(mCurPosition).setEmpb(value);
							Log.i("emp", "empb = " + value);
						} else if ("C".equals(mFlagOfTxt)) {
							beanList.get(mCurPosition).setEmpc(value);
							Log.i("emp", "empc = " + value);
						}
	
					}
					// The popup closes after any list click, including one that changed nothing.
					dismissPopOfEmpDetail();
				}
			}
		});
		// addFooterView is called before setAdapter, the order ListView has long required for
		// footers.
		listView.addFooterView(footer);
		listView.setAdapter(mEpDetailAdapter);

		Button cancelBtn = (Button) view
				.findViewById(R.id.orderdetail_cancel_imagebutton);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismissPopOfEmpDetail();
			}
		});
	}

	/** 显示员工选择PopupWindow */
	private void showPopOfEmpDetail() {
		// The popup is built lazily on first use, and every later open reuses it and resets its
		// filters.
		if (mPopPopupWindow == null)
			initPopupOfEmpDetail();
		if (mPopPopupWindow != null && !mPopPopupWindow.isShowing()) {
			mPopPopupWindow.showAtLocation(mLayoutEditing, Gravity.CENTER, 0, 0);

			// Each open restores the unfiltered state (title "*", first spinner entry, empty
			// keywords, full employee list), while the label names which of the three sales slots
			// is being set.
			mStrCurEmpTitle = "*";
			mTxtPopSmlBig.setText(mStrCurSpecies);
			// 恢复了初始状态
			spinner.setAdapter(ETSpinnerAdapter);
			spinner.setSelection(0, false);
			keywordsEt.setText("");
			getCurTitleListToshow();
			mEpDetailAdapter.notifyDate(mCurListHam01Bean);
		}
	}

	/** 关闭员工选择PopupWindow */
	private void dismissPopOfEmpDetail() {
		if (mPopPopupWindow != null && mPopPopupWindow.isShowing())
			mPopPopupWindow.dismiss();
	}

	/** 按当前职务刷新员工列表 */
	private void getCurTitleListToshow() {
		// Refills the shared list in place: title "*" copies every employee, and any other code
		// keeps only employees whose getHaa25c equals it. A null full list leaves it empty.
		mCurListHam01Bean.clear();
		if (mAllListHam01Bean != null) {
			if ("*".equals(mStrCurEmpTitle)){
				mCurListHam01Bean.addAll(mAllListHam01Bean);
			}else{
				Log.i("po", "mStrCurEmpTitle:" + mStrCurEmpTitle);
				int size=mAllListHam01Bean.size();
				for (int i = 0; i <size ; i++) {
					Log.i("po", "po:" + mAllListHam01Bean.get(i).getHaa25c());
					if (mStrCurEmpTitle.equals(mAllListHam01Bean.get(i).getHaa25c())){
						mCurListHam01Bean.add(mAllListHam01Bean.get(i));
						}
				}
			}
		}
	}

	/** 根据员工编号包含关键字过滤员工列表 */
	private void filterHam01BeanLs(String keywords) {
		// The keyword search ignores the title: the spinner goes back to its first entry and
		// matching runs over every employee.
		spinner.setSelection(0, false);
		mCurListHam01Bean.clear();
		if (mAllListHam01Bean != null) {
			if (keywords == null || "".equals(keywords)) {
				mCurListHam01Bean.addAll(mAllListHam01Bean);
			} else {
				int size=mAllListHam01Bean.size();
				for (int i = 0; i < size; i++) {
					// The match is a substring test; for example, keywords "01" keep codes "0012"
					// and "1001" but not "1100".
					if (mAllListHam01Bean.get(i).getHaa01c().contains(keywords))
						mCurListHam01Bean.add(mAllListHam01Bean.get(i));
				}
			}
		}
	}

	/** 子线程Toast提示 */
	@Override
	public void showMsg(final String msg) {
		// Posting to msgHandler lets the worker thread in processDeleteBilldetail raise toasts on
		// the adapter's own thread.
		msgHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(context, msg, 1000).show();
			}
		});
	}

	public void handleUIChange() {
		// This is also posted, so the refresh runs after any list change queued on msgHandler
		// before it.
		msgHandler.post(new Runnable() {
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public void setActivityFlag(boolean boolflag) {
		// Writes the activity's static flag, not a field of this adapter.
		ViewEditingOrderActivity.activityFlag = boolflag;
	}

	/** 内部 Adapter---mEpDetailAdapter,员工列表 **/
	private class EpDetailAdapter extends BaseAdapter {

		/**
		 * The adapter keeps the list it is given. After notifyDate, that is mCurListHam01Bean,
		 * which the filters refill in place.
		 */
		private List<Ham01Bean> mList;

		public EpDetailAdapter(List<Ham01Bean> list) {
			mList = list;
		}

		/**
		 * Swaps the list, refreshes it and sets the footer text: an empty list shows the
		 * no-employee message, and otherwise the footer shows the clear-selection label.
		 */
		public void notifyDate(List<Ham01Bean> list) {
			mList = list;
			notifyDataSetChanged();
			if (mList.size() == 0) {
				txView.setText("没有员工数据！");
			} else {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated for every row without reusing convertView. Each row shows
			// code, name and the title looked up from getHaa25c, blank when unknown.
			View view = mInflater.inflate(R.layout.orderdetail_list_time_item,
					null);
			TextView txtNo = (TextView) view
					.findViewById(R.id.orderdetail_item_txt_no);
			TextView txtName = (TextView) view
					.findViewById(R.id.orderdetail_item_txt_name);
			TextView txtTitle = (TextView) view
					.findViewById(R.id.orderdetail_item_txt_ep);

			txtNo.setText(mList.get(position).getHaa01c());
			txtName.setText(mList.get(position).getHaa02c());
			String title = ClientContext.getClientContext().getPositionMap()
					.get(mList.get(position).getHaa25c());
			if (title != null) {
				txtTitle.setText(title);
			} else {
				txtTitle.setText("");
			}
			return view;
		}
	}

	/** 内部类 --- KeyWordsTextWatcher,员工关键词内容改变监听 */
	final class KeyWordsTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every edit to the keyword field refilters the list and refreshes the popup.
			filterHam01BeanLs(s.toString());
			mEpDetailAdapter.notifyDate(mCurListHam01Bean);

		}
	};

	// 单价改变监听
	final class PriceTextWatcher implements TextWatcher {

		private EditText priceEt;

		public PriceTextWatcher(EditText priceEt) {
			this.priceEt = priceEt;
		}

		public void beforeTextChanged(CharSequence charSequence, int start,
				int before, int count) {
		}

		public void onTextChanged(CharSequence charSequence, int start,
				int before, int count) {

		}

		public void afterTextChanged(Editable editable) {
			// Empty text is ignored, so clearing the field keeps the last price in the bean, and
			// text that fails to parse, such as ".", is dropped the same way.
			if (editable != null && !"".equals(editable.toString())) {
				// The row is read from the tag when the text changes, not fixed at creation, so a
				// recycled EditText writes to the row it now shows.
				int position = (Integer) priceEt.getTag();
				try {
					beanList.get(position).setPrice(
							Double.valueOf(editable.toString()));
				} catch (NumberFormatException e) {
				}
			}
		}

	}

	// 单量改变监听
	final class cntTextWatcher implements TextWatcher {

		private EditText cntEt;

		public cntTextWatcher(EditText cntEt) {
			this.cntEt = cntEt;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {

			// The same rules as the price watcher apply: empty or unparsable text leaves the
			// bean's number unchanged, and "3" is stored as 3.0.
			if (editable != null && !"".equals(editable.toString())) {
				int position = (Integer) cntEt.getTag();
				// 设置真实数据
				try {
					beanList.get(position).setNumber(
							Double.valueOf(editable.toString()));
				} catch (NumberFormatException e) {
				}
			}
		}
	}
}
