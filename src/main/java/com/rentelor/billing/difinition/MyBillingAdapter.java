/*
 * Binds bill masters and their detail rows to an expandable list. Each master row offers member
 * info, add-item, save and finish actions. Each detail row shows quantity, price, amount, four
 * staff slots and their service-type spinners. Row edits are written straight into the BillDetail
 * objects held in childDatas: a typed quantity, a staff pick from a popup, or a service-type
 * selection. Save posts those same objects as JSON. Network calls run on worker threads, and
 * results return through msgHandler posts that show toasts, fill popup lists or clear both data
 * lists for MyBillingActivity to reload. Fields such as mTxtView, mCurGroupPosition,
 * mCurChildPosition and mFlagOfTxt carry state from a click to the later popup choice.
 */
package com.rentelor.billing.difinition;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentelor.billing.activity.BillingActivity;
import com.rentelor.billing.activity.MyBillingActivity;
import com.rentelor.billing.activity.R;
import com.rentelor.billing.entities.BillDetail;
import com.rentelor.billing.entities.BillMaster;
import com.rentelor.billing.entities.BillProd;
import com.rentelor.billing.entities.DealHistory;
import com.rentelor.billing.entities.Gcm01Bean;
import com.rentelor.billing.entities.Gcm03Bean;
import com.rentelor.billing.entities.Ham01Bean;
import com.rentelor.billing.service.ClientContext;
import com.rentelor.billing.service.CustomerHttpClient;
import com.rentelor.billing.util.GymTool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

/**
 * 美容业务明细Adapter
 */
public class MyBillingAdapter extends ManagerVerifiExListAdapter {

	/**
	 * Built from the context in the constructor and used for every row and popup layout inflated
	 * here.
	 */
	private LayoutInflater mInflater = null;

	/**
	 * Parallel to childDatas: index i of childDatas holds the details of master i, and all
	 * handlers address both by position.
	 */
	public List<BillMaster> grouDatas;	//主表数据
	/**
	 * Stored by reference, so beans edited here are the caller's beans. handleUIChange clears this
	 * list and grouDatas in place, which empties the same list objects the constructor received.
	 */
	public List<ArrayList<BillDetail>> childDatas;	//明细数据

	/**
	 * Holds the holder of the group row bound most recently; it is overwritten on every
	 * getGroupView call.
	 */
	private GroupViewHolder groupHolder;	//mastertable ViewHolder
	/**
	 * Holds the holder of the child row being bound; handleSpinnerSelect attaches its listeners to
	 * this holder, so it must still point at the current row when that method runs.
	 */
	private ChildViewHolder childHolder; //projtable ViewHolder
	private View tempView;	//view缓存
	/**
	 * Master of the group row bound most recently. Listeners do not read this field; they read the
	 * master or position stored in each button's tag, because the field changes as other rows
	 * bind.
	 */
	private BillMaster gdata; //master bean缓存
	private BillDetail cdata; //detail bean缓存

	private PopupWindow memInfoPopWin; //会员信息Popu
	private ListView gcm03Lv; //账户余额listview
	private Gcm03Adapter gcm03Adapter; //Gcm03Adapter
	private ListView dealHistoryLv; //消费明细listview
	private DealHistoryAdapter dealHistoryAdapter; //消费明细listviewAdapter

	private ProgressDialog progressDialog; //进度条对话框

	/**
	 * Static so the values survive across adapter instances. The add button copies the first
	 * detail's staff and flags into these four caches and sends them to BillingActivity as extras.
	 * A flag defaults to "2" until a detail supplies one.
	 */
	public static String empaCache = ""; // onclick - add new order  empa
	public static String empaFlagCache = "2"; // onclick - add new order  empaFlag
	public static String empbCache = ""; // onclick - add new order  empb
	public static String empbFlagCache = "2"; // onclick - add new order  empbFlag
	/**
	 * Scratch reference used by cacheData while it writes a typed quantity into a detail.
	 */
	private BillDetail mDataBean; //缓存用bean
	private PopupWindow mPopPopupWindow; // 用于選取员工popu
	private TextView mTxtPopSmlBig; // 选取员工popu的种别显示
	private ArrayAdapter<String> ETSpinnerAdapter;	//spinneradapter
	private View footer; //listviewfooter
	private TextView txView; //footer textview
	private Spinner spinner;	//spinner
	/**
	 * Created without a Looper argument, so it is bound to the Looper of the thread that
	 * constructs the adapter. Worker threads post toasts and list updates through it.
	 */
	private Handler msgHandler = new Handler(); // UI操作有关
	/**
	 * Read once at construction. getNameStr uses it to turn a staff number into "number-name".
	 */
	private Map<String, String> mapH = ClientContext.getClientContext().getHam01Map(); // 特店职务 map
	/**
	 * "*" means no title filter. Any other value is the title code that staff must match in
	 * getCurTitleListToshow.
	 */
	private String mStrCurEmpTitle = "*"; // current Emp title
	private List<String> mListEmpTitles = new ArrayList<String>(); // 员工Title的Spinner
	/**
	 * The staff TextView the user clicked last. The popup item click writes the chosen staff into
	 * it and then sets it to null.
	 */
	private TextView mTxtView; // 被点击的控件
	/**
	 * Filled in place by getCurTitleListToshow with clear and addAll. The list object is never
	 * replaced, so the same instance can be handed to mEpDetailAdapter.notifyDate.
	 */
	private List<Ham01Bean> mCurListHam01Bean = new ArrayList<Ham01Bean>(); // 当前所需要显示在List中的 list
	private List<Ham01Bean> mAllListHam01Bean = new ArrayList<Ham01Bean>(); // 缓存用  list
	private EpDetailAdapter mEpDetailAdapter = null;
	/**
	 * Text shown at the top of the staff popup, built as " - " followed by the title of the
	 * clicked slot.
	 */
	private String mStrCurSpecies = "*"; // current Emp Species
	/**
	 * Stays -1 until a staff slot is clicked. The popup choice then writes to the detail at these
	 * two positions.
	 */
	private int mCurGroupPosition = -1; // 选择项目所在的position
	private int mCurChildPosition = -1; // 选择项目所在的position
	/**
	 * Takes a value from "A" to "D", set by the clicked slot, and selects which of empa to empd
	 * the popup choice is written to.
	 */
	private String mFlagOfTxt = "";
	public Boolean changeFlag = false; // 是否改变了美容师信息flag
	public static boolean bScrollTopFlag = false;

