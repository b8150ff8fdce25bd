package com.rentelor.billing.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.pad.activity.employee.HandTitleActivity;
import com.pad.activity.employee.IBrushBrandCallBack;
import com.pad.activity.employee.LogUtils;
import com.rentelor.billing.difinition.BillingGcm06Adapter;
import com.rentelor.billing.difinition.BillingGtc04Adapter;
import com.rentelor.billing.difinition.BillingGtc08Adapter;
import com.rentelor.billing.difinition.DealHistoryAdapter;
import com.rentelor.billing.difinition.Gcm03Adapter;
import com.rentelor.billing.entities.Gcm06Bean;
import com.rentelor.billing.entities.Gtc04Bean;
import com.rentelor.billing.entities.Gtc08Bean;
import com.rentelor.billing.service.ClientContext;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收银界面
 */
public class BillingActivity extends NFCFunActivity {
	private static Cursor employcursor;

	public static List<String> listemploynum;

	/**
	 * Static, so the rows outlive this activity instance and are shared by every instance that
	 * reads them.
	 */
	public static List<Map<String, Object>> billingMap = new ArrayList<Map<String, Object>>();

	private BillingListAdapter billinglistadapter;

	private BillingListAdapter2 billinglistadapter2;

	private TextView totalprice;

	private EditText edittext;

	// addmore ListView集合
	private List<Map<String, Object>> addMoreMap = new ArrayList<Map<String, Object>>();

	/** 项目价格总计(浮点类型)。 */
	private double totalAmt = 0.0;



	// POPWIN，对话框定义
	private PopupWindow popupWindow_dialog;

	private String memcode; // 用来传递会员名称的变量

	private int iMemType = 1;

	private int iGender = 0;

	private ListView billingListLv; // 收银界面项目列表

	private TextView ordertextview; // 底层弹出框单据号

	private String billingnumber; // 底层弹出框单据号（服务器返回）

	private View popPrjview; // popwindow 项目

	private PopupWindow projPopWin;

	private List<Gtc04Bean> gtc04SelectedLs = new ArrayList<Gtc04Bean>();

	private List<Gtc08Bean> gtc08SelectedLs = new ArrayList<Gtc08Bean>();

	private HandTitleActivity mHandDeal;

	private Handler handler = new Handler();

	private int payTogetherState = 0;

	Map<String, String> prodComboSeqMap;

	private Map<String, String> projComboSeqMap;

