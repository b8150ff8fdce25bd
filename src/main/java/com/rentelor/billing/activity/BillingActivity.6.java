package com.rentelor.billing.activity;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import com.rentelor.billing.difinition.BillProdGridViewAdapter;
import com.rentelor.billing.difinition.BillProjGridViewAdapter;
import com.rentelor.billing.entities.Gdm01;
import com.rentelor.billing.entities.Gfm01;
import com.rentelor.billing.entities.Gtc04Bean;
import com.rentelor.billing.entities.Gtc08Bean;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.util.GymTool;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingActivity extends NFCFunActivity {
	
	/**
	 * 当前选择的类别名称
	 */
	private String curType;
	/**
	 * 当前项目或产品
	 * <p>当前项目or产品标志，1-项目；其他-产品；</p>
	 */	
	private int iCurProjOrProd = 1;
	/**
	 *	项目类别名称列表
	 */
	private List<String> prjTypeList = new ArrayList<String>();
	/**
	 *	产品类别名称列表
	 */
	private List<String> goodsTypeList = new ArrayList<String>();
	/**
	 *	查询窗口中类别下拉框的类别名称列表
	 */
	private List<String> typeList;
	/**
	 *	所有项目数据列表
	 */
	private List<Gdm01> gdm01Ls;
	/**
	 *	所有产品数据列表
	 */
	private List<Gfm01> gfm01Ls;
	/**
	 *	客户拥有的项目列表
	 */
	private List<Gtc04Bean> gtc04Ls;
	/**
	 *	客户拥有的产品列表
	 */
	private List<Gtc08Bean> gtc08Ls;
	/**
	 *	客户拥有的项目且是存在有效课时的列表
	 */
	private List<Gtc04Bean> gtc04SelectedLs = new ArrayList<Gtc04Bean>();
	/**
	 *	客户拥有的产品且是存在有效课时的列表
	 */	
	private List<Gtc08Bean> gtc08SelectedLs = new ArrayList<Gtc08Bean>();
	/**
	 *	由类别名称转换项目类别代码的map结构数据
	 */
	private Map<String, String> projTypeMapA;
	/**
	 *	由类别名称转换产品类别代码的map结构数据
	 */
	private Map<String, String> goodsTypeMapA;
	/**
	 *	记录套餐信息的map结构数据
	 */
	Map<String, String> prodComboSeqMap;
	/**
	 *	记录套餐信息的map结构数据
	 */
	private Map<String, String> projComboSeqMap;
	
	/**
	 *	项目选择窗口项目Panel
	 */		
	private View popPrjview;
	/**
	 *	主窗口项目、产品列表视图
	 */		
	private GridView gridview;		
	/**
	 *	项目选择窗口
	 */	
	private PopupWindow projPopWin;
	/**
	 *	查询窗口
	 */	
	private PopupWindow searchPopWin;	
	/**
	 *	查询窗口Panel
	 */		
	private View popSearchView;	
	
	private Handler handler = new Handler();
	

	/**
	 * 获取项目的套餐信息
	 */
	private List<ComboSumBean> getComboSumBeanOfProj(List<Gtc04Bean> ls) {
		// The selected list is rebuilt from scratch on every call, so it always reflects only the
		// last list passed in.
		gtc04SelectedLs.clear();
		List<ComboSumBean> retLs = new ArrayList<ComboSumBean>();

		String mainItem;
		String comboNo;
		BigDecimal totalLeftCnt = new BigDecimal(0); // 总计未用完课时数
		BigDecimal totalConCnt = new BigDecimal(0); // 总计有效课时数
		int cnt = ls.size();

		for (int i = 0; i < cnt; i++) {
			boolean isContinue = false;
			mainItem = ls.get(i).getGte08c();
			comboNo = ls.get(i).getGte02c();
			totalLeftCnt = GymTool.formatBigDecimal(ls.get(i).getGte06f()); // 未用完课时数
			totalConCnt = GymTool.formatBigDecimal(ls.get(i).getConCnt()); // 有效课时数
			System.out.println("------项目套餐-------\n totalConCnt = " + totalConCnt
					+ " -------------------------\n totalLeftCnt = "
					+ totalLeftCnt + "-----------------------------------");
			// 有效课时数大于0则加入到有效的列表数据中
			if (totalConCnt.compareTo(new BigDecimal(0)) > 0) {
				System.out.println("add bean success -------------------------------------------------------------------------");
				gtc04SelectedLs.add(ls.get(i));
			}

			int comboSeq = ls.get(i).getGte09i(); // 套餐序号
			
			// 判断是否有相同套餐
			if (retLs.size() > 0) {
				int retCnt = retLs.size();
				for (int k = 0; !isContinue && k < retCnt; k++) {
					if (mainItem.equals(retLs.get(k).getStrMainTiem())
							&& comboNo.equals(retLs.get(k).getStrComboNo())) {
						isContinue = true;
					}
				}
			}

			// Totals start from this row's own counts and add every other row with the same main
			// item and combo number but a different combo sequence. For rows (A, C1, seq 1, left
			// 2, valid 3) and (A, C1, seq 2, left 1, valid 0), the result is left 3, valid 3. Rows
			// sharing this row's sequence are not added. Getgte09i must not be null, because
			// intValue unboxes it.
			for (int j = 0; !isContinue && j < cnt; j++) {
				Gtc04Bean bean = ls.get(j);
				// 空值处理
				bean.setConCnt(bean.getConCnt() == null ? new BigDecimal(0)
						: bean.getConCnt());
				bean.setGte06f(bean.getGte06f() == null ? new BigDecimal(0)
						: bean.getGte06f());
				// 计算相同套餐中的课时数和未用课时数
				if (comboSeq != bean.getGte09i().intValue()
						&& mainItem.equals(bean.getGte08c())
						&& comboNo.equals(bean.getGte02c())) {
					totalLeftCnt = totalLeftCnt.add(bean.getGte06f());
					totalConCnt = totalConCnt.add(bean.getConCnt());
				}
			}

			// 不是相同套餐
			if (!isContinue) {
				ComboSumBean sumBean = new ComboSumBean();
				sumBean.setStrComboNo(comboNo);
				sumBean.setStrMainTiem(mainItem);
				sumBean.setTotalLeftCnt(totalLeftCnt);
				sumBean.setTotalConCnt(totalConCnt);
				retLs.add(sumBean);
			}
		}

		return retLs;
	}	
	
	/**
	 * 获取产品的套餐信息
	 */
	private List<ComboSumBean> getComboSumBeanOfProd(List<Gtc08Bean> ls) {
		gtc08SelectedLs.clear();
		List<ComboSumBean> retLs = new ArrayList<ComboSumBean>();

		String mainItem;
		String comboNo;
		BigDecimal totalLeftCnt = new BigDecimal(0); // 总计未用完课时数
		BigDecimal totalConCnt = new BigDecimal(0); // 总计有效课时数
		int cnt = ls.size();

		for (int i = 0; i < cnt; i++) {
			boolean isContinue = false;
			mainItem = ls.get(i).getGtj07c();
			comboNo = ls.get(i).getGtj02c();
			totalLeftCnt = GymTool.formatBigDecimal(ls.get(i).getGtj06f()); // 未用完课时数
			totalConCnt = GymTool.formatBigDecimal(ls.get(i).getConCnt()); // 有效课时数
			System.out.println("------产品套餐-------\n totalConCnt = " + totalConCnt
					+ " -------------------------\n totalLeftCnt = "
					+ totalLeftCnt + "-----------------------------------");
			// 有效课时数大于0则加入到有效的列表数据中
			if (totalConCnt.compareTo(new BigDecimal(0)) > 0) {
				System.out.println("add bean success -------------------------------------------------------------------------");
				gtc08SelectedLs.add(ls.get(i));
			}

			int comboSeq = ls.get(i).getGtj09i(); // 套餐序号
			
			// 判断是否有相同套餐
			if (retLs.size() > 0) {
				int retCnt = retLs.size();
				for (int k = 0; !isContinue && k < retCnt; k++) {
					if (mainItem.equals(retLs.get(k).getStrMainTiem())
							&& comboNo.equals(retLs.get(k).getStrComboNo())) {
						isContinue = true;
					}
				}
			}

			// This mirrors the project version with gtj fields. The same summing, skipping and
			// null write-back rules apply.
			for (int j = 0; !isContinue && j < cnt; j++) {
				Gtc08Bean bean = ls.get(j);
				// 空值处理
				bean.setConCnt(bean.getConCnt() == null ? new BigDecimal(0)
						: bean.getConCnt());
				bean.setGtj06f(bean.getGtj06f() == null ? new BigDecimal(0)
						: bean.getGtj06f());
				// 计算相同套餐中的课时数和未用课时数
				if (comboSeq != bean.getGtj09i().intValue()
						&& mainItem.equals(bean.getGtj07c())
						&& comboNo.equals(bean.getGtj02c())) {
					totalLeftCnt = totalLeftCnt.add(bean.getGtj06f());
					totalConCnt = totalConCnt.add(bean.getConCnt());
				}
			}

			// 不是相同套餐
			if (!isContinue) {
				ComboSumBean sumBean = new ComboSumBean();
				sumBean.setStrComboNo(comboNo);
				sumBean.setStrMainTiem(mainItem);
				sumBean.setTotalLeftCnt(totalLeftCnt);
				sumBean.setTotalConCnt(totalConCnt);
				retLs.add(sumBean);
			}
		}

		return retLs;
	}
	
	/**
	 * 生成主项目的map结构数据
	 */
	private void makeMainProjMap() {
		projComboSeqMap = new HashMap<String, String>();
		for (Gtc04Bean bean : gtc04Ls) {
			// Only rows whose gte03c equals gte08c are main items. A later row with the same main
			// item overwrites the earlier sequence.
			if (bean.getGte03c().equals(bean.getGte08c())) {
				projComboSeqMap.put(bean.getGte08c(),
						String.valueOf(bean.getGte09i())); // 取套餐序号数据
			}
		}
	}
	
	/**
	 * 生成主产品的map结构数据
	 */
	private void makeMainProdMap() {
		prodComboSeqMap = new HashMap<String, String>();
		for (Gtc08Bean bean : gtc08Ls) {
			if (bean.getGtj03c().equals(bean.getGtj07c())) {
				prodComboSeqMap.put(bean.getGtj07c(),
						String.valueOf(bean.getGtj09i())); // 取套餐序号数据
			}
		}
	}	
	
	/**
	 * 显示ProjPopWin
	 */
	private void showPopWinOfProj() {
		
		// The combo maps are built from the current owned lists before the data request and before
		// the window is shown.
		makeMainProjMap();// 生成主项目篮子中项目的套餐map
		makeMainProdMap();// 生成主产品篮子中产品的套餐map
		requstDataByCardNum();			

		// Posting defers window creation and display to the handler's thread, the one that
		// constructed the activity.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (projPopWin == null) {
					initPopWinOfProj();
				}
				if (projPopWin != null && !projPopWin.isShowing()) {
					projPopWin.showAtLocation(popPrjview, Gravity.CENTER, 0, 0);
				}
			}
		});
	}
	
	/**
	 * 关闭选择项目窗口
	 */
	private void dismissPopWindow() {
		if (projPopWin != null && projPopWin.isShowing()) {
			projPopWin.dismiss();
			// The window is nulled so the next show builds a fresh one.
			projPopWin = null;
		}
	}
	
	/**
	 * 刷新GridView
	 */
	private void refreshGridview(List<Gdm01> projList, List<Gfm01> prodList) {
		// Only the list for the current mode is used, so the other argument may be null. The click
		// listener is set again on every refresh.
		if (iCurProjOrProd == 1) {
			BillProjGridViewAdapter adapter = new BillProjGridViewAdapter(this,
					projList, R.layout.grid_cursor);
			gridview.setAdapter(adapter);
		} else {
			BillProdGridViewAdapter adapter = new BillProdGridViewAdapter(this,
					prodList, R.layout.grid_cursor);
			gridview.setAdapter(adapter);
		}

		gridview.setOnItemClickListener(new GridViewOnItemClickListener());
	}
	
	/**
	 * 根据输入的条件参数获取gfm01产品数据
	 */
	private List<Gfm01> getGfm01ListByParam(String goodsType, // 产品类别
			String keywords, // 关键字
			double smallPrice, // 最小价格
			double bigPrice // 最大价格
	) {
		Log.d("getGfm01ListByParam", goodsType + " - " + keywords + " - "
				+ smallPrice + " - " + bigPrice);
		List<Gfm01> retList = new ArrayList<Gfm01>();
		boolean bool = false;
		for (Gfm01 gfm01 : gfm01Ls) {

			// Software type "4" filters on gfa05c and every other type on gfa24c. "*" matches all
			// categories.
			if ("4".equals(ClientContext.getClientContext().getSoftwareType())) {
				if (gfm01.getGfa05c() != null && !"*".equals(goodsType)
						&& goodsType.equals(gfm01.getGfa05c())) {
					bool = true;
				}
				// 全部产品
				else if ("*".equals(goodsType)) {
					bool = true;
				}

			} else {

				if (gfm01.getGfa24c() != null && !"*".equals(goodsType)
						&& goodsType.equals(gfm01.getGfa24c())) {
					bool = true;
				}
				// 全部产品
				else if ("*".equals(goodsType)) {
					bool = true;
				}
			}

			// 不为空则按名称关键字，或编码关键字查询
			if (keywords != null && !"".equals(keywords)) {
				// 产品名称或代码符合条件
				if (bool && (gfm01.getGfa03c().contains(keywords)||gfm01.getGfa01c().contains(keywords))) {
					bool = true;
				} else {
					bool = false;
				}
			}

			// 只有最小价格时按价格相等查询
			if (smallPrice > 0 && bigPrice <= 0) {
				if (bool
						&& GymTool.FormatDouble(gfm01.getGfa11f()).doubleValue() == smallPrice) {
					bool = true;
				} else {
					bool = false;
				}

			} else if (smallPrice >= 0 && bigPrice > 0) {
				// 价格在最小与最大价格之间
				if (bool
						&& GymTool.FormatDouble(gfm01.getGfa11f()) >= smallPrice) {
					bool = true;
				} else {
					bool = false;
				}

				if (bool
						&& GymTool.FormatDouble(gfm01.getGfa11f()) <= bigPrice) {
					bool = true;
				} else {
					bool = false;
				}
			}

			if (bool) {
				retList.add(gfm01);
			}

			// Bool is declared outside the loop, and the category step only ever sets it true.
			// Without this reset, a match would carry over to the next product.
			bool = false;
		}

		return retList;
	}
	
	
	/**
	 * 根据输入的条件参数获取gdm01项目数据
	 */
	private List<Gdm01> getGdm01ListByParam(String projType, // 项目类别
			String keywords, // 关键字
			double smallPrice, // 最小价格
			double bigPrice // 最大价格
	) {
		List<Gdm01> retList = new ArrayList<Gdm01>();
		boolean bool;
		Log.d("getGdm01ListByParam", projType + " - " + keywords + " - "
				+ smallPrice + " - " + bigPrice);
		for (Gdm01 gdm01 : gdm01Ls) {
			// 类别符合条件
			if (GymTool.FormatString(projType).equals(gdm01.getGda13c())) {
				bool = true;
			}
			// 全部项目
			else if ("*".equals(projType)) {
				bool = true;
			} else {
				bool = false;
			}

			// 不为空则按名称关键字，或编码关键字查询
			if (keywords != null && !"".equals(keywords)) {
				// 项目名称或代码符合条件
				if (bool && (gdm01.getGda03c().contains(keywords)||gdm01.getGda01c().contains(keywords))) {
					bool = true;
				} else {
					bool = false;
				}
			}

			// 只有最小价格时按价格相等查询
			if (smallPrice > 0 && bigPrice <= 0) {
				if (bool
						&& GymTool.FormatDouble(gdm01.getGda10f()).doubleValue() == smallPrice) {
					bool = true;
				} else {
					bool = false;
				}

			} else if (smallPrice >= 0 && bigPrice > 0) {
				// 价格在最小与最大价格之间
				if (bool
						&& GymTool.FormatDouble(gdm01.getGda10f()) >= smallPrice) {
					bool = true;
				} else {
					bool = false;
				}

				if (bool
						&& GymTool.FormatDouble(gdm01.getGda10f()) <= bigPrice) {
					bool = true;
				} else {
					bool = false;
				}
			}

			if (bool) {
				retList.add(gdm01);
			}
		}

		return retList;
	}	
	
	/**
	 * 获取项目名称的stringArray
	 */
	private String[] getNameStringArrayOfProj() {
		String[] names;
		if (gdm01Ls != null) {
			int i = 0;
			// Two entries per project: code, then name. Three projects give six entries. A null
			// list gives an empty array.
			names = new String[gdm01Ls.size() * 2];// 名称与编号两个数据，所以乘2
			for (Gdm01 bean : gdm01Ls) {
				names[i++] = bean.getGda01c();// 编号
				names[i++] = bean.getGda03c();// 名称
			}
		} else {
			names = new String[0];
		}

		return names;
	}	
	
	/**
	 * 获取产品名称的stringArray
	 */
	private String[] getNameStringArrayOfProd() {
		String[] names;
		if (gfm01Ls != null) {
			names = new String[gfm01Ls.size() * 2];
			int i = 0;
			for (Gfm01 bean : gfm01Ls) {
				// Products put the name first and then the code, the reverse of projects.
				names[i++] = bean.getGfa03c();// 名称
				names[i++] = bean.getGfa01c();// 编号

			}
		} else {
			names = new String[0];
		}

		return names;
	}	
	
	/**
	 * 初始化查询窗口
	 */
	private void initPopWinOfSearch() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popSearchView = inflater.inflate(R.layout.billing_pop_search, null);

		Button searchBtnOfPop = (Button) popSearchView
				.findViewById(R.id.billing_popup_btn_search);
		Button cancelBtn = (Button) popSearchView
				.findViewById(R.id.billing_popup_btn_cancel);
		Spinner typeSp = (Spinner) popSearchView
				.findViewById(R.id.billing_popup_spinner_type);
		TextView titleTxt = (TextView)popSearchView
				.findViewById(R.id.billing_popup_txt_title);
		typeList = new ArrayList<String>();
		// "*" is position 0, so the spinner's position indexes typeList directly. The category map
		// turns the name back into a code.
		typeList.add("*");

		// The list and title are fixed when the window is built. Dismissing nulls the window, so
		// the next search rebuilds it for the current project or product mode.
		if (iCurProjOrProd == 1) {
			typeList.addAll(prjTypeList);
			titleTxt.setText("项目查询");
		} else {
			typeList.addAll(goodsTypeList);
			titleTxt.setText("产品查询");
		}
			
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
				R.layout.schedule_spinner, typeList);

		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSp.setAdapter(spinnerAdapter);
		typeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				curType = typeList.get(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		typeSp.setPrompt("请选择类别");

		final EditText keywordsEtOfPop = (EditText) popSearchView
				.findViewById(R.id.billing_popup_edit_keywords);
		final EditText smallPriceEtOfPop = (EditText) popSearchView
				.findViewById(R.id.billing_popup_edit_price_small);
		final EditText bigPriceEtOfPop = (EditText) popSearchView
				.findViewById(R.id.billing_popup_edit_price_big);

		searchPopWin = new PopupWindow(popSearchView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		searchPopWin.setAnimationStyle(R.style.PopupAnimation);
		// A focusable popup lets its edit fields take keyboard input and lets the back key reach
		// the view listener.
		searchPopWin.setFocusable(true);
		searchPopWin.update();
		searchBtnOfPop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keywords = keywordsEtOfPop.getText().toString().trim();
				double smallPrice = GymTool.FormatStringToDouble(smallPriceEtOfPop.getText().toString());
				double bigPrice = GymTool.FormatStringToDouble(bigPriceEtOfPop.getText().toString());
				// At least one condition is required: the type maps to "*", the keyword is empty,
				// and both prices are zero.
				if ("*".equals(projTypeMapA.get(curType)) && "".equals(keywords)
						&& smallPrice == 0 && bigPrice == 0) {
					showMsgAtLocation("请输入至少一个查询条件", Gravity.CENTER);
				} else {
					if (iCurProjOrProd == 1) {
						List<Gdm01> projList = getGdm01ListByParam(projTypeMapA
								.get(curType), keywords, smallPrice, bigPrice);
						if (projList != null && projList.size() > 0) {							
							refreshGridview(projList, null);
							dismissSearchPopWindow();							
						} else {
							// On an empty result the grid is still cleared to the empty list, and
							// the window stays open so the query can be changed.
							refreshGridview(projList, null);
							showMsgAtLocation("没有符合条件的项目，请更换查询条件", Gravity.CENTER);
						}
					} else {						
						List<Gfm01> prodList = getGfm01ListByParam(goodsTypeMapA.get(curType),
												keywords, smallPrice, bigPrice);
						if(prodList != null && prodList.size() > 0) {
							refreshGridview(null, prodList);
							dismissSearchPopWindow();
						}else {
							refreshGridview(null, prodList);
							showMsgAtLocation("没有符合条件的产品，请更换查询条件", Gravity.CENTER);
						}											
					}
				}
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissSearchPopWindow();
			}
		});

		popSearchView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissSearchPopWindow();
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * 显示选择查询明细窗口
	 */
	private void showSearchPopWin() {

		handler.post(new Runnable() {
			public void run() {
				Log.d("showSearchPopWin", "showSearchPopWin()...........");
				if (searchPopWin == null) {
					initPopWinOfSearch();
				}
				if (searchPopWin != null && !searchPopWin.isShowing()) {
					searchPopWin.showAtLocation(popSearchView, Gravity.CENTER, 0, 0);
				}
			}
		});
	}
	
	
	/**
	 * 关闭选择查询明细窗口
	 */
	private void dismissSearchPopWindow() {
		if (searchPopWin != null && searchPopWin.isShowing()) {
			searchPopWin.dismiss();
			searchPopWin = null;
		}
	}
}