	/**
	 * 構造
	 */
	public MyBillingAdapter(Context ct, List<BillMaster> gdatas, List<ArrayList<BillDetail>> cdatas) {
		// Assigned first because the inflater below and every dialog built later use this context.
		context = ct;
		mInflater = LayoutInflater.from(context);
		grouDatas = gdatas;
		childDatas = cdatas;
		// 初始化footer
		footer = mInflater.inflate(R.layout.footer_init, null);
		// The footer has a fixed height of 50 pixels. It is appended to the staff popup list, and
		// its TextView is given to EpDetailAdapter.
		footer.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 50));
		txView = (TextView) footer.findViewById(R.id.footerTV);
		// The titles and the full staff list are loaded before getCurTitleListToshow runs, because
		// that method reads mAllListHam01Bean. With mStrCurEmpTitle still "*", the current list
		// becomes a copy of all staff.
		mListEmpTitles = ClientContext.getClientContext().getPositionLs(); //取得美容师类型数据 List
		mAllListHam01Bean = ClientContext.getClientContext().getHam01BeanList(); //取员工基本信息 List
		getCurTitleListToshow(); // 初始显示的List
		// The adapter starts with the full staff list; showPopOfEmpDetail later passes it the
		// filtered list through notifyDate.
		mEpDetailAdapter = new EpDetailAdapter(mAllListHam01Bean, mInflater, txView);

	}

	/**
	 * 添加一个元素
	 */
	public void addGroup(BillMaster data) {
	}

	/**
	 * 删除一个元素
	 */
	public void delGroup(int groupPosition) {
	}

	/**
	 * 添加一个元素
	 */
	public void addChild(int groupPosition, BillDetail data) {
		// A missing list is created for the group. The group slot must already exist, because
		// List.set does not grow the list, and an index at or past its size throws.
		if (childDatas.get(groupPosition) == null) {
			ArrayList<BillDetail> data2 = new ArrayList<BillDetail>();
			childDatas.set(groupPosition, data2);
		}
		childDatas.get(groupPosition).add(data);
	}

	/**
	 * 删除一个元素（不做实际删除）
	 */
	public void delChild(int groupPosition, int childPosition) {
		if (childDatas != null) {
			childDatas.get(groupPosition).size();
		}
	}

	/***
	 * 得到組的個數
	 */
	@Override
	public int getGroupCount() {
		// A null master list counts as zero groups.
		return grouDatas != null ? grouDatas.size() : 0;
	}

	/**
	 * 子item的个数
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 when childDatas is null, is too short, or holds null for the group. For
		// example, with 3 groups and 2 detail lists, getChildrenCount(2) is 0.
		int size = 0;
		if (childDatas != null && childDatas.size() > groupPosition
				&& childDatas.get(groupPosition) != null) {
			size = childDatas.get(groupPosition).size();
			size = childDatas != null ? childDatas.get(groupPosition).size()
					: 0;
		}
		return size;
	}

	/**
	 * 取得projlist
	 * 
	 * @param groupPosition
	 * @return
	 */
	public List<BillDetail> getChildrens(int groupPosition) {
		// Returns the live list, not a copy, so callers that set fields on its beans change what
		// the adapter shows and what save sends. It returns null when the group's slot is null.
		List<BillDetail> data = null;
		if (childDatas != null && childDatas.get(groupPosition) != null) {
			data = childDatas.get(groupPosition);
		}
		return data;
	}

	/**
	 * 返回改组关联的数据对象（当前主表对象）
	 */
	@Override
	public BillMaster getGroup(int groupPosition) {
		// Returns null only when grouDatas is null; an out-of-range position throws.
		return grouDatas != null ? grouDatas.get(groupPosition) : null;
	}

	/**
	 * 返回指定的子节点数据
	 */
	@Override
	public BillDetail getChild(int groupPosition, int childPosition) {
		// Returns null when childDatas is null, or when the group's list is null or empty. A
		// childPosition past the end of a non-empty list throws.
		BillDetail data = null;
		if (childDatas != null) {
			if (childDatas.get(groupPosition) != null) {
				if (childDatas.get(groupPosition).size() > 0) {
					data = childDatas.get(groupPosition).get(childPosition);
				}
			}
		}
		return data;
	}

	/**
	 * group id
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * child id
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * 是否固定证代号
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * 子节点是否可选
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report as selectable, so the list delivers clicks on detail rows.
		return true;
	}

	/**
	 * 获取显示指定组的view对象
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// A recycled view is reused when one is given; otherwise a new master row is inflated.
		if (convertView != null) {
			tempView = convertView;
		} else {
			tempView = mInflater.inflate(R.layout.my_billing_master, parent,
					false);
		}

		// A freshly inflated view has no tag yet. Its child views are then looked up once and
		// cached in a new holder stored as the tag.
		groupHolder = (GroupViewHolder) tempView.getTag();// tag 数据缓存

		if (groupHolder == null) {
			groupHolder = new GroupViewHolder(); // 将数据控件缓存进viewholder

			groupHolder.seqTv = (TextView) tempView
					.findViewById(R.id.my_billing_mater_tv_seq);

			groupHolder.billIdTv = (TextView) tempView
					.findViewById(R.id.my_billing_mater_tv_bill_id);

			groupHolder.memtypeTv = (TextView) tempView
					.findViewById(R.id.my_billing_mater_tv_memtype);

			groupHolder.genderTv = (TextView) tempView
					.findViewById(R.id.my_billing_mater_tv_gender);

			groupHolder.cardnoTv = (TextView) tempView
					.findViewById(R.id.my_billing_mater_tv_cardno);

			groupHolder.memInfoBtn = (Button) tempView
					.findViewById(R.id.my_billing_mater_btn_mem_info);

			groupHolder.addBtn = (Button) tempView
					.findViewById(R.id.my_billing_mater_btn_add);

			groupHolder.saveBtn = (Button) tempView
					.findViewById(R.id.my_billing_mater_btn_save);

			groupHolder.finishBtn = (Button) tempView
					.findViewById(R.id.my_billing_mater_btn_finish);

			tempView.setTag(groupHolder);
		}

		// The sequence number is the 1-based group position, so group 0 shows "1".
		groupHolder.seqTv.setText(String.valueOf(groupPosition + 1)); // 序号

		// Read fresh on every bind, so a recycled view always shows the master at its current
		// position.
		gdata = grouDatas.get(groupPosition); // 缓存主表数据
		groupHolder.billIdTv.setText(gdata.getBillid()); // 主表ID

		// 性别
		if (1 == gdata.getGender()) {
			// 男
			groupHolder.genderTv.setText("男");
		} else {
			// 女
			groupHolder.genderTv.setText("女");
		}

		// 会员类型
		if (gdata.getMemtype() == 0) {
			// 会员
			groupHolder.memtypeTv.setText("会员");
			groupHolder.memInfoBtn.setVisibility(View.VISIBLE);
		} else {
			// 散客
			groupHolder.memtypeTv.setText("散客");
			groupHolder.memInfoBtn.setVisibility(View.GONE);
		}

		groupHolder.billIdTv.setText(gdata.getBillid()); // 单据ID

		groupHolder.cardnoTv.setText(gdata.getMemcard()); // 会员卡号

		//----------- 会员信息 button ------------
		groupHolder.memInfoBtn.setTag(gdata);
		// The listener reads the master from the button's tag. That tag is reset on every bind, so
		// a recycled row opens the info of the master it now shows.
		groupHolder.memInfoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BillMaster tempMaster = (BillMaster) v.getTag();
				showPopWinOfProj(tempMaster.getCompid(), tempMaster.getMemcard());
			}
		});

		//----------- 项目追加 button ------------
		groupHolder.addBtn.setTag(groupPosition);
		// The group position travels in the tag for the same reason; the listener resolves the
		// master and its details only when clicked.
		groupHolder.addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int gPos = (Integer) v.getTag();
				
				BillMaster tempMaster = (BillMaster) getGroup(gPos); // 根据position取得主表
				
				Intent intent = new Intent(context, // 正在显示的Activity
						BillingActivity.class); // 要跳转的Activity
				intent.putExtra("prevActivity", "MyBillingActivity"); // 上一个Activity ID
				intent.putExtra("CODE", tempMaster.getBillid());  // 单据ID
				intent.putExtra("cardId", tempMaster.getMemcard());   // 会员卡号
				intent.putExtra("MEBORFIT", tempMaster.getMemtype() + "");      // 会员类型
				intent.putExtra("GENDER", tempMaster.getGender() + "");       // 性别
				List<BillDetail> childList = getChildrens(gPos);   // 该主表下的明细数据
				// Only the first detail supplies the staff caches. When the group has no details,
				// the static caches keep whatever values they held before and are still sent.
				Iterator<BillDetail> iterator = childList.iterator();
				BillDetail tempDetail = null;
				// 取第一条明细的美容师信息
				if(iterator.hasNext()){
					tempDetail = iterator.next();
					empaCache = tempDetail.getEmpa(); // 缓存美容师(服务项目)
					empaFlagCache = String.valueOf(tempDetail.getEmpaflag()); //  缓存美容师标志(服务项目)
					empbCache = tempDetail.getEmpb(); // 缓存美容师(产品)
					empbFlagCache = String.valueOf(tempDetail.getEmpbflag()); //  缓存美容师标志(产品)
				}
				
				// All four caches go out as strings; the flags were converted with String.valueOf
				// above.
				intent.putExtra("empaCache", empaCache);
				intent.putExtra("empaFlagCache", empaFlagCache);
				intent.putExtra("empbCache", empbCache);
				intent.putExtra("empbFlagCache", empbFlagCache);
				
				// 跳转Activity
				context.startActivity(intent);
				((MyBillingActivity) context).finish(); // 关闭当前Activity
				((MyBillingActivity) context).overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		//----------- 保存 button ------------
		groupHolder.saveBtn.setTag(groupPosition);
		groupHolder.saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag holds an Integer, read back through its string form.
				final int position = Integer.valueOf(v.getTag().toString());
				new AlertDialog.Builder(context)
						.setIconAttribute(android.R.attr.alertDialogIcon)
						.setTitle("保存当前所做的更改？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Runs only after the user confirms; it posts every detail
										// of that group.
										processUpdateRep(position);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create().show();
			}
		});

		//----------- 结束 button ------------
		groupHolder.finishBtn.setTag(gdata);
		groupHolder.finishBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The finish action reads the master from its tag, so it ends the bill of the row
				// that was clicked rather than the last bound master.
				final BillMaster tempMaster = (BillMaster) v.getTag();
				new AlertDialog.Builder(context)
						.setIconAttribute(android.R.attr.alertDialogIcon)
						.setTitle("确定结束当前服务？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Only the company id and bill id are sent; the server
										// decides the result.
										processFinishRep(tempMaster.getCompid(), tempMaster.getBillid());
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create().show();
			}
		});

		return tempView;
	}

	/**
	 * Writes a typed quantity into the detail at the given position. The bounds check skips stale
	 * positions: after handleUIChange clears the lists, group 0 is not below size 0, so nothing is
	 * written. Double.valueOf throws on text that is not a number, such as a lone "-".
	 */
	void cacheData(String cnt, int groupPosition, int childPosition) {
		Log.d(">>>>>>>>>>>>>>>>>>>>>", cnt + "  " + groupPosition + "  " + childPosition);
		// A group index below childDatas.size() is checked first, so the inner get cannot go out
		// of range.
		if (groupPosition < childDatas.size() && childPosition < childDatas.get(groupPosition).size()) {
			mDataBean = childDatas.get(groupPosition).get(childPosition);
			mDataBean.setNumber(Double.valueOf(cnt));
			childDatas.get(groupPosition).set(childPosition, mDataBean);			
		}
	}
	
	/**
	 * 获取指定组中的子节点的view对象
	 */
	@Override
	public View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		// A new detail row is inflated only when no recycled view is given.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.my_billing_proj, parent,
					false);
		}

		childHolder = (ChildViewHolder) convertView.getTag();

		// The holder is built once per inflated view. The quantity watcher and the delete-button
		// lookup are attached here, while every per-row value is set below on each bind.
		if (childHolder == null) {

			childHolder = new ChildViewHolder();
			
			// flagid
			childHolder.flagidTv = (TextView) convertView
					.findViewById(R.id.view_edit_order_tv_flagid);
			
			// projname
			childHolder.prjNameTv = (TextView) convertView
					.findViewById(R.id.view_edit_order_tv_prjname);
			
			// cnt
			childHolder.cntEt = (EditText) convertView
					.findViewById(R.id.view_edit_order_tv_cnt);
			
			// The watcher reads the position from the tag "group,child", set on every bind, each
			// time the text changes instead of capturing it.
			// addTextChangedListener
			childHolder.cntEt.addTextChangedListener(new cntTextWatcher(
					childHolder.cntEt) {
				@Override
				public void afterTextChanged(Editable s, EditText cntEt) {

					// Empty text is ignored, so clearing the field leaves the last number in the
					// bean.
					if (s != null && !"".equals(s.toString())) {

						// The tag has the form "group,child". For "1,3" the quantity goes to child
						// 3 of group 1.
						String tempPosition = (cntEt.getTag().toString());
						String[] temptag = tempPosition.split(",");
						int groupPosition = Integer.parseInt(temptag[0]);
						int childPosition = Integer.parseInt(temptag[1]);
						cacheData(s.toString(), groupPosition, childPosition);
					}
				}
			});

			// 价格
			childHolder.mPriceEt = (EditText) convertView
					.findViewById(R.id.view_edit_order_et_price);
			// 金额
			childHolder.mAmtEt = (EditText) convertView
					.findViewById(R.id.view_edit_order_et_amt);
			// 美容师显示处
			childHolder.empaTv = (TextView) convertView
					.findViewById(R.id.view_edit_order_txt_empa);
			childHolder.empbTv = (TextView) convertView
					.findViewById(R.id.view_edit_order_txt_empb);
			childHolder.empcTv = (TextView) convertView
					.findViewById(R.id.view_edit_order_txt_empc);
			childHolder.empdTv = (TextView) convertView
					.findViewById(R.id.view_edit_order_txt_empd);
			// 服务方式选中Spinner
			childHolder.empaFlagSpn = (Spinner) convertView
					.findViewById(R.id.view_edit_order_sp_empa_flag);
			childHolder.empbFlagSpn = (Spinner) convertView
					.findViewById(R.id.view_edit_order_sp_empb_flag);
			childHolder.empcFlagSpn = (Spinner) convertView
					.findViewById(R.id.view_edit_order_sp_empc_flag);
			childHolder.empdFlagSpn = (Spinner) convertView
					.findViewById(R.id.view_edit_order_sp_empd_flag);

			// Delete button
			childHolder.deleteBtn = (Button) convertView
					.findViewById(R.id.view_edit_order_delete_btn);
			childHolder.deleteBtn.setOnClickListener(onclickListener);
			convertView.setTag(childHolder);
		}

		// Throws if either position is out of range. The list only asks for positions up to
		// getGroupCount and getChildrenCount, which track these lists.
		cdata = childDatas.get(groupPosition).get(childPosition); // bean缓存

		// 缓存position,toString ( groupposition , childposition 组合 )
		final String positionCombo = groupPosition + "," + childPosition;

		// 明细编号
		childHolder.flagidTv.setText(String.valueOf(cdata.getFlagid()));

		// 项目名
		childHolder.prjNameTv.setText(GymTool.FormatString(ClientContext
				.getClientContext().getGdm01MapA()
				.get(cdata.getProject())));

		// 数量
		childHolder.cntEt.setTag(positionCombo);
		// The tag is set just above, before this setText, because setText fires the quantity
		// watcher. Otherwise the watcher would write this row's number into whichever row the
		// recycled view showed before. A value of 2.0 appears as "2.0".
		childHolder.cntEt.setText(String.valueOf(cdata.getNumber()));

		// 价格
		childHolder.mPriceEt.setText(GymTool.formatDoubleToString(
				cdata.getPrice(), 1));
		// Price uses the same "group,child" tag format, and the field is always read-only.
		childHolder.mPriceEt.setTag(groupPosition + "," + childPosition);
		childHolder.mPriceEt.setEnabled(false);

		// 数量是否可操作
		if ("1".equals(ClientContext.getClientContext().getChangeCntOrNot())) {
			// Quantity is editable only when the client setting is exactly "1".
			childHolder.cntEt.setEnabled(true);
		}else{
			childHolder.cntEt.setEnabled(false);
		}

		// 金额
		childHolder.mAmtEt.setText(GymTool.formatDoubleToString(
				cdata.getAmount(), 1));

		// 美容师显示处 empa empb empc empd
		childHolder.empaTv.setText(getNameStr(cdata.getEmpa()));
		// Each slot shows "number-name" when the number is in mapH, the bare number when it is
		// not, and an empty string when it is null.
		childHolder.empbTv.setText(getNameStr(cdata.getEmpb()));
		childHolder.empcTv.setText(getNameStr(cdata.getEmpc()));
		childHolder.empdTv.setText(getNameStr(cdata.getEmpd()));

		// 缓存groupPosition,childPosition
		childHolder.empaTv.setTag(positionCombo);	//给textview绑定  groupposition , childposition
		// Each of the four staff slots records the clicked view, its row positions, its slot
		// letter and its title before opening the shared staff popup. The popup's item click then
		// uses these values.
		childHolder.empaTv.setOnClickListener(new View.OnClickListener() {		//对空间绑定监听

					@Override
					public void onClick(View v) {
						// Kept so the popup can write the chosen "number-name" into this exact
						// view.
						mTxtView = (TextView) v; // 被点对象的到缓存

						// 取出 groupposition , childposition
						final Map<String, Integer> map = getComboPosMap(v.getTag().toString());	//调用method - getComboPosMap()
						
						// 将position存入缓存备用对象
						mCurGroupPosition = map.get("groupPos");
						// The positions are decoded from the tag at click time, not captured at
						// bind time, so a recycled view uses its current row.
						mCurChildPosition = map.get("childPos");
						mFlagOfTxt = "A";
						mStrCurSpecies = " - "
								+ ClientContext.getClientContext()
										.getEmpaTitle();
						// Emp弹出popu
						showPopOfEmpDetail();
					}
				});

		// 缓存groupPosition,childPosition
		childHolder.empbTv.setTag(positionCombo);
		// Slot B follows the same steps, with letter "B" and the empb title.
		childHolder.empbTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mTxtView = (TextView) v; // 被点对象的到缓存

						// 取出 groupposition , childposition
						final Map<String, Integer> map = getComboPosMap(v
								.getTag().toString());

						// 将position存入缓存备用对象
						mCurGroupPosition = map.get("groupPos");
						mCurChildPosition = map.get("childPos");
						mFlagOfTxt = "B";
						mStrCurSpecies = " - "
								+ ClientContext.getClientContext()
										.getEmpbTitle();
						// Emp弹出popu
						showPopOfEmpDetail();
					}
				});

		// 缓存groupPosition,childPosition
		childHolder.empcTv.setTag(positionCombo);
		// Slot C follows the same steps, with letter "C" and the empc title.
		childHolder.empcTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mTxtView = (TextView) v; // 被点对象的到缓存

						// 取出 groupposition , childposition
						final Map<String, Integer> map = getComboPosMap(v
								.getTag().toString());

						// 将position存入缓存备用对象
						mCurGroupPosition = map.get("groupPos");
						mCurChildPosition = map.get("childPos");
						mFlagOfTxt = "C";
						mStrCurSpecies = " - "
								+ ClientContext.getClientContext()
										.getEmpcTitle();
						// Emp弹出popu
						showPopOfEmpDetail();
					}
				});

		// 缓存groupPosition,childPosition
		childHolder.empdTv.setTag(positionCombo);
		// Slot D follows the same steps, with letter "D" and the empd title.
		childHolder.empdTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mTxtView = (TextView) v; // 被点对象的到缓存

						// 取出 groupposition , childposition
						final Map<String, Integer> map = getComboPosMap(v
								.getTag().toString());

						// 将position存入缓存备用对象
						mCurGroupPosition = map.get("groupPos");
						mCurChildPosition = map.get("childPos");
						mFlagOfTxt = "D";
						mStrCurSpecies = " - "
								+ ClientContext.getClientContext()
										.getEmpdTitle();
						// Emp弹出popu
						showPopOfEmpDetail();
					}
				});

		// 服务方式Spinner data
		final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
				convertView.getContext(), R.layout.spinner_custom_item,
				ClientContext.getClientContext().getServiceTypeLs());

		// A new adapter over the service-type labels is built on every bind and shared by the four
		// spinners of this row.
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		childHolder.empaFlagSpn.setAdapter(spinnerAdapter);
		childHolder.empbFlagSpn.setAdapter(spinnerAdapter);
		childHolder.empcFlagSpn.setAdapter(spinnerAdapter);
		childHolder.empdFlagSpn.setAdapter(spinnerAdapter);

		// empa flag
		int empaFlagSpnPos = spinnerAdapter.getPosition(getSrvName(cdata
				.getEmpaflag()));
		// When the flag's label is not in the list, getPosition returns -1 and index 2 is selected
		// instead. For example, a flag whose label is not found selects the third service type.
		if (empaFlagSpnPos == -1) {
			empaFlagSpnPos = 2;
		}
		// empb flag
		int empbFlagSpnPos = spinnerAdapter.getPosition(getSrvName(cdata
				.getEmpbflag()));
		if (empbFlagSpnPos == -1) {
			empbFlagSpnPos = 2;
		}
		// empc flag
		int empcFlagSpnPos = spinnerAdapter.getPosition(getSrvName(cdata
				.getEmpcflag()));
		if (empcFlagSpnPos == -1) {
			empcFlagSpnPos = 2;
		}
		// empd flag
		int empdFlagSpnPos = spinnerAdapter.getPosition(getSrvName(cdata
				.getEmpdflag()));
		if (empdFlagSpnPos == -1) {
			empdFlagSpnPos = 2;
		}

		// Selections are set before handleSpinnerSelect attaches the listeners below.
		childHolder.empaFlagSpn.setSelection(empaFlagSpnPos);
		childHolder.empbFlagSpn.setSelection(empbFlagSpnPos);
		childHolder.empcFlagSpn.setSelection(empcFlagSpnPos);
		childHolder.empdFlagSpn.setSelection(empdFlagSpnPos);

		// 服务方式 empa empb spinner不可操作
		childHolder.empaFlagSpn.setEnabled(false);
		childHolder.empbFlagSpn.setEnabled(false);

		// 缓存groupPosition,childPosition
		childHolder.empaFlagSpn.setTag(positionCombo);
		childHolder.empbFlagSpn.setTag(positionCombo);
		childHolder.empcFlagSpn.setTag(positionCombo);
		childHolder.empdFlagSpn.setTag(positionCombo);

		// 设定选择-onitem
		handleSpinnerSelect(positionCombo); // Spinner选择项目

		// 判断美容师空间 是否可视
		if ("4".equals(ClientContext.getClientContext().getNumberOfServer())) {
			// A fourth staff slot and its spinner are shown only when the server-count setting is
			// "4".
			childHolder.empdFlagSpn.setVisibility(View.VISIBLE);
			childHolder.empdTv.setVisibility(View.VISIBLE);
		} else {
			childHolder.empdFlagSpn.setVisibility(View.GONE);
			childHolder.empdTv.setVisibility(View.GONE);
		}

		// delete button set value
		childHolder.deleteBtn.setTag(groupPosition + "," + cdata.getCompid()
				+ "," + cdata.getBillid() + "," + cdata.getFlagid() + ","
				+ childPosition);
		// The tag has the form "group,compid,billid,flagid,child", for example "0,C01,B0001,3,2".
		// Splitting on commas requires that none of the ids contain a comma.
		childHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String temptag = v.getTag().toString();
				String[] temp = temptag.split(",");
				final int groupPosition = Integer.valueOf(temp[0]);
				final String compId = temp[1];
				final String billId = temp[2];
				final String flagId = temp[3];
				final int childPosition = Integer.valueOf(temp[4]);

				// 获取当前主表的明细数
				int count = getChildrenCount(groupPosition);

				// A group with one detail or none refuses deletion, so a bill always keeps at
				// least its first item.
				if (count <= 1) {
					// 主项目时 不能删除
					new AlertDialog.Builder(context)
							.setIconAttribute(android.R.attr.alertDialogIcon)
							.setTitle("不能删除当前项目")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
										}
									}).create().show();

				} else {
					// 选择mananger
					if (ClientContext.getClientContext()
							.isValidateDeleteOrNot()) {
						// In the verification path, the delete runs when a message reaches
						// execHandler. The handler is installed before the verification popup is
						// shown.
						activityFlag = false;
						execHandler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								processDeleteBilldetail(groupPosition, compId,
										billId, flagId, childPosition);
							}
						};
						showPopupOfUserVerfi();
					} else {
						// Without verification, a plain confirmation dialog triggers the same
						// delete.
						new AlertDialog.Builder(context)
								.setIconAttribute(
										android.R.attr.alertDialogIcon)
								.setTitle("确定删除当前项目？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												processDeleteBilldetail(
														groupPosition, compId,
														billId, flagId,
														childPosition);
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).create().show();
					}
				}

			}
		});

		return convertView;

	}

	/**
	 * 删除明细
	 */
	private void processDeleteBilldetail(final int groupPos, final String compId,
			final String billId, final String flagId, final int childPos) {
		
		// 进度
		progressDialog = ProgressDialog.show(context, "温馨提示",
				"正在处理,请稍后......", true);
		// The progress dialog goes into the shared progressDialog field. Starting another
		// operation before this one finishes replaces the reference.
		progressDialog.setCancelable(true);

		new Thread() {
			public void run() {
				// Prepares a Looper on this worker thread. Looper.loop at the end keeps the thread
				// running on that Looper after the request completes.
				Looper.prepare();
				HttpPost httpRequest = null;

				try {

					// The URL prefix comes from ClientContext; the form fields below identify the
					// detail to delete.
					httpRequest = new HttpPost(
							ClientContext.getURL_PREFIX() + "/deleteBillEx.action");

					// add params
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("compId", compId));
					params.add(new BasicNameValuePair("billId", billId));
					params.add(new BasicNameValuePair("flagId", flagId));
					// The confirmer is the one the verification popup set. When it is null or
					// empty, the front user's gaa05c is sent instead.
					String manager = confirmer; // 验证权限

					if (manager == null || "".equals(manager)) {
						manager = ClientContext.getClientContext()
								.getFrontUserInfo().getGaa05c();
					}
					Log.d("confirmer", manager);
					params.add(new BasicNameValuePair("confirmer", // 验证权限
							manager));
					// The delete type is always "2" on this path.
					params.add(new BasicNameValuePair("delType", "2"));
					HttpEntity httpentity = new UrlEncodedFormEntity(params,
							"utf-8");
					httpRequest.setEntity(httpentity);

					// 取得HTTP response
					HttpResponse httpResponse = CustomerHttpClient
							.getHttpClient().execute(httpRequest);
					// 若状态码为200
					int statuscode = httpResponse.getStatusLine()
							.getStatusCode();
					// The body is a status code. "1" is a transfer error, "2" means the detail was
					// not found, "3" is success, and "4" is failure. Any other body shows nothing,
					// and only success refreshes the list.
					if (HttpStatus.SC_OK == statuscode) {
						// 取出应答字符串
						String strResult = EntityUtils.toString(httpResponse
								.getEntity());
						Log.d("OUTPUT", strResult);
						if (strResult.equals("1")) {
							showMsg("数据传输错误");
						} else if (strResult.equals("2")) {
							showMsg("删除明细不存在");
						} else if (strResult.equals("3")) {
							showMsg("删除成功");

							// 删除界面更新
							handleUIChange();
						} else if (strResult.equals("4")) {
							showMsg("删除失败");
						}
					} else {
						// A non-200 response shows the HTTP code in the toast.
						showMsg("操作失败 【" + statuscode + "】");
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					// Only I/O errors show a network toast; the other exceptions are printed and
					// stay silent.
					showMsg("网络异常");
				} finally {
					// Runs on every path, so the dialog closes and the request is aborted whether
					// or not the call succeeded.
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					if (httpRequest != null) {
						httpRequest.abort();
					}
				}
				Looper.loop();
			}
		}.start();
	}

	/**
	 * 删除成功之后显示
	 */
	public void handleUIChange() {
		// Posted to msgHandler's thread. Both lists are cleared before MyBillingActivity reloads,
		// so the reload starts from empty lists. The context must be a MyBillingActivity.
		msgHandler.post(new Runnable() {
			@Override
			public void run() {
				grouDatas.clear();
				childDatas.clear();
				((MyBillingActivity) context).processBillingData();
			}

		});
	}

	/**
	 * 插入提示信息，不对页面有影响
	 */
	@Override
	public void showMsg(final String msg) {
		// Can be called from worker threads, because the toast is created on msgHandler's thread.
		msgHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 按钮点击事件对象
	private View.OnClickListener onclickListener;

	// 项目显示用内部类
	public class ChildViewHolder {
		// 项目编号
		private TextView flagidTv;
		// 项目名称
		private TextView prjNameTv;
		// 数量
		private EditText cntEt;
		// 价格
		private EditText mPriceEt;
		// 金额
		private EditText mAmtEt;
		// 美容师
		private TextView empaTv;
		private TextView empbTv;
		private TextView empcTv;
		private TextView empdTv;
		// 服务方式
		private Spinner empaFlagSpn;
		private Spinner empbFlagSpn;
		private Spinner empcFlagSpn;
		private Spinner empdFlagSpn;

		private Button deleteBtn; // delete button
	}

	// 主表显示用内部类
	public class GroupViewHolder {
		// 序号
		private TextView seqTv;
		// 单据编号
		private TextView billIdTv;
		// 性别
		private TextView genderTv;
		// 会员类型
		private TextView memtypeTv;
		// 会员卡号
		private TextView cardnoTv;
		// 会员信息button
		private Button memInfoBtn;
		// 项目追加button
		private Button addBtn;
		// 保存button
		private Button saveBtn;
		// 完成button
		private Button finishBtn;
	}
	
	/**
	 * 数量输入的监听器，把输入框一起传给回调
	 */
	private abstract class cntTextWatcher implements TextWatcher {

		/**
		 * Kept so the callback can read the field's current tag, which getChildView resets on
		 * every bind.
		 */
		private EditText cntEt;

		public cntTextWatcher(EditText cntEt) {
			this.cntEt = cntEt;
		}

		// 以下为实现的抽象方法
		public abstract void afterTextChanged(Editable s, EditText cntEt);

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Forwards the standard callback to the two-argument form, adding the field this
			// watcher belongs to.
			afterTextChanged(s, this.cntEt);
		}

	}

	/**
	 * Writes a typed price into the detail addressed by the "group,child" tag on its EditText, and
	 * ignores empty text.
	 */
	final class PriceTextWatcher implements TextWatcher {

		private EditText priceEt;

		public PriceTextWatcher(EditText priceEt) {
			this.priceEt = priceEt;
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
		public void afterTextChanged(Editable s) {

			if (s != null && !"".equals(s.toString())) {

				// The tag is read when the text changes, so the position is the one set at the
				// latest bind.
				String tempPosition = (priceEt.getTag().toString());
				String[] temptag = tempPosition.split(",");
				int groupPosition = Integer.parseInt(temptag[0]);
				int childPosition = Integer.parseInt(temptag[1]);

				Log.d("PriceTextWatcher", "before : " + getChild(groupPosition, childPosition).toString());

				// The write happens only when a detail exists at that position.
				if(getChild(groupPosition, childPosition) != null){
					
					getChild(groupPosition, childPosition)
							.setPrice(Double.valueOf(s.toString()));
				}
				Log.d("PriceTextWatcher", "after :" + getChild(groupPosition, childPosition).toString());
			}
		}
	}

	/** 取得服务名称 */
	private String getSrvName(Integer empFlag) {
		// The flag becomes a string key, so 1 looks up "1". A null flag becomes the key "null",
		// which finds a label only if the map holds that key.
		return ClientContext.getClientContext().getServiceTypeMap()
				.get(String.valueOf(empFlag));
	}
	
	/**
	 * 取得groupposition childposition
	 * @param comboString
	 */
	private Map<String, Integer> getComboPosMap(String comboString){
		
		// "3,1" gives groupPos 3 and childPos 1. Input that is not two comma-separated integers
		// throws.
		String[] temptag = comboString.split(",");
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("groupPos", Integer.valueOf(temptag[0]));
		map.put("childPos", Integer.valueOf(temptag[1]));
		return map;
	}
	
	/**
	 * 根据美容师编号取得显示文字
	 * @param no
	 * @return
	 */
	private String getNameStr(String no){
		
		// Returns "" for a null number. It returns "012-name" when mapH maps "012", and "012"
		// alone when there is no name or mapH is null.
		String name = "";
		
		if(no != null){
			
			if(mapH != null){
				
				String temp = mapH.get(no);
				
				if(temp != null){
					
					name = no + "-" + temp;
				}else{
					
					name = no + "";
				}
			}
			else{
				
				name = no + "";
			}
		}
		return name;
	}
	
	/**
	 * Unlike the text watchers, this method decodes the positions once and captures them in the
	 * listeners. It attaches them to childHolder's spinners, so it must run while childHolder is
	 * the holder of the row being bound, as getChildView calls it.
	 */
	private void handleSpinnerSelect(final String position){
		
		final Map<String, Integer> map = getComboPosMap(position);
		final int mGroupPosition = map.get("groupPos");
		final int mChildPosition = map.get("childPos");
		
		childHolder.empaFlagSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// Maps the selected index to its label, then the label to its code, and
						// stores the code as the flag. For example, index 0 stores the code that
						// getServiceTypeMapA gives for the first label. A missing or non-numeric
						// code throws.
						String temp = ClientContext.getClientContext()
								.getServiceTypeMapA()
								.get(ClientContext.getClientContext()
										.getServiceTypeLs().get(position));

						((BillDetail) getChild(mGroupPosition, mChildPosition))
								.setEmpaflag(Integer.valueOf(temp));
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// The same lookup stores the slot B flag.
		childHolder.empbFlagSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						String temp = ClientContext.getClientContext()
								.getServiceTypeMapA()
								.get(ClientContext.getClientContext()
										.getServiceTypeLs().get(position));

						((BillDetail) getChild(mGroupPosition, mChildPosition))
								.setEmpbflag(Integer.valueOf(temp));

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// The same lookup stores the slot C flag.
		childHolder.empcFlagSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						String temp = ClientContext.getClientContext()
								.getServiceTypeMapA()
								.get(ClientContext.getClientContext()
										.getServiceTypeLs().get(position));

						((BillDetail) getChild(mGroupPosition, mChildPosition))
								.setEmpcflag(Integer.valueOf(temp));

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// The same lookup stores the slot D flag.
		childHolder.empdFlagSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						String temp = ClientContext.getClientContext()
								.getServiceTypeMapA()
								.get(ClientContext.getClientContext()
										.getServiceTypeLs().get(position));

						((BillDetail) getChild(mGroupPosition, mChildPosition))
								.setEmpdflag(Integer.valueOf(temp));

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

	}

	/**
	 * 初始化popu
	 */
	private void initPopupOfEmpDetail() {

		// 绑定布局文件
		popupView = mInflater.inflate(R.layout.orderdetail_emp_popuwindow, null);

		// 构造popu
		mPopPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// 动画
		mPopPopupWindow.setAnimationStyle(R.style.PopupAnimation);

		// 员工种别spinner
		spinner = (Spinner) popupView
				.findViewById(R.id.orderdetail_ep_titles_spinner);
		// 种别显示
		mTxtPopSmlBig = (TextView) popupView
				.findViewById(R.id.orderdetail_ep_sml_big);

		// 员工种别的spinner data
		ETSpinnerAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_dropdown_item_1line, mListEmpTitles);

		// The title spinner lists every title from ClientContext, with "*" meaning all titles.
		ETSpinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(ETSpinnerAdapter);
		// Choosing a title refilters the staff list. "*" is kept as is; any other label is turned
		// into its code first.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mStrCurEmpTitle = mListEmpTitles.get(position);
				Log.d("OO", "mStrCurSection    1:" + mStrCurEmpTitle);
				if (!"*".equals(mStrCurEmpTitle)) {
					// The code comes from getPositionMapA. getCurTitleListToshow compares it with
					// each staff member's getHaa25c().
					mStrCurEmpTitle = ClientContext.getClientContext()
							.getPositionMapA().get(mStrCurEmpTitle);
				}

				// Refills mCurListHam01Bean in place before passing it to the staff adapter.
				getCurTitleListToshow();
				Log.d("OO", "mCurListHam01Bean size:"
						+ mCurListHam01Bean.size());
				
				// 取得当前Title的员工列表
				mEpDetailAdapter.notifyDate(mCurListHam01Bean);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 取得listview
		ListView listView = (ListView) popupView
				.findViewById(R.id.orderdetail_emp_listview);
		// Position is counted over the staff rows plus the footer. With 5 staff the footer is at
		// position 5, and since 5 is not below the size, the clicked slot is blanked and empId
		// stays "".
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (mCurListHam01Bean != null) {

					if (mTxtView != null) {
						String empId = "";
						if (mCurListHam01Bean.size() <= position) {
							mTxtView.setText("");
						} else {
							mTxtView.setText(mCurListHam01Bean.get(position)
									.getHaa01c()
									+ "-"
									+ mCurListHam01Bean.get(position)
											.getHaa02c());

							empId = mCurListHam01Bean.get(position).getHaa01c();
						}
						// Cleared so a later click cannot write into the same view again until
						// another slot is clicked.
						mTxtView = null;
						Log.d("emp", "mCurGroupPosition :" + mCurGroupPosition
								+ " ," + "mCurChildPosition"
								+ mCurChildPosition);

						// Slot A on the first detail sets that staff on every detail of the group,
						// then refreshes so all rows show it. Slot A on any other detail, and
						// slots B to D, change only the clicked detail.
						if ("A".equals(mFlagOfTxt)) {

							// 第一项时，品项全部写一样的美容师
							if (mCurChildPosition == 0) {

								List<BillDetail> temp = getChildrens(mCurGroupPosition);
								for (BillDetail bean : temp) {
									bean.setEmpa(empId);
								}
								// Needed because the loop changes rows other than the visible
								// clicked one.
								notifyDataSetChanged();

							} else {

								((BillDetail) getChild(mCurGroupPosition,
										mCurChildPosition)).setEmpa(empId);

							}

							Log.d("emp", "empa = " + empId);
						} else if ("B".equals(mFlagOfTxt)) {

							((BillDetail) getChild(mCurGroupPosition,
									mCurChildPosition)).setEmpb(empId);

							Log.d("emp", "empb = " + empId);
						} else if ("C".equals(mFlagOfTxt)) {

							((BillDetail) getChild(mCurGroupPosition,
									mCurChildPosition)).setEmpc(empId);

							Log.d("emp", "empc = " + empId);
						} else if ("D".equals(mFlagOfTxt)) {

							((BillDetail) getChild(mCurGroupPosition,
									mCurChildPosition)).setEmpd(empId);

							Log.d("emp", "empd = " + empId);
						}
					}

					// The popup closes even when no slot view was recorded.
					dismissPopOfEmpDetail(); // 退出popup
				}
			}
		});

		// The footer is added before setAdapter, as older ListView versions require.
		listView.addFooterView(footer);

		// emp的adapter
		listView.setAdapter(mEpDetailAdapter);

		// button cancel
		Button btn = (Button) popupView
				.findViewById(R.id.orderdetail_cancel_imagebutton);
		// Cancel only closes the popup; no slot or detail changes.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopOfEmpDetail();
			}
		});

	}

	/** 弹出Emp popup */
	private void showPopOfEmpDetail() {

		// 不存在popu就初始化一个
		if (mPopPopupWindow == null) {
			// Built once. dismissPopOfEmpDetail keeps the window, so later clicks reuse it.
			initPopupOfEmpDetail();
		}

		// 如果存在pop就显示到最前
		if (mPopPopupWindow != null) {
			// Each new showing resets the filter to "*", shows the slot title and selects the
			// first title without firing a selection. It then reloads the full staff list.
			if (!mPopPopupWindow.isShowing()) {
				// 居中显示
				mPopPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
				// Reset here because the spinner listener is not called by setSelection(0, false)
				// below.
				mStrCurEmpTitle = "*";
				mTxtPopSmlBig.setText(mStrCurSpecies);
				spinner.setAdapter(ETSpinnerAdapter);
				spinner.setSelection(0, false);
				// 取得当前Title的员工列表
				getCurTitleListToshow();

				// 取得当前Title的员工列表
				mEpDetailAdapter.notifyDate(mCurListHam01Bean);
			}
		}
	}

	/** 退出popu */
	private void dismissPopOfEmpDetail() {

		// Unlike dismissPopWindow, this method keeps mPopPopupWindow, so the popup and its
		// adapters are reused.
		if (mPopPopupWindow != null) {

			// 显示中的情况下
			if (mPopPopupWindow.isShowing()) {

				// 退出popu
				mPopPopupWindow.dismiss();
			}
		}

	} // dismissPopuWindow end

	/**
	 * 取得当前Title的员工列表
	 */
	private void getCurTitleListToshow()
	{
		// Rebuilds the list in place. "*" copies every staff member; a code such as "03" keeps
		// only staff whose getHaa25c() equals "03". A null full list leaves it empty.
		mCurListHam01Bean.clear();
		if (mAllListHam01Bean != null)
		{
			if ("*".equals(mStrCurEmpTitle))
			{
				mCurListHam01Bean.addAll(mAllListHam01Bean);
			}
			else
			{
				Log.d("po", "mStrCurEmpTitle:" + mStrCurEmpTitle);
				int len = mAllListHam01Bean.size();
				for (int i = 0; i < len; i++)
				{
					Log.d("po", "po:" + mAllListHam01Bean.get(i).getHaa25c());
					if (mStrCurEmpTitle.equals(mAllListHam01Bean.get(i).getHaa25c()))
					{
						mCurListHam01Bean.add(mAllListHam01Bean.get(i));
					}
				}
			}
		}
	}

	/**
	 * 初始化账户余额Popu
	 */
	private void initPopWinOfProj() {
		// Runs whenever memInfoPopWin is null. dismissPopWindow nulls it, so every showing gets a
		// fresh popup with empty adapters.
		popupView = mInflater.inflate(R.layout.mem_info_pop, null);
		// 取消btn
		Button cancelBtn = (Button) popupView
				.findViewById(R.id.billing_pop_project_btn_cancel);

		// 构造popu
		memInfoPopWin = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置动画
		memInfoPopWin.setAnimationStyle(R.style.PopupAnimation);
		// 设置点击其他地方关闭
		memInfoPopWin.setFocusable(true);
		// Applies the focusable setting to the window after it has been changed.
		memInfoPopWin.update();

		// 账户余额
		gcm03Lv = (ListView) popupView
				.findViewById(R.id.billing_pop_project_lv_balance);
		// Starts empty; showGcm03Data later swaps in the server's list.
		gcm03Adapter = new Gcm03Adapter(context, new ArrayList<Gcm03Bean>(),
				R.layout.mem_info_search_account_balance_item);
		
		gcm03Lv.setAdapter(gcm03Adapter);
		
		// 消費歴史
		dealHistoryLv = (ListView) popupView
				.findViewById(R.id.billing_pop_project_lv_trade_history);
		dealHistoryAdapter = new DealHistoryAdapter(context,
				new ArrayList<DealHistory>(),
				R.layout.mem_info_search_trade_history_item);
		// Starts empty; showDealHistoryData later swaps in the server's list.
		dealHistoryLv.setAdapter(dealHistoryAdapter);

		// CACEL button
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopWindow();
			}
		});
	}

	/**
	 * 显示账户余额
	 */
	private void showPopWinOfProj(final String compId, final String cardId) {

		// 根据卡号，取会员信息
		requstDataByCardNum(compId, cardId);

		// The popup is built and shown in a runnable posted to msgHandler. The request thread's
		// later posts use gcm03Adapter and dealHistoryAdapter, which this runnable creates.
		msgHandler.post(new Runnable() {

			@Override
			public void run() {

				// 不存在popu就初始化一个
				if (memInfoPopWin == null) {
					initPopWinOfProj();
				}

				// 如果存在pop就显示到最前
				if (memInfoPopWin != null) {
					// Shown only when not already visible, so a second click does not stack
					// windows.
					if (!memInfoPopWin.isShowing()) {
						// 居中显示
						memInfoPopWin.showAtLocation(popupView, Gravity.CENTER,
								0, 0);
					}
				}
			}
		});

	}

	/**
	 * 退出popu
	 */
	private void dismissPopWindow() {
		if (memInfoPopWin != null) {
			// 显示中的情况下
			if (memInfoPopWin.isShowing()) {
				// 退出popu
				memInfoPopWin.dismiss();
				// Nulled so the next showing rebuilds the popup with empty lists.
				memInfoPopWin = null;
			}

		}
	}

	// 根据卡号取会员信息
	private void requstDataByCardNum(final String compId, final String cardId) {

		new Thread() {
			public void run() {
				// Gives this worker thread a Looper so showAlertDialog can build a dialog on it.
				Looper.prepare();
				HttpPost httpRequest = null;

				try {

					httpRequest = new HttpPost(
							ClientContext.getURL_PREFIX()
									+ "/memInfoSearch.action");

					// add params
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("compId", compId));
					params.add(new BasicNameValuePair("cardId", cardId));

					HttpEntity httpentity = new UrlEncodedFormEntity(params,
							"utf-8");
					httpRequest.setEntity(httpentity);

					// 取得HTTP response
					HttpResponse httpResponse = CustomerHttpClient
							.getHttpClient().execute(httpRequest);

					// 若状态码为200
					if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {

						// 取出应答字符串
						String strResult = EntityUtils.toString(
								httpResponse.getEntity()).trim();
						// These defaults are what the lists show when the member is missing or
						// parsing fails: an empty balance list and an empty history list.
						Gcm01Bean gcm01Bean = new Gcm01Bean();
						List<Gcm03Bean> gcm03List = new ArrayList<Gcm03Bean>();
						List<DealHistory> dealHistoryList = new ArrayList<DealHistory>();
						
						// 如果不存在会员时
						if ("NODATA".equals(strResult)) {
							// A whole body of "NODATA" means no member; only the name placeholder
							// is set.
							gcm01Bean.setName("会员不存在");
						} else {

							Gson mgson = new Gson();
							try {
								// The body is a JSON object with the keys gcm03List,
								// dealHistoryList and gcm01Bean. Either list value may itself be
								// "NODATA", in which case that list stays empty.
								JSONObject result = new JSONObject(strResult);
								String temp;

								// 账户余额
								temp = result.get("gcm03List").toString();

								if (!"NODATA".equals(temp)) {

									gcm03List = mgson.fromJson(temp,
											new TypeToken<List<Gcm03Bean>>() {
											}.getType());
								}

								// 消费记录
								temp = result.get("dealHistoryList").toString();

								if (!"NODATA".equals(temp)) {
									dealHistoryList = mgson.fromJson(temp,
											new TypeToken<List<DealHistory>>() {
											}.getType());
								}

								// 会员信息
								temp = result.get("gcm01Bean").toString();
								// Replaces the default bean with the parsed member. The member's
								// remark, when present, is shown in a dialog.
								gcm01Bean = mgson.fromJson(temp, Gcm01Bean.class);

								// 显示备注
								if (gcm01Bean.getGca27c() != null
										&& !"".equals(gcm01Bean.getGca27c())) {
									showAlertDialog("会员卡备注", gcm01Bean.getGca27c());
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showMsg("数据加载失败");
							}
						}

						// 更新账户余额list
						showGcm03Data(gcm03List);

						// 更新消费记录list
						showDealHistoryData(dealHistoryList);

					} else {
						// A non-200 response shows the HTTP code.
						showMsg("服务器异常 , 异常代码："
								+ httpResponse.getStatusLine().getStatusCode());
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
					// progressDialog is the shared field, so any progress dialog still showing is
					// closed here as well.
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					if (httpRequest != null) {
						httpRequest.abort();
					}
				}
				// Keeps the thread on its Looper after the request, as in the delete path.
				Looper.loop();

			}
		}.start();

	}

	/**
	 * 账户余额list MessageBand
	 */
	public void showGcm03Data(final List<Gcm03Bean> list) {

		msgHandler.post(new Runnable() {
			@Override
			public void run() {
				// Runs on msgHandler's thread and needs gcm03Adapter, which initPopWinOfProj
				// creates.
				gcm03Adapter.setBeanList(list);
				gcm03Adapter.notifyDataSetChanged();
			}

		});
	}

	/**
	 * 消费记录list MessageBand
	 */
	public void showDealHistoryData(final List<DealHistory> list) {

		msgHandler.post(new Runnable() {
			@Override
			public void run() {
				// Runs on msgHandler's thread and needs dealHistoryAdapter from the same popup
				// setup.
				dealHistoryAdapter.setBeanList(list);
				dealHistoryAdapter.notifyDataSetChanged();
			}

		});
	}

	/**
	 * 更新子表数据
	 * 
	 * @param position
	 */
	private void processUpdateRep(final int position) {

		// 进度
		progressDialog = ProgressDialog.show(context, "温馨提示",
				"正在处理,请稍后......", true);
		progressDialog.setCancelable(true);

		new Thread() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {

				// 要修改的明细
				List<BillDetail> billDetailList = getChildrens(position);

				// A group with no detail list stops here with a toast, before any request is
				// built.
				if (billDetailList == null) {
					showMsg("保存失败 - list is empty");
					return;
				}

				// 产品列表，空
				List<BillProd> billProdList = new ArrayList<BillProd>();

				HttpPost httpRequest = null;
				try {

					String url = ClientContext.getURL_PREFIX()
							+ "/updateBillDetailEx.action";
					httpRequest = new HttpPost(url);

					// Gson
					Gson gson = new Gson();

					// json数据
					JSONObject mainObject = new JSONObject(); // 总的json数据
					// The body is one form field, jsonData, holding an object such as
					// {"billDetail":[...],"billProd":[]}. The details are the live beans, so every
					// quantity, staff and flag edit made in the rows is sent.
					JSONArray projLsjsonArray = new JSONArray(gson
							.toJson(billDetailList)); // 项目list json数据
					JSONArray prodLsJsonArray = new JSONArray(gson
							.toJson(billProdList)); // 产品list json数据
					mainObject.put("billDetail", projLsjsonArray); // 添加项目list数据
					mainObject.put("billProd", prodLsJsonArray); // 添加产品list数据

					Log.d("jsonData", mainObject.toString());

					// add params
					List<NameValuePair> listt = new ArrayList<NameValuePair>();
					listt.add(new BasicNameValuePair("jsonData", mainObject
							.toString()));
					HttpEntity httpentity = new UrlEncodedFormEntity(listt,
							"utf-8");
					httpRequest.setEntity(httpentity);

					// 取得HTTP response
					HttpResponse httpResponse = CustomerHttpClient
							.getHttpClient().execute(httpRequest);

					// 若状态码为200
					int statuscode = httpResponse.getStatusLine()
							.getStatusCode();
					if (HttpStatus.SC_OK == statuscode) {

						// 取出应答字符串
						String strResult = EntityUtils.toString(httpResponse
								.getEntity());
						Log.d("OUTPUT", strResult);
						// The body is a status code. "1" is an upload error, "2" is success and
						// triggers a refresh, "3" reports an item error, and "4" a product error.
						if (strResult.equals("1")) {
							showMsg("数据上传错误,请重新登录");
						} else if (strResult.equals("2")) {
							showMsg("单据更新成功");

							// 更新成功后更新main界面
							handleUIChange();
						} else if (strResult.equals("3")) {
							showMsg("项目有错误！");
						} else if (strResult.equals("4")) {
							showMsg("产品有错误！");
						}

					} else {
						showMsg("操作失败【" + statuscode + "】");
					}

				} catch (JSONException e) {
					// A JSON conversion failure is the one non-network error that shows a toast.
					showMsg("数据转换错误");
					e.printStackTrace();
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
					if (httpRequest != null) {
						httpRequest.abort();
					}
				}

			}
		}.start();
	}

	// 结束单据
	private void processFinishRep(final String compId, final String billId) {

		// 进度
		progressDialog = ProgressDialog.show(context, "温馨提示", "正在处理,请稍后......",
				true);
		progressDialog.setCancelable(true);

		new Thread() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				HttpPost httpRequest = null;
				try {

					// Only the company id and bill id are posted to end the bill.
					String url = ClientContext.getURL_PREFIX()
							+ "/updateBillflag.action";
					httpRequest = new HttpPost(url);

					// add params
					List<NameValuePair> listt = new ArrayList<NameValuePair>();
					listt.add(new BasicNameValuePair("compId", compId));
					listt.add(new BasicNameValuePair("billId", billId));

					HttpEntity httpentity = new UrlEncodedFormEntity(listt,
							"utf-8");
					httpRequest.setEntity(httpentity);

					// 取得HTTP response
					HttpResponse httpResponse = CustomerHttpClient
							.getHttpClient().execute(httpRequest);

					// 若状态码为200
					int statuscode = httpResponse.getStatusLine()
							.getStatusCode();
					if (HttpStatus.SC_OK == statuscode) {

						// 取出应答字符串
						String strResult = EntityUtils.toString(httpResponse
								.getEntity());
						Log.d("OUTPUT", strResult);
						// The body is a status code. "-1" means a parameter is missing, "0" means
						// the bill was not found, "1" is success and triggers a refresh, and "2"
						// is failure.
						if (strResult.equals("-1")) {
							showMsg("数据提交失败，缺少参数");
						} else if (strResult.equals("0")) {
							showMsg("单据 不存在！");
						} else if (strResult.equals("1")) {
							showMsg("操作成功");

							// 更新成功后更新main界面
							handleUIChange();
						} else if (strResult.equals("2")) {
							showMsg("操作失败！");
						}
					} else {
						showMsg("操作失败【" + statuscode + "】");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					// Only I/O errors show a toast; the other exceptions are printed.
					showMsg("网络连接失败");
				} finally {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					if (httpRequest != null) {
						httpRequest.abort();
					}
				}
			}
		}.start();
	}

	// 提示用对话框
	private void showAlertDialog(String title, String msg) {
		// Builds the dialog on the calling thread, which needs a Looper; the member lookup
		// prepares one before calling this.
		new AlertDialog.Builder(context)
				.setIconAttribute(android.R.attr.alertDialogIcon)
				.setTitle(title).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}
	
	@Override
	public void setActivityFlag(boolean boolflag) {
		// Sets the static activityFlag on MyBillingActivity, not a field of this adapter.
		MyBillingActivity.activityFlag = boolflag;
	}

}
