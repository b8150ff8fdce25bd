package com.rentelor.billing.activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.rentelor.billing.util.GymTool;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingActivity extends NFCFunActivity {

	/**
	 * Holds the rows picked while editing an order from another screen, kept apart from
	 * billingMap.
	 */
	private List<Map<String, Object>> addMoreMap = new ArrayList<Map<String, Object>>();

	private double totalAmt = 0.00;
	String prevActivity = "";
	/**
	 * Static, so its rows outlive the activity instance that added them.
	 */
	public static List<Map<String, Object>> billingMap = new ArrayList<Map<String, Object>>();
	private BillingListAdapter billinglistadapter;
	private BillingListAdapter2 billinglistadapter2;
	private CheckBox allCb;
	private Map<String, String> projTypeMapA;
	private Map<String, String> goodsTypeMapA;
	private EditText edittext;
	private String memcode;
	private TextView totalprice;
	private int iMemType = 1;

	// 1是项目
	private int iCurProjOrProd = 1;

	/**
	 * Lists addMoreMap, the items added when this screen is reached from an existing order. It
	 * uses the same row layout and Holder as BillingListAdapter.
	 */
	class BillingListAdapter2 extends BaseAdapter {
		LayoutInflater minflater;
		/**
		 * Reassigned on every getView call. Each row view keeps its own Holder in its tag.
		 */
		private Holder holder;
		private Context context;
		private int resource;

		public BillingListAdapter2(Context context, int resource) {
			minflater = LayoutInflater.from(context);
			this.context = context;
			this.resource = resource;
		}

		public int getCount() {
			return addMoreMap.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = minflater.inflate(this.resource, null);
				holder = new Holder();
				holder.itemFlagIdTv = (TextView) convertView
						.findViewById(R.id.billing_list_item_tv_flagid);
				holder.itemTypeIv = (ImageView) convertView
						.findViewById(R.id.billing_list_item_iv_type);
				holder.itemNoTv = (TextView) convertView
						.findViewById(R.id.billing_list_item_tv_no);
				holder.itemNameTv = (TextView) convertView
						.findViewById(R.id.billing_list_item_tv_name);
				holder.itemPriceTv = (TextView) convertView
						.findViewById(R.id.billing_list_item_tv_price);
				holder.itemDelBtn = (Button) convertView
						.findViewById(R.id.billing_list_item_btn_del);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if ("1".equals(addMoreMap.get(position).get(
					"billType").toString())) {
				holder.itemTypeIv.setImageResource(R.drawable.billing_proj);
			} else {
				holder.itemTypeIv.setImageResource(R.drawable.billing_prod);
			}

			// Rows are numbered from 1 for display.
			holder.itemFlagIdTv.setText(position + 1 + "");
			// The tag holds this row's position as text. The click handler parses it back to find
			// the entry to remove from addMoreMap.
			holder.itemDelBtn.setTag(position + "");
			
			holder.itemNoTv.setText(addMoreMap.get(position)
					.get("projectnumber").toString());
			holder.itemNameTv.setText(GymTool.FormatString(addMoreMap
					.get(position).get("name")));
			holder.itemPriceTv.setText(addMoreMap.get(position)
					.get("projectprice").toString());

			holder.itemDelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					int pp = Integer.parseInt(v.getTag().toString());
					Double price = Double.parseDouble(addMoreMap.get(pp)
							.get("projectprice").toString());
					// Subtracts the price once and ignores "number". Rows in this list are only
					// added with number "1".
					totalAmt = processAmt(totalAmt) - processAmt(price);
					totalprice.setText("" + processAmt(totalAmt));
					addMoreMap.remove(pp);
					billinglistadapter2.notifyDataSetChanged();
				}
			});

			// Odd rows get a light grey background and even rows a transparent one. It is set on
			// every bind because recycled views keep their old colour.
			if (position % 2 != 0) {
				convertView.setBackgroundColor(0xffeeeeee);
			} else {
				convertView.setBackgroundColor(0x00000000);
			}
			return convertView;

		}

	}

	/** 项目或产品 */
	class BillingListAdapter extends BaseAdapter {
		LayoutInflater minflater;
		private Holder holder;
		private Context context;
		private int resource;

		public BillingListAdapter(Context context, int resource) {
			minflater = LayoutInflater.from(context);
			this.context = context;
			this.resource = resource;
		}

		public int getCount() {
			return billingMap.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = minflater.inflate(this.resource, null);
				holder = new Holder();
				holder.itemFlagIdTv = (TextView) convertView
						.findViewById(R.id.billing_list_item_tv_flagid);
				holder.itemTypeIv = (ImageView) convertView
						.findViewById(R.id.billing_list_item_iv_type);
				holder.itemNoTv = (TextView) convertView
						.findViewById(R.id.billing_list_item_tv_no);
				holder.itemNameTv = (TextView) convertView
						.findViewById(R.id.billing_list_item_tv_name);
				holder.itemPriceTv = (TextView) convertView
						.findViewById(R.id.billing_list_item_tv_price);
				holder.itemDelBtn = (Button) convertView
						.findViewById(R.id.billing_list_item_btn_del);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if ("1".equals(billingMap.get(position).get(
					"billType").toString())) {
				holder.itemTypeIv.setImageResource(R.drawable.billing_proj);
			} else {
				holder.itemTypeIv.setImageResource(R.drawable.billing_prod);
			}

			holder.itemFlagIdTv.setText(position + 1 + "");
			// The tag holds this row's position as text. The click handler reads it back, so a
			// recycled view removes whichever row it was last bound to.
			holder.itemDelBtn.setTag(position + "");
			
		
			holder.itemNoTv.setText(billingMap.get(position).get("projectnumber")
					.toString());
			holder.itemNameTv.setText(GymTool.FormatString(billingMap
					.get(position).get("name")));
			holder.itemPriceTv.setText(billingMap.get(position).get(
					"projectprice").toString());

			holder.itemDelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pp = Integer.parseInt(v.getTag().toString());
					double price = Double.parseDouble(billingMap.get(pp)
							.get("projectprice").toString());
					double number = Double.parseDouble(billingMap.get(pp)
							.get("number").toString());
					billingMap.remove(pp);
					// Subtracts quantity times unit price, so a row with number 2 and price 30.5
					// lowers the total by 61.0. The values are read before the remove on the line
					// above, so that order must stay.
					totalAmt = processAmt(totalAmt) - processAmt(number * price);
					totalprice.setText("" + processAmt(totalAmt));
					billinglistadapter.notifyDataSetChanged();
				}
			});

			if (position % 2 != 0) {
				convertView.setBackgroundColor(0xffeeeeee);
			} else {
				convertView.setBackgroundColor(0x00000000);
			}
			return convertView;
		}
	}

	class Holder {
		TextView itemFlagIdTv;
		ImageView itemTypeIv;
		TextView itemNoTv;
		TextView itemNameTv;
		TextView itemPriceTv;
		Button itemDelBtn;
	}

	
	/**
	 * 点击类别列表后的事件响应
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			// Runs before loading the new type, so no old selection or filter carries over.
			refreshPriceSearchLv(-1);// 取消以前的选中项
			clearSearchCondition();// 清空查询条件
			allCb.setChecked(false);

			TextView textview = (TextView) arg1.findViewById(R.id.bar_img);
			String barname = textview.getText().toString().trim();
			if (iCurProjOrProd == 1) {
				// 项目
				String barNo = projTypeMapA.get(barname);
				refreshProjUIByType(barNo);
			} else {
				// 产品
				String barNo = goodsTypeMapA.get(barname);
				// The label text is the key into the product type map. A label that is not a key
				// passes null on.
				refreshProdUI(barNo);
			}
		}
	}

	
	/**
	 * 点击项目或产品后加入开单列表
	 */
	final class GridViewOnItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(final AdapterView<?> gv, final View ll,
				final int position, final long id) {
			Log.d("refreshUI", "GridViewOnItemClickListener");
			TextView gridTvNo = (TextView) ll.findViewById(R.id.grid_cusor_tv_no);
			TextView gridTvPrice = (TextView) ll
					.findViewById(R.id.grid_cusor_tv_price);
			TextView gridTvName = (TextView) ll
					.findViewById(R.id.grid_cusor_tv_name);
			String projectnumber = gridTvNo.getText().toString().trim();
			String projectprice = gridTvPrice.getText().toString().trim();
			String name = gridTvName.getText().toString().trim();
			// The total is raised before the row is stored. Each delete handler lowers it by the
			// same price when the row is removed.
			totalAmt = processAmt(totalAmt) + processAmt(Double.parseDouble(projectprice));

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("projectnumber", projectnumber);
			map.put("name", name);
			map.put("projectprice", projectprice);
			// "1" marks a project and "2" a product. The adapters show the project icon only for
			// "1".
			if (iCurProjOrProd == 1) {
				map.put("billType", "1");
			} else
				map.put("billType", "2");
			map.put("servicer", "");
			// Every new row starts with quantity 1. The first adapter's delete multiplies the
			// price by this value.
			map.put("number", "1");
			// Opened from one of these two screens, picks go into addMoreMap and the second
			// adapter. Otherwise they go into the static billingMap, which is shared by every
			// instance of this activity.
			if (prevActivity.equals("ViewEditingOrderActivity") || prevActivity.equals("MyBillingActivity")) {// 从其他页面进入的
				addMoreMap.add(map);
				billinglistadapter2.notifyDataSetChanged();
			} else {// 正常开单的
				billingMap.add(map);
				billinglistadapter.notifyDataSetChanged();
			}
			totalprice.setText("" + processAmt(totalAmt));
		}
	}

	/** 验证会员卡号(散客不需验证) */
	class ValidateCardIdBtnOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			hideIM(v);
			memcode = edittext.getText().toString().trim();
			// Only member type 0 needs a card number. Any other value is treated as a walk-in
			// customer.
			if (iMemType == 0) {
				if (("").equals(memcode)) {
					Toast.makeText(BillingActivity.this, "请输入会员卡号或手机，再点验证", Toast.LENGTH_SHORT).show();
				} else {
					processCardData();
				}
			} else {
				Toast.makeText(BillingActivity.this, "散客不需要验证", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private ProgressDialog progressDialog = null;

	/**
	 * 刷卡查询按钮
	 */
	class SearchBillBtnOnClickListener implements View.OnClickListener {
		public void onClick(View v) {

			progressDialog = ProgressDialog.show(BillingActivity.this, "温馨提示",
					"正在处理,请稍后......", true);
			// Back can dismiss the dialog, but the search thread keeps running.
			progressDialog.setCancelable(true);
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Gives this worker thread a Looper so processSearch can use anything that
					// needs one. loop() then blocks the thread until that Looper is quit.
					Looper.prepare();
					processSearch();
					Looper.loop();
				}
			}).start();

		}

	}

	class ReadHandKeyBtnOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// On NFC devices the manual read button only shows a tip and reads nothing.
			if (OPEN_NFC) {
				tipPopupwindow("您的设备有NFC, 可以直接读卡");
				return;
			}
			int vid = v.getId();
			switch (vid) {
			case R.id.billing_read_handkey_button:
				// 刷卡
				getBrandInfo();
				break;
			default:
				break;
			}
		}
	}

	class backOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(BillingActivity.this, MainActivity.class);
			BillingActivity.this.setResult(RESULT_OK, intent);
			BillingActivity.this.finish();
			// Called after finish() so the slide-right animation replaces the default exit
			// transition.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	class ComboSumBean {
		private String strMainItem;
		private String strComboNo;
		private BigDecimal totalLeftCnt;
		private BigDecimal totalConCnt;

		public ComboSumBean() {
			super();
		}

		public ComboSumBean(String strMainTiem, String strComboNo,
				BigDecimal totalLeftCnt, BigDecimal totalConCnt) {
			super();
			this.strMainItem = strMainTiem;
			this.strComboNo = strComboNo;
			this.totalLeftCnt = totalLeftCnt;
			this.totalConCnt = totalConCnt;
		}

		/**
		 * These accessors read and write strMainItem despite the different spelling in their
		 * names.
		 */
		public String getStrMainTiem() {
			return strMainItem;
		}

		public void setStrMainTiem(String strMainTiem) {
			this.strMainItem = strMainTiem;
		}

		public String getStrComboNo() {
			return strComboNo;
		}

		public void setStrComboNo(String strComboNo) {
			this.strComboNo = strComboNo;
		}

		public BigDecimal getTotalLeftCnt() {
			return totalLeftCnt;
		}

		public void setTotalLeftCnt(BigDecimal totalLeftCnt) {
			this.totalLeftCnt = totalLeftCnt;
		}

		public BigDecimal getTotalConCnt() {
			return totalConCnt;
		}

		public void setTotalConCnt(BigDecimal totalConCnt) {
			this.totalConCnt = totalConCnt;
		}
	}

}