	/**
	 * Called from background service code. The work is posted to the handler so the popup and
	 * views are touched on the thread that created the activity. A call that arrives while the
	 * popup is already showing is ignored, and its content is dropped.
	 */
	public void handlePopWin(final String content) {
		// 处理后台服务返回的一些单据号和通知

		handler.post(new Runnable() {
			@Override
			public void run() {

				if (popupWindow_dialog == null) {
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					View view = inflater.inflate(R.layout.popuwindow, null);

					Button button1 = (Button) view
							.findViewById(R.id.popu_edit_button);
					Button button2 = (Button) view
							.findViewById(R.id.popu_back_button);

					TextView popupWindowTextView = (TextView) view
							.findViewById(R.id.popupwindow_billid_textView);

					popupWindow_dialog = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					popupWindow_dialog.setAnimationStyle(R.style.PopupAnimation);
					popupWindow_dialog.setFocusable(true);
					popupWindow_dialog.update();

					// 对数据进行单据号截取
					billingnumber = content.substring(content.indexOf("-") + 1);
					Log.d("content 服务器返回", billingnumber);

					ordertextview.setText(billingnumber);

					popupWindowTextView.setText("单据（" + billingnumber
							+ "）保存成功！");

					popupWindow_dialog.showAtLocation(view, Gravity.CENTER, 0,
							0);

					button1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 编辑单据
							popupWindow_dialog.dismiss();
							// Cleared after dismissing so the next handlePopWin call builds a
							// fresh popup instead of skipping.
							popupWindow_dialog = null;

							listemploynum = new ArrayList<String>();
							// Column 2 of each employee row is collected. An empty cursor leaves
							// the list empty; otherwise one trailing "" entry is appended after
							// the real numbers.
							if (employcursor.moveToFirst()) {// 这样的效果将一个游标内所有的项取出来
								do {
									String number = employcursor.getString(2);
									listemploynum.add(number);
								} while (employcursor.moveToNext());
								listemploynum.add("");
							}
							Intent intent = new Intent(BillingActivity.this,
									ViewEditingOrderActivity.class);
							intent.putExtra("MEMCODE", memcode);
							intent.putExtra("NUM", billingnumber);
							intent.putExtra("prevActivity", "BillingActivity");
							intent.putExtra("MEBORFIT", iMemType + "");
							intent.putExtra("GENDER", iGender + "");
							startActivity(intent);
							finish();
							InAnimation();
						}
					});
					button2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 创建新单据
							billingMap.clear();
							handleBillId();
							setEnableOfView();
							edittext.setText("");
							clearBillingPrjAndTotalAmt();
							billingListLv.setAdapter(billinglistadapter);
							popupWindow_dialog.dismiss();
							popupWindow_dialog = null;
						}
					});

				}
			}
		});
	};

	public void handleTotal() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				clearBillingPrjAndTotalAmt();
			}
		});
	}

	public void handleBillingListLv() {
		// 切换为编辑列表的适配器
		handler.post(new Runnable() {

			@Override
			public void run() {
				billingListLv.setAdapter(billinglistadapter2);
			}
		});
	}

	/**
	 * 刷手牌响应事件
	 * 
	 */
	private void initMHandDeal() {
		// The reader object is created once, but the hardware is re-initialised and scanning
		// restarted on every call.
		if (mHandDeal == null) {
			mHandDeal = new HandTitleActivity(this, R.raw.altair,
					new IBrushBrandCallBack() {
						@Override
						public void onCompleteBrand(HandTitleActivity serv,
								boolean isOk, String brandNo, int type) {
							if (isOk) {
								// In pay-together mode a swiped brand number is added as a card;
								// otherwise it replaces the text in the input field. Failed reads
								// change nothing but are still logged.
								if (payTogetherState == 1) {
									addCard(brandNo);
								} else {
									edittext.setText(brandNo);
								}
							}

							LogUtils.i(brandNo);
						}
					});
		}
		mHandDeal.initHardware();
		mHandDeal.setStartFind(true);
	}

	/**
	 * 初始化项目选择弹出窗口
	 */
	private void initPopWinOfProj() {
		// Builds the selection popup with four tabs. Each tab button shows its own layout and
		// hides the other three, so exactly one layout is visible after a click.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		popPrjview = inflater.inflate(R.layout.billing_pop_project, null);
		final Button cancelBtn = (Button) popPrjview
				.findViewById(R.id.billing_pop_project_btn_cancel);
		final Button confirmBtn = (Button) popPrjview
				.findViewById(R.id.billing_pop_project_btn_confirm);
		final Button selectProjBtn = (Button) popPrjview
				.findViewById(R.id.select_proj_btn);
		final Button selectComboProjBtn = (Button) popPrjview
				.findViewById(R.id.select_combo_proj_btn);
		final Button selectComboProdBtn = (Button) popPrjview
				.findViewById(R.id.select_combo_prod_btn);
		final Button selectCardInfoBtn = (Button) popPrjview
				.findViewById(R.id.select_combo_card_info_btn);

		final LinearLayout projLyt = (LinearLayout) popPrjview
				.findViewById(R.id.billing_pop_project_lyt_proj);
		final LinearLayout comboProjLyt = (LinearLayout) popPrjview
				.findViewById(R.id.billing_pop_project_lyt_comp_proj);
		final LinearLayout comboProdLyt = (LinearLayout) popPrjview
				.findViewById(R.id.billing_pop_project_lyt_prod);
		final LinearLayout cardinfoLyt = (LinearLayout) popPrjview
				.findViewById(R.id.billing_pop_project_lyt_cardinfo);

		projPopWin = new PopupWindow(popPrjview, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		projPopWin.setAnimationStyle(R.style.PopupAnimation);
		projPopWin.setFocusable(true);
		projPopWin.update();

		gcm06Lv = (ListView) popPrjview
				.findViewById(R.id.billing_pop_project_lv_proj);
		billingGcm06Adapter = new BillingGcm06Adapter(this, gcm06Ls,
				R.layout.billing_pop_proj_item);
		gcm06Lv.setAdapter(billingGcm06Adapter);

		gcm06Lv.requestFocus();
		gcm06Lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Letting descendants take focus after the list allows the count field to receive
				// focus when a row is selected. When nothing is selected, the list takes focus
				// first again.
				gcm06Lv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				EditText cntEt = (EditText) popPrjview
						.findViewById(R.id.billing_pop_combo_prod_et_prod_cnt);
				cntEt.requestFocus();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				gcm06Lv.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			}
		});

		gtc04Lv = (ListView) popPrjview
				.findViewById(R.id.billing_pop_project_lv_combo_proj);
		gtc04Adapter = new BillingGtc04Adapter(this, gtc04Ls,
				R.layout.billing_pop_combo_proj_item);
		gtc04Lv.setAdapter(gtc04Adapter);

		gtc08Lv = (ListView) popPrjview
				.findViewById(R.id.billing_pop_project_lv_prod);
		gtc08Adapter = new BillingGtc08Adapter(this, gtc08Ls,
				R.layout.billing_pop_combo_prod_item);
		gtc08Lv.setAdapter(gtc08Adapter);

		gcm03Lv = (ListView) popPrjview
				.findViewById(R.id.billing_pop_project_lv_balance);
		// The balance and history lists start empty and are filled elsewhere.
		gcm03Adapter = new Gcm03Adapter(this, new ArrayList<>(),
				R.layout.mem_info_search_account_balance_item);
		gcm03Lv.setAdapter(gcm03Adapter);

		dealHistoryLv = (ListView) popPrjview
				.findViewById(R.id.billing_pop_project_lv_trade_history);
		dealHistoryAdapter = new DealHistoryAdapter(this,
				new ArrayList<>(),
				R.layout.mem_info_search_trade_history_item);
		dealHistoryLv.setAdapter(dealHistoryAdapter);

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopWindow();
			}
		});

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup stays open when validation fails, so the message can be read and the
				// counts corrected.
				if (validatePorjOrCombo()) {
					dismissPopWindow();
				}
			}
		});

		selectProjBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (projLyt.getVisibility() == View.GONE) {
					projLyt.setVisibility(View.VISIBLE);
					selectProjBtn.setBackgroundResource(R.drawable.top_back_color);
				}

				comboProjLyt.setVisibility(View.GONE);
				comboProdLyt.setVisibility(View.GONE);
				cardinfoLyt.setVisibility(View.GONE);

				selectComboProjBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
				selectComboProdBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
				selectCardInfoBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
			}
		});
		selectComboProjBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (comboProjLyt.getVisibility() == View.GONE) {
					comboProjLyt.setVisibility(View.VISIBLE);
					selectComboProjBtn
							.setBackgroundResource(R.drawable.top_back_color);
				}

				projLyt.setVisibility(View.GONE);
				comboProdLyt.setVisibility(View.GONE);
				cardinfoLyt.setVisibility(View.GONE);

				selectProjBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
				selectComboProdBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
				selectCardInfoBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
			}
		});

		selectComboProdBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (comboProdLyt.getVisibility() == View.GONE) {
					comboProdLyt.setVisibility(View.VISIBLE);
					selectComboProdBtn
							.setBackgroundResource(R.drawable.top_back_color);
				}

				comboProjLyt.setVisibility(View.GONE);
				projLyt.setVisibility(View.GONE);
				cardinfoLyt.setVisibility(View.GONE);

				selectProjBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
				selectComboProjBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
				selectCardInfoBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
			}
		});

		selectCardInfoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cardinfoLyt.getVisibility() == View.GONE) {
					cardinfoLyt.setVisibility(View.VISIBLE);
					selectCardInfoBtn
							.setBackgroundResource(R.drawable.top_back_color);
				}

				comboProjLyt.setVisibility(View.GONE);
				projLyt.setVisibility(View.GONE);
				comboProdLyt.setVisibility(View.GONE);

				selectProjBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
				selectComboProjBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
				selectComboProdBtn
						.setBackgroundResource(R.drawable.select_down_effect_selector);
			}
		});

	}

	/**
	 * 验证并添加套餐信息和项目信息
	 */
	private boolean validatePorjOrCombo() {
		// In edit mode (coming from either edit screen) rows go to addMoreMap; otherwise they go
		// to the shared billingMap. The target list and total are cleared first, so each confirm
		// rebuilds the rows instead of appending to them.
		if (prevActivity.equals("ViewEditingOrderActivity")
				|| prevActivity.equals("MyBillingActivity")) {
			addMoreMap.clear();
		} else {
			// 清空原来的这个单子记录
			billingMap.clear();
		}

		clearBillingPrjAndTotalAmt();

		for (Gcm06Bean bean : gcm06Ls) {
			// Course rows are skipped when the count or remaining amount is missing, or when the
			// count is zero or negative. Only positive counts become bill rows.
			if (bean.getConCnt() != null) {
				if (bean.getGcf07f() == null) {
					continue;
				}

				// Passing this check means gcf07f >= conCnt > 0, so the division below never
				// divides by zero.
				if (bean.getConCnt().compareTo(new BigDecimal(0)) > 0) {
					if (bean.getConCnt().compareTo(
							new BigDecimal(bean.getGcf07f().doubleValue())) > 0) {
						showMsgAtLocation("疗程序号【" + bean.getGcf23i()
								+ "】的消费数量大于剩余数量", Gravity.CENTER);
						return false;
					}
				} else {
					continue;
				}
				Map<String, Object> map = new HashMap<String, Object>();

				map.put("projectnumber", bean.getGcf02c());
				map.put("name", ClientContext.getClientContext()
						.getGdm01MapA().get(bean.getGcf02c()));

				// The unit price is total value over remaining count. For example, gcf10f 300 with
				// gcf07f 3 gives 100, and a count of 2 adds 200 to totalAmt.
				map.put("projectprice",
						processAmt(bean.getGcf10f() / bean.getGcf07f()));

				map.put("billType", "1");
				// 设置了数量
				map.put("number", bean.getConCnt());
				// The sum adds count times the processed unit price; the total itself is processed
				// again only when displayed.
				totalAmt += (bean.getConCnt().doubleValue() * processAmt(bean
						.getGcf10f() / bean.getGcf07f()));

				map.put("servicer", "9" + bean.getGcf23i());

				// 修改该单据或者增加项目--现金、项目
				if (prevActivity.equals("ViewEditingOrderActivity")
						|| prevActivity.equals("MyBillingActivity")) {
					addMoreMap.add(map);
				} else {
					billingMap.add(map);
				}
			}
		}

		
		// Combo limits are checked on sums per combo and main item, not per row. They run after
		// course rows have already been added.
		for (ComboSumBean comboSumBean : getComboSumBeanOfProj(gtc04Ls)) {
			if (comboSumBean.getTotalConCnt().compareTo(
					comboSumBean.getTotalLeftCnt()) > 0) {
				showMsgAtLocation(
						"套餐【" + comboSumBean.getStrComboNo() + "】，主项目【"
								+ comboSumBean.getStrMainTiem()
								+ "】中的消费总数量大于剩余总数量", Gravity.CENTER);
				return false;
			}
		}

		// 验证主产品的数量，如果不合格，中间提示出来
		for (ComboSumBean comboSumBean : getComboSumBeanOfProd(gtc08Ls)) {
			if (comboSumBean.getTotalConCnt().compareTo(
					comboSumBean.getTotalLeftCnt()) > 0) {
				showMsgAtLocation(
						"套餐【" + comboSumBean.getStrComboNo() + "】，主产品【"
								+ comboSumBean.getStrMainTiem()
								+ "】中的消费总数量大于剩余总数量", Gravity.CENTER);
				return false;
			}
		}

		// 将选中的套餐项目或者产品，添加到map
		for (Gtc04Bean gtc04Bean : gtc04SelectedLs) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("projectnumber", gtc04Bean.getGte03c());
			map.put("name", ClientContext.getClientContext()
					.getGdm01MapA().get(gtc04Bean.getGte03c()));
			// billType "1" marks a project and "2" a product. Project names come from getGdm01MapA
			// and product names from getGfm01Map. The name is null when the code has no entry.
			map.put("projectprice", 0.00);
			map.put("billType", "1");
			map.put("number", gtc04Bean.getConCnt());
			map.put("servicer", "#" + projComboSeqMap.get(gtc04Bean.getGte08c()));

			// 修改该单据或者增加项目--现金、项目
			if (prevActivity.equals("ViewEditingOrderActivity")
					|| prevActivity.equals("MyBillingActivity")) {
				addMoreMap.add(map);
			} else {
				billingMap.add(map);
			}
		}

		for (Gtc08Bean gtc08Bean : gtc08SelectedLs) {
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("projectnumber", gtc08Bean.getGtj03c());
			map.put("name", ClientContext.getClientContext().getGfm01Map().get(gtc08Bean.getGtj03c()));
			map.put("projectprice", 0.00);
			map.put("billType", "2");
			map.put("number", gtc08Bean.getConCnt());
			map.put("servicer", "#" + prodComboSeqMap.get(gtc08Bean.getGtj07c()));

			// 修改该单据或者增加项目--现金、项目
			if (prevActivity.equals("ViewEditingOrderActivity")
					|| prevActivity.equals("MyBillingActivity")) {
				addMoreMap.add(map);
			} else {
				billingMap.add(map);
			}
		}

		// 修改或添加项目或套餐后列表更替
		if (prevActivity.equals("ViewEditingOrderActivity")
				|| prevActivity.equals("MyBillingActivity")) {
			// Only the adapter for the list that was filled is refreshed, matching the edit-mode
			// choice above.
			billinglistadapter2.notifyDataSetChanged();
		} else {
			billinglistadapter.notifyDataSetChanged();
		}

		totalprice.setText(String.valueOf(processAmt(totalAmt)));

		return true;
	}

	private ListView gcm06Lv;

	private BillingGcm06Adapter billingGcm06Adapter;

	private List<Gcm06Bean> gcm06Ls;

	private List<Gtc04Bean> gtc04Ls;

	private BillingGtc04Adapter gtc04Adapter;

	private ListView gtc04Lv;

	private ListView gtc08Lv;

	private BillingGtc08Adapter gtc08Adapter;

	private List<Gtc08Bean> gtc08Ls;

	/**
	 * Defaults to "" so the equals checks in validatePorjOrCombo work even when no previous screen
	 * was passed.
	 */
	String prevActivity = "";

	private ListView gcm03Lv;

	private Gcm03Adapter gcm03Adapter;

	private ListView dealHistoryLv;

	private DealHistoryAdapter dealHistoryAdapter;
}
